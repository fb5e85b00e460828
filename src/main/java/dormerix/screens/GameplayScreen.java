package dormerix.screens;

import javax.microedition.lcdui.Canvas;

import dormerix.core.GameConfig;
import dormerix.core.KeyEvent;
import dormerix.core.PointerEvent;
import dormerix.game.GameRenderer;
import dormerix.game.Gameplay;
import dormerix.ui.SceneManager;

/**
 * The game's scene: a level of Gameplay. Fire or a tap starts the idle level and resumes a
 * paused one; up and down or the pointer steer; the right soft key asks whether to quit.
 */
public final class GameplayScreen extends Screen {
    /** -1 while up is held, 1 while down is held. */
    private int steer = 0;

    public GameplayScreen() {
        drawBackground = false;
        // Registered before the level starts, so GameConfig.applyNextState can return to this
        // scene.
        Gameplay.gameScene = this;
        GameRenderer.loadBackground();
        Gameplay.enterGame();
        Gameplay.startLevel();
    }

    public void update(int dt) {
        if (steer != 0 && Gameplay.player.active) {
            // 0.4 units per ms; a 20 ms frame moves the ship 8 units.
            Gameplay.player.posY += steer * 0.4F * dt;
        }
        Gameplay.advanceTime(dt);
    }

    public void paint() {
        Gameplay.render();
    }

    public boolean useSelected() {
        if (Gameplay.isIdle()) {
            Gameplay.setState(Gameplay.statePlaying);
        }
        // Fire and a tap also resume a paused or stopped level.
        Gameplay.paused = false;
        Gameplay.running = true;
        return true;
    }

    public boolean onCancel() {
        // A landscape screen asks with AbortGameDialog; a portrait one goes to CreditsMenu.
        SceneManager.changeScene(GameConfig.screenWidth > GameConfig.screenHeight ? (SceneManager) new AbortGameDialog() : new CreditsMenu());
        return true;
    }

    public boolean onKey(KeyEvent event) {
        if (event.key == Canvas.UP || event.key == Canvas.DOWN) {
            // Releasing either key stops steering, even while the other is still held.
            steer = event.action == KeyEvent.PRESSED ? (event.key == Canvas.UP ? -1 : 1) : 0;
            return true;
        }
        return super.onKey(event);
    }

    /** The player is moved to the height pointed at. */
    public boolean onPointer(PointerEvent event) {
        // A press that starts or resumes the level does not move the ship.
        if (event.action == PointerEvent.PRESSED && (Gameplay.isIdle() || Gameplay.paused || !Gameplay.running)) {
            return useSelected();
        }
        if (event.action != PointerEvent.RELEASED && Gameplay.player.active) {
            // On a portrait screen the turned world's y is the distance from the right edge.
            int screenY = GameConfig.screenWidth > GameConfig.screenHeight ? event.y : GameConfig.screenWidth - event.x;
            // Screen to world: subtract the offset, then divide by scale.
            Gameplay.player.posY = (screenY - GameRenderer.offsetY) / Gameplay.scale;
        }
        return true;
    }
}
