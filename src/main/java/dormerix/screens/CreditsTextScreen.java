/*
 * Full-screen credits page that draws a rotated background and a text box with the localized
 * credits text. The back images fill the first button pair. Cancel opens a new main menu, while
 * confirm does nothing and returns false.
 */
package dormerix.screens;

import dormerix.core.GameConfig;
import dormerix.ui.SceneManager;
import dormerix.ui.TextLabel;
import dormerix.graphics.Painter;
import dormerix.graphics.Texture;
import dormerix.graphics.TextureLoader;
import dormerix.system.MainMenuScreen;

public final class CreditsTextScreen extends Screen {
	private TextLabel textBox;
	private Texture background;

    public CreditsTextScreen() {
        GameConfig.texts.getText(MainMenuScreen.language, "TID_HEADER_CREDITS");
        initLayout();
        drawFrame = false;
        String text = new StringBuffer("\u00ff").append(GameConfig.texts.getText(MainMenuScreen.language, "TID_CREDITS_TEXT_JAVA")).toString();
        // Keeps one fifteenth of the screen height free above and below, so a height of 320 gives
        // y 21 and a box height of 278.
        textBox = new TextLabel(false, 0, GameConfig.screenHeight / 15, GameConfig.screenWidth, GameConfig.screenHeight - 2 * GameConfig.screenHeight / 15);
        textBox.setText(text);
        Texture backImage, backSelectedImage;
        backImage = TextureLoader.load("/sb_back_rot90.png");
        backSelectedImage = TextureLoader.load("/sb_back_s_rot90.png");
        background = TextureLoader.load("/menu_bg_rot90.png");
        // The back images take the first pair and the second pair is left null, matching the
        // cancel-only handling below.
        setButtons(backImage, backSelectedImage, null, null);
    }

    public final void onEnter() {
        super.onEnter();
    }

    /**
     * Cancel returns to the main menu; confirm returns false, so the back button in the left slot
     * falls through to cancel.
     */
    public final boolean onCancel() {
        MainMenuScreen creditsTextMenu;
        SceneManager.changeScene(creditsTextMenu = new MainMenuScreen());
        return true;
    }

    public final boolean onConfirm() {
        return false;
    }

    public final void paint() {
        // The background is drawn only if it loaded; the text box is drawn in every case.
        if(background != null) {
            Painter.drawSprite(background, 0, 0, 20);
        }
        textBox.draw();
    }
}
