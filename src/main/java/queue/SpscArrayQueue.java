/*
 * A bounded single-producer single-consumer queue stored in the atomic array itself: offer fills a
 * slot and then publishes producerIndex, while poll reads a slot, advances consumerIndex and nulls
 * the slot. A null slot means free, which is why null elements are rejected.
 */
package queue;

import queueapi.SimpleQueue;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.jctools.util.Pow2;

public final class SpscArrayQueue<E> extends AtomicReferenceArray<E> implements SimpleQueue<E> {

    private static final Integer maxLookahead;

    static {
        maxLookahead = Integer.getInteger("jctools.spsc.max.lookahead.step", 4096);
    }

    long    cachedConsumerIndex;
    /**
     * Field initializers run after super(...), so length() is already the rounded size; capacity
     * 10 gives length 16 and mask 15.
     */
    final int     mask = length() - 1;
    final AtomicLong producerIndex = new AtomicLong();
    final AtomicLong consumerIndex = new AtomicLong();
    final int lookAhead;

    public SpscArrayQueue(int capacity) {
        super(Pow2.roundToPowerOfTwo(capacity));
        // Based on the requested capacity, not the rounded length: capacity 10 gives 10/4 = 2.
        lookAhead = Math.min(capacity / 4, maxLookahead.intValue());
    }

    int indexFor(long index) {
        return mask & (int)index;
    }

    E elementAt(int index) {
        return get(index);
    }

    @Override
    public void clear(){
        while (poll() != null || !isEmpty());
    }

    void setConsumerIndex(long index){
        consumerIndex.lazySet(index);
    }

    void setElement(int index, E element){
        lazySet(index, element);
    }

    void setProducerIndex(long index){
        producerIndex.lazySet(index);
    }

    @Override
    public boolean isEmpty() {
        return producerIndex.get() == consumerIndex.get();
    }

    @Override
    public boolean offer(E e) {
        if(e == null) {
            throw new NullPointerException("Null is not a valid element");
        }

        int   mask = this.mask;

        long producer = producerIndex.get();
        int pindex = maskedIndex(producer, mask);

        // Only offer touches cachedConsumerIndex; while producer is below it, the slot is known
        // free without a read. Otherwise, if the slot lookAhead positions ahead is null, every
        // slot up to it is treated as free.
        if (producer >= cachedConsumerIndex) {
            final long lookAheadIndex = producer + lookAhead;
            final int lookAheadElementIndex = maskedIndex(lookAheadIndex, mask);

            if (elementAt(lookAheadElementIndex) == null) {
                cachedConsumerIndex = lookAheadIndex;
            }
            else {
                if (elementAt(pindex) != null) {
                    return false;
                }
            }
        }

        setElement(pindex, e);
        setProducerIndex(producer + 1);
        return true;
    }

    @Override
    public E poll() {
        long consumer = consumerIndex.get();
        int cindex = indexFor(consumer);
        E e = elementAt(cindex);

        if (e == null) {
            return null;
        }

        setConsumerIndex(consumer + 1);
        // offer sees the slot as free only once it is null, so the slot is cleared after the
        // element has been read.
        setElement(cindex, null);
        return e;
    }

    int maskedIndex(long index, int mask) {
        return (int)index & mask;
    }

}
