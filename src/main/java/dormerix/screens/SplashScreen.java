/*
 * Splash scene that fills the screen with a color and centers a logo frame on it. The frame
 * advances on an unhandled pointer event, on a key event with action 1, or after more than 3000 ms
 * of ticks, and each advance resets the timer. Once the index passes the last frame, the scene
 * marks itself finished, releases the logo, clears the scene and calls GameConfig.onSplashDone.
 */
package dormerix.screens;

import dormerix.core.GameConfig;
import dormerix.core.KeyEvent;
import dormerix.core.PointerEvent;
import dormerix.ui.SceneManager;
import dormerix.graphics.Painter;
import dormerix.graphics.Texture;
import dormerix.graphics.TextureLoader;

public final class SplashScreen extends SceneManager {
    private int index;
    private Texture[] frames = new Texture[1];
    /**
     * Fill color for each frame index, read in paint before the frame is drawn.
     */
    private int[] textureIds = new int[] { -1, -1 };
    private int elapsed = 0;

    public SplashScreen() {
        frames[0] = TextureLoader.load("/logo_baltoro.png");
        elapsed = 0;
        index = 0;
    }

    public final void onEnter() {}

    public final void onExit() {}

    public final void paint() {
        Painter.setColor(textureIds[index]);
        Painter.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
        if (frames[index] != null)
            Painter.drawSprite(frames[index], GameConfig.screenWidth / 2, GameConfig.screenHeight / 2, 3);
    }

    public final boolean onPointer(PointerEvent event) {
        // An event already marked as handled is consumed without advancing the frame.
        if (event.handled)
            return true;
        elapsed = 0;
        index++;
        if (index >= frames.length) {
            finished = true;
            // Only frame 0 was loaded, so it is the only texture released, and only when loading
            // returned non-null.
            if (frames[0] != null)
                TextureLoader.release(frames[0]);
            SceneManager.changeScene((SceneManager) null);
            GameConfig.onSplashDone();
        }
        return true;
    }

    public final boolean onKey(KeyEvent event) {
        // Other key actions return false and leave the splash unchanged.
        if (event.action == 1) {
            elapsed = 0;
            index++;
            if (index >= frames.length) {
                finished = true;
                if (frames[0] != null)
                    TextureLoader.release(frames[0]);
                SceneManager.changeScene((SceneManager) null);
                GameConfig.onSplashDone();
            }
            return true;
        }
        return false;
    }

    public final void tick(int delta) {
        elapsed += delta;
        // The check is strictly greater than 3000, so with 1000 ms ticks the third tick reaches
        // exactly 3000 and only the fourth tick advances.
        if (elapsed > 3000) {
            elapsed = 0;
            index++;
            if (index >= frames.length) {
                finished = true;
                if (frames[0] != null)
                    TextureLoader.release(frames[0]);
                SceneManager.changeScene((SceneManager) null);
                GameConfig.onSplashDone();
            }
        }
    }
}
