/*
 * Checks the two observe-safely live data types, using a started activity as the lifecycle owner
 * and collecting every delivered value into one list, so each test compares what arrived with what
 * was expected.
 */
package us.zoom.core.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.lifecycle.LifecycleOwner;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.conference.ui.ZmBaseConfPermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = VideoBoxApplication.class)
public class ZmMutableLiveDataTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own activity and an empty
     * list; setupActivity takes the activity through resume, so observers are active at once.
     */
    private final LifecycleOwner owner = Robolectric.setupActivity(ZmBaseConfPermissionActivity.class);
    private final List<String> got = new ArrayList<>();

    @Test
    public void aSingleEventReachesOneObserverOnce() {
        SingleEventLiveData<String> event = new SingleEventLiveData<>();
        event.observeSafely(owner, got::add);
        // A second observer on the same owner; the assertion still expects the one value once, not
        // once per observer.
        event.observeSafely(owner, got::add);
        event.setValue("joined");
        // Registered after the value was set. A plain LiveData would replay its latest value to a
        // new active observer, but the expected list shows this one gets nothing.
        event.observeSafely(owner, got::add);
        assertEquals(Arrays.asList("joined"), got);
    }

    @Test
    public void aRemovedSafeObserverHearsNoMore() {
        ZmMutableLiveData<String> data = new ZmMutableLiveData<>();
        WrappedObserver<String> observer = data.observeSafely(owner, got::add);
        data.setValue("a");
        // Removal goes through the returned wrapper, not the method reference, and afterwards no
        // observer may remain.
        data.removeSafely(observer);
        data.setValue("b");
        assertEquals(Arrays.asList("a"), got);
        assertFalse(data.hasObservers());

        // A fresh instance whose value is set before anyone observes; the list must stay as it
        // was, so observeSafely delivers no earlier value.
        ZmMutableLiveData<String> earlier = new ZmMutableLiveData<>();
        earlier.setValue("stale");
        earlier.observeSafely(owner, got::add);
        assertEquals(Arrays.asList("a"), got);
    }
}
