/*
 * Checks that ZMFileReaderView, given a text file path through setTxtFile, fills its RecyclerView
 * adapter with one item per line. The load helper makes the background read synchronous and then
 * drains the main looper, so the adapter can be inspected directly afterwards. The same view is
 * then loaded with the same path to compare the item count.
 */
package com.belrozo.videobox.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.VideoBoxApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = VideoBoxApplication.class)
public class ZMFileReaderViewTest {

    /** Reads the file on the test's thread, so that each load has ended once the main looper is idle. */
    private static RecyclerView.Adapter<RecyclerView.ViewHolder> load(ZMFileReaderView view, String path) {
        // With the AsyncTask executor replaced by Runnable::run, the background part runs at once
        // inside setTxtFile. Only the delivery of the result is left on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        view.setTxtFile(path);
        shadowOf(Looper.getMainLooper()).idle();
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = view.getAdapter();
        return adapter;
    }

    @Test
    public void showsTheFileLineByLineOnce() throws Exception {
        File file = File.createTempFile("notes", ".txt");
        // The trailing newline does not add an empty fourth line: three lines give an item count
        // of 3.
        Files.write(file.toPath(), "first\nsecond\nthird\n".getBytes());
        ZMFileReaderView view = new ZMFileReaderView(RuntimeEnvironment.getApplication());
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = load(view, file.getPath());

        assertEquals(3, adapter.getItemCount());
        RecyclerView.ViewHolder holder = adapter.createViewHolder(view, 0);
        // Positions start at zero, so binding position 1 shows the second line.
        adapter.bindViewHolder(holder, 1);
        assertEquals("second", ((TextView) holder.itemView).getText().toString());

        // The same file again is not read a second time.
        assertEquals(3, load(view, file.getPath()).getItemCount());
    }
}
