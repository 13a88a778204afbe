/*
 * Each public method forwards its arguments unchanged to the MathBase static method of the same
 * name and returns that result, so all behaviour, including how clampInt treats its bounds, is
 * defined in MathBase.
 */
package math;

public final class MathUtils extends MathBase
{
    public static float minFloat(float x, float y) {
        return MathBase.minFloat(x, y);
    }

    public static int minInt(int x, int y)
    {
        return MathBase.minInt(x, y);
    }

    public static long minLong(long x, long y)
    {
        return MathBase.minLong(x, y);
    }

    public static float maxFloat(float x, float y)
    {
        return MathBase.maxFloat(x, y);
    }

    public static int maxInt(int x, int y)
    {
        return MathBase.maxInt(x, y);
    }

    public static long maxLong(long x, long y)
    {
        return MathBase.maxLong(x, y);
    }

    public static int clampInt(int value, int min, int max)
    {
        return MathBase.clampInt(value, min, max);
    }

    /**
     * createQueue and createBucket pass p1 and p2 through in the same order.
     */
    public static Span createQueue(int p1, int p2) {
        return MathBase.createQueue(p1, p2);
    }

    public static Bucket createBucket(int p1, int p2) {
        return MathBase.createBucket(p1, p2);
    }
}
