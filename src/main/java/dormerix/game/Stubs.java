package dormerix.game;

import dormerix.core.GameConfig;
import dormerix.graphics.Painter;

public final class Stubs {
    /** Ends the game's frame: the clip is the whole screen again for what is drawn next. */
    public static void onStop() {
        Painter.setClipRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
    }
}
