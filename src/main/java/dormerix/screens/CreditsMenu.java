/*
 * Full-screen scene that draws a rotated background and a text box holding the quit-confirmation
 * text, with ok and cancel buttons. Confirm opens a new main menu. Cancel clears the scene,
 * applies next state 3, sets Gameplay to paused and not running, and then refreshes the layout.
 */
package dormerix.screens;

import dormerix.core.GameConfig;
import dormerix.ui.SceneManager;
import dormerix.ui.TextLabel;
import dormerix.graphics.Painter;
import dormerix.graphics.Texture;
import dormerix.graphics.TextureLoader;
import dormerix.game.Gameplay;
import dormerix.system.MainMenuScreen;

public final class CreditsMenu extends Screen {
    private TextLabel textBox;
    private Texture background;

    public CreditsMenu() {
        GameConfig.texts.getText(MainMenuScreen.language, "TID_HEADER_CREDITS");
        initLayout();
        drawFrame = false;
        background = TextureLoader.load("/menu_bg_rot90.png");
        // Leaves one fifteenth of the screen height free at the top and bottom, so a height of 300
        // gives y 20 and a box height of 260.
        textBox = new TextLabel(false, 0, GameConfig.screenHeight / 15, GameConfig.screenWidth, GameConfig.screenHeight - 2 * GameConfig.screenHeight / 15);
        textBox.setText(GameConfig.texts.getText(MainMenuScreen.language, "TID_SURE_QUIT"));
        setButtons(TextureLoader.load("/sb_ok_rot90.png"), TextureLoader.load("/sb_ok_s_rot90.png"), TextureLoader.load("/sb_cancel_rot90.png"), TextureLoader.load("/sb_cancel_s_rot90.png"));
    }

    @Override
    public final void onEnter() {
        super.onEnter();
    }

    public final boolean onCancel() {
        SceneManager.changeScene((SceneManager)null);
        GameConfig.nextState = 3;
        GameConfig.applyNextState();
        // These flags are set after applyNextState and before refreshLayout.
        Gameplay.paused = true;
        Gameplay.running = false;
        GameConfig.refreshLayout();
        return true;
    }

    /**
     * Confirm goes back to the main menu.
     */
    public final boolean onConfirm() {
        SceneManager.changeScene(new MainMenuScreen());
        return true;
    }

    @Override
    public final void paint() {
        // Skips the background when loading returned null, but still draws the text box over
        // whatever is there.
        if(background != null) {
            Painter.drawSprite(background, 0, 0, 20);
        }
        textBox.draw();
    }
}
