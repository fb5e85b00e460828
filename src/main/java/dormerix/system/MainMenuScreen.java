/*
 * Builds a four-item menu whose labels are read from the text table in the column given by
 * language, with only an OK soft button. onConfirm switches to the scene for the selected index.
 */
package dormerix.system;

import dormerix.core.GameConfig;
import dormerix.game.Gameplay;
import dormerix.screens.CreditsScreen;
import dormerix.screens.CreditsTextScreen;
import dormerix.screens.ExitDialog;
import dormerix.screens.GameplayScreen;
import dormerix.screens.HelpMenu;
import dormerix.screens.Menu;
import dormerix.ui.SceneManager;

/** The main menu: Play, Help, Credits and Exit. language is the language chosen. */
public final class MainMenuScreen extends Menu {
    /**
     * Column index passed to every getText call here and to TextLoader.load at startup; 0 unless
     * set elsewhere.
     */
    public static int language = 0;

    public MainMenuScreen() {
        wrapSelection = true;
        addItem(GameConfig.texts.getText(language, "TID_PLAY"));
        addItem(GameConfig.texts.getText(language, "TID_HELP"));
        addItem(GameConfig.texts.getText(language, "TID_CREDITS"));
        addItem(GameConfig.texts.getText(language, "TID_EXIT"));
        // Runs after all four addItem calls, so the layout covers every item.
        layoutItems();
        // The two nulls leave the second soft button without images.
        setButtons(MenuAssets.okImage, MenuAssets.okSelectedImage, null, null);
    }

    public boolean onConfirm() {
        // Indices follow the addItem order: 0 Play, 1 Help, 2 Credits, anything else Exit.
        if (selectedIndex == 0) {
            // A new career: startLevel makes a new player.
            Gameplay.player = null;
            SceneManager.changeScene(new GameplayScreen());
        } else if (selectedIndex == 1) {
            SceneManager.changeScene(new HelpMenu());
        } else if (selectedIndex == 2) {
            // Only screens wider than tall get CreditsScreen; portrait and square screens get the
            // text version.
            SceneManager.changeScene(GameConfig.screenWidth > GameConfig.screenHeight ? (SceneManager) new CreditsScreen() : new CreditsTextScreen());
        } else {
            SceneManager.changeScene(new ExitDialog());
        }
        return true;
    }
}
