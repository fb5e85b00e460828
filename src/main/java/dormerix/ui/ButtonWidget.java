package dormerix.ui;

import dormerix.graphics.Texture;

/** A shop slot: a MenuItemWidget with a base, a selected and a pressed image. */
public final class ButtonWidget extends MenuItemWidget {
    public ButtonWidget(int x, int y, Texture image, Texture selectedImage, Texture pressedImage, int id) {
        super(x, y, image, selectedImage, pressedImage, id);
    }
}
