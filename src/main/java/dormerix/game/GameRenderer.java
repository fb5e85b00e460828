/*
 * Converts world positions of the player, bullets, explosions, enemies, pickups, portal and stones
 * into screen pixels and draws each sprite centred there. Each method except drawBackground
 * applies the same mapping: subtract Stage.cameraX from world x, multiply by Gameplay.scale and
 * add offsetX and offsetY, which Gameplay.layoutScreen sets. In portrait the sprite is then drawn
 * at (screenWidth - screenY, screenX).
 */
package dormerix.game;

import dormerix.core.GameConfig;
import dormerix.core.RandomUtil;
import dormerix.stage.Stage;
import dormerix.graphics.Painter;
import dormerix.graphics.Texture;
import dormerix.graphics.TextureLoader;

/* In portrait orientation the world is drawn rotated: screen x comes from world y. */
public final class GameRenderer
{
  /**
   * Pixel offsets that centre the scaled 800 by 480 world on the screen; in portrait they are
   * measured along the rotated axes.
   */
  public static float offsetX = 0.0F;
  public static float offsetY = 0.0F;
  private static Texture backgroundImage = null;

  public static void loadBackground()
  {
    backgroundImage = TextureLoader.load("/gameplay/bg1.png");
  }

  public static void drawBackground()
  {
    // The background ignores camera, scale and orientation and sits at the screen centre.
    Painter.drawSpriteCentered(backgroundImage, GameConfig.screenWidth / 2, GameConfig.screenHeight / 2);
  }

  public static void drawPlayer(Player player)
  {
    float scale = Gameplay.scale;
    if (player.magnetTime > 0)
    {
      // The magnet sprite is drawn first so the player appears on top of it.
      int screenX = (int)(offsetX + (player.posX - Stage.cameraX) * scale);
      // Only x scrolls with the camera; world y maps straight to screen y.
      int screenY = (int)(offsetY + player.posY * scale);
      if (GameConfig.screenWidth > GameConfig.screenHeight)
        Painter.drawSpriteCentered(player.magnetSprite, screenX, screenY);
      else
        Painter.drawSpriteCentered(player.magnetSprite, GameConfig.screenWidth - screenY, screenX);
    }
    int screenX = (int)(offsetX + (player.posX - Stage.cameraX) * scale);
    int screenY = (int)(offsetY + player.posY * scale);
    // Example: on a 480-pixel-wide portrait screen, screenX 300 and screenY 100 put the sprite at
    // (380, 300).
    if (GameConfig.screenWidth > GameConfig.screenHeight)
      Painter.drawSpriteCentered(player.sprite, screenX, screenY);
    else
      Painter.drawSpriteCentered(player.sprite, GameConfig.screenWidth - screenY, screenX);
  }

  public static void drawExplosion(Explosion explosion)
  {
    Texture frame = Explosion.frames[explosion.sheetIndex][explosion.frameIndex];
    // A frame that is not loaded is skipped rather than drawn.
    if (frame == null)
      return;
    float scale = 1.0F * Gameplay.scale;
    int screenX = (int)(offsetX + (explosion.posX - Stage.cameraX) * scale);
    int screenY = (int)(offsetY + explosion.posY * scale);
    if (GameConfig.screenWidth > GameConfig.screenHeight)
      Painter.drawSpriteCentered(frame, screenX, screenY);
    else
      Painter.drawSpriteCentered(frame, GameConfig.screenWidth - screenY, screenX);
  }

  public static void drawBullet(Bullet bullet)
  {
    float scale = 1.0F * Gameplay.scale;
    int screenX = (int)(offsetX + (bullet.posX - Stage.cameraX) * scale);
    int screenY = (int)(offsetY + bullet.posY * scale);
    if (GameConfig.screenWidth > GameConfig.screenHeight)
      Painter.drawSpriteCentered(bullet.image, screenX, screenY);
    else
      Painter.drawSpriteCentered(bullet.image, GameConfig.screenWidth - screenY, screenX);
  }

  public static void drawEnemy(Enemy enemy)
  {
    float scale = 1.0F * Gameplay.scale;
    int screenX = (int)(offsetX + (enemy.x - Stage.cameraX) * scale);
    int screenY = (int)(offsetY + enemy.y * scale);
    if (GameConfig.screenWidth > GameConfig.screenHeight)
      Painter.drawSpriteCentered(enemy.sprite, screenX, screenY);
    else
      Painter.drawSpriteCentered(enemy.sprite, GameConfig.screenWidth - screenY, screenX);
    // type 6 flashes an extra sprite above itself for part of each cycle
    if ((enemy.type == 6) && (enemy.age % 1800 < 300))
    {
      float relativeX = enemy.x - Stage.cameraX;
      // The flash shows during the first 300 of every 1800 age units and sits a third of the
      // enemy's height plus 179.2 world units above the enemy's y.
      float flashY = enemy.y - enemy.height / 3.0F - 179.2F;
      int flashScreenX = (int)(offsetX + relativeX * scale);
      int flashScreenY = (int)(offsetY + flashY * scale);
      if (GameConfig.screenWidth > GameConfig.screenHeight)
      {
        // A new random pick on every draw switches between sprites 11 and 12, which makes the
        // flash flicker.
        if (RandomUtil.nextInt(10) >= 5)
          Painter.drawSpriteCentered(Enemy.sprites[11], flashScreenX, flashScreenY);
        else
          Painter.drawSpriteCentered(Enemy.sprites[12], flashScreenX, flashScreenY);
      }
      else if (RandomUtil.nextInt(10) >= 5)
      {
        Painter.drawSpriteCentered(Enemy.sprites[11], GameConfig.screenWidth - flashScreenY, flashScreenX);
      }
      else
      {
        Painter.drawSpriteCentered(Enemy.sprites[12], GameConfig.screenWidth - flashScreenY, flashScreenX);
      }
    }
  }

  public static void drawPickup(Pickup pickup)
  {
    float scale = 1.0F * Gameplay.scale;
    int screenX = (int)(offsetX + (pickup.x - Stage.cameraX) * scale);
    int screenY = (int)(offsetY + pickup.y * scale);
    if (GameConfig.screenWidth > GameConfig.screenHeight)
      Painter.drawSpriteCentered(pickup.sprite, screenX, screenY);
    else
      Painter.drawSpriteCentered(pickup.sprite, GameConfig.screenWidth - screenY, screenX);
  }

  public static void drawPortal(Barrier barrier)
  {
    float scale = 1.0F * Gameplay.scale;
    int screenX = (int)(offsetX + (barrier.offsetX - Stage.cameraX) * scale);
    int screenY = (int)(offsetY + barrier.offsetY * scale);
    // The frame value grows by each update's delta, so each of the five sprites lasts 80 units and
    // the cycle repeats every 400: a frame value of 250 gives 250 / 80 = 3, and 3 % 5 = 3.
    if (GameConfig.screenWidth > GameConfig.screenHeight)
      Painter.drawSpriteCentered(barrier.sprites[(barrier.frame / 80 % 5)], screenX, screenY);
    else
      Painter.drawSpriteCentered(barrier.sprites[(barrier.frame / 80 % 5)], GameConfig.screenWidth - screenY, screenX);
  }

  public static void drawSprite(Stone stone, float x, float y)
  {
    float scale = 1.0F * Gameplay.scale;
    // x and y are the stone's top-left corner in world units; half its width and height are added
    // because sprites are drawn centred.
    float centerX = x + stone.width / 2.0F - Stage.cameraX;
    float centerY = y + stone.height / 2.0F;
    int screenX = (int)(offsetX + centerX * scale);
    int screenY = (int)(offsetY + centerY * scale);
    if (GameConfig.screenWidth > GameConfig.screenHeight)
      Painter.drawSpriteCentered(stone.sprite, screenX, screenY);
    else
      Painter.drawSpriteCentered(stone.sprite, GameConfig.screenWidth - screenY, screenX);
  }
}
