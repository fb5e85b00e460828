package dormerix.game;

import dormerix.graphics.Texture;
import dormerix.graphics.TextureLoader;

/**
 * The player's ship. hp runs from 0 to 100; weaponLevel (bullets a volley) and weaponSpeed
 * (volleys a second) from 0 to 3. While magnetTime is above 0 the magnet pulls pickups in.
 */
public final class Player {
    public float posX;
    public float posY;
    public boolean active = false;
    public boolean alive = true;
    public float hp;
    public int score;
    public int coins;
    public int weaponLevel;
    public int weaponSpeed;
    public int magnetTime;
    public Texture sprite;
    public Texture magnetSprite;
    private float speedScale = 0.0F;
    private Gun gun = new Gun();

    /** A new career. */
    public void resetForRound() {
        hp = 100.0F;
        score = 0;
        coins = 0;
        weaponLevel = 0;
        weaponSpeed = 0;
        magnetTime = 0;
        restart();
    }

    /** The start of a sector; hp, score, coins and upgrades are kept. */
    public void restart() {
        // TextureLoader gives back the same Texture for a path, so each restart reuses the loaded
        // images.
        sprite = TextureLoader.load("/gameplay/player.png");
        magnetSprite = TextureLoader.load("/gameplay/player_magnet.png");
        posX = 0.0F;
        posY = 240.0F;
        alive = true;
        active = false;
        speedScale = 0.0F;
        gun.configure(0, fireInterval(), 1.0F, 0.0F);
    }

    /**
     * weaponSpeed 0 fires every 500 ms, and 3 every 200 ms.
     */
    private int fireInterval() {
        return 500 - 100 * weaponSpeed;
    }

    public void update(int delta) {
        // delta is in ms. At difficulty 1 and scale 1, 20 ms moves the ship 5 units.
        posX += getForwardSpeed() * speedScale * delta / 1000.0F;
        // Keeps the ship's centre 20 units inside the passage. Where the gap is under 40 units,
        // posY ends at top.
        float top = Gameplay.obstacles.topAt(posX) + 20.0F;
        float bottom = Gameplay.obstacles.bottomAt(posX) - 20.0F;
        if (posY < top) {
            posY = top;
        } else if (posY > bottom) {
            posY = bottom;
        }
        if (active) {
            gun.fire(delta, posX + 20.0F, posY);
            // The magnet runs down only while the player is active, and it can end below 0.
            if (magnetTime > 0) {
                magnetTime -= delta;
            }
        }
    }

    public void setSpeedScale(float speedScale) {
        this.speedScale = speedScale;
    }

    /** Units a second at speed scale 1. */
    public float getForwardSpeed() {
        return 250.0F * Gameplay.difficultyScale;
    }

    /** At 0 hp the player dies in an explosion and the level is lost. */
    public void changeHp(float amount) {
        hp += amount;
        if (hp > 100.0F) {
            hp = 100.0F;
        }
        if (hp <= 0.0F) {
            hp = 0.0F;
            // Only the first drop to 0 hp spawns the explosion and ends the level.
            if (alive) {
                alive = false;
                active = false;
                speedScale = 0.0F;
                Explosion.spawn(0, posX, posY, 0);
                Gameplay.triggerEnd(false);
            }
        }
    }

    /** 19.6 is the player's half size. */
    public boolean collidesWith(Bullet bullet) {
        return Math.abs(bullet.posX - posX) <= 19.6F && Math.abs(bullet.posY - posY) <= 19.6F;
    }

    /**
     * Unlike changeHp, this only caps at 100 and never ends the level.
     */
    public void addHealth(float amount) {
        hp = Math.min(100.0F, hp + amount);
    }

    public void upgradeWeaponLevel() {
        if (weaponLevel < 3) {
            weaponLevel++;
        }
    }

    public void upgradeWeaponSpeed() {
        if (weaponSpeed < 3) {
            weaponSpeed++;
            // The gun takes the new interval at once, without waiting for restart.
            gun.interval = fireInterval();
        }
    }

    public void activateMagnet() {
        // 10 seconds. A second magnet restarts the time instead of adding to it.
        magnetTime = 10000;
    }

    /** Draws the player, with the magnet field while it lasts, until it is shot down. */
    public void applyMagnet() {
        if (hp > 0.0F) {
            GameRenderer.drawPlayer(this);
        }
    }
}
