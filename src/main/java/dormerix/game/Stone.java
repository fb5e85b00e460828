package dormerix.game;

import dormerix.graphics.Texture;
import dormerix.graphics.TextureLoader;

/** The rocks: 0 to 2 hang from the top, 3 to 5 stand on the bottom. Sizes are in world units. */
public final class Stone {
    private static Stone[] stones = null;
    public float width;
    public float height;
    public Texture sprite;

    public static void createAll() {
        stones = new Stone[6];
        for (int i = 0; i < 6; i++) {
            stones[i] = new Stone();
            // Indices 0 to 2 load stone_top_1 to 3, and 3 to 5 load stone_bottom_1 to 3.
            stones[i].sprite = TextureLoader.load((i < 3 ? "/gameplay/stones/stone_top_" : "/gameplay/stones/stone_bottom_") + (i % 3 + 1) + ".png");
            // Pixel size divided by Gameplay.scale, so this must run after scale is set. getWidth
            // loads each image here.
            stones[i].width = stones[i].sprite.getWidth() / Gameplay.scale;
            stones[i].height = stones[i].sprite.getHeight() / Gameplay.scale;
        }
    }

    public static Stone get(int index) {
        return stones[index];
    }

    /** Draws the stone with its top left corner at x, y. */
    public void place(float x, float y) {
        GameRenderer.drawSprite(this, x, y);
    }
}
