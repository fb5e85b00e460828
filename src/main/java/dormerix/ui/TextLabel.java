/*
 * Wraps a string into lines that fit the box, caches the result, and draws the lines clipped to
 * the box, shifted by a pixel scroll offset. getLines feeds both maxScroll and draw, so a change
 * of text or of the wrapped extent wraps again on the next call. update moves scroll within 0 to
 * maxScroll.
 */
package dormerix.ui;

import java.util.Vector;

import javax.microedition.lcdui.Font;

import dormerix.core.GameConfig;
import dormerix.core.TextRenderer;
import dormerix.graphics.Painter;
import dormerix.stage.Stage;

/**
 * Text wrapped into a box. A label made with horizontal false is turned 90 degrees for the
 * portrait screens: its lines run down the box, the first at the right. A text that starts with
 * \u00ff is centred. While Stage.scrollingDown or Stage.scrollingUp is set, update scrolls the text
 * down or up.
 */
public final class TextLabel {
    public int x;
    public int y;
    public int width;
    public int height;
    /**
     * When false, width and height swap roles: lines wrap to height and stack across width.
     */
    private boolean horizontal;
    private boolean centred = false;
    private String text = "";
    private Vector lines = null;
    /**
     * The extent the cached lines were wrapped to; -1 forces wrapping on first use.
     */
    private int wrappedLength = -1;
    /**
     * Pixels the text is moved up (or, turned, to the right); kept between 0 and maxScroll by
     * update.
     */
    private int scroll = 0;

    /**
     * A one-line, full-screen-wide label at 0,0, one font line tall, centred even without the
     * marker.
     */
    public TextLabel(String text) {
        this(true, 0, 0, GameConfig.screenWidth, GameConfig.font.getHeight());
        centred = true;
        setText(text);
    }

    public TextLabel(boolean horizontal, int x, int y, int width, int height) {
        this.horizontal = horizontal;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setText(String text) {
        // The marker is removed from the stored text; a text without it leaves centred as it was.
        if (text.length() > 0 && text.charAt(0) == '\u00ff') {
            centred = true;
            text = text.substring(1);
        }
        this.text = text;
        // Dropping the cache makes the next getLines wrap the new text, and scroll returns to the
        // top.
        lines = null;
        scroll = 0;
    }

    /** The wrapped lines, worked out again when the width they are wrapped to changes. */
    public Vector getLines() {
        int length = horizontal ? width : height;
        if (lines == null || wrappedLength != length) {
            wrappedLength = length;
            lines = new Vector();
            Font font = GameConfig.font.font;
            int start = 0;
            // The <= bound lets an empty text, or one ending in '\n', still add an empty line; for
            // example "a\nb" gives two lines and "a\n" gives "a" and "".
            while (start <= text.length()) {
                int end = text.indexOf('\n', start);
                String paragraph = text.substring(start, end < 0 ? text.length() : end);
                StringBuffer line = new StringBuffer();
                int wordStart = 0;
                while (wordStart <= paragraph.length()) {
                    int wordEnd = paragraph.indexOf(' ', wordStart);
                    String word = paragraph.substring(wordStart, wordEnd < 0 ? paragraph.length() : wordEnd);
                    // A line is closed only when it already holds a word, so a word wider than
                    // length alone stays whole on its own line, overflowing the box.
                    if (line.length() > 0 && font.stringWidth(line.toString() + " " + word) > length) {
                        lines.addElement(line.toString());
                        line.setLength(0);
                    }
                    line.append(line.length() > 0 ? " " : "").append(word);
                    // Past the end, the index is set to length + 1 to end the loop after the last
                    // word.
                    wordStart = wordEnd < 0 ? paragraph.length() + 1 : wordEnd + 1;
                }
                lines.addElement(line.toString());
                start = end < 0 ? text.length() + 1 : end + 1;
            }
        }
        return lines;
    }

    private int maxScroll() {
        int textHeight = getLines().size() * GameConfig.font.getHeight();
        // Example: 10 lines of 16 px in a 120 px tall box give 160 - 120 = 40 px of scroll.
        return Math.max(0, textHeight - (horizontal ? height : width));
    }

    public boolean canScrollDown() {
        return scroll < maxScroll();
    }

    public boolean canScrollUp() {
        return scroll > 0;
    }

    public void update(int dt) {
        if (Stage.scrollingDown) {
            // Integer division: a 30 ms frame scrolls 3 px, and any frame under 8 ms scrolls none.
            scroll = Math.min(maxScroll(), scroll + dt / 8);
        }
        if (Stage.scrollingUp) {
            scroll = Math.max(0, scroll - dt / 8);
        }
    }

    public void draw() {
        Vector all = getLines();
        int lineHeight = GameConfig.font.getHeight();
        Painter.setClipRect(x, y, width, height);
        for (int i = 0; i < all.size(); i++) {
            String line = (String) all.elementAt(i);
            // Lines are drawn from the first even when off the box; the clip hides those outside.
            int offset = i * lineHeight - scroll;
            if (horizontal) {
                // 17 is the Graphics HCENTER|TOP anchor and 20 is TOP|LEFT.
                TextRenderer.drawText(line, centred ? x + width / 2 : x, y + offset, centred ? 17 : 20, 0);
            } else {
                // The first line sits one line height in from the right edge, and each later line
                // sits one line height further left.
                TextRenderer.drawTextRotated(line, x + width - lineHeight - offset, centred ? y + height / 2 : y, centred ? 17 : 20, 0);
            }
        }
        // Restores the full-screen clip so later drawing is not cut to this label's box.
        Painter.setClipRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
    }
}
