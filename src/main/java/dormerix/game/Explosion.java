/*
 * Pools explosion animations: loadFrames loads two eight-frame sheets and a free list of 32
 * objects. spawn takes one from the pool with an optional start delay. update advances its timer,
 * picks a frame on an easing curve and recycles it once finished, and draw hands the started ones
 * to GameRenderer. recycleAll returns every active explosion to the pool, as startLevel does
 * between levels.
 */
package dormerix.game;

import dormerix.graphics.Texture;
import dormerix.graphics.TextureLoader;

import java.util.Vector;

public final class Explosion
{
  public float posX;
  public float posY;
  /**
   * Milliseconds since the animation started, negative while a spawn delay is still running.
   */
  private int timer = -1;
  private int duration = 640;
  int frameIndex;
  /**
   * Selects the row of frames; spawn always sets it to 0.
   */
  int sheetIndex = -1;
  public static Texture[][] frames = null;
  private static Vector pool = null;
  private static Vector activeExplosions = null;

  public static void loadFrames()
  {
    frames = new Texture[2][8];
    frames[1][0] = TextureLoader.load("/gameplay/explosion/explosion_sheet_2/explosion_sheet_2_1.png");
    frames[1][1] = TextureLoader.load("/gameplay/explosion/explosion_sheet_2/explosion_sheet_2_2.png");
    frames[1][2] = TextureLoader.load("/gameplay/explosion/explosion_sheet_2/explosion_sheet_2_3.png");
    frames[1][3] = TextureLoader.load("/gameplay/explosion/explosion_sheet_2/explosion_sheet_2_4.png");
    frames[1][4] = TextureLoader.load("/gameplay/explosion/explosion_sheet_2/explosion_sheet_2_5.png");
    frames[1][5] = TextureLoader.load("/gameplay/explosion/explosion_sheet_2/explosion_sheet_2_6.png");
    frames[1][6] = TextureLoader.load("/gameplay/explosion/explosion_sheet_2/explosion_sheet_2_7.png");
    frames[1][7] = TextureLoader.load("/gameplay/explosion/explosion_sheet_2/explosion_sheet_2_8.png");
    frames[0][0] = TextureLoader.load("/gameplay/explosion/explosion_sheet_2/explosion_sheet_2_1.png");
    frames[0][1] = TextureLoader.load("/gameplay/explosion/explosion_sheet_2/explosion_sheet_2_2.png");
    frames[0][2] = TextureLoader.load("/gameplay/explosion/explosion_sheet_2/explosion_sheet_2_3.png");
    frames[0][3] = TextureLoader.load("/gameplay/explosion/explosion_sheet_2/explosion_sheet_2_4.png");
    frames[0][4] = TextureLoader.load("/gameplay/explosion/explosion_sheet_2/explosion_sheet_2_5.png");
    frames[0][5] = TextureLoader.load("/gameplay/explosion/explosion_sheet_2/explosion_sheet_2_6.png");
    frames[0][6] = TextureLoader.load("/gameplay/explosion/explosion_sheet_2/explosion_sheet_2_7.png");
    frames[0][7] = TextureLoader.load("/gameplay/explosion/explosion_sheet_2/explosion_sheet_2_8.png");
    // Fresh lists on each call also discard any explosions that were still active.
    pool = new Vector();
    activeExplosions = new Vector();
    for (int i = 0; i < 32; i++)
    {
      Explosion explosion = new Explosion();
      pool.addElement(explosion);
    }
  }

  public static void recycleAll()
  {
    int size = activeExplosions.size();
    if (size > 0)
    {
      for (int i = size - 1; i >= 0; i--)
      {
        Object explosion = activeExplosions.elementAt(i);
        pool.addElement(explosion);
      }
      // Each element is re-added to the pool before the active list is cleared, so no explosion
      // object is lost.
      activeExplosions.removeAllElements();
    }
  }

  public static void spawn(int type, float x, float y, int delay)
  {
    int size = pool.size();
    // When all 32 are in use, the request is ignored.
    if (size > 0)
    {
      Explosion explosion = (Explosion)pool.elementAt(size - 1);
      pool.removeElementAt(size - 1);
      explosion.sheetIndex = 0;
      explosion.duration = 640;
      explosion.frameIndex = 0;
      explosion.posX = x;
      explosion.posY = y;
      // a negative timer delays the start of the animation
      explosion.timer = (-delay);
      activeExplosions.addElement(explosion);
    }
  }

  public static void update(int delta)
  {
    for (int i = activeExplosions.size() - 1; i >= 0; i--)
    {
      Explosion explosion = (Explosion)activeExplosions.elementAt(i);
      explosion.timer += delta;
      if (explosion.timer >= 0)
      {
        // 100000 marks a finished explosion
        if (explosion.timer >= explosion.duration)
          explosion.timer = 100000;
        // The frame follows 1 - (1 - t)^4 with t = timer / duration, so frames advance fast at
        // first and slowly at the end: timer 0 gives frame 0, 160 gives 8 * 0.684, which is frame
        // 5, and 320 gives 8 * 0.9375, which is frame 7.
        float remaining = 1.0F - (float)explosion.timer / explosion.duration;
        float squared = remaining * remaining;
        explosion.frameIndex = (int)(8.0F * (1.0F - squared * squared));
        // When the timer reaches the duration, remaining turns very negative, the frame maths no
        // longer fits 0 to 7, and the modulo keeps the index in range for the last update before
        // removal.
        explosion.frameIndex %= 8;
      }
      // A timer at or past the duration was set to 100000 above, so a finished explosion leaves
      // the active list in the same update.
      if (explosion.timer >= 100000)
      {
        activeExplosions.removeElementAt(i);
        pool.addElement(explosion);
      }
    }
  }

  public static void draw()
  {
    int size = activeExplosions.size();
    for (int j = size - 1; ; j--)
    {
      if (j < 0)
        return;
      Explosion explosion = (Explosion)activeExplosions.elementAt(j);
      // Explosions still waiting out their delay stay invisible.
      if (explosion.timer >= 0)
        GameRenderer.drawExplosion(explosion);
    }
  }
}
