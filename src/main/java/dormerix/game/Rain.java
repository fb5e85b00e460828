/*
 * Places count copies at random within 1600 by 480 world units; update moves them left each frame
 * and render wraps them around a span a little wider than the view, shifted by the camera, before
 * drawing each one centred.
 */
package dormerix.game;

import dormerix.core.GameConfig;
import dormerix.core.RandomUtil;
import dormerix.graphics.Painter;
import dormerix.graphics.Texture;
import dormerix.graphics.TextureLoader;
import dormerix.stage.Stage;

/**
 * A background layer of one image strewn count times. It follows the camera by the parallax
 * share of its moves and drifts left on its own at drift times 200 units a second.
 */
public final class Rain {
    private Texture texture;
    private float[] x;
    private float[] y;
    private float parallax;
    private float drift;

    public void init(String path, int count, float parallax, float drift) {
        texture = TextureLoader.load(path);
        this.parallax = parallax;
        this.drift = drift;
        x = new float[count];
        y = new float[count];
        for (int i = 0; i < count; i++) {
            x[i] = RandomUtil.nextInt(1600);
            y[i] = RandomUtil.nextInt(480);
        }
    }

    public void update(int delta) {
        for (int i = 0; i < x.length; i++) {
            x[i] -= drift * 200.0F * delta / 1000.0F;
        }
    }

    public void render() {
        float span = Gameplay.rightX + 100.0F;
        for (int i = 0; i < x.length; i++) {
            // E.g. x 120, camera 1000, parallax 0.5 and span 900 give -380, as Java's % keeps the
            // sign, and the next step moves it up to 520.
            float layerX = (x[i] - Stage.cameraX * parallax) % span;
            if (layerX < 0.0F) {
                layerX += span;
            }
            // Taking off 50 lets an image enter and leave 50 units beyond either edge of the span.
            int screenX = (int) (GameRenderer.offsetX + (layerX - 50.0F) * Gameplay.scale);
            int screenY = (int) (GameRenderer.offsetY + y[i] * Gameplay.scale);
            if (GameConfig.screenWidth > GameConfig.screenHeight) {
                Painter.drawSpriteCentered(texture, screenX, screenY);
            } else {
                // On a portrait screen the point is turned a quarter clockwise, world height
                // becoming distance from the right edge.
                Painter.drawSpriteCentered(texture, GameConfig.screenWidth - screenY, screenX);
            }
        }
    }
}
