/*
 * Shows queued achievement notices one after another, each for a 2000 ms slot, from a single
 * update call per frame that both advances the queue and draws. lastTime marks the start of the
 * current slot, with 0 meaning idle; once a slot ends, the next Achievement is taken from the
 * front of the queue, or the queue goes idle when it is empty.
 */
package dormerix.game;

import java.util.Vector;

import dormerix.core.GameConfig;
import dormerix.core.TextRenderer;
import dormerix.graphics.Painter;
import dormerix.graphics.Texture;
import dormerix.system.MainMenuScreen;

public final class AchievementQueue {
    private static Vector queue = new Vector();
    private static long lastTime = 0L;
    private static Texture badge = null;
    private static String message;

    static {
        new String();
        message = new String();
    }

    public static void update() {
        if (lastTime > 0L) {
            long elapsed;
            if ((elapsed = GameConfig.getTime() - lastTime) > 2000L) {
                if (queue.size() > 0) {
                    int id = ((Achievement) queue.elementAt(0)).id;
                    queue.removeElementAt(0);
                    lastTime = GameConfig.getTime();
                    // Ids below 100 map to text keys one higher, so id 4 reads TID_ACHIEVEMENT_5;
                    // any other id keeps the previous message.
                    if (id < 100) {
                        message = GameConfig.texts.getText(MainMenuScreen.language, new StringBuffer("TID_ACHIEVEMENT_").append(id + 1).toString());
                    }
                } else {
                    lastTime = 0L;
                }
            } else {
                long fade;
                long t;
                if ((t = elapsed) <= 300L) {
                    fade = 4096L * t / 300L;
                } else if (t <= 1500L) {
                    fade = 4096L;
                } else if (t <= 1800L) {
                    fade = 4096L - (4096L * t - 1500L) / 300L;
                } else if (t <= 2000L) {
                    fade = 0L;
                } else {
                    fade = 0L;
                }

                // The badge and text are drawn only at full strength, which holds from 300 to 1500
                // ms into the slot.
                if (fade == 4096L) {
                    int y = GameConfig.screenHeight;
                    Painter.drawSprite(badge, GameConfig.screenWidth / 2, y, 33);
                    int textY = y - badge.getHeight() / 2;
                    TextRenderer.drawText(message, GameConfig.screenWidth / 2, textY, 3, 0);
                }
            }
        }
    }
}
