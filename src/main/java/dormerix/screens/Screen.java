package dormerix.screens;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import dormerix.core.GameConfig;
import dormerix.core.KeyEvent;
import dormerix.core.PointerEvent;
import dormerix.graphics.Painter;
import dormerix.graphics.Texture;
import dormerix.system.MenuAssets;
import dormerix.ui.MenuItemWidget;
import dormerix.ui.SceneManager;

/**
 * A scene with items and two soft buttons. The left soft key, or a tap on the left button, calls
 * onConfirm and the right one onCancel; when that hook returns false the other is called. Fire
 * calls useSelected, up and down selectPrevious and selectNext, left and right focusLeftButton
 * and focusRightButton when pressed and previousPage and nextPage when released. A press on an
 * item calls handleButton(id, true), its release handleButton(id, false).
 */
public class Screen extends SceneManager {
    public boolean drawFrame = true;
    public boolean drawBackground = true;
    public boolean active = false;
    public int animationTime = 0;
    public int animationPosition = 0;
    public int animationStart = 0;
    public int elapsedTime = 0;
    /** The height above the soft buttons. */
    protected int contentHeight = GameConfig.screenHeight;
    private Vector items = new Vector();
    private Texture[] buttons = new Texture[4];
    /** 1 while the left soft button is held, 2 for the right one. */
    private int softPressed = 0;
    /** Set by a press on this screen, so a release left over from the screen before is ignored. */
    private boolean pointerDown = false;

    /**
     * Needs MenuAssets.okImage loaded. Until it runs, contentHeight is the full screen height.
     */
    public void initLayout() {
        contentHeight = GameConfig.screenHeight - MenuAssets.okImage.getHeight();
    }

    public void setButtons(Texture left, Texture leftSelected, Texture right, Texture rightSelected) {
        buttons[0] = left;
        buttons[1] = leftSelected;
        buttons[2] = right;
        buttons[3] = rightSelected;
    }

    public void addItem(MenuItemWidget item) {
        items.addElement(item);
    }

    public MenuItemWidget findItem(int id) {
        for (int i = 0; i < items.size(); i++) {
            MenuItemWidget item = (MenuItemWidget) items.elementAt(i);
            if (item.id == id) {
                return item;
            }
        }
        return null;
    }

    public void deselectAll() {
        for (int i = 0; i < items.size(); i++) {
            ((MenuItemWidget) items.elementAt(i)).setSelected(false);
        }
    }

    public void releaseAll() {
        for (int i = 0; i < items.size(); i++) {
            ((MenuItemWidget) items.elementAt(i)).setPressed(false);
        }
    }

    public void update(int dt) {
    }

    public void render() {
    }

    public void renderHud() {
    }

    public boolean onConfirm() {
        return false;
    }

    public boolean onCancel() {
        return false;
    }

    public boolean useSelected() {
        // By default, fire acts as confirm and falls back to cancel.
        return onConfirm() || onCancel();
    }

    public boolean selectNext() {
        return false;
    }

    public boolean selectPrevious() {
        return false;
    }

    public boolean focusLeftButton() {
        return false;
    }

    public boolean focusRightButton() {
        return false;
    }

    public boolean previousPage() {
        return false;
    }

    public boolean nextPage() {
        return false;
    }

    public boolean handleButton(int id, boolean down) {
        if (down) {
            // id must belong to an added item, since findItem returns null otherwise. Releases are
            // left to subclasses.
            findItem(id).setPressed(true);
            return true;
        }
        return false;
    }

    public void tick(int delta) {
        update(delta);
    }

    public void paint() {
        if (drawBackground) {
            Painter.drawSprite(MenuAssets.background, 0, 0, 20);
        }
        render();
        // Items are drawn in the order added, so later ones lie on top. onPointer tries them in
        // reverse.
        for (int i = 0; i < items.size(); i++) {
            ((MenuItemWidget) items.elementAt(i)).draw();
        }
        renderHud();
    }

    /** Drawn by MainCanvas after paint, so the buttons show on screens that draw themselves. */
    public void drawButtons() {
        if (buttons[0] != null) {
            // Anchor 36 is BOTTOM | LEFT, and 40 is BOTTOM | RIGHT.
            Painter.drawSprite(softPressed == 1 ? buttons[1] : buttons[0], 0, GameConfig.screenHeight, 36);
        }
        if (buttons[2] != null) {
            Painter.drawSprite(softPressed == 2 ? buttons[3] : buttons[2], GameConfig.screenWidth, GameConfig.screenHeight, 40);
        }
    }

    private boolean softKey(boolean left) {
        softPressed = left ? 1 : 2;
        // softPressed shows the held button. If its hook declines, the other hook is tried.
        return left ? onConfirm() || onCancel() : onCancel() || onConfirm();
    }

    public boolean onKey(KeyEvent event) {
        int key = event.key;
        if (event.action == KeyEvent.PRESSED) {
            if (key == KeyEvent.SOFT_LEFT || key == KeyEvent.SOFT_RIGHT) {
                return softKey(key == KeyEvent.SOFT_LEFT);
            } else if (key == Canvas.FIRE) {
                return useSelected();
            } else if (key == Canvas.UP) {
                return selectPrevious();
            } else if (key == Canvas.DOWN) {
                return selectNext();
            } else if (key == Canvas.LEFT) {
                return focusLeftButton();
            } else if (key == Canvas.RIGHT) {
                return focusRightButton();
            }
            // Other keys are left unhandled.
            return false;
        }
        // Any key release clears the soft button highlight.
        softPressed = 0;
        // Left and right turn pages on release, after clearing pressed items.
        if (key == Canvas.LEFT) {
            releaseAll();
            return previousPage();
        } else if (key == Canvas.RIGHT) {
            releaseAll();
            return nextPage();
        }
        return false;
    }

    public boolean onPointer(PointerEvent event) {
        // Drags are ignored here. A release counts only after a press on this screen.
        if (event.action == PointerEvent.PRESSED) {
            pointerDown = true;
        } else if (!pointerDown || event.action == PointerEvent.DRAGGED) {
            return false;
        } else {
            // The release clears the soft button highlight before the items see it.
            pointerDown = false;
            softPressed = 0;
        }
        // The topmost item gets the event first, and the first one to accept it ends the search.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (((MenuItemWidget) items.elementAt(i)).onPointer(event)) {
                return true;
            }
        }
        // A release no item took clears all pressed items. Soft buttons react only to presses.
        if (event.action == PointerEvent.RELEASED) {
            releaseAll();
            return false;
        }
        for (int side = 0; side < 2; side++) {
            Texture button = buttons[2 * side];
            // A soft button's hit area is its image's size, in its bottom corner.
            if (button != null && event.y >= GameConfig.screenHeight - button.getHeight()
                    && (side == 0 ? event.x < button.getWidth() : event.x >= GameConfig.screenWidth - button.getWidth())) {
                return softKey(side == 0);
            }
        }
        return false;
    }
}
