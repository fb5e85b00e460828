/*
 * Mutable 2D vector of doubles, with shared static instances for scratch use; normalize scales a
 * vector to unit length in place.
 */
package dormerix.game;

public final class Vec2 {
    public double x;

    public double y;

    public static Vec2 origin = new Vec2();
    public static Vec2 direction = new Vec2();
    public static Vec2 velocity = new Vec2();
    public static Vec2 normal = new Vec2();
    public static Vec2 down;
    public static Vec2 left;
    public static Vec2 right;

    static {
        new Vec2();
        down = new Vec2();
        left = new Vec2();
        right = new Vec2();
        new Vec2();
        new Vec2();
    }

    /**
     * Returns the length before scaling, so (3, 4) becomes (0.6, 0.8) and returns 5; a zero-length
     * vector is set to (0, 0) instead of being divided by zero.
     */
    public final double normalize() {
        double length;
        if ((length = Math.sqrt(this.x * this.x + this.y * this.y)) > 0.0d) {
            this.x /= length;
            this.y /= length;
        } else {
            this.x = 0.0d;
            this.y = 0.0d;
        }
        return length;
    }
}
