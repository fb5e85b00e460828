/*
 * Covers the summary that follows reaching a sector's portal. clearSector puts the player at the
 * portal and plays until the summary is current: SectorClearedScreen in landscape and
 * SectorClearedMenu in portrait. Each shop item checked here costs 10 coins, and one item can be
 * taken per visit. nextSectorStarts then waits 1.2 s and checks that a new game scene runs with
 * the same Player and progress one higher. The score bonus is added when a summary screen is
 * constructed. Tests first set a null scene so clearSector begins a new career.
 */
package dormerix.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import dormerix.game.Gameplay;
import dormerix.game.Player;
import dormerix.system.MainMenuScreen;
import dormerix.system.Phone;
import dormerix.ui.MenuItemWidget;
import dormerix.ui.SceneManager;

public class SectorClearedTest {
    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start();
    }

    /**
     * The game scene before the summary. nextSectorStarts compares it with Gameplay.gameScene to
     * show the next sector is a fresh scene.
     */
    private static SceneManager lastGame;

    /**
     * Plays a level to the portal with the coins given and returns the summary screen; a new
     * career unless a sector is already open.
     */
    static Screen clearSector(int width, int height, int coins) {
        Phone.screen(width, height);
        // If a game screen is already current, for example after nextSectorStarts, the same career
        // continues. Otherwise a new game starts from the main menu.
        if (!(Phone.scene() instanceof GameplayScreen)) {
            SceneManager.changeScene(new MainMenuScreen());
            Phone.key(Canvas.FIRE);
        }
        lastGame = Phone.scene();
        Phone.key(Canvas.FIRE);
        Gameplay.player.coins = coins;
        // Placing the player at the portal's offset and ticking 40 frames of 30 ms lets the game
        // reach its summary. One more frame ticks and paints whatever is current before it is
        // returned.
        Gameplay.player.posX = Gameplay.portalZone.offsetX;
        Phone.frames(40, 30);
        Phone.frames(1, 30);
        return (Screen) Phone.scene();
    }

    /** Waits out the second after a purchase; the next sector must have started. */
    private static void nextSectorStarts(Player player, int progress) {
        // 40 × 30 ms = 1200 ms, which covers the second the doc comment describes.
        Phone.frames(40, 30);
        assertTrue(Phone.scene() instanceof GameplayScreen);
        assertNotSame(lastGame, Gameplay.gameScene);
        assertSame(player, Gameplay.player);
        assertEquals(progress + 1, Gameplay.progress);
        assertTrue(Gameplay.isIdle());
    }

    private static void tapItem(Screen screen, int id) {
        MenuItemWidget item = screen.findItem(id);
        Phone.tap(item.x + 5, item.y + 5);
    }

    @Test
    public void landscapeShopSellsTheItemWhoseIconIsPicked() {
        SceneManager.changeScene(null);
        Screen summary = clearSector(400, 240, 20);
        assertTrue(summary instanceof SectorClearedScreen);
        Player player = Gameplay.player;
        // DOWN, DOWN, UP ends on slot 1, and FIRE buys it: 20 coins become 10.
        Phone.key(Canvas.DOWN);
        Phone.key(Canvas.DOWN);
        Phone.key(Canvas.UP);
        Phone.key(Canvas.FIRE);
        assertEquals("slot 1 shows the weapon level", 1, player.weaponLevel);
        assertEquals(10, player.coins);
        // Item 131 is the slot just sold, and it is hidden after the purchase.
        assertFalse(summary.findItem(131).isVisible());
        nextSectorStarts(player, 0);
        assertEquals(1, player.weaponLevel);
        summary = clearSector(400, 240, 20);
        tapItem(summary, 133);
        assertTrue("slot 3 shows the magnet", player.magnetTime > 0);
        assertEquals(1, player.weaponLevel);
        nextSectorStarts(player, 1);
    }

    @Test
    public void portraitShopSellsTheSelectedItem() {
        SceneManager.changeScene(null);
        Screen summary = clearSector(240, 400, 20);
        assertTrue(summary instanceof SectorClearedMenu);
        Player player = Gameplay.player;
        Phone.key(Canvas.UP);
        Phone.key(Canvas.UP);
        Phone.key(Canvas.UP);
        Phone.key(Canvas.FIRE);
        assertEquals("4 -> 3 -> 2 after wrapping from 0: weapon speed", 1, player.weaponSpeed);
        assertEquals(10, player.coins);
        nextSectorStarts(player, 0);
        summary = clearSector(240, 400, 20);
        // With shield 50, item 130 raises it to 60 and leaves the score unchanged.
        player.hp = 50.0F;
        int bonus = player.score;
        tapItem(summary, 130);
        assertEquals(60.0F, player.hp, 0.0F);
        assertEquals(bonus, player.score);
        nextSectorStarts(player, 1);
    }

    @Test
    public void withoutTenCoinsFireOrNextStartsTheNextSector() {
        SceneManager.changeScene(null);
        Screen summary = clearSector(400, 240, 9);
        // With 9 coins, fewer than the 10 an item costs, the summary has no item 130.
        assertEquals(null, summary.findItem(130));
        Phone.key(Canvas.FIRE);
        nextSectorStarts(Gameplay.player, 0);
        clearSector(240, 400, 0);
        // In portrait the left soft key also moves on.
        Phone.key(-6);
        nextSectorStarts(Gameplay.player, 1);
    }

    @Test
    public void bonusTiersAreCappedAtAHundredPercent() {
        SceneManager.changeScene(null);
        clearSector(400, 240, 0);
        Player player = Gameplay.player;
        for (int screen = 0; screen < 2; screen++) {
            // enemies 7 of 5 (capped at 100%): +3000; pickups 1 of 10: +500; shield 30: +1000
            Gameplay.hitCount = 7;
            Gameplay.enemyCount = 5;
            Gameplay.collectedCount = 1;
            Gameplay.dropCount = 10;
            player.hp = 30.0F;
            int score = player.score;
            // Only the constructor is needed: it adds the bonus, giving 3000 + 500 + 1000 = 4500.
            Screen summary = screen == 0 ? (Screen) new SectorClearedScreen() : new SectorClearedMenu();
            assertEquals(score + 4500, player.score);
            // no enemy and no pickup seen: 0%, +500 each
            Gameplay.hitCount = Gameplay.enemyCount = Gameplay.collectedCount = Gameplay.dropCount = 0;
            score = player.score;
            summary = screen == 0 ? (Screen) new SectorClearedScreen() : new SectorClearedMenu();
            // Enemies and pickups give +500 each, and shield 30 still gives +1000, so 500 + 500 +
            // 1000 = 2000.
            assertEquals(score + 2000, player.score);
        }
    }

    @Test
    public void coinsNeverGoBelowZeroAndOnlyOneItemIsTakenAVisit() {
        // Runs at 240x400 and then 400x240, because 640 - width gives the height.
        for (int width = 240; width <= 400; width += 160) {
            SceneManager.changeScene(null);
            Screen summary = clearSector(width, 640 - width, 30);
            Player player = Gameplay.player;
            player.coins = 5;
            // A purchase with only 5 coins leaves 0, not -5.
            Phone.key(Canvas.FIRE);
            assertEquals(0, player.coins);
            player.coins = 30;
            Phone.key(Canvas.DOWN);
            Phone.key(Canvas.FIRE);
            tapItem(summary, 132);
            // After the first purchase, more FIRE presses and a tap on slot 2 change neither the
            // coins nor the weapon stats.
            assertEquals(30, player.coins);
            assertEquals(0, player.weaponLevel + player.weaponSpeed);
        }
    }
}
