/*
 * Dialog asking whether to leave the game, with ok and cancel buttons. Confirm replaces the scene
 * with a new main menu. Cancel clears the scene, applies next state 3 through GameConfig, and
 * refreshes the layout.
 */
package dormerix.screens;

import dormerix.core.GameConfig;
import dormerix.ui.SceneManager;
import dormerix.ui.TextLabel;
import dormerix.system.MainMenuScreen;
import dormerix.system.MenuAssets;
import dormerix.system.Metrics;

public final class AbortGameDialog extends Dialog {
    public AbortGameDialog() {
        // Spans the screen width minus one margin on each side, at y 0 and one row high.
        super(Metrics.margin, 0, GameConfig.screenWidth - 2 * Metrics.margin, Metrics.rowHeight, false);
        initLayout();
        addTitle(new TextLabel(GameConfig.texts.getText(MainMenuScreen.language, "ABORT_GAME_HEADER")));
        addText(GameConfig.texts.getText(MainMenuScreen.language, "TID_SURE_QUIT"));
        setButtons(MenuAssets.okImage, MenuAssets.okSelectedImage, MenuAssets.cancelImage, MenuAssets.cancelSelectedImage);
    }

    public final boolean onConfirm() {
        MainMenuScreen mainMenu;
        SceneManager.changeScene(mainMenu = new MainMenuScreen());
        return true;
    }

    public final boolean onCancel() {
        // The scene is cleared before the state switch, and the layout is refreshed only after
        // applyNextState has run.
        SceneManager.changeScene((SceneManager)null);
        GameConfig.nextState = 3;
        GameConfig.applyNextState();
        GameConfig.refreshLayout();
        return true;
    }
}
