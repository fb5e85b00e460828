/*
 * A pointer press, drag or release at the screen coordinates x and y.
 */
package dormerix.core;

public final class PointerEvent extends GameEvent {
    public int x;
    public int y;

    public PointerEvent(int action, int x, int y) {
        this.action = action;
        this.x = x;
        this.y = y;
    }
}
