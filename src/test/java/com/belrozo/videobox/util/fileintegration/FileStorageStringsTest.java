/*
 * Checks how FileStorageStrings maps storage type numbers and error types to string resource ids.
 * A known type yields its text. An unknown type yields the empty-string resource for the share
 * button but null for the type name.
 */
package com.belrozo.videobox.util.fileintegration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belrozo.videobox.viewmodel.MMFileStorageViewModel.Companion.CommonErrorType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class FileStorageStringsTest {

    @Test
    public void storageTypesAndErrorsMapToTheirTexts() {
        assertEquals(R.string.zm_btn_share_one_drive, FileStorageStrings.getShareButtonTextRes(2));
        assertEquals(R.string.zm_empty_string, FileStorageStrings.getShareButtonTextRes(9));
        assertEquals(Integer.valueOf(R.string.zm_file_storage_type_box_212554), FileStorageStrings.getStorageTypeNameRes(3));
        assertNull(FileStorageStrings.getStorageTypeNameRes(5));
        // Error codes go through CommonErrorType.fromErrorCode first. The code 500 ends at the
        // unknown-error text, while NO_ERROR yields null rather than any message.
        assertEquals(Integer.valueOf(R.string.zm_msg_disconnected_try_again),
                FileStorageStrings.getErrorMessageRes(CommonErrorType.Companion.fromErrorCode(-50)));
        assertEquals(Integer.valueOf(R.string.zm_msg_error_message_unknown_error_212554),
                FileStorageStrings.getErrorMessageRes(CommonErrorType.Companion.fromErrorCode(500)));
        assertNull(FileStorageStrings.getErrorMessageRes(CommonErrorType.NO_ERROR));
    }
}
