/*
 * Runs one level. layoutScreen fixes scale and offsets. startLevel resets counters, loads the
 * pooled objects and lays out two random rows of stones up to the portal, and setState switches
 * between the start and playing states. advanceTime splits each frame's elapsed time into updates
 * of at most 30 ms that move the player, enemies, pickups, bullets and explosions, drive the
 * portal approach and count down to the next scene. render sets the camera from the player's
 * position and draws the layers from back to front. All of this state is static and shared with
 * the other game classes.
 */
package dormerix.game;

import dormerix.core.GameConfig;
import dormerix.core.RandomUtil;
import dormerix.ui.SceneManager;
import dormerix.stage.Stage;
import dormerix.graphics.Painter;
import dormerix.graphics.Texture;
import dormerix.graphics.TextureLoader;
import dormerix.screens.GameOverScene;
import dormerix.screens.SectorClearedMenu;
import dormerix.screens.SectorClearedScreen;

import java.util.Vector;

public final class Gameplay
{
  private static int startState = 0;
  public static int statePlaying = 1;
  private static int stateGameOver = 2;
  private static int transitionDelay = 1000;
  /**
   * World-unit edges of the visible area, recomputed in startLevel from the screen size, offsets
   * and scale.
   */
  public static float topY = 0.0F;
  public static float bottomY = 480.0F;
  public static float rightX = 800.0F;
  /**
   * World x of the portal; the stone rows stop 400 units before it and the camera stops 500 units
   * before it.
   */
  private static float levelLength = 10000.0F;
  /**
   * -1 matches no state, so the next setState call always runs one of its branches.
   */
  private static int currentState = -1;
  private static int frameCounter = 0;
  public static int progress = 0;
  public static int speedLevel = 0;
  public static float difficultyScale = 1.0F;
  public static boolean running = false;
  private static Rain windLayer;
  private static Rain starLayer;
  public static Barrier portalZone;
  public static SegmentList obstacles;
  public static Player player;
  public static SceneManager gameScene;
  public static int enemyCount;
  public static int hitCount;
  public static int dropCount;
  public static int collectedCount;
  public static float scale = 1.0F;
  public static boolean paused = false;
  public static boolean levelEnding = false;
  /**
   * Milliseconds left before the scene changes once the level is ending; endDirection is 1 when
   * the player reaches the portal and -1 after triggerEnd.
   */
  private static int endCountdown = 0;
  private static int endDirection = 0;
  private static int lastDelta = 0;
  /**
   * Sums every delta passed to advanceTime, including time spent paused.
   */
  public static int tickTotal = 0;

  public static void layoutScreen()
  {
    float scaleX = GameConfig.screenWidth / 800.0F;
    float scaleY = GameConfig.screenHeight / 480.0F;
    if (scaleX < scaleY)
      scale = scaleX;
    else
      scale = scaleY;
    // the computed fit is overridden by a fixed scale
    scale = 0.5F;
    if (GameConfig.screenWidth >= GameConfig.screenHeight)
    {
      // Example: an 800 by 480 landscape screen at scale 0.5 shows the world in 400 by 240 pixels,
      // so offsetX = 200 and offsetY = 120.
      GameRenderer.offsetX = ((GameConfig.screenWidth - scale * 800.0F) / 2.0F);
      GameRenderer.offsetY = ((GameConfig.screenHeight - scale * 480.0F) / 2.0F);
    }
    else
    {
      // In portrait the world's x runs along the screen height and its y along the width, so the
      // two screen sizes swap roles.
      GameRenderer.offsetX = ((GameConfig.screenHeight - scale * 800.0F) / 2.0F);
      GameRenderer.offsetY = ((GameConfig.screenWidth - scale * 480.0F) / 2.0F);
    }
  }

  public static void startLevel()
  {
    paused = false;
    tickTotal = 0;
    levelEnding = false;
    endCountdown = 0;
    endDirection = 0;
    lastDelta = 0;
    running = true;
    frameCounter = 0;
    // Mapping the screen edges back through offset and scale gives world bounds wider than 0..800
    // and 0..480: in the 800 by 480 example topY = -240, bottomY = 720 and rightX = 1200.
    topY = ((0.0F - GameRenderer.offsetY) / scale);
    if (GameConfig.screenWidth >= GameConfig.screenHeight)
    {
      bottomY = ((GameConfig.screenHeight - GameRenderer.offsetY) / scale);
      rightX = ((GameConfig.screenWidth - GameRenderer.offsetX) / scale);
    }
    else
    {
      bottomY = ((GameConfig.screenWidth - GameRenderer.offsetY) / scale);
      rightX = ((GameConfig.screenHeight - GameRenderer.offsetX) / scale);
    }
    // The first level creates the player and sets progress to 0; later levels keep the player and
    // its progress and call restart.
    if (player == null)
    {
      player = new Player();
      player.resetForRound();
      progress = 0;
    }
    else
    {
      player.restart();
    }
    windLayer = new Rain();
    windLayer.init("/gameplay/wind_texture.png", 20, 1.0F, 1.0F);
    starLayer = new Rain();
    starLayer.init("/gameplay/star_texture.png", 20, 0.05F, 0.7F);
    // Bullet.loadImages and Explosion.loadFrames build new pools here, so the recycleAll call that
    // follows finds an empty active list.
    Enemy.loadSprites();
    Pickup.loadSprites();
    Bullet.loadImages();
    Explosion.loadFrames();
    Explosion.recycleAll();
    portalZone = new Barrier();
    portalZone.offsetX = levelLength;
    portalZone.offsetY = 240.0F;
    portalZone.sprites = new Texture[5];
    portalZone.sprites[0] = TextureLoader.load("/gameplay/portal_zone/portal_zone_1.png");
    portalZone.sprites[1] = TextureLoader.load("/gameplay/portal_zone/portal_zone_3.png");
    portalZone.sprites[2] = TextureLoader.load("/gameplay/portal_zone/portal_zone_5.png");
    portalZone.sprites[3] = TextureLoader.load("/gameplay/portal_zone/portal_zone_7.png");
    portalZone.sprites[4] = TextureLoader.load("/gameplay/portal_zone/portal_zone_9.png");
    portalZone.frame = 0;
    Stone.createAll();
    obstacles = new SegmentList();
    SegmentList segmentList = obstacles;
    segmentList.segments = new Vector();
    // top row of stones
    float position = 500.0F;
    do
    {
      // Each step either places a stone and advances by three quarters of its width, so
      // neighbouring stones overlap, or leaves a 200-unit gap; the loop ends once position passes
      // 9600, which is levelLength minus 400.
      if (RandomUtil.nextInt(100) > 60)
      {
        int shapeIndex = RandomUtil.nextInt(3);
        Segment segment = new Segment(segmentList);
        segment.shape = Stone.get(shapeIndex);
        segment.start = position;
        // Top stones use shapes 0 to 2, hang from topY and are marked solid, unlike the bottom
        // row.
        segment.offset = topY;
        segment.solid = true;
        segmentList.insert(segment);
        position += 0.75F * segment.shape.width;
      }
      else
      {
        position += 200.0F;
      }
    }
    while (position <= portalZone.offsetX - 400.0F);
    // bottom row of stones
    position = 750.0F;
    do
    {
      if (RandomUtil.nextInt(100) > 60)
      {
        int shapeIndex = RandomUtil.nextInt(3) + 3;
        Segment segment = new Segment(segmentList);
        segment.shape = Stone.get(shapeIndex);
        segment.start = position;
        // Bottom stones use shapes 3 to 5 and rest on bottomY because their height is subtracted.
        segment.offset = (bottomY - segment.shape.height);
        segment.solid = false;
        segmentList.insert(segment);
        position += 0.75F * segment.shape.width;
      }
      else
      {
        position += 200.0F;
      }
    }
    while (position <= portalZone.offsetX - 400.0F);
    // Resetting to -1 first makes setState(startState) run its reset branch even if the level was
    // already in the start state.
    currentState = -1;
    speedLevel = (progress / 4);
    // speedLevel uses integer division, so progress 0 to 3 all give difficultyScale 1.0; progress
    // 8 gives speedLevel 2 and 1 + 2/30, about 1.067.
    difficultyScale = (1.0F + speedLevel / 30.0F);
    setState(startState);
  }

  public static int enterGame()
  {
    layoutScreen();
    return 1;
  }

  public static void setState(int newState)
  {
    if (currentState != newState)
    {
      currentState = newState;
      // The start state freezes the player, with control off and speed scale 0, and zeroes the
      // per-level counters.
      if (newState == startState)
      {
        player.active = false;
        player.setSpeedScale(0.0F);
        enemyCount = 0;
        hitCount = 0;
        dropCount = 0;
        collectedCount = 0;
      }
      else if (currentState == statePlaying)
      {
        player.active = true;
        player.setSpeedScale(1.0F);
      }
      else
      {
        newState = currentState;
        newState = stateGameOver;
      }
    }
  }

  public static boolean isPlaying()
  {
    if (currentState == statePlaying)
      return true;
    return false;
  }

  public static boolean isIdle()
  {
    if (currentState == startState)
      return true;
    return false;
  }

  public static void advanceTime(int delta)
  {
    if (!running)
      return;
    lastDelta = delta;
    tickTotal += lastDelta;
    // Example: a 75 ms delta runs updates of 30, 30 and 15 ms, while 60 ms runs two updates of 30
    // and none for the remainder; the rain layers below advance once by the whole delta.
    if (lastDelta <= 30)
    {
      updateFrame(lastDelta);
    }
    else
    {
      // simulate in steps of at most 30 ms
      for (int step = 30; step <= lastDelta; step += 30)
        updateFrame(30);
      int remainder = lastDelta % 30;
      if (remainder > 0)
        updateFrame(remainder);
    }
    windLayer.update(delta);
    starLayer.update(delta);
  }

  private static void updateFrame(int delta)
  {
    // Pausing stops all simulation, including the end countdown, while tickTotal keeps counting.
    if (!paused)
    {
      frameCounter += 1;
      player.update(delta);
      Enemy.updateEnemies(delta);
      Pickup.updateAll(delta);
      Bullet.update(delta);
      Explosion.update(delta);
      Barrier portal = portalZone;
      if (portal.visible)
      {
        portal.frame += delta;
        if (portal.offsetX - player.posX <= 1000.0F)
        {
          // speed up as the portal gets closer
          float distance = (portal.offsetX - player.posX) / 1000.0F;
          if (distance < 0.0F)
            distance = -distance;
          float speedScale = (1.0F - distance) * 18.0F;
          if (speedScale > 12.0F)
            speedScale = 12.0F;
          player.setSpeedScale(speedScale + 1.0F);
          if (portal.offsetX - player.posX < 600.0F)
          {
            // take control away and pull the player towards the portal's centre line
            player.active = false;
            // At a 300-unit gap approach is 0.5, so pull is 0.05 and posY moves 5% of the way to
            // 240 per update, rising to 10% at and past the portal.
            float approach = (portal.offsetX - player.posX) / 600.0F;
            if (approach < 0.0F)
              approach = 0.0F;
            float pull = (1.0F - approach) * 0.1F;
            player.posY += pull * (240.0F - player.posY);
          }
        }
        // Reaching the portal's x ends the level as a win, with the scene changing after
        // transitionDelay.
        if ((player.alive) && (portal.offsetX <= player.posX))
        {
          player.alive = false;
          if (!levelEnding)
          {
            levelEnding = true;
            endCountdown = transitionDelay;
            endDirection = 1;
          }
        }
      }
      SegmentList segmentList = obstacles;
      float cameraX = player.posX - 175.0F;
      for (int j = 0; j < segmentList.segments.size(); j++)
      {
        Segment segment = (Segment)segmentList.segments.elementAt(j);
        // Segments more than 300 units behind the camera are dropped, and j steps back so the
        // element moved into slot j is not skipped.
        if (segment.start < cameraX - 300.0F)
        {
          segmentList.segments.removeElementAt(j);
          j--;
        }
      }
      if ((running) && (levelEnding) && (endCountdown > 0))
      {
        endCountdown -= delta;
        if (endCountdown <= 0)
        {
          endCountdown = 0;
          // A loss leads to GameOverScene in either orientation; a win leads to
          // SectorClearedScreen in landscape and SectorClearedMenu otherwise.
          if (endDirection < 0)
          {
            if (GameConfig.screenWidth > GameConfig.screenHeight)
            {
              SceneManager.changeScene(new GameOverScene());
              return;
            }
            SceneManager.changeScene(new GameOverScene());
            return;
          }
          if (GameConfig.screenWidth > GameConfig.screenHeight)
          {
            SceneManager.changeScene(new SectorClearedScreen());
            return;
          }
          SceneManager.changeScene(new SectorClearedMenu());
        }
      }
    }
  }

  public static void triggerEnd(boolean flag)
  {
    // A loss waits twice as long as a win, and a level that is already ending keeps its first
    // outcome.
    if (!levelEnding)
    {
      levelEnding = true;
      endCountdown = (2 * transitionDelay);
      endDirection = -1;
    }
  }

  public static void render()
  {
    // Drawing happens only while a level runs and the game scene is the current scene.
    if ((!running) || (SceneManager.getCurrent() != gameScene))
      return;
    GameRenderer.drawBackground();
    starLayer.render();
    windLayer.render();
    Stage.cameraX = (player.posX - 175.0F);
    // The camera stops at 9500, so near the portal the player moves right on screen instead of the
    // view scrolling.
    if (Stage.cameraX > levelLength - 500.0F)
      Stage.cameraX = (levelLength - 500.0F);
    float cameraX = player.posX - 175.0F;
    SegmentList segmentList = obstacles;
    for (int i = 0; i < segmentList.segments.size(); i++)
    {
      Segment segment = (Segment)segmentList.segments.elementAt(i);
      // Drawing stops at the first segment that starts more than 1500 units ahead of the
      // player-based camera, so every entry after it is skipped this frame.
      if (segment.start > 1500.0F + cameraX)
        break;
      segment.shape.place(segment.start, segment.offset);
    }
    Pickup.renderAll();
    Barrier portal = portalZone;
    if (portal.visible)
      GameRenderer.drawPortal(portal);
    player.applyMagnet();
    Enemy.drawEnemies();
    Bullet.draw();
    Explosion.draw();
    // The clip is the whole screen again for what is drawn next.
    Painter.setClipRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
  }
}
