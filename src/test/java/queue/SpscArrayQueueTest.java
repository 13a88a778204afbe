/*
 * Checks SpscArrayQueue's FIFO polling, its null result when empty, its refusal of offers when
 * full, clear, and its rejection of null elements.
 */
package queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpscArrayQueueTest {

    @Test
    public void pollsInOfferOrderUntilEmpty() {
        SpscArrayQueue<String> queue = new SpscArrayQueue<>(4);
        assertTrue(queue.isEmpty());
        // Polling an empty queue gives null rather than throwing.
        assertNull(queue.poll());
        queue.offer("a");
        queue.offer("b");
        assertEquals("a", queue.poll());
        assertEquals("b", queue.poll());
        assertNull(queue.poll());
        assertTrue(queue.isEmpty());
    }

    @Test
    public void refusesOfferWhenFullUntilPolled() {
        // A capacity of 3 rounds up to 4 slots.
        SpscArrayQueue<Integer> queue = new SpscArrayQueue<>(3);
        for (int i = 0; i < 4; i++) {
            // All four offers succeed because the capacity of 3 became four slots.
            assertTrue(queue.offer(i));
        }
        // A fifth offer returns false rather than blocking or growing the queue.
        assertFalse(queue.offer(4));
        assertEquals(Integer.valueOf(0), queue.poll());
        // One poll frees one slot, so the refused element now fits.
        assertTrue(queue.offer(4));
        queue.clear();
        assertTrue(queue.isEmpty());
    }

    @Test(expected = NullPointerException.class)
    public void refusesNull() {
        // Offering null throws a NullPointerException.
        new SpscArrayQueue<String>(2).offer(null);
    }
}
