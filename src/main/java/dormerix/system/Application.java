/*
 * Starts the game once: the first startApp stores this MIDlet and a new MainCanvas in the statics
 * and shows the canvas. It then fills GameConfig with the canvas size, the text table, a bold
 * medium proportional font and whether pointer events arrive. Next it loads the shared menu
 * images, makes the splash screen current and starts the frame thread; destroyApp stops that loop.
 */
package dormerix.system;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;

import dormerix.core.GameConfig;
import dormerix.core.TextLoader;
import dormerix.core.TextRenderer;
import dormerix.screens.SplashScreen;
import dormerix.ui.SceneManager;

/** The MIDlet: fills GameConfig, shows the splash screen and starts the canvas loop. */
public final class Application extends MIDlet {
    public static MainCanvas canvas = null;
    public static Application midlet = null;

    protected void startApp() {
        // Any later startApp, such as after pauseApp, returns here, so a second canvas, loop or
        // splash screen is never made.
        if (canvas != null) {
            return;
        }
        midlet = this;
        canvas = new MainCanvas();
        Display.getDisplay(this).setCurrent(canvas);
        GameConfig.screenWidth = canvas.getWidth();
        GameConfig.screenHeight = canvas.getHeight();
        GameConfig.texts = TextLoader.load("/gameTexts.EEE", MainMenuScreen.language);
        GameConfig.font = new TextRenderer(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        GameConfig.touchScreen = canvas.hasPointerEvents();
        // Loaded before any scene is made, since menu constructors read these textures.
        MenuAssets.load();
        // The scene is set before canvas.start, so the first frame already ticks and paints the
        // splash screen.
        SceneManager.changeScene(new SplashScreen());
        canvas.start();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        canvas.stop();
    }
}
