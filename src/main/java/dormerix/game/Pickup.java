/*
 * Keeps a level's pickups in one shared list; loadSprites must run first, as it builds the sprites
 * and the list that spawn, updateAll and renderAll use. Each frame updateAll pulls them towards
 * the player while the magnet lasts, collects those within reach and removes those left behind,
 * and renderAll draws the rest.
 */
package dormerix.game;

import java.util.Vector;

import dormerix.graphics.Texture;
import dormerix.graphics.TextureLoader;

/**
 * What a shot enemy drops: 0 and 5 coins, 1 health, 2 weapon level, 3 weapon speed, 4 magnet.
 * Gameplay.dropCount counts the pickups offered and collectedCount those collected.
 */
public final class Pickup {
    private static Texture[] sprites = null;
    private static Vector active = null;
    public float x;
    public float y;
    public Texture sprite;
    private int type;

    public static void loadSprites() {
        sprites = new Texture[6];
        sprites[0] = TextureLoader.load("/gameplay/GameplayHUD/coin.png");
        sprites[1] = TextureLoader.load("/gameplay/GameplayHUD/hud_icon_health.png");
        sprites[2] = TextureLoader.load("/gameplay/GameplayHUD/hud_icon_weapon_level_2.png");
        sprites[3] = TextureLoader.load("/gameplay/GameplayHUD/hud_icon_weapon_speed_1.png");
        sprites[4] = TextureLoader.load("/gameplay/GameplayHUD/magnet_field.png");
        // Type 5 reuses the coin sprite; collect treats it as a coin too.
        sprites[5] = sprites[0];
        active = new Vector();
    }

    public static void spawn(int type, float x, float y) {
        Pickup pickup = new Pickup();
        pickup.type = type;
        pickup.x = x;
        pickup.y = y;
        pickup.sprite = sprites[type];
        active.addElement(pickup);
        Gameplay.dropCount++;
    }

    /** The magnet pulls pickups within 400 units in at 600 units a second. */
    public static void updateAll(int delta) {
        Player player = Gameplay.player;
        // Walks backwards so that removing the current pickup does not skip the next one.
        for (int i = active.size() - 1; i >= 0; i--) {
            Pickup pickup = (Pickup) active.elementAt(i);
            float dx = player.posX - pickup.x;
            float dy = player.posY - pickup.y;
            float distance = (float) Math.sqrt(dx * dx + dy * dy);
            // The distance above 0 check keeps the division below from dividing by zero.
            if (player.magnetTime > 0 && distance < 400.0F && distance > 0.0F) {
                // Capped at the distance, so the pickup lands on the player rather than passing
                // him; at delta 50 the step is 30 units.
                float step = Math.min(distance, 600.0F * delta / 1000.0F);
                pickup.x += dx / distance * step;
                pickup.y += dy / distance * step;
                // Recomputed so the reach test uses the moved position.
                dx = player.posX - pickup.x;
                dy = player.posY - pickup.y;
            }
            // Reach is a 35 unit box on each axis, not the round distance; a dead player collects
            // nothing.
            if (player.alive && Math.abs(dx) <= 35.0F && Math.abs(dy) <= 35.0F) {
                pickup.collect(player);
                Gameplay.collectedCount++;
                active.removeElementAt(i);
            } else if (pickup.x < player.posX - 215.0F) {
                active.removeElementAt(i);
            }
        }
    }

    private void collect(Player player) {
        if (type == 0 || type == 5) {
            player.coins += 5;
        } else if (type == 1) {
            player.addHealth(10.0F);
        } else if (type == 2) {
            player.upgradeWeaponLevel();
        } else if (type == 3) {
            player.upgradeWeaponSpeed();
        } else {
            player.activateMagnet();
        }
    }

    public static void renderAll() {
        for (int i = 0; i < active.size(); i++) {
            GameRenderer.drawPickup((Pickup) active.elementAt(i));
        }
    }
}
