/*
 * Runs the enemy wave. loadSprites builds a fixed pool of 64 Enemy objects. spawn moves one enemy
 * from the pool into the active list and sets its size, speed, toughness, score and hit box by
 * type. updateEnemies times new spawns, moves each active enemy, checks contact with the player
 * and returns dead or off-screen enemies to the pool. Bullets are tested through hitBy, whose
 * kills award score and either drop a pickup or split type 5 into three type 10 enemies.
 * loadSprites must run before any other static method, since it creates the sprite table and both
 * lists.
 */
package dormerix.game;

import java.util.Vector;

import dormerix.core.RandomUtil;
import dormerix.graphics.Texture;
import dormerix.graphics.TextureLoader;

public final class Enemy {
    /**
     * Indexed by type; indices 8 and 9 serve as the second and third looks of type 7, and index 10
     * is the sprite of type 10.
     */
    public static Texture[] sprites = null;
    /**
     * Free enemies waiting for reuse; during play enemies move between this list and active rather
     * than being created.
     */
    private static Vector pool = null;
    static Vector active = null;
    /**
     * Milliseconds until the next spawn attempt; it only counts down while Gameplay.isPlaying
     * holds, because of the short-circuit in updateEnemies.
     */
    private static int spawnTimer = 2000;
    /**
     * Cumulative percent bounds: a roll picks the first index whose bound exceeds it, so 15 gives
     * type 1 and 55 gives type 3.
     */
    private static int[] spawnThresholds = new int[]{10, 20, 50, 60, 70, 80, 90, 100};

    private boolean alive = true;
    public float x;
    public float y;
    /**
     * Spawn height that the sine paths of types 1 and 2 oscillate around.
     */
    private float baseY;
    public int age;
    /**
     * Unit drift direction for types 5 and 10, added to the position on every update.
     */
    private Vec2 wander = new Vec2();
    public int type = -1;
    public Texture sprite;
    public float width;
    public float height;
    private float speed;
    private float hits;
    private int points;
    private int hitTimer = 0;
    /**
     * Offset from the enemy's centre, so its x and y are negative half-extents and width and
     * height are the full box size.
     */
    private HitBox hitBox = new HitBox();
    /**
     * Only type 4 configures and fires these; the constructor fills both slots, so configure never
     * meets null.
     */
    private Gun[] guns = new Gun[2];

    public static void loadSprites() {
        sprites = new Texture[13];
        sprites[0] = TextureLoader.load("/gameplay/Enemies/enemy_1.png");
        sprites[1] = TextureLoader.load("/gameplay/Enemies/enemy_2.png");
        sprites[2] = TextureLoader.load("/gameplay/Enemies/enemy_3.png");
        sprites[3] = TextureLoader.load("/gameplay/Enemies/enemy_4.png");
        sprites[4] = TextureLoader.load("/gameplay/Enemies/enemy_5.png");
        sprites[5] = TextureLoader.load("/gameplay/Enemies/enemy_6.png");
        sprites[6] = TextureLoader.load("/gameplay/Enemies/enemy_7base.png");
        sprites[7] = TextureLoader.load("/gameplay/Enemies/enemy_8.png");
        sprites[8] = TextureLoader.load("/gameplay/Enemies/enemy_81.png");
        sprites[9] = TextureLoader.load("/gameplay/Enemies/enemy_82.png");
        sprites[10] = TextureLoader.load("/gameplay/Enemies/enemy_6child.png");
        sprites[11] = TextureLoader.load("/gameplay/Enemies/enemy_7aim.png");
        sprites[12] = TextureLoader.load("/gameplay/Enemies/enemy_7aim2.png");
        pool = new Vector();
        active = new Vector();

        // Preallocates all 64 enemies so that spawning during play only moves objects between
        // lists.
        int i = 0;
        while (i < 64) {
            Enemy enemy = new Enemy();
            pool.addElement(enemy);
            i++;
        }
    }

    /**
     * Takes the last pooled enemy and resets the fields that update and hit code read for its
     * type; with the pool empty the request is dropped with no effect. Fields set by only some
     * types, such as wander or the guns, are left from earlier use, and only the types that set
     * them read them.
     */
    private static void spawn(int type, float x, float y) {
        int poolSize;
        if ((poolSize = pool.size()) > 0) {
            Enemy enemy = (Enemy) pool.elementAt(poolSize - 1);
            pool.removeElementAt(poolSize - 1);
            enemy.type = type;
            enemy.x = x;
            enemy.y = y;
            enemy.baseY = y;
            enemy.alive = true;
            enemy.age = 0;
            // Default sprite by type; type 7 replaces it below for its smaller variants.
            enemy.sprite = sprites[enemy.type];
            enemy.hitTimer = 0;
            if (enemy.type == 0) {
                enemy.width = 65.0F;
                enemy.height = 65.0F;
                // speed is the leftward speed in units per second, and hits the damage a bullet must
                // deal before the enemy dies.
                enemy.speed = 250.0F;
                enemy.hits = (float) (1 + Gameplay.speedLevel);
                enemy.points = 10;
                // The hit box is 70% of the sprite and centred: for width 65 it spans -22.75 to
                // 22.75.
                enemy.hitBox.set(-0.7F * enemy.width / 2.0F, -0.7F * enemy.height / 2.0F, 0.7F * enemy.width, 0.7F * enemy.height);
            } else if (enemy.type == 1) {
                enemy.width = 120.0F;
                enemy.height = 120.0F;
                enemy.speed = 90.0F;
                enemy.hits = (float) (3 + Gameplay.speedLevel);
                enemy.points = 30;
                enemy.hitBox.set(-enemy.width / 4.0F, -enemy.height / 4.0F, enemy.width / 2.0F, enemy.height / 2.0F);
            } else if (enemy.type == 2) {
                enemy.width = 90.0F;
                enemy.height = 90.0F;
                enemy.speed = 300.0F;
                enemy.hits = (float) (1 + Gameplay.speedLevel);
                enemy.points = 10;
                enemy.hitBox.set(-enemy.width / 2.0F, -0.5F * enemy.height / 2.0F, enemy.width, enemy.height / 2.0F);
            } else if (enemy.type == 3) {
                enemy.width = 100.0F;
                enemy.height = 100.0F;
                enemy.speed = 50.0F;
                enemy.hits = (float) (3 + Gameplay.speedLevel);
                enemy.points = 30;
                enemy.hitBox.set(-0.9F * enemy.width / 2.0F, -0.8F * enemy.height / 2.0F, 0.9F * enemy.width, 0.8F * enemy.height);
            } else if (enemy.type == 4) {
                enemy.width = 110.0F;
                enemy.height = 110.0F;
                enemy.speed = 0.0F;
                enemy.hits = (float) (3 + Gameplay.speedLevel);
                enemy.points = 30;
                enemy.hitBox.set(-0.8F * enemy.width / 2.0F, -enemy.height / 2.0F, 0.8F * enemy.width, enemy.height);
                // Two kind-5 guns, one shooting up and one down, each on a 1000 ms cadence, with
                // first shots set to 500 and 1000 ms to replace the random start that configure
                // sets.
                enemy.guns[0].configure(5, 1000, 0.0F, -1.0F);
                enemy.guns[0].countdown = 500;
                enemy.guns[1].configure(5, 1000, 0.0F, 1.0F);
                enemy.guns[1].countdown = 1000;
            } else if (enemy.type == 5) {
                enemy.width = 110.0F;
                enemy.height = 110.0F;
                // Slow drift speed plus a random unit wander direction; this enemy splits into
                // three type 10 enemies when killed.
                enemy.speed = 3 + RandomUtil.nextInt(5);
                enemy.hits = (float) (2 + Gameplay.speedLevel);
                enemy.points = 20;
                enemy.wander.x = RandomUtil.nextInt(100) - 50;
                enemy.wander.y = RandomUtil.nextInt(100) - 50;
                enemy.wander.normalize();
                enemy.hitBox.set(-0.85F * enemy.width / 2.0F, -0.85F * enemy.height / 2.0F, 0.85F * enemy.width, 0.85F * enemy.height);
            } else if (enemy.type == 10) {
                enemy.width = 100.0F;
                enemy.height = 100.0F;
                enemy.speed = 5 + RandomUtil.nextInt(15);
                enemy.hits = (float) (1 + Gameplay.speedLevel);
                enemy.points = 10;
                enemy.wander.x = RandomUtil.nextInt(100) - 50;
                enemy.wander.y = RandomUtil.nextInt(100) - 50;
                enemy.wander.normalize();
                enemy.hitBox.set(-0.7F * enemy.width / 2.0F, -0.7F * enemy.height / 2.0F, 0.7F * enemy.width, 0.7F * enemy.height);
            } else if (enemy.type == 6) {
                enemy.width = 110.0F;
                enemy.height = 110.0F;
                enemy.speed = 0.0F;
                enemy.hits = (float) (3 + Gameplay.speedLevel);
                enemy.points = 30;
                enemy.hitBox.set(-0.75F * enemy.width / 2.0F, -0.75F * enemy.height / 2.0F, 0.75F * enemy.width, 0.75F * enemy.height);
            } else if (enemy.type == 7) {
                // Type 7 comes in three sizes with sprites at indices 7, 8 or 9; the hit box after
                // the branch scales with whichever width was picked.
                int variant;
                if ((variant = RandomUtil.nextInt(3)) == 0) {
                    enemy.width = 65.0F;
                    enemy.height = 65.0F;
                    enemy.speed = 150.0F + RandomUtil.nextInt(50);
                    enemy.hits = (float) (1 + Gameplay.speedLevel);
                    enemy.points = 10;
                    enemy.sprite = sprites[enemy.type];
                } else if (variant == 1) {
                    enemy.width = 55.0F;
                    enemy.height = 55.0F;
                    enemy.speed = 150.0F + RandomUtil.nextInt(50);
                    enemy.hits = (float) (1 + Gameplay.speedLevel);
                    enemy.points = 10;
                    enemy.sprite = sprites[enemy.type + 1];
                } else if (variant == 2) {
                    enemy.width = 40.0F;
                    enemy.height = 40.0F;
                    enemy.speed = 150.0F + RandomUtil.nextInt(50);
                    enemy.hits = (float) (1 + Gameplay.speedLevel);
                    enemy.points = 10;
                    enemy.sprite = sprites[enemy.type + 2];
                }

                enemy.hitBox.set(-0.9F * enemy.width / 2.0F, -0.9F * enemy.height / 2.0F, 0.9F * enemy.width, 0.9F * enemy.height);
            }

            active.addElement(enemy);
            Gameplay.enemyCount++;
        }
    }

    public static void updateEnemies(int deltaTime) {
        // World x of the screen's left edge, with the player kept 175 units right of it; spawning,
        // culling and visibility are all measured from here.
        float leftEdge = Gameplay.player.posX - 175.0F;
        // No spawn happens until the portal zone lies more than 1500 units beyond the left edge,
        // so enemies stop appearing as it nears.
        if (Gameplay.isPlaying() && (spawnTimer -= deltaTime) <= 0 && Gameplay.portalZone.offsetX > leftEdge + 1500.0F) {
            // Fallback type if no threshold matches the roll.
            int type = 2;
            int roll = RandomUtil.nextInt(100);

            for (int i = 0; i <= 8; i++) {
                if (roll < spawnThresholds[i]) {
                    type = i;
                    break;
                }
            }

            float spawnX = 1100.0F;
            float spawnY;
            // Spawn height follows the player within 150 either way, clamped to 50..430; a player
            // at 400 and a roll of 250 give 400 + 100 = 500, clamped to 430.
            if ((spawnY = Gameplay.player.posY + (float) (RandomUtil.nextInt(300) - 150)) > 430.0F) {
                spawnY = 430.0F;
            } else if (spawnY < 50.0F) {
                spawnY = 50.0F;
            }

            // Type 6 sits 20 above the obstacle floor at the spawn column; type 4 is placed a
            // random fraction of the way between 70 below the ceiling and 70 above the floor.
            if (type == 6) {
                spawnX = 1100.0F;
                spawnY = Gameplay.obstacles.bottomAt(1100.0F);
                spawnY -= 20.0F;
            } else if (type == 4) {
                spawnX = 1100.0F;
                float top = Gameplay.obstacles.topAt(1100.0F) + 70.0F;
                float bottom = Gameplay.obstacles.bottomAt(1100.0F);
                bottom -= 70.0F;
                spawnY = top + (float) RandomUtil.nextInt(100) / 100.0F * (bottom - top);
            }

            spawn(type, leftEdge + spawnX, spawnY);
            // A rare extra pair for type 2 is offset diagonally around the first enemy; type 7
            // gets a trailing line spaced 90 apart, and type 0 a line spaced 75 apart.
            if (type == 2 && RandomUtil.nextInt(100) >= 97) {
                spawn(type, leftEdge + 1100.0F - 30.0F, spawnY - 80.0F);
                spawn(type, leftEdge + 1100.0F + 30.0F, spawnY + 80.0F);
            } else if (type == 7) {
                int count = RandomUtil.nextInt(100) / 20;

                for (int k = 0; k < count; k++) {
                    spawn(type, leftEdge + 1100.0F + (float) ((k + 1) * 90), spawnY + (float) RandomUtil.nextInt(120) - 60.0F);
                }

            } else if (type == 0) {
                // A roll of 5 gives 35 / 10 = 3 followers at 75, 150 and 225 beyond the first
                // enemy.
                int groupSize = 30 + RandomUtil.nextInt(20);
                int count = groupSize / 10;
                int k = 0;

                while (k < count) {
                    spawn(type, leftEdge + 1100.0F + (float) ((k + 1) * 75), spawnY);
                    k++;
                }
            }

            // Spawns speed up with speedLevel, capped at 700 ms off the base; level 10 removes
            // 300, so the next timer is 1200 plus RandomUtil.nextInt(1200).
            int spawnDelay;
            if ((spawnDelay = Gameplay.speedLevel * 30) > 700) {
                spawnDelay = 700;
            }

            spawnTimer = 1500 - spawnDelay + RandomUtil.nextInt(1500 - spawnDelay);
        }

        int size;
        // Walks backwards so that removing index i does not shift enemies still to be visited.
        for (int i = (size = active.size()) - 1; i >= 0; i--) {
            Enemy enemy = (Enemy) active.elementAt(i);
            int dt = deltaTime;
            if (enemy.alive) {
                float currentLeft = Gameplay.player.posX - 175.0F;
                enemy.hitTimer -= dt;
                enemy.age += dt;
                if (enemy.type == 0) {
                    // Speeds are per second and deltaTime is in ms, so 250 units/s over 20 ms
                    // moves 5.
                    float spd = enemy.speed * dt / 1000.0F;
                    enemy.x -= spd;
                } else if (enemy.type == 1) {
                    float spd = enemy.speed * dt / 1000.0F;
                    enemy.x -= spd;
                    enemy.y = enemy.baseY + 30.0F * (float) Math.sin(3.7F * enemy.age / 1000.0F);
                } else if (enemy.type == 2) {
                    float spd = enemy.speed * dt / 1000.0F;
                    enemy.x -= spd;
                    enemy.y = enemy.baseY + 70.0F * (float) Math.sin(3.2F * enemy.age / 1000.0F);
                } else if (enemy.type == 3) {
                    // Type 3's leftward step adds the player's forward speed to its own; once it
                    // is within 400 of the left edge, its own speed is multiplied by 10.
                    float spd = enemy.speed;
                    float close = enemy.x - (currentLeft + 400.0F);
                    if (close < 0.0F) {
                        spd *= 10.0F;
                    }
                    spd = (Gameplay.player.getForwardSpeed() + spd) * dt / 1000.0F;
                    enemy.x -= spd;
                } else if (enemy.type == 4) {
                    float spd = enemy.speed * dt / 1000.0F;
                    enemy.x -= spd;
                    // The guns fire from the top and bottom edges of the sprite.
                    enemy.guns[0].fire(dt, enemy.x, enemy.y - enemy.height / 2.0F);
                    enemy.guns[1].fire(dt, enemy.x, enemy.y + enemy.height / 2.0F);
                } else if (enemy.type == 5) {
                    float spd = enemy.speed * dt / 1000.0F;
                    enemy.x -= spd;
                    // Drift adds the unit wander vector on each update, on top of the leftward
                    // move.
                    enemy.x = (float) (enemy.x + enemy.wander.x);
                    enemy.y = (float) (enemy.y + enemy.wander.y);
                } else if (enemy.type == 10) {
                    float spd = enemy.speed * dt / 1000.0F;
                    enemy.x -= spd;
                    enemy.x = (float) (enemy.x + enemy.wander.x);
                    enemy.y = (float) (enemy.y + enemy.wander.y);
                } else if (enemy.type == 6) {
                    float spd = enemy.speed * dt / 1000.0F;
                    enemy.x -= spd;
                } else if (enemy.type == 7) {
                    float spd = enemy.speed * dt / 1000.0F;
                    enemy.x -= spd;
                }

                Enemy hit = enemy;
                // Box overlap with the player, treated as a 39.2-unit square: a 65-wide type 0
                // touches when the centres are within 52.1 on each axis. Contact kills the enemy
                // without awarding score and costs the player 20 hp.
                if (Math.abs(enemy.x - Gameplay.player.posX) <= 0.5F * hit.width + 19.6F
                        && Math.abs(hit.y - Gameplay.player.posY) <= 0.5F * hit.height + 19.6F) {
                    hit.alive = false;
                    Explosion.spawn(0, (Gameplay.player.posX + hit.x) / 2.0F, (Gameplay.player.posY + hit.y) / 2.0F, 0);
                    Gameplay.player.changeHp(-20.0F);
                }

                // type 6 hurts the player for the first 300 ms of every 1800 ms while level with it
                if (hit.type == 6 && hit.age % 1800 < 300 && hit.x > Gameplay.player.posX - 5.0F && hit.x < Gameplay.player.posX + 5.0F) {
                    Gameplay.player.changeHp(-2.0F);
                }
            }

            // Dead enemies, and those left behind or beyond the vertical bounds, go back to the
            // pool in the same pass in which they die.
            if (enemy.x < leftEdge - 40.0F || enemy.y > 520.0F || enemy.y < -40.0F || !enemy.alive) {
                active.removeElementAt(i);
                pool.addElement(enemy);
            }
        }
    }

    /**
     * Draws living enemies and skips them while hitTimer is positive, making them blink for 200 ms
     * after a hit.
     */
    public static void drawEnemies() {
        int count;
        for (int i = (count = active.size()) - 1; i >= 0; i--) {
            Enemy enemy;
            if ((enemy = (Enemy) active.elementAt(i)).alive && enemy.hitTimer <= 0) {
                GameRenderer.drawEnemy(enemy);
            }
        }
    }

    /**
     * True as soon as any active enemy is left of leftEdge + Gameplay.rightX; enemies still
     * further right do not count.
     */
    public static boolean hasEnemyAhead() {
        float leftEdge = Gameplay.player.posX - 175.0F;
        int count;
        for (int i = (count = active.size()) - 1; i >= 0; i--) {
            if (((Enemy) active.elementAt(i)).x < leftEdge + Gameplay.rightX) {
                return true;
            }
        }

        return false;
    }

    /**
     * The Gun objects are created once here and reused across the enemy's pooled lives.
     */
    public Enemy() {
        this.guns[0] = new Gun();
        this.guns[1] = new Gun();
    }

    /**
     * Point-in-box test of the bullet against the hitBox offset from the centre. It only counts
     * once the enemy is within 30 past the right edge, and never for one already killed.
     */
    public final boolean hitBy(Bullet bullet) {
        float leftEdge = Gameplay.player.posX - 175.0F;
        if (this.alive && this.hitBox != null && this.x < leftEdge + Gameplay.rightX + 30.0F) {
            if (bullet.posX >= hitBox.x + this.x && bullet.posX <= hitBox.x + this.x + hitBox.width
                    && bullet.posY >= hitBox.y + this.y && bullet.posY <= hitBox.y + this.y + hitBox.height) {
                // Damage accumulates across bullets; type 1 at speedLevel 2 starts with 5 and dies
                // after five bullets of damage 1.
                this.hits -= bullet.damage;
                this.hitTimer = 200;
                if (this.hits <= 0.0F) {
                    Enemy self = this;
                    this.alive = false;
                    Explosion.spawn(0, self.x, self.y, 0);
                    Gameplay.player.score += self.points;
                    Gameplay.hitCount++;
                    // Type 5 splits into three type 10 enemies within 15 of its centre instead of
                    // dropping a pickup; each split is dropped if the pool is empty.
                    if (self.type == 5) {
                        spawn(10, self.x + (float) RandomUtil.nextInt(30) - 15.0F, self.y + (float) RandomUtil.nextInt(30) - 15.0F);
                        spawn(10, self.x + (float) RandomUtil.nextInt(30) - 15.0F, self.y + (float) RandomUtil.nextInt(30) - 15.0F);
                        spawn(10, self.x + (float) RandomUtil.nextInt(30) - 15.0F, self.y + (float) RandomUtil.nextInt(30) - 15.0F);
                    } else {
                        Pickup.spawn(RandomUtil.nextInt(6), self.x, self.y);
                    }
                }

                // Returns true for any bullet inside the box, fatal or not.
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
