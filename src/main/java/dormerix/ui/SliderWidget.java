package dormerix.ui;

import dormerix.graphics.Painter;
import dormerix.graphics.Texture;

/** A page arrow; while pressed it is drawn moved two pixels the way it points. */
public final class SliderWidget extends MenuItemWidget {
    private float direction = 0.0F;

    public SliderWidget(int x, int y, Texture image, Texture selectedImage, int id) {
        super(x, y, image, selectedImage, null, id);
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public void draw() {
        if (isVisible()) {
            // Only a press moves or highlights the arrow. The offset is cut toward zero: direction
            // -1 moves it 2 pixels left, and 0.4 moves it not at all.
            Painter.drawSprite(isActive() ? selectedImage : image, x + (isActive() ? (int) (2.0F * direction) : 0), y, 20);
        }
    }
}
