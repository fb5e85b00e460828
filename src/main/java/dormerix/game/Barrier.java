package dormerix.game;

import dormerix.graphics.Texture;

/** The portal at the end of a level; frame is its age in ms, which picks the sprite. */
public final class Barrier {
    public float offsetX;
    public float offsetY;
    public Texture[] sprites;
    public int frame;
    public boolean visible = true;
}
