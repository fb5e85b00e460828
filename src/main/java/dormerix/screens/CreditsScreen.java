/*
 * Frameless dialog showing the localized credits title and text, with only the back images set in
 * the second button pair. Confirm returns to a new main menu, and cancel reports the input as
 * unhandled.
 */
package dormerix.screens;

import dormerix.core.GameConfig;
import dormerix.ui.SceneManager;
import dormerix.ui.TextLabel;
import dormerix.system.MainMenuScreen;
import dormerix.system.MenuAssets;
import dormerix.system.Metrics;

public final class CreditsScreen extends Dialog {
    public CreditsScreen() {
        super(Metrics.margin, 0, GameConfig.screenWidth - 2 * Metrics.margin, Metrics.rowHeight, true);
        drawFrame = false;
        initLayout();
        addTitle(new TextLabel(GameConfig.texts.getText(MainMenuScreen.language, "ID_CREDITS")));
        addText(GameConfig.texts.getText(MainMenuScreen.language, "TID_CREDITS_TEXT_JAVA"));
        setButtons(null, null, MenuAssets.backImage, MenuAssets.backSelectedImage);
    }

    public final boolean onConfirm() {
        MainMenuScreen mainMenuScreen;
        SceneManager.changeScene(mainMenuScreen = new MainMenuScreen());
        return true;
    }

    /**
     * Returns false, so this dialog does not handle cancel.
     */
    public final boolean onCancel() {
        return false;
    }
}
