/*
 * Plays the game through the Phone helper, which sets the screen size, sends keys, holds and taps,
 * and runs frames. Each level is reached from the main menu's Play item, in landscape (400 by 240)
 * or portrait (240 by 400). enemyOfType steps the enemy pool until a wanted type appears and parks
 * it in front of the player, and shoot fires single shots until hitCount rises. Game state lives
 * in statics shared by all tests, so every test except the rock one starts with play to get a
 * fresh level.
 */
package dormerix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import dormerix.screens.GameOverScene;
import dormerix.screens.GameplayScreen;
import dormerix.screens.SectorClearedMenu;
import dormerix.screens.SectorClearedScreen;
import dormerix.system.MainMenuScreen;
import dormerix.system.Phone;
import dormerix.ui.SceneManager;

public class GameplayTest {
    @BeforeClass
    public static void startPhone() throws Exception {
        // Runs once, before any test, so every test can use the Phone.
        Phone.start();
    }

    /** Main menu, Play: the level opens idle. */
    static void play(int width, int height) {
        // The screen size is set before the menu is built, so the level sees the chosen
        // orientation.
        Phone.screen(width, height);
        SceneManager.changeScene(new MainMenuScreen());
        // FIRE confirms the selected item, which must be Play for the GameplayScreen check to
        // pass.
        Phone.key(Canvas.FIRE);
        assertTrue(Phone.scene() instanceof GameplayScreen);
        assertTrue(Gameplay.isIdle());
    }

    /**
     * Lets enemies spawn until one of the type is active, and brings it in front of the player.
     * The others are sent off the left edge and back to the pool, so no other enemy is shot at,
     * touches the player or is counted. The shots fired while it waited, which no frame spent,
     * fly in one long step out of play and back to the bullet pool, touching no one.
     */
    private static Enemy enemyOfType(int type) {
        // Up to 100000 steps of 100 ms each; after that the AssertionError below is thrown.
        for (int i = 0; i < 100000; i++) {
            for (int k = 0; k < Enemy.active.size(); k++) {
                Enemy enemy = (Enemy) Enemy.active.elementAt(k);
                if (enemy.type == type) {
                    // Every active enemy is moved away, the wanted one too; it is placed back just
                    // after.
                    for (int j = 0; j < Enemy.active.size(); j++) {
                        ((Enemy) Enemy.active.elementAt(j)).x = Gameplay.player.posX - 1000.0F;
                    }
                    enemy.x = Gameplay.player.posX + 300.0F;
                    enemy.y = Gameplay.player.posY;
                    Enemy.updateEnemies(0);
                    Bullet.update(100000);
                    return enemy;
                }
            }
            // The hp is refilled each step so the player outlives the waiting.
            Gameplay.player.hp = 100.0F;
            Enemy.updateEnemies(100);
        }
        throw new AssertionError("no enemy of type " + type);
    }

    /** Shoots at the enemy until it dies. */
    private static void shoot(Enemy enemy) {
        int hits = Gameplay.hitCount;
        // At most 20 shots; the loop stops as soon as hitCount moves, so at most one kill is made.
        for (int i = 0; i < 20 && Gameplay.hitCount == hits; i++) {
            // Fired from the enemy's own position, so the next one-millisecond update reaches it.
            Bullet.fire(0, enemy.x, enemy.y, 1.0F, 0.0F);
            Bullet.update(1);
        }
    }

    @Test
    public void theLevelOpensIdleAndFireOrATapStartsIt() {
        play(400, 240);
        // Five 30 ms frames with no input; posX staying exactly 0 shows the idle level does not
        // advance.
        Phone.frames(5, 30);
        assertEquals(0.0F, Gameplay.player.posX, 0.0F);
        assertTrue(Gameplay.obstacles.segments.size() > 0);
        // In the level, FIRE starts play rather than confirming a menu item.
        Phone.key(Canvas.FIRE);
        assertTrue(Gameplay.isPlaying());
        Phone.frames(10, 30);
        assertTrue(Gameplay.player.posX > 0.0F);
        play(240, 400);
        // In portrait, a tap at the screen centre starts play too.
        Phone.tap(120, 200);
        assertTrue(Gameplay.isPlaying());
    }

    @Test
    public void keysAndThePointerSteer() {
        play(400, 240);
        Phone.key(Canvas.FIRE);
        Phone.hold(Canvas.UP, true);
        Phone.frames(5, 30);
        Phone.hold(Canvas.UP, false);
        float y = Gameplay.player.posY;
        // The test expects posY below 240 after moving up.
        assertTrue(y < 240.0F);
        Phone.frames(5, 30);
        // After UP is released, five more frames leave posY exactly where it was.
        assertEquals(y, Gameplay.player.posY, 0.0F);
        Phone.hold(Canvas.DOWN, true);
        Phone.frames(5, 30);
        Phone.hold(Canvas.DOWN, false);
        assertTrue(Gameplay.player.posY > y);
        Phone.tap(100, 150);
        // In landscape, a tap at screen y 150 puts the player at world y 300.
        assertEquals(300.0F, Gameplay.player.posY, 0.0F);
        // portrait: the world is turned, so the screen's x gives the height
        play(240, 400);
        Phone.key(Canvas.FIRE);
        Phone.tap(90, 200);
        assertEquals(300.0F, Gameplay.player.posY, 0.0F);
    }

    @Test
    public void aShotEnemyDiesScoresAndDropsAPickupAndType5Splits() {
        play(400, 240);
        Phone.key(Canvas.FIRE);
        Enemy enemy = enemyOfType(0);
        int score = Gameplay.player.score;
        int hits = Gameplay.hitCount;
        int offered = Gameplay.dropCount;
        // two shots reach it in one frame: the first kills it, the second does not kill it again
        Bullet.fire(0, enemy.x, enemy.y, 1.0F, 0.0F);
        Bullet.fire(0, enemy.x, enemy.y, 1.0F, 0.0F);
        Bullet.update(1);
        // One kill counts once, adds 10 to the score and offers one drop.
        assertEquals(hits + 1, Gameplay.hitCount);
        assertEquals(score + 10, Gameplay.player.score);
        assertEquals(offered + 1, Gameplay.dropCount);
        // The dead enemy leaves the active list on the next enemy update, not during the bullet
        // update.
        Enemy.updateEnemies(1);
        assertFalse(Enemy.active.contains(enemy));
        Enemy mother = enemyOfType(5);
        offered = Gameplay.dropCount;
        shoot(mother);
        // Killing a type-5 enemy offers no drop.
        assertEquals(offered, Gameplay.dropCount);
        int children = 0;
        for (int k = 0; k < Enemy.active.size(); k++) {
            children += ((Enemy) Enemy.active.elementAt(k)).type == 10 ? 1 : 0;
        }
        // It leaves three type-10 enemies; the others were sent away, so only these are counted.
        assertEquals(3, children);
    }

    @Test
    public void eachPickupHasItsEffectAndTheMagnetPullsThemIn() {
        play(400, 240);
        Phone.key(Canvas.FIRE);
        Player player = Gameplay.player;
        player.hp = 50.0F;
        // Types 0 to 4, each spawned on the player, are all collected in one 10 ms update.
        for (int type = 0; type < 5; type++) {
            Pickup.spawn(type, player.posX, player.posY);
        }
        Pickup.updateAll(10);
        // Together the five give 5 coins, 10 hp (50 to 60), one weapon level, one weapon speed
        // step and some magnet time.
        assertEquals(5, player.coins);
        assertEquals(60.0F, player.hp, 0.0F);
        assertEquals(1, player.weaponLevel);
        assertEquals(1, player.weaponSpeed);
        assertTrue(player.magnetTime > 0);
        assertEquals(5, Gameplay.collectedCount);
        // This coin starts 300 ahead and 100 below the player; the magnet must pull it in within
        // ten 100 ms updates, taking coins from 5 to 10.
        Pickup.spawn(0, player.posX + 300.0F, player.posY + 100.0F);
        for (int i = 0; i < 10; i++) {
            Pickup.updateAll(100);
        }
        assertEquals(10, player.coins);
    }

    @Test
    public void enemiesOfEveryTypeAppearAndHurtAsTheyShould() {
        play(400, 240);
        Phone.key(Canvas.FIRE);
        Player player = Gameplay.player;
        for (int type = 0; type < 8; type++) {
            Enemy enemy = enemyOfType(type);
            float x = enemy.x;
            float y = enemy.y;
            // One 100 ms step is enough to see each type's movement.
            Enemy.updateEnemies(100);
            // types 4 and 6 stay put, type 5 wanders, the others come at the player
            if (type == 4 || type == 6) {
                assertEquals("type " + type, x, enemy.x, 0.0F);
            } else if (type == 5) {
                assertTrue(enemy.x != x || enemy.y != y);
            } else {
                assertTrue("type " + type, enemy.x < x);
            }
        }
        Enemy rammer = enemyOfType(0);
        // Put on the player's x at the same height, so the next update counts a touch.
        rammer.x = player.posX;
        player.hp = 100.0F;
        Enemy.updateEnemies(1);
        assertEquals("a touch costs 20", 80.0F, player.hp, 0.0F);
        Enemy stinger = enemyOfType(6);
        stinger.x = player.posX;
        stinger.y = player.posY + 200.0F;
        stinger.age = 0;
        player.hp = 80.0F;
        Enemy.updateEnemies(10);
        assertEquals("a sting costs 2", 78.0F, player.hp, 0.0F);
        Enemy turret = enemyOfType(4);
        turret.x = player.posX;
        turret.y = player.posY - 150.0F;
        player.hp = 78.0F;
        // the portal in reach: no new enemy spawns to touch the player
        Gameplay.portalZone.offsetX = player.posX;
        // 100 steps of 20 ms give the turret two seconds to fire.
        for (int i = 0; i < 100; i++) {
            Enemy.updateEnemies(20);
            Bullet.update(20);
        }
        assertTrue("its shots cost hp", player.hp < 78.0F);
    }

    @Test
    public void reachingThePortalDrawsThePlayerInAndClearsTheSector() {
        play(400, 240);
        Phone.key(Canvas.FIRE);
        // 500 units before the portal at height 150; one frame later the player is expected to be
        // inactive and moving down.
        Gameplay.player.posX = Gameplay.portalZone.offsetX - 500.0F;
        Gameplay.player.posY = 150.0F;
        Phone.frames(1, 30);
        assertFalse(Gameplay.player.active);
        assertTrue(Gameplay.player.posY > 150.0F);
        // 80 frames of 30 ms, 2.4 s, until the landscape cleared screen; portrait shows
        // SectorClearedMenu instead.
        Phone.frames(80, 30);
        assertTrue(Phone.scene() instanceof SectorClearedScreen);
        play(240, 400);
        Phone.key(Canvas.FIRE);
        Gameplay.player.posX = Gameplay.portalZone.offsetX;
        Phone.frames(40, 30);
        assertTrue(Phone.scene() instanceof SectorClearedMenu);
    }

    @Test
    public void losingAllHpEndsTheGameAndPlayStartsANewCareer() {
        play(240, 400);
        Phone.key(Canvas.FIRE);
        Gameplay.player.score = 500;
        Gameplay.progress = 3;
        // Score and progress are set first so the new career below can show them reset.
        Gameplay.player.changeHp(-100.0F);
        assertFalse(Gameplay.player.alive);
        // After 40 frames the death still plays out on the gameplay screen; after 40 more the
        // game-over scene shows.
        Phone.frames(40, 30);
        assertTrue(Phone.scene() instanceof GameplayScreen);
        Phone.frames(40, 30);
        assertTrue(Phone.scene() instanceof GameOverScene);
        // FIRE leaves the game-over scene for the main menu, and the next FIRE is Play, which
        // clears the player, so score, progress and hp start over.
        Phone.key(Canvas.FIRE);
        assertTrue(Phone.scene() instanceof MainMenuScreen);
        Phone.key(Canvas.FIRE);
        assertEquals(0, Gameplay.player.score);
        assertEquals(0, Gameplay.progress);
        assertEquals(100.0F, Gameplay.player.hp, 0.0F);
    }

    @Test
    public void rocksStayInOrderOfTheirStart() {
        SegmentList list = new SegmentList();
        // A hand-made list with an empty Vector, so no level has to be built.
        list.segments = new Vector();
        // The stones must exist before Stone.get is called.
        Stone.createAll();
        // a start equal to the last one is kept too
        float[] starts = {300.0F, 100.0F, 200.0F, 400.0F, 400.0F};
        // Starts inserted out of order must end up as 100, 200, 300, 400, 400.
        for (int i = 0; i < starts.length; i++) {
            Segment segment = new Segment(list);
            segment.start = starts[i];
            segment.shape = Stone.get(0);
            segment.solid = true;
            list.insert(segment);
        }
        assertEquals(5, list.segments.size());
        for (int i = 0; i < 4; i++) {
            assertEquals(100.0F * (i + 1), ((Segment) list.segments.elementAt(i)).start, 0.0F);
        }
        assertSame(Stone.get(0), ((Segment) list.segments.elementAt(0)).shape);
        // At 150, inside the segment that starts at 100, the top is raised by 0.85 of the stone's
        // height, while the bottom stays at bottomY.
        assertEquals(Gameplay.topY + 0.85F * Stone.get(0).height, list.topAt(150.0F), 0.001F);
        assertEquals(Gameplay.bottomY, list.bottomAt(150.0F), 0.0F);
    }
}
