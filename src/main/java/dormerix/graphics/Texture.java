package dormerix.graphics;

import javax.microedition.lcdui.Image;

/**
 * An image loaded from its path on first use; TextureLoader.release and reset drop the image,
 * and the next use loads it again.
 */
public final class Texture {
    public Image image;
    String path;

    Texture(String path) {
        this.path = path;
    }

    public boolean needsLoad() {
        return image == null;
    }

    public void load() {
        try {
            image = Image.createImage(path);
        } catch (java.io.IOException e) {
            // A missing image surfaces as an unchecked error that names the path.
            throw new RuntimeException("missing image " + path);
        }
    }

    public int getWidth() {
        // Loads on demand, so a size can be asked before the texture is ever drawn.
        if (needsLoad()) {
            load();
        }
        return image.getWidth();
    }

    public int getHeight() {
        if (needsLoad()) {
            load();
        }
        return image.getHeight();
    }
}
