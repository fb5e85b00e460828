package dormerix.game;

/** A box relative to an enemy's centre. */
public final class HitBox {
    public float x;
    public float y;
    public float width;
    public float height;

    public void set(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
