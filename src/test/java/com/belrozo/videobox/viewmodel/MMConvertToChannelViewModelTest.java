/*
 * Checks MMConvertToChannelViewModel after setGroupId. It checks the title built for an unnamed
 * group from its members. It also checks that convertToChannelWithName fails for a taken name and
 * otherwise renames the group held by the PTApp messenger. A user is signed in before groups are
 * added to that messenger.
 */
package com.belrozo.videobox.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.ptapp.GroupProperty;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUserProfile;
import com.belrozo.videobox.ptapp.ZoomGroup;
import com.belrozo.videobox.ptapp.ZoomMessenger;
import com.belrozo.videobox.repository.other.Resource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = VideoBoxApplication.class)
public class MMConvertToChannelViewModelTest {

    /**
     * Starts the conversion, drains the main looper so the result is posted, then reads the
     * content of the newest result event and returns its status.
     */
    private static Resource.Status convert(MMConvertToChannelViewModel model, String name) {
        model.convertToChannelWithName(name);
        shadowOf(Looper.getMainLooper()).idle();
        return model.getConvertResult().getValue().getContentIfNotHandled().getStatus();
    }

    @Test
    public void aGroupBecomesAChannelUnlessTheNameIsTaken() {
        PTApp.getInstance().signIn(new PTUserProfile("me@chat", "Me", 100), "");
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        // g1 has no name and four members; its title, checked below, lists only the first three
        // member names, joined by ", ".
        messenger.addGroup(new ZoomGroup("g1", null, Arrays.asList("Asha", "Ravi", "Meera", "Kiran"), new GroupProperty(true), ""));
        messenger.addGroup(new ZoomGroup("g2", "Team", Arrays.asList("Asha"), new GroupProperty(true), ""));
        MMConvertToChannelViewModel model = new MMConvertToChannelViewModel();
        model.setGroupId("g1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Asha, Ravi, Meera", model.getGroupTitle().getValue());

        // "Team" is already the name of g2, so converting g1 to it fails with ERROR, while an
        // unused name succeeds and becomes g1's display name.
        assertEquals(Resource.Status.ERROR, convert(model, "Team"));
        assertEquals(Resource.Status.SUCCESS, convert(model, "Weddings"));
        assertEquals("Weddings", messenger.getGroupById("g1").getGroupDisplayName(null));
    }
}
