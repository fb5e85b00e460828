/*
 * Checks the quit question over running gameplay in both orientations. askToQuit starts a game,
 * plays ten frames, marks the score as 120, opens the question with the right soft key and checks
 * that twenty frames leave the player where it was. Landscape shows AbortGameDialog and portrait
 * shows CreditsMenu. Cancel returns to the same game scene: in landscape play resumes at once,
 * while in portrait it stays paused until FIRE. OK returns to the main menu, and a new game there
 * has score 0.
 */
package dormerix.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import dormerix.game.Gameplay;
import dormerix.system.MainMenuScreen;
import dormerix.system.Phone;
import dormerix.ui.SceneManager;

public class QuitDialogTest {
    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start();
    }

    /** Plays a while, opens the quit question and checks that the game stands still under it. */
    private static SceneManager askToQuit(int width, int height, Class dialog) {
        Phone.screen(width, height);
        SceneManager.changeScene(new MainMenuScreen());
        Phone.key(Canvas.FIRE);
        // The first FIRE picks the first main menu entry. The second goes to the game screen, as
        // clearSector also does before play.
        Phone.key(Canvas.FIRE);
        Phone.frames(10, 30);
        SceneManager game = Phone.scene();
        // A recognisable score that must survive cancel and be gone after OK.
        Gameplay.player.score = 120;
        float x = Gameplay.player.posX;
        Phone.key(-7);
        assertTrue(dialog.isInstance(Phone.scene()));
        Phone.frames(20, 30);
        // A tolerance of zero requires that the player did not move at all while the question was
        // shown.
        assertEquals(x, Gameplay.player.posX, 0.0F);
        return game;
    }

    private static void okStartsOverFromTheMainMenu() {
        Phone.key(-6);
        assertTrue(Phone.scene() instanceof MainMenuScreen);
        // FIRE on the main menu starts a new game, so score 0 shows that the quit dropped the old
        // run.
        Phone.key(Canvas.FIRE);
        assertEquals(0, Gameplay.player.score);
    }

    @Test
    public void abortDialogCancelGoesOnPlayingAndOkQuits() {
        SceneManager game = askToQuit(400, 240, AbortGameDialog.class);
        float x = Gameplay.player.posX;
        Phone.key(-7);
        assertSame(game, Phone.scene());
        assertEquals(x, Gameplay.player.posX, 0.0F);
        assertEquals(120, Gameplay.player.score);
        Phone.frames(5, 30);
        // Five frames after cancel must move the player forward, proving play resumed without
        // FIRE.
        assertTrue(Gameplay.player.posX > x);
        askToQuit(400, 240, AbortGameDialog.class);
        okStartsOverFromTheMainMenu();
    }

    @Test
    public void portraitQuestionCancelLeavesTheGamePausedUntilFire() {
        SceneManager game = askToQuit(240, 400, CreditsMenu.class);
        float x = Gameplay.player.posX;
        Phone.key(-7);
        assertSame(game, Phone.scene());
        assertTrue(Gameplay.paused);
        assertFalse(Gameplay.running);
        Phone.frames(5, 30);
        assertEquals(x, Gameplay.player.posX, 0.0F);
        assertEquals(120, Gameplay.player.score);
        Phone.key(Canvas.FIRE);
        Phone.frames(5, 30);
        assertTrue(Gameplay.player.posX > x);
        askToQuit(240, 400, CreditsMenu.class);
        okStartsOverFromTheMainMenu();
    }
}
