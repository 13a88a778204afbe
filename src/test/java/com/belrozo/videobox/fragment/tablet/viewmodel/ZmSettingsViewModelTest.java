/*
 * Checks that ZmSettingsViewModel treats its second flag as on before anything sets it. The first
 * toggle therefore makes the flag read false, and a second toggle brings it back to true.
 */
package com.belrozo.videobox.fragment.tablet.viewmodel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZmSettingsViewModelTest {

    @Test
    public void anUnsetFlagCountsAsOnAndTogglesOff() {
        ZmSettingsViewModel model = new ZmSettingsViewModel();
        model.toggleSecondFlag();
        assertFalse(model.getSecondFlag().getValue());
        model.toggleSecondFlag();
        assertTrue(model.getSecondFlag().getValue());
    }
}
