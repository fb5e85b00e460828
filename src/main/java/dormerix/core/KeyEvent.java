package dormerix.core;

/**
 * key is a Canvas game action (UP, DOWN, LEFT, RIGHT, FIRE) or one of the soft keys.
 */
public final class KeyEvent extends GameEvent {
    /**
     * Soft key codes are negative, unlike the Canvas game action constants, so the two never
     * collide.
     */
    public static final int SOFT_LEFT = -6;
    public static final int SOFT_RIGHT = -7;

    public int key;

    public KeyEvent(int action, int key) {
        this.action = action;
        this.key = key;
    }
}
