/*
 * Thin static wrappers over a MIDP Graphics context, plus a bilinear image scaler. setGraphics
 * must supply the context before any draw call, since every drawing method uses the shared
 * graphics field. The sprite methods load a Texture on first use before drawing its image.
 */
package dormerix.graphics;

import dormerix.system.Application;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Painter {
    public static Graphics graphics = null;
    public static boolean enabled = false;

    public static void setGraphics(Graphics g) {
        graphics = g;
    }

    public static void flushFrame() {
        Application.canvas.flush();
    }

    public static void setColor(int color) {
        graphics.setColor(color);
    }

    public static void fillRect(int x, int y, int w, int h) {
        graphics.fillRect(x, y, w, h);
    }

    public static void fillColorRect(int color, int x, int y, int w, int h) {
        graphics.setColor(color);
        graphics.fillRect(x, y, w, h);
    }

    public static void fillColorArc(int color, int x, int y, int w, int h, int startAngle, int arcAngle) {
        graphics.setColor(color);
        graphics.fillArc(x, y, w, h, startAngle, arcAngle);
    }

    public static void setClipRect(int x, int y, int w, int h) {
        graphics.setClip(x, y, w, h);
    }

    public static void drawSpriteCentered(Texture texture, int x, int y) {
        if (texture.needsLoad()) {
            texture.load();
        }
        Graphics gfx = graphics;
        javax.microedition.lcdui.Image img = texture.image;
        // Offsets by half the image size so that x, y is the centre; MIDP treats the anchor 0
        // passed to drawImage as top-left.
        int drawX = x - texture.image.getWidth() / 2;
        int drawY = y - texture.image.getHeight() / 2;
        gfx.drawImage(img, drawX, drawY, 0);
    }

    public static void drawSprite(Texture texture, int x, int y, int anchor) {
        if (texture.needsLoad()) {
            texture.load();
        }
        Graphics gfx = graphics;
        javax.microedition.lcdui.Image img = texture.image;
        gfx.drawImage(img, x, y, anchor);
    }

    public static void drawSpriteRegion(Texture texture, int srcX, int srcY, int w, int h, int transform, int dstX, int dstY, int anchor) {
        if (texture.needsLoad()) {
            texture.load();
        }
        Graphics gfx = graphics;
        javax.microedition.lcdui.Image img = texture.image;
        gfx.drawRegion(img, srcX, srcY, w, h, transform, dstX, dstY, anchor);
    }

    public static Image scaleImage(Image image, int w, int h) {
        return scaleImageBilinear(image, w, h, true);
    }

    /**
     * Returns src itself when the size already matches, and null if its pixels cannot be read.
     * Otherwise it builds a new RGB image, blending four neighbouring source samples for each
     * output pixel in 12-bit fixed point.
     */
    private static Image scaleImageBilinear(Image src, int dw, int dh, boolean alpha) {
        int[] dstPixels = new int[dw * dh];
        int[] srcPixels = new int[src.getWidth() * src.getHeight()];

        if (src.getWidth() == dw && src.getHeight() == dh) {
            return src;
        }

        try {
            src.getRGB(srcPixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
        } catch (Exception e) {
            return null;
        }

        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int height = dh;
        int width = dw;
        int h = srcHeight;
        int w = srcWidth;
        int[] dst = dstPixels;
        int[] src2 = srcPixels;

        // source step per destination pixel, fixed point with 12 fractional bits
        long stepX = w * 4096 / width;
        long stepY = h * 4096 / height;

        // Scaling 100 wide to 50 gives stepX 409600 / 50 = 8192, so destination column 3 samples
        // source column 6 with a zero fraction.
        for (int x = 0; x < width; ++x) {
            for (int y = 0; y < height; ++y) {
                long fx = x * stepX;
                long fy = y * stepY;
                // Truncates to a whole source pixel, still in fixed point, so the subtraction
                // below leaves the 0..4095 fraction used as the blend weight.
                long x0 = fx / 4096L << 12;
                long y0 = fy / 4096L << 12;
                fx -= x0;
                fy -= y0;
                long invFx = 4096L - fx;
                long invFy = 4096L - fy;
                long x1;
                // At the last source column or row, the neighbour is taken as the sample itself.
                if (x0 + 4096L >= w * 4096) {
                    x1 = x0;
                } else {
                    x1 = x0 + 1L;
                }

                long y1;
                if (y0 + 4096L >= h * 4096) {
                    y1 = y0;
                } else {
                    y1 = y0 + 1L;
                }

                // Each sample is split into its low, middle and upper byte channels; alpha is read
                // only from the first sample and is not blended.
                long r1 = src2[(int) ((x0 + y0 * w) / 4096L)] & 255;
                long g1 = (src2[(int) ((x0 + y0 * w) / 4096L)] >> 8) & 255;
                long b1 = (src2[(int) ((x0 + y0 * w) / 4096L)] >> 16) & 255;
                long a1 = src2[(int) ((x0 + y0 * w) / 4096L)] >> 24;
                long r2 = src2[(int) (x1 + y0 * w) / 4096] & 255;
                long g2 = (src2[(int) (x1 + y0 * w) / 4096] >> 8) & 255;
                long b2 = (src2[(int) (x1 + y0 * w) / 4096] >> 16) & 255;
                long r3 = src2[(int) (x1 + y1 * w) / 4096] & 255;
                long g3 = (src2[(int) (x1 + y1 * w) / 4096] >> 8) & 255;
                long b3 = (src2[(int) (x1 + y1 * w) / 4096] >> 16) & 255;
                long r4 = src2[(int) (x0 + y1 * w) / 4096] & 255;
                long g4 = (src2[(int) (x0 + y1 * w) / 4096] >> 8) & 255;
                long b4 = (src2[(int) (x0 + y1 * w) / 4096] >> 16) & 255;

                // Blends horizontally with weights invFx and fx, then vertically with invFy and
                // fy, dividing by 4096 after each; fractions of 2048 on both axes give the plain
                // average of the four samples.
                long r = (int) (((r1 * invFx + r2 * fx) / 4096L * invFy
                        + (r4 * invFx + r3 * fx) / 4096L * fy) / 4096L);
                long g = (int) (((g1 * invFx + g2 * fx) / 4096L * invFy
                        + (g4 * invFx + g3 * fx) / 4096L * fy) / 4096L);
                long b = (int) (((b1 * invFx + b2 * fx) / 4096L * invFy
                        + (b4 * invFx + b3 * fx) / 4096L * fy) / 4096L);

                // Channels are repacked in the byte positions they were read from, with a1 shifted
                // back into the top byte.
                dst[x + y * width] = (int) r + ((int) g << 8) + ((int) b << 16) + ((int) a1 << 24);
            }
        }

        // scaleImage passes alpha as true, so createRGBImage keeps the top byte as transparency.
        return Image.createRGBImage(dstPixels, dw, dh, alpha);
    }
}
