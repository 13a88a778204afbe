package math;

/**
 * The plain min, max and clamp behind MathUtils, plus the two pair builders it hands on.
 */
public class MathBase
{
    public static float minFloat(float x, float y) {
        return Math.min(x, y);
    }

    public static int minInt(int x, int y) {
        return Math.min(x, y);
    }

    public static long minLong(long x, long y) {
        return Math.min(x, y);
    }

    public static float maxFloat(float x, float y) {
        return Math.max(x, y);
    }

    public static int maxInt(int x, int y) {
        return Math.max(x, y);
    }

    public static long maxLong(long x, long y) {
        return Math.max(x, y);
    }

    /**
     * Below min gives min, above max gives max.
     */
    public static int clampInt(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }

    public static Span createQueue(int p1, int p2) {
        return new Span(p1, p2);
    }

    public static Bucket createBucket(int p1, int p2) {
        return new Bucket(p1, p2);
    }
}
