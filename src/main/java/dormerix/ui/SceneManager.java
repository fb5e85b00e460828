package dormerix.ui;

import dormerix.core.KeyEvent;
import dormerix.core.PointerEvent;

/**
 * The base of every scene, and the holder of the one shown. MainCanvas ticks and paints the
 * current scene and hands it the keys and the pointer.
 */
public class SceneManager {
    private static SceneManager current = null;

    public boolean finished = false;

    /** Leaves the current scene and shows the given one; null shows none. */
    public static void changeScene(SceneManager scene) {
        // onExit runs while getCurrent still returns the old scene, and before the new scene's
        // onEnter.
        if (current != null) {
            current.onExit();
        }
        // A change made during a tick or an event takes effect at once; MainCanvas reads the
        // current scene again before painting.
        current = scene;
        if (scene != null) {
            scene.onEnter();
        }
    }

    public static SceneManager getCurrent() {
        return current;
    }

    public void onEnter() {
    }

    public void onExit() {
    }

    public void paint() {
    }

    public void tick(int delta) {
    }

    public boolean onKey(KeyEvent event) {
        return false;
    }

    public boolean onPointer(PointerEvent event) {
        return false;
    }
}
