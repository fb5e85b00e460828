/*
 * onEnter stops the canvas and tells the MIDlet it has been destroyed.
 */
package dormerix.screens;

import dormerix.core.GameConfig;
import dormerix.ui.SceneManager;

/** Ends the program. */
public final class ExitScene extends SceneManager {
    public void onEnter() {
        GameConfig.quitGame();
    }
}
