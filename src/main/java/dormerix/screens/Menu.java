/*
 * Keeps its rows as strings; layoutItems must run after they are added, since the top it sets
 * depends on their count. Keys move selectedIndex through selectNext and selectPrevious, stopping
 * at the ends unless wrapSelection is set, and render highlights the selected row and centres each
 * label in its row.
 */
package dormerix.screens;

import java.util.Vector;

import dormerix.core.GameConfig;
import dormerix.core.PointerEvent;
import dormerix.core.TextRenderer;
import dormerix.graphics.Painter;
import dormerix.system.Metrics;

/**
 * A list of text rows, one of them selected. A tap selects a row and its release uses it.
 */
public class Menu extends Screen {
    public boolean wrapSelection = false;
    public boolean closeOnBack = true;
    public int selectedIndex = 0;
    private Vector entries = new Vector();
    private int top = 0;
    /**
     * The row of the last press, or -1; a release uses a row only when it matches, so sliding to
     * another row uses nothing.
     */
    private int pressedRow = -1;

    public void addItem(String text) {
        entries.addElement(text);
    }

    /** Centres the rows on the screen. */
    public void layoutItems() {
        // E.g. height 320 and 4 rows of 40 give a top of 80.
        top = (GameConfig.screenHeight - entries.size() * Metrics.rowHeight) / 2;
    }

    public boolean selectNext() {
        if (selectedIndex < entries.size() - 1) {
            selectedIndex++;
        } else if (wrapSelection) {
            selectedIndex = 0;
        }
        return true;
    }

    public boolean selectPrevious() {
        if (selectedIndex > 0) {
            selectedIndex--;
        } else if (wrapSelection) {
            selectedIndex = entries.size() - 1;
        }
        return true;
    }

    public void render() {
        for (int i = 0; i < entries.size(); i++) {
            int rowY = top + i * Metrics.rowHeight;
            if (i == selectedIndex) {
                Painter.fillColorRect(0xffd040, Metrics.margin, rowY, GameConfig.screenWidth - 2 * Metrics.margin, Metrics.rowHeight);
            }
            // Anchor 3 is HCENTER | VCENTER; drawText moves the text up half a line to centre it.
            TextRenderer.drawText((String) entries.elementAt(i), GameConfig.screenWidth / 2, rowY + Metrics.rowHeight / 2, 3, 0);
        }
    }

    public boolean onPointer(PointerEvent event) {
        // The explicit -1 above top matters, as integer division would turn a point a few pixels
        // above into row 0.
        int row = event.y < top ? -1 : (event.y - top) / Metrics.rowHeight;
        if (row < 0 || row >= entries.size()) {
            pressedRow = -1;
            // Outside the rows the press is forgotten and Screen handles the event, which covers
            // the soft buttons.
            return super.onPointer(event);
        }
        if (event.action == PointerEvent.PRESSED) {
            selectedIndex = row;
            pressedRow = row;
            return true;
        }
        if (event.action == PointerEvent.RELEASED && row == pressedRow) {
            pressedRow = -1;
            return useSelected();
        }
        return false;
    }
}
