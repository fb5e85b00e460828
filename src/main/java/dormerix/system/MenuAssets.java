/*
 * Holds in static fields the textures that menus share. Every field is null until load runs, which
 * Application calls once at startup before the first scene. Each control has a plain image and a
 * selected one, the selected file named with an _s suffix.
 */
package dormerix.system;

import dormerix.graphics.Texture;
import dormerix.graphics.TextureLoader;

/** The images every menu shares. */
public final class MenuAssets {
    public static Texture background;
    public static Texture okImage;
    public static Texture okSelectedImage;
    public static Texture cancelImage;
    public static Texture cancelSelectedImage;
    public static Texture backImage;
    public static Texture backSelectedImage;
    public static Texture arrowLeft;
    public static Texture arrowLeftSelected;
    public static Texture arrowRight;
    public static Texture arrowRightSelected;
    public static Texture scrollUp;
    public static Texture scrollUpSelected;
    public static Texture scrollDown;
    public static Texture scrollDownSelected;
    public static Texture hudBar;

    /**
     * Each field is replaced with a fresh texture, so calling this again reloads them all; readers
     * such as MainMenuScreen's constructor must run after it.
     */
    public static void load() {
        background = TextureLoader.load("/menu_bg.png");
        okImage = TextureLoader.load("/sb_ok.png");
        okSelectedImage = TextureLoader.load("/sb_ok_s.png");
        cancelImage = TextureLoader.load("/sb_cancel.png");
        cancelSelectedImage = TextureLoader.load("/sb_cancel_s.png");
        backImage = TextureLoader.load("/sb_back.png");
        backSelectedImage = TextureLoader.load("/sb_back_s.png");
        arrowLeft = TextureLoader.load("/arrow_left.png");
        arrowLeftSelected = TextureLoader.load("/arrow_left_s.png");
        arrowRight = TextureLoader.load("/arrow_right.png");
        arrowRightSelected = TextureLoader.load("/arrow_right_s.png");
        scrollUp = TextureLoader.load("/scroll_up.png");
        scrollUpSelected = TextureLoader.load("/scroll_up_s.png");
        scrollDown = TextureLoader.load("/scroll_down.png");
        scrollDownSelected = TextureLoader.load("/scroll_down_s.png");
        // Unlike the others, this path is in the gameplay folder rather than the resource root.
        hudBar = TextureLoader.load("/gameplay/GameplayHUD/hud_bar.png");
    }
}
