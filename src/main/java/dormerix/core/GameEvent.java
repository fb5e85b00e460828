package dormerix.core;

/**
 * An input event handed to the current scene; handled is set once a scene has used it.
 */
public class GameEvent {
    /**
     * The values that action takes.
     */
    public static final int RELEASED = 0;
    public static final int PRESSED = 1;
    public static final int DRAGGED = 2;

    public int action;
    public boolean handled = false;
}
