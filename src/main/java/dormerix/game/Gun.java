/*
 * Fires a timed volley each time its countdown runs out. fire subtracts the frame time, and at
 * zero or below it shoots and restarts the countdown from interval, dropping any overshoot. Kinds
 * 0 to 4 fire a fan whose width follows the player's weapon level; kind 5 fires a single bullet of
 * its own kind.
 */
package dormerix.game;

import dormerix.core.RandomUtil;

public final class Gun {
    private int kind = 0;
    int interval = 1000;
    public int countdown;
    private float offsetX;
    private float offsetY;

    public final void configure(int kind, int interval, float offsetX, float offsetY) {
        this.kind = kind;
        // A random start within one interval staggers guns configured at the same moment.
        this.countdown = RandomUtil.nextInt(interval);
        this.interval = interval;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public final void fire(int deltaTime, float x, float y) {
        countdown -= deltaTime;
        if (countdown <= 0) {
            if (kind >= 0 && kind <= 4) {
                if (Gameplay.player.weaponLevel == 0) {
                    Bullet.fire(0, x, y, offsetX, offsetY);
                } else if (Gameplay.player.weaponLevel == 1) {
                    Bullet.fire(0, x, y - 6.0F, offsetX, offsetY);
                    Bullet.fire(0, x, y + 6.0F, offsetX, offsetY);
                } else if (Gameplay.player.weaponLevel == 2) {
                    // Side bullets get vertical slopes of 0.2579 and, at level 3 and above, 0.466
                    // times offsetX, placed symmetrically around the main shot.
                    Bullet.fire(2, x, y - 6.0F, offsetX, -offsetX * 0.2579F);
                    Bullet.fire(0, x, y, offsetX, offsetY);
                    Bullet.fire(1, x, y + 6.0F, offsetX, offsetX * 0.2579F);
                } else if (Gameplay.player.weaponLevel >= 3) {
                    Bullet.fire(4, x, y - 12.0F, offsetX, -offsetX * 0.466F);
                    Bullet.fire(2, x, y - 6.0F, offsetX, -offsetX * 0.2579F);
                    Bullet.fire(0, x, y, offsetX, offsetY);
                    Bullet.fire(1, x, y + 6.0F, offsetX, offsetX * 0.2579F);
                    Bullet.fire(3, x, y + 12.0F, offsetX, offsetX * 0.466F);
                }
            } else if (kind == 5) {
                Bullet.fire(kind, x, y, offsetX, offsetY);
            }
            countdown = interval;
        }
    }
}
