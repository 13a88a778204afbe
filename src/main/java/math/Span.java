package math;

/**
 * The two ints given to MathUtils.createQueue.
 */
public final class Span
{
    public final int p1;
    public final int p2;

    Span(int p1, int p2) {
        this.p1 = p1;
        this.p2 = p2;
    }
}
