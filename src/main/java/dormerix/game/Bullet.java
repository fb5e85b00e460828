/*
 * Pools bullets: loadImages builds a free list of 64 reusable objects. fire moves one to the
 * active list and sets its speed, damage and image by type. update moves each active bullet, tests
 * hits and returns spent or off-screen bullets to the pool, and draw passes the live ones to
 * GameRenderer. Player shots (types 0 to 4) only test enemies, and enemy shots (type 5) only test
 * the player.
 */
package dormerix.game;

import dormerix.graphics.Texture;
import dormerix.graphics.TextureLoader;

import java.util.Vector;

public final class Bullet
{
  /**
   * Indexed by bullet type, so images[type] is the sprite for that type.
   */
  private static Texture[] images = null;
  private static Vector pool = null;
  private static Vector activeBullets = null;
  private boolean alive = true;
  public float posX;
  public float posY;
  private Vec2 velocity = new Vec2();
  private int type = -1;
  public Texture image;
  private float speed;
  public float damage;

  public static void loadImages()
  {
    images = new Texture[6];
    images[0] = TextureLoader.load("/gameplay/bullet.png");
    images[1] = TextureLoader.load("/gameplay/bullet_15.png");
    images[2] = TextureLoader.load("/gameplay/bullet_m15.png");
    images[3] = TextureLoader.load("/gameplay/bullet_25.png");
    images[4] = TextureLoader.load("/gameplay/bullet_m25.png");
    images[5] = TextureLoader.load("/gameplay/shot_enemy.png");
    // Both lists are replaced on each call, so bullets still active from an earlier level are
    // dropped rather than recycled.
    pool = new Vector();
    activeBullets = new Vector();
    for (int i = 0; i < 64; i++)
    {
      Bullet bullet = new Bullet();
      pool.addElement(bullet);
    }
  }

  public static void fire(int type, float x, float y, float dirX, float dirY)
  {
    int size = pool.size();
    // With an empty pool the shot is skipped, which caps live bullets at 64.
    if (size > 0)
    {
      // Taking the last element avoids shifting the Vector's other elements.
      Bullet bullet = (Bullet)pool.elementAt(size - 1);
      pool.removeElementAt(size - 1);
      bullet.type = type;
      bullet.posX = x;
      bullet.posY = y;
      bullet.alive = true;
      bullet.velocity.x = dirX;
      bullet.velocity.y = dirY;
      // After normalizing, only the direction of dirX, dirY matters, and speed alone sets how far
      // the bullet travels.
      bullet.velocity.normalize();
      // types 0-4 are player shots, type 5 is an enemy shot
      if ((bullet.type < 0) || (bullet.type > 4))
      {
        if (bullet.type == 5)
        {
          bullet.speed = 300.0F;
          bullet.damage = 50.0F;
          bullet.image = images[bullet.type];
        }
      }
      else
      {
        bullet.speed = 900.0F;
        bullet.damage = 1.0F;
        bullet.image = images[bullet.type];
      }
      activeBullets.addElement(bullet);
    }
  }

  public static void update(int delta)
  {
    float cameraX = Gameplay.player.posX - 175.0F;
    // Walks backwards so that removing index j does not skip the next bullet.
    for (int j = activeBullets.size() - 1; j >= 0; j--)
    {
      Bullet bullet = (Bullet)activeBullets.elementAt(j);
      if (bullet.alive)
      {
        // Distance per update in world units: at speed 900 and a 30 ms delta the bullet moves 27
        // units.
        float step = bullet.speed * delta / 1000.0F;
        bullet.posX = (float)(bullet.posX + step * bullet.velocity.x);
        bullet.posY = (float)(bullet.posY + step * bullet.velocity.y);
        if ((bullet.type >= 0) && (bullet.type <= 4))
        {
          for (int k = Enemy.active.size() - 1; k >= 0; k--)
          {
            if (((Enemy)Enemy.active.elementAt(k)).hitBy(bullet))
            {
              // A bullet damages at most one enemy, the first whose hitBy returns true.
              bullet.alive = false;
              break;
            }
          }
        }
        else if ((bullet.type >= 5) && (Gameplay.player.hp > 0.0F) && (Gameplay.player.collidesWith(bullet)))
        {
          Gameplay.player.changeHp(-bullet.damage);
          bullet.alive = false;
        }
      }
      // recycle bullets that are spent or have left the visible area
      if ((bullet.posX < cameraX - 40.0F) || (bullet.posX > cameraX + 840.0F) || (bullet.posY > 520.0F) || (bullet.posY < -40.0F) || (!bullet.alive))
      {
        activeBullets.removeElementAt(j);
        pool.addElement(bullet);
      }
    }
  }

  public static void draw()
  {
    int size = activeBullets.size();
    for (int j = size - 1; ; j--)
    {
      if (j < 0)
        return;
      Bullet bullet = (Bullet)activeBullets.elementAt(j);
      if (bullet.alive)
        GameRenderer.drawBullet(bullet);
    }
  }
}
