package dormerix.core;

import dormerix.game.Gameplay;
import dormerix.screens.LanguageMenu;
import dormerix.system.Application;
import dormerix.system.MainMenuScreen;
import dormerix.ui.SceneManager;

/**
 * The game's shared settings, filled by Application.startApp, and the steps between scenes.
 */
public final class GameConfig {
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static TextLoader texts = null;
    public static TextRenderer font = null;
    public static boolean touchScreen = false;
    /** The state applyNextState moves to; 3 is back to the game. */
    public static int nextState = 0;

    public static long getTime() {
        return System.currentTimeMillis();
    }

    /**
     * Only state 3 changes the scene; any other value of nextState leaves the current scene as it
     * is.
     */
    public static void applyNextState() {
        if (nextState == 3) {
            SceneManager.changeScene(Gameplay.gameScene);
        }
    }

    public static void refreshLayout() {
        Gameplay.layoutScreen();
    }

    /** Shows the main menu in the current language. */
    public static void refreshTexts() {
        SceneManager.changeScene(new MainMenuScreen());
    }

    public static void onSplashDone() {
        SceneManager.changeScene(new LanguageMenu());
    }

    public static void quitGame() {
        // The canvas is stopped before the MIDlet reports itself destroyed.
        Application.canvas.stop();
        Application.midlet.notifyDestroyed();
    }
}
