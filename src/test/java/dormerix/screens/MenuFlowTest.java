/*
 * Drives the menu screens through the headless Phone, in the same pattern each time: a scene is
 * installed with SceneManager.changeScene, fed keys or taps, sometimes ticked with Phone.frames,
 * and then the current scene is checked. Phone.start runs once for the class and leaves the canvas
 * loop stopped, so nothing moves between the calls a test makes. MainMenuScreen.language and the
 * screen size are static and shared by all tests, so each test starts from landscape 400x240 and
 * language 0.
 */
package dormerix.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

import dormerix.core.GameConfig;
import dormerix.system.Application;
import dormerix.system.MainMenuScreen;
import dormerix.system.Phone;
import dormerix.ui.MenuItemWidget;
import dormerix.ui.SceneManager;

public class MenuFlowTest {
    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start();
    }

    @Before
    public void landscape() {
        Phone.screen(400, 240);
        // The language test sets this static to 1 and then 3, so it is reset here to keep later
        // main menus in language 0.
        MainMenuScreen.language = 0;
    }

    /**
     * Assumes a new main menu starts on entry 0. Each DOWN moves one entry and FIRE opens it, so
     * index 3 gives three DOWN presses and then FIRE.
     */
    private static void mainMenuEntry(int index) {
        SceneManager.changeScene(new MainMenuScreen());
        for (int i = 0; i < index; i++) {
            Phone.key(Canvas.DOWN);
        }
        Phone.key(Canvas.FIRE);
    }

    @Test
    public void splashGivesWayToTheLanguageMenuOnAKeyATapOrAfterThreeSeconds() {
        SceneManager.changeScene(new SplashScreen());
        Phone.key(Canvas.FIRE);
        assertTrue(Phone.scene() instanceof LanguageMenu);
        SceneManager.changeScene(new SplashScreen());
        Phone.tap(200, 120);
        assertTrue(Phone.scene() instanceof LanguageMenu);
        SceneManager.changeScene(new SplashScreen());
        // A single 2900 ms tick keeps the splash, and the next 200 ms tick brings the total to
        // 3100 ms, which lets the language menu follow.
        Phone.frames(1, 2900);
        assertTrue(Phone.scene() instanceof SplashScreen);
        Phone.frames(1, 200);
        assertTrue(Phone.scene() instanceof LanguageMenu);
    }

    @Test
    public void theChosenLanguageGivesTheMainMenuItsTexts() {
        SceneManager.changeScene(new LanguageMenu());
        // One DOWN from the first language selects language 1, whose TID_PLAY text is checked
        // below.
        Phone.key(Canvas.DOWN);
        Phone.key(Canvas.FIRE);
        assertTrue(Phone.scene() instanceof MainMenuScreen);
        assertEquals(1, MainMenuScreen.language);
        assertEquals("Spielen", GameConfig.texts.getText(MainMenuScreen.language, "TID_PLAY"));
        // eight rows of 24 px centred on 240: a tap on the fourth row picks Italian
        SceneManager.changeScene(new LanguageMenu());
        // (240 - 8 * 24) / 2 = 24 is the top of the first row, adding 3 * 24 reaches row index 3,
        // and the extra 10 lands inside that row.
        Phone.tap(200, 24 + 3 * 24 + 10);
        assertEquals(3, MainMenuScreen.language);
        assertEquals("Gioca", GameConfig.texts.getText(MainMenuScreen.language, "TID_PLAY"));
        Phone.frames(1, 30);
    }

    @Test
    public void eachMainMenuEntryOpensItsScreen() {
        mainMenuEntry(0);
        assertTrue(Phone.scene() instanceof GameplayScreen);
        mainMenuEntry(1);
        assertTrue(Phone.scene() instanceof HelpMenu);
        mainMenuEntry(2);
        assertTrue(Phone.scene() instanceof CreditsScreen);
        mainMenuEntry(3);
        assertTrue(Phone.scene() instanceof ExitDialog);
        // In portrait the same third entry opens CreditsTextScreen instead of CreditsScreen.
        Phone.screen(240, 400);
        mainMenuEntry(2);
        assertTrue(Phone.scene() instanceof CreditsTextScreen);
        // four rows of 24 px centred on 400: a tap on the second row opens the help
        SceneManager.changeScene(new MainMenuScreen());
        // (400 - 4 * 24) / 2 = 152 is the top row, adding 24 reaches the second row, and the extra
        // 10 stays inside it.
        Phone.tap(120, 152 + 24 + 10);
        assertTrue(Phone.scene() instanceof HelpMenu);
    }

    @Test
    public void helpPagesWrapScrollAndGoBack() {
        SceneManager.changeScene(new HelpMenu());
        HelpMenu help = (HelpMenu) Phone.scene();
        // Item 103 is the scroll-down arrow. It is shown only when the current page is taller than
        // its area, so its visibility tells short pages from the long one.
        MenuItemWidget down = help.findItem(103);
        // Each visibility check here comes after a tick and paint of the help screen.
        Phone.frames(1, 30);
        assertFalse("page 1 fits its area", down.isVisible());
        for (int i = 0; i < 3; i++) {
            Phone.key(Canvas.LEFT);
        }
        Phone.frames(1, 30);
        assertTrue("1 -> 5 -> 4 -> 3, the long page", down.isVisible());
        for (int i = 0; i < 3; i++) {
            Phone.key(Canvas.RIGHT);
        }
        Phone.frames(1, 30);
        assertFalse("3 -> 4 -> 5 -> 1", down.isVisible());
        MenuItemWidget right = help.findItem(101);
        // Two taps on the right arrow page forward from page 1 to page 3.
        Phone.tap(right.x + 2, right.y + 2);
        Phone.tap(right.x + 2, right.y + 2);
        Phone.frames(1, 30);
        assertTrue("the arrow button pages too", down.isVisible());
        assertFalse(help.findItem(102).isVisible());
        // The arrow is held down across ten 30 ms frames before release, so the page scrolls.
        // After that the up arrow (102) appears.
        Phone.touch(down.x + 2, down.y + 2, true);
        Phone.frames(10, 30);
        Phone.touch(down.x + 2, down.y + 2, false);
        assertTrue("scrolled down, so it can scroll up", help.findItem(102).isVisible());
        // The right soft key leaves the help pages for the main menu.
        Phone.key(-7);
        assertTrue(Phone.scene() instanceof MainMenuScreen);
    }

    @Test
    public void creditsShowAndTheirBackKeyReturnsToTheMainMenu() {
        mainMenuEntry(2);
        Phone.frames(1, 30);
        // the back button is the right one; onCancel declines and onConfirm goes back
        Phone.key(-7);
        assertTrue(Phone.scene() instanceof MainMenuScreen);
        Phone.screen(240, 400);
        mainMenuEntry(2);
        Phone.frames(1, 30);
        // here it sits in the left slot; onConfirm declines and onCancel goes back
        Phone.key(-6);
        assertTrue(Phone.scene() instanceof MainMenuScreen);
    }

    @Test
    public void exitCancelReturnsToTheMenuAndOkEndsTheProgram() {
        mainMenuEntry(3);
        Phone.frames(1, 30);
        Phone.key(-7);
        assertTrue(Phone.scene() instanceof MainMenuScreen);
        // After cancel, the emulator still holds this MIDlet as current.
        assertEquals(Application.midlet, MIDletBridge.getCurrentMIDlet());
        mainMenuEntry(3);
        Phone.key(-6);
        assertTrue(Phone.scene() instanceof ExitScene);
        // After OK, the current MIDlet is no longer this one, which is how the test sees that the
        // program ended.
        assertNotSame(Application.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
