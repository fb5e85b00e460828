/*
 * Reads the title and score once, when built, and paints them centred on a grey screen, upright on
 * landscape screens and turned on portrait ones.
 */
package dormerix.screens;

import dormerix.core.GameConfig;
import dormerix.core.KeyEvent;
import dormerix.core.PointerEvent;
import dormerix.core.TextRenderer;
import dormerix.game.Gameplay;
import dormerix.graphics.Painter;
import dormerix.system.MainMenuScreen;
import dormerix.ui.SceneManager;

/** The lost level and its score; any key or tap returns to the main menu. */
public final class GameOverScene extends SceneManager {
    /**
     * Field initialisers run in the constructor, so GameConfig.texts, GameConfig.font and
     * Gameplay.player must be set by then.
     */
    private String title = GameConfig.texts.getText(MainMenuScreen.language, "TID_GAME_OVER");
    private String score = GameConfig.font.format("" + Gameplay.player.score);

    public void paint() {
        Painter.fillColorRect(0xc0c0c0, 0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
        int lineHeight = GameConfig.font.getHeight();
        if (GameConfig.screenWidth > GameConfig.screenHeight) {
            // Anchor 17 is HCENTER | TOP; the title sits a line above the middle, the score a line
            // below.
            TextRenderer.drawText(title, GameConfig.screenWidth / 2, GameConfig.screenHeight / 2 - lineHeight, 17, 0);
            TextRenderer.drawText(score, GameConfig.screenWidth / 2, GameConfig.screenHeight / 2 + lineHeight, 17, 0);
        } else {
            TextRenderer.drawTextRotated(title, GameConfig.screenWidth / 2, GameConfig.screenHeight / 2, 17, 0);
            // Turned lines stack from right to left, so the score two line heights to the left
            // reads below the title.
            TextRenderer.drawTextRotated(score, GameConfig.screenWidth / 2 - 2 * lineHeight, GameConfig.screenHeight / 2, 17, 0);
        }
    }

    public boolean onKey(KeyEvent event) {
        if (event.action == KeyEvent.PRESSED) {
            SceneManager.changeScene(new MainMenuScreen());
        }
        return true;
    }

    public boolean onPointer(PointerEvent event) {
        // A tap becomes a key event, so a press anywhere returns to the menu.
        return onKey(new KeyEvent(event.action, 0));
    }
}
