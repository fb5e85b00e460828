/*
 * Exit-confirmation dialog with ok and cancel buttons. Confirm switches to an ExitScene, and
 * cancel switches to a new main menu.
 */
package dormerix.screens;

import dormerix.core.GameConfig;
import dormerix.ui.SceneManager;
import dormerix.system.MainMenuScreen;
import dormerix.system.MenuAssets;
import dormerix.system.Metrics;

public final class ExitDialog extends Dialog {
    public ExitDialog() {
        // Same geometry as the abort dialog: screen width minus a margin on each side, one row
        // high, at y 0.
        super(Metrics.margin, 0, GameConfig.screenWidth - 2 * Metrics.margin, Metrics.rowHeight, false);
        initLayout();
        GameConfig.texts.getText(MainMenuScreen.language, "TID_SURE_EXIT");
        // No title is added here, so the prompt is the dialog's only text.
        addText(GameConfig.texts.getText(MainMenuScreen.language, "TID_SURE_EXIT"));
        setButtons(MenuAssets.okImage, MenuAssets.okSelectedImage, MenuAssets.cancelImage, MenuAssets.cancelSelectedImage);
    }

    /**
     * Confirm moves to ExitScene, which calls GameConfig.quitGame; cancel returns to the main menu.
     */
    public final boolean onConfirm() {
        ExitScene exitScene;
        SceneManager.changeScene(exitScene = new ExitScene());
        return true;
    }

    public final boolean onCancel() {
        SceneManager.changeScene(new MainMenuScreen());
        return true;
    }
}
