/*
 * Lays itself out anew on every render: the text label gets the inner width first, its wrapped
 * line count sets the box height, and the box is capped to the content height and centred in it.
 */
package dormerix.screens;

import dormerix.core.GameConfig;
import dormerix.graphics.Painter;
import dormerix.system.Metrics;
import dormerix.ui.TextLabel;

/**
 * A framed box with a title and a text, centred above the soft buttons. It grows to fit its
 * text; a tall dialog takes the whole height.
 */
public class Dialog extends Screen {
    private int x;
    private int y;
    private int width;
    private int height;
    private boolean tall;
    private TextLabel title = null;
    private TextLabel text = null;

    public Dialog(int x, int y, int width, int height, boolean tall) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.tall = tall;
    }

    public void addTitle(TextLabel title) {
        this.title = title;
    }

    public void addText(String text) {
        this.text = new TextLabel(true, 0, 0, 0, 0);
        this.text.setText(text);
    }

    public void render() {
        int margin = Metrics.margin;
        int lineHeight = GameConfig.font.getHeight();
        int titleHeight = title == null ? 0 : lineHeight + margin;
        // Must be set before getLines, whose count the height below depends on.
        text.width = width - 2 * margin;
        // E.g. margin 4, line height 12, a title and 3 lines need 16 + 36 + 8 = 60, or height if
        // that is larger.
        int boxHeight = Math.max(height, titleHeight + text.getLines().size() * lineHeight + 2 * margin);
        if (tall || boxHeight > contentHeight - 2 * margin) {
            boxHeight = contentHeight - 2 * margin;
        }
        // y shifts the centred box; at 0 the spare height is split evenly above and below.
        int top = y + (contentHeight - boxHeight) / 2;
        if (drawFrame) {
            Painter.fillColorRect(0x303030, x, top, width, boxHeight);
            Painter.fillColorRect(0xe8e8e8, x + 2, top + 2, width - 4, boxHeight - 4);
        }
        if (title != null) {
            title.x = x;
            title.y = top + margin;
            title.width = width;
            title.draw();
        }
        text.x = x + margin;
        text.y = top + margin + titleHeight;
        // The text gets the box less both margins and the title.
        text.height = boxHeight - 2 * margin - titleHeight;
        text.draw();
    }
}
