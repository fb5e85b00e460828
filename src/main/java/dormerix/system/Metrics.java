package dormerix.system;

/** Sizes shared by the menus and dialogs, in pixels. */
public final class Metrics {
    public static int margin = 8;
    public static int rowHeight = 24;
}
