package dormerix.graphics;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Hands out one Texture a path; the image itself is loaded when the texture is first used.
 */
public final class TextureLoader {
    private static Hashtable textures = new Hashtable();

    public static Texture load(String path) {
        Texture texture = (Texture) textures.get(path);
        if (texture == null) {
            texture = new Texture(path);
            textures.put(path, texture);
        }
        return texture;
    }

    public static void release(Texture texture) {
        // A later load of this path gives a new Texture. This one reloads its image if it is still
        // used.
        texture.image = null;
        textures.remove(texture.path);
    }

    /** Drops every loaded image; textures still held elsewhere load theirs again when used. */
    public static void reset() {
        for (Enumeration e = textures.elements(); e.hasMoreElements();) {
            ((Texture) e.nextElement()).image = null;
        }
        // After reset, load hands out new Texture objects even for paths asked before.
        textures.clear();
    }
}
