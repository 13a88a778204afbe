/*
 * Checks MathUtils' min, max and clamp helpers for int, long and float values.
 */
package math;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MathUtilsTest {

    @Test
    public void minMaxAndClamp() {
        assertEquals(2, MathUtils.minInt(2, 5));
        assertEquals(5L, MathUtils.maxLong(2L, 5L));
        assertEquals(1.5f, MathUtils.minFloat(1.5f, 2f), 0f);
        assertEquals(3, MathUtils.clampInt(3, 0, 10));
        // A value below the range clamps to the lower bound, -4 becoming 0, and one above clamps
        // to the upper bound, 40 becoming 10.
        assertEquals(0, MathUtils.clampInt(-4, 0, 10));
        assertEquals(10, MathUtils.clampInt(40, 0, 10));
    }
}
