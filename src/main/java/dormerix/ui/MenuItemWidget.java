package dormerix.ui;

import dormerix.core.PointerEvent;
import dormerix.graphics.Painter;
import dormerix.graphics.Texture;
import dormerix.screens.Screen;

/**
 * An image button at x, y (top left). It shows its selected image while selected or pressed,
 * and its pressed image while pressed; a hidden or disabled item is neither drawn nor touched.
 */
public class MenuItemWidget {
    public int x;
    public int y;
    public int id;
    protected Texture image;
    protected Texture selectedImage;
    protected Texture pressedImage;
    private Screen listener;
    private boolean selected = false;
    private boolean pressed = false;
    private boolean enabled = true;
    private boolean shown = true;

    public MenuItemWidget(int x, int y, Texture image, Texture selectedImage, Texture pressedImage, int id) {
        this.x = x;
        this.y = y;
        this.image = image;
        this.selectedImage = selectedImage;
        this.pressedImage = pressedImage;
        this.id = id;
    }

    public void setListener(Screen listener) {
        this.listener = listener;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    /** True while pressed. */
    public boolean isActive() {
        return pressed;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    /** A hidden item lets go of a press, so what it drives stops. */
    public void refresh() {
        if (!shown) {
            pressed = false;
        }
    }

    public boolean isVisible() {
        return enabled && shown;
    }

    public void draw() {
        if (!isVisible()) {
            return;
        }
        // The pressed image wins when there is one. Without one, as in SliderWidget, a press shows
        // the selected image.
        Texture texture = pressed && pressedImage != null ? pressedImage : (selected || pressed ? selectedImage : image);
        // 20 is Graphics.TOP | Graphics.LEFT, so x, y is the top left corner.
        Painter.drawSprite(texture, x, y, 20);
    }

    /** A press or release on the item goes to its listener's handleButton; true when it hit. */
    public boolean onPointer(PointerEvent event) {
        // The hit box is the base image's size, with the right and bottom edges excluded: at x 10
        // and width 30 it covers x 10 to 39. image must not be null.
        if (!isVisible() || event.x < x || event.y < y || event.x >= x + image.getWidth() || event.y >= y + image.getHeight()) {
            return false;
        }
        if (listener != null) {
            // Any action that hits counts, and only PRESSED passes true, so a drag over the item
            // reports the same as a release.
            listener.handleButton(id, event.action == PointerEvent.PRESSED);
        }
        // A hit returns true even when no listener is set.
        return true;
    }
}
