package dormerix.core;

import java.util.Random;

public final class RandomUtil {
    private static Random random = new Random();

    /** A value from 0 to bound - 1. */
    public static int nextInt(int bound) {
        // bound must be positive, or Random.nextInt throws IllegalArgumentException.
        return random.nextInt(bound);
    }
}
