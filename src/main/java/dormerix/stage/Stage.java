package dormerix.stage;

import dormerix.core.GameEvent;

/**
 * Base stage whose hooks all do nothing and whose getters all return 0; the static flags are
 * shared by every instance.
 */
public class Stage {
    /** World x of the screen's left edge in the game. */
    public static float cameraX = 0.0F;
    /** Set while the help text's down or up scroll button is held. */
    public static boolean scrollingDown = false;
    public static boolean scrollingUp = false;
    public static boolean active = false;
    public static boolean dirty = false;

    public void onEvent(GameEvent event) {
    }

    public void reset() {
    }

    public int getLayer() {
        return 0;
    }

    public int getIndex() {
        return 0;
    }

    public int findIndex(String name) {
        return 0;
    }

    public int getMode() {
        return 0;
    }

    public void tick(long deltaTime) {
    }

    public void release() {
    }
}
