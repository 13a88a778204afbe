/*
 * Exercises FilesContentRepository through the folders LiveData, files LiveData and erase-time
 * flow handed to initLiveData, which is called before any other method. Folder changes are read
 * from the folders LiveData after the main looper has run. File search results are resolved
 * against files registered with the PTApp content manager and read from the files LiveData.
 */
package com.belrozo.videobox.repository;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.model.ZmFolder;
import com.belrozo.videobox.ptapp.IMProtos.FileFilterSearchResult;
import com.belrozo.videobox.ptapp.IMProtos.FileFilterSearchResults;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.view.mm.MMZoomFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlinx.coroutines.flow.StateFlowKt;

@RunWith(RobolectricTestRunner.class)
@Config(application = VideoBoxApplication.class)
public class FilesContentRepositoryTest {
    private final MutableLiveData<List<ZmFolder>> folders = new MutableLiveData<>();
    private final MutableLiveData<List<MMZoomFile>> files = new MutableLiveData<>();
    private final FilesContentRepository repository = new FilesContentRepository();

    /**
     * Runs all work queued on the main looper; each folder change is followed by this call so that
     * queued work has reached the folders LiveData before it is read.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a file with a share time for session "chat" and registers it with the content
     * manager, so the repository can later find it by its web id.
     */
    private static MMZoomFile shared(String webId, String owner, String name, int type, long time) {
        MMZoomFile file = new MMZoomFile(webId, owner, name, type);
        file.setShareTime("chat", time);
        PTApp.getInstance().getZoomFileContentMgr().addFile(file);
        return file;
    }

    @Test
    public void foldersAreAddedRenamedToTheFrontAndDeleted() {
        repository.initLiveData(folders, files, StateFlowKt.MutableStateFlow(0L));
        repository.addFolder("Photos", "f1");
        idle();
        repository.addFolder("Bio data", "f2");
        idle();
        // Renaming f1 also moves it ahead of f2, although f1 was added first.
        repository.renameFolder("Albums", "f1");
        idle();
        assertEquals(Arrays.asList(new ZmFolder("f1", "Albums", false), new ZmFolder("f2", "Bio data", false)), folders.getValue());
        repository.deleteContentFolder("f1");
        idle();
        assertEquals(Collections.singletonList(new ZmFolder("f2", "Bio data", false)), folders.getValue());
    }

    @Test
    public void onlyFilesSharedAfterTheEraseTimeAreListed() {
        // With an erase time of 1000, only files shared strictly later are kept. w1 at 1001 stays,
        // w2 at exactly 1000 is dropped, and the result "gone", which matches no registered file,
        // is skipped.
        repository.initLiveData(folders, files, StateFlowKt.MutableStateFlow(1000L));
        MMZoomFile photo = shared("w1", "asha@chat", "photo.jpg", 1, 1001);
        shared("w2", "ravi@chat", "old.pdf", 2, 1000);
        repository.addFileList(new FileFilterSearchResults(Arrays.asList(new FileFilterSearchResult(null, null, "w1"),
                new FileFilterSearchResult(null, null, "w2"), new FileFilterSearchResult(null, null, "gone"))), "chat", false);

        assertEquals(Collections.singletonList(photo), files.getValue());
        // Listing the file also sets its picture preview path, built from its web id.
        assertEquals("previews/w1", photo.getPicturePreviewPath());
        assertEquals(Collections.singletonList("w1"), repository.getFileWebIdsByOwner("asha@chat"));
    }
}
