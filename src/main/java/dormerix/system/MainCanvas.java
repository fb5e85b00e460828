package dormerix.system;

import javax.microedition.lcdui.game.GameCanvas;

import dormerix.core.GameConfig;
import dormerix.core.KeyEvent;
import dormerix.core.PointerEvent;
import dormerix.game.AchievementQueue;
import dormerix.graphics.Painter;
import dormerix.screens.Screen;
import dormerix.ui.SceneManager;

/**
 * The game loop: each frame ticks the current scene with the elapsed ms, paints it and shows it.
 * Keys and the pointer go to the current scene. Ticks, paints and events hold the canvas's lock,
 * so they never overlap.
 */
public final class MainCanvas extends GameCanvas implements Runnable {
    private boolean running = false;

    public MainCanvas() {
        // With false, keyPressed and keyReleased keep being called, and all key handling goes
        // through them.
        super(false);
        setFullScreenMode(true);
    }

    public void start() {
        Painter.setGraphics(getGraphics());
        running = true;
        new Thread(this).start();
    }

    public void stop() {
        running = false;
    }

    public void flush() {
        flushGraphics();
    }

    public void run() {
        // Each delta covers the whole previous frame, sleep and flush included; the first frame
        // gets 0.
        long last = GameConfig.getTime();
        while (running) {
            long now = GameConfig.getTime();
            // This is the same lock that key and pointer take, so an event never lands in the
            // middle of a tick or paint.
            synchronized (this) {
                frame((int) (now - last));
            }
            // Outside the lock: flushGraphics waits for the event thread, which may be waiting
            // for the lock to hand over a key.
            Painter.flushFrame();
            last = now;
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void frame(int delta) {
        SceneManager scene = SceneManager.getCurrent();
        if (scene != null) {
            scene.tick(delta);
        }
        // Read again because tick may change the scene; the new scene is painted this frame and
        // first ticked on the next.
        scene = SceneManager.getCurrent();
        if (scene != null) {
            scene.paint();
            if (scene instanceof Screen) {
                ((Screen) scene).drawButtons();
            }
        }
        AchievementQueue.update();
    }

    protected void keyPressed(int keyCode) {
        key(KeyEvent.PRESSED, keyCode);
    }

    protected void keyReleased(int keyCode) {
        key(KeyEvent.RELEASED, keyCode);
    }

    private synchronized void key(int action, int keyCode) {
        // Soft keys keep their raw code; every other key becomes a game action such as
        // Canvas.FIRE, which is what the scenes compare against.
        int key = keyCode == KeyEvent.SOFT_LEFT || keyCode == KeyEvent.SOFT_RIGHT ? keyCode : getGameAction(keyCode);
        SceneManager scene = SceneManager.getCurrent();
        if (scene != null) {
            scene.onKey(new KeyEvent(action, key));
        }
    }

    protected void pointerPressed(int x, int y) {
        pointer(PointerEvent.PRESSED, x, y);
    }

    protected void pointerReleased(int x, int y) {
        pointer(PointerEvent.RELEASED, x, y);
    }

    protected void pointerDragged(int x, int y) {
        pointer(PointerEvent.DRAGGED, x, y);
    }

    private synchronized void pointer(int action, int x, int y) {
        SceneManager scene = SceneManager.getCurrent();
        if (scene != null) {
            scene.onPointer(new PointerEvent(action, x, y));
        }
    }
}
