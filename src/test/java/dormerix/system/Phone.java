package dormerix.system;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

import dormerix.core.GameConfig;
import dormerix.graphics.Painter;
import dormerix.screens.LanguageMenu;
import dormerix.screens.Screen;
import dormerix.ui.SceneManager;

/**
 * Runs the real MIDlet in MicroEmulator's Headless phone, in this JVM, once for all tests. When
 * the splash screen has given way to the language menu on its own, the canvas loop is stopped, so
 * the tests alone tick the scenes and hand them keys and taps.
 */
public final class Phone {
    /**
     * The null check under the lock starts the emulator only once, however many test classes call
     * this.
     */
    public static synchronized void start() throws Exception {
        if (Application.canvas == null) {
            Thread phone = new Thread() {
                public void run() {
                    Headless.main(new String[] {"--usesystemclassloader", "dormerix.system.Application"});
                }
            };
            // Daemon, so the emulator thread does not keep the JVM alive after the tests.
            phone.setDaemon(true);
            phone.start();
            // Waits up to 30 s for the splash to give way, polling every 50 ms.
            long end = System.currentTimeMillis() + 30000;
            while (!(SceneManager.getCurrent() instanceof LanguageMenu)) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("the language menu did not follow the splash screen");
                }
                Thread.sleep(50);
            }
            // From here on, only frames() ticks scenes. The short sleep gives the loop thread time
            // to stop before tests touch the scenes.
            Application.canvas.stop();
            Thread.sleep(100);
        }
    }

    /** Sets the screen size the scenes lay themselves out for. */
    public static void screen(int width, int height) {
        // Only the size the scenes read changes, not the emulated display.
        GameConfig.screenWidth = width;
        GameConfig.screenHeight = height;
    }

    public static SceneManager scene() {
        return SceneManager.getCurrent();
    }

    /** Presses and releases a game action (Canvas.FIRE, UP, ...) or a soft key (-6, -7). */
    public static void key(int key) {
        hold(key, true);
        hold(key, false);
    }

    public static void hold(int key, boolean down) {
        // Negative values are soft keys, sent as raw key codes; game actions are mapped to this
        // canvas's key codes.
        int code = key < 0 ? key : Application.canvas.getKeyCode(key);
        if (down) {
            Application.canvas.keyPressed(code);
        } else {
            Application.canvas.keyReleased(code);
        }
    }

    public static void tap(int x, int y) {
        touch(x, y, true);
        touch(x, y, false);
    }

    public static void touch(int x, int y, boolean down) {
        if (down) {
            Application.canvas.pointerPressed(x, y);
        } else {
            Application.canvas.pointerReleased(x, y);
        }
    }

    /** Ticks and paints the current scene as the canvas loop does, frames times. */
    public static void frames(int frames, int delta) {
        for (int i = 0; i < frames; i++) {
            SceneManager.getCurrent().tick(delta);
            if (surface == null) {
                // One 400x400 image holds both 400x240 and 240x400 layouts. It is made once and
                // reused.
                surface = Image.createImage(400, 400);
            }
            Painter.setGraphics(surface.getGraphics());
            SceneManager scene = SceneManager.getCurrent();
            scene.paint();
            if (scene instanceof Screen) {
                ((Screen) scene).drawButtons();
            }
        }
    }

    public static final int FIRE = Canvas.FIRE;
    private static Image surface = null;
}
