package dormerix.core;

import dormerix.graphics.Painter;

import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The game's font. drawTextRotated draws text turned 90 degrees clockwise for the portrait
 * screens; its anchor's top and bottom then place the text's left and right side on screen, and
 * left and right its top and bottom end.
 */
public final class TextRenderer {
    public Font font;
    /** Turned text, by colour and text, so each image is built once and not on every frame. */
    private static Hashtable turnedImages = new Hashtable();

    public TextRenderer(Font font) {
        this.font = font;
    }

    /** An lcdui Font draws every character, so the text is returned as it is. */
    public String format(String text) {
        return text;
    }

    public int getHeight() {
        return font.getHeight();
    }

    public static void drawText(String text, int x, int y, int anchor, int color) {
        Graphics g = Painter.graphics;
        g.setFont(GameConfig.font.font);
        g.setColor(color);
        // drawString knows no VCENTER, so the text is moved up by half its height instead.
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= GameConfig.font.getHeight() / 2;
            anchor &= ~Graphics.VCENTER;
        }
        // drawString needs one vertical and one horizontal part, so TOP and LEFT are added where
        // one is missing. Menu's anchor 3 (HCENTER | VCENTER) becomes HCENTER | TOP with y raised
        // half a line.
        if ((anchor & (Graphics.TOP | Graphics.BOTTOM | Graphics.BASELINE)) == 0) {
            anchor |= Graphics.TOP;
        }
        if ((anchor & (Graphics.LEFT | Graphics.RIGHT | Graphics.HCENTER)) == 0) {
            anchor |= Graphics.LEFT;
        }
        g.drawString(text, x, y, anchor);
    }

    public static void drawTextRotated(String text, int x, int y, int anchor, int color) {
        Font font = GameConfig.font.font;
        int w = font.stringWidth(text);
        int h = font.getHeight();
        // Empty text would need a zero-width image, which createImage rejects.
        if (w == 0) {
            return;
        }
        // One turned image is kept for each colour and text pair drawn.
        String key = color + ":" + text;
        Image turned = (Image) turnedImages.get(key);
        if (turned == null) {
            // White text on black gives the coverage of each pixel, which becomes the alpha of the
            // colour.
            Image plain = Image.createImage(w, h);
            Graphics g = plain.getGraphics();
            g.setColor(0x000000);
            g.fillRect(0, 0, w, h);
            g.setFont(font);
            g.setColor(0xffffff);
            g.drawString(text, 0, 0, Graphics.TOP | Graphics.LEFT);
            int[] pixels = new int[w * h];
            plain.getRGB(pixels, 0, w, 0, 0, w, h);
            for (int i = 0; i < pixels.length; i++) {
                // The blue channel of the white-on-black pixel becomes the alpha. A half-covered
                // 0x808080 in colour 0xff0000 gives 0x80ff0000.
                pixels[i] = (pixels[i] & 0xff) << 24 | (color & 0xffffff);
            }
            turned = Image.createRGBImage(pixels, w, h, true);
            turnedImages.put(key, turned);
        }
        // After the turn the text's height runs along x and its width along y. So vertical anchor
        // bits move x, and horizontal ones move y. A 60-wide text with HCENTER spans y - 30 to y +
        // 30.
        if ((anchor & (Graphics.BOTTOM | Graphics.BASELINE)) != 0) {
            x -= h;
        } else if ((anchor & Graphics.VCENTER) != 0) {
            x -= h / 2;
        }
        if ((anchor & Graphics.RIGHT) != 0) {
            y -= w;
        } else if ((anchor & Graphics.HCENTER) != 0) {
            y -= w / 2;
        }
        // TRANS_ROT90 turns the w by h region into an image h wide and w tall, with its top left
        // corner at x, y.
        Painter.graphics.drawRegion(turned, 0, 0, w, h, Sprite.TRANS_ROT90, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
