package dormerix.game;

/** An entry of AchievementQueue; id picks its text. */
public final class Achievement {
    public int id;
}
