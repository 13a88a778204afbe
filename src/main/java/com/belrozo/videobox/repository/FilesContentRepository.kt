/*
 * Keeps the folder and file lists that a screen shows in LiveData holders that the caller hands
 * in, and edits them when files or folders are added, renamed, deleted or checked again.
 * `initLiveData` must run first, because every other method except `getFile` reads the lateinit
 * fields and would throw otherwise. Each edit copies the current list, changes the copy and
 * publishes it, so a list already handed out is never changed in place. File changes all go
 * through `updateOrAddOrDeleteContentFiles`, which looks each id up through `PTApp` and keeps only
 * files that pass `isFileExpired`.
 */
package com.belrozo.videobox.repository

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.belrozo.videobox.model.ZmFolder
import com.belrozo.videobox.ptapp.IMProtos
import com.belrozo.videobox.ptapp.PTApp
import com.belrozo.videobox.view.mm.MMZoomFile
import kotlinx.coroutines.flow.StateFlow
import us.zoom.androidlib.util.ZMLog
import us.zoom.androidlib.utils.ZmStringUtils
import us.zoom.androidlib.utils.ZmLocaleUtils

class FilesContentRepository {

    companion object {
        private const val TAG = "FilesContentRepository"
    }

    private lateinit var foldersLiveData: MutableLiveData<List<ZmFolder>>
    private lateinit var filesLiveData: MutableLiveData<List<MMZoomFile>>
    private lateinit var eraseTimeLiveData: StateFlow<Long>

    fun initLiveData(
        foldersLiveData: MutableLiveData<List<ZmFolder>>,
        filesLiveData: MutableLiveData<List<MMZoomFile>>,
        _eraseTimeLiveData: StateFlow<Long>
    ) {
        this.foldersLiveData = foldersLiveData
        this.filesLiveData = filesLiveData
        this.eraseTimeLiveData = _eraseTimeLiveData
    }

    /**
     * Returns null either when the file content manager is absent or when it has no file for this
     * web id.
     */
    fun getFile(fileId: String): MMZoomFile? {
        val zoomFileContentMgr = PTApp.getInstance().zoomFileContentMgr ?: return null
        val fileWithWebFileID = zoomFileContentMgr.getFileWithWebFileID(fileId) ?: return null
        return MMZoomFile.initWithZoomFile(fileWithWebFileID, zoomFileContentMgr)
    }

    /**
     * Posts only when a matching file was removed. `postValue` applies later on the main thread,
     * so reading `value` right after this still shows the old list.
     */
    fun deleteContentFile(fileId: String) {
        if (fileId.isEmpty()) {
            return
        }
        val oldFilesList = mutableListOf<MMZoomFile>()
        oldFilesList.addAll(filesLiveData.value ?: emptyList())
        val deleted = oldFilesList.removeAll { it.webID == fileId }
        if (deleted) {
            filesLiveData.postValue(oldFilesList)
        }
    }

    /**
     * Matches `fileId` against the folder id.
     */
    fun deleteContentFolder(fileId: String) {
        if (fileId.isEmpty()) {
            return
        }
        val oldFilesList = mutableListOf<ZmFolder>()
        oldFilesList.addAll(foldersLiveData.value ?: emptyList())
        val deleted = oldFilesList.removeAll { it.id == fileId }
        if (deleted) {
            foldersLiveData.postValue(oldFilesList)
        }
    }

    /**
     * Returns the web ids of files whose owner JID equals `jid`, in list order, or an empty list
     * when `jid` is empty or no files are held.
     */
    fun getFileWebIdsByOwner(jid: String): List<String> {
        if (ZmStringUtils.isEmptyOrNull(jid)) {
            return emptyList()
        }
        val oldFilesList = mutableListOf<MMZoomFile>()
        oldFilesList.addAll(filesLiveData.value ?: emptyList())
        if (oldFilesList.isEmpty()) {
            return emptyList()
        }
        return oldFilesList
            .filter { TextUtils.equals(it.ownerJid, jid) }
            .map { it.webID }
    }

    /**
     * Returns true only when all of these hold: the file is not delete-pending, its share time for
     * the session is above zero, the erase time is below that share time, and the file type is not
     * 6. For example, with share time 100 and erase time 100 it returns false.
     */
    private fun isFileExpired(file: MMZoomFile, sessionId: String): Boolean {
        if (file.isDeletePending()) return false
        val sharedTime = file.getLastedShareTime(sessionId)
        if (sharedTime <= 0) return false
        if (eraseTimeLiveData.value >= sharedTime) return false
        if (file.fileType == 6) return false
        return true
    }

    /**
     * Does nothing when no folder has this id. Otherwise it moves the renamed folder to the front,
     * so renaming B in [A, B, C] gives [B', A, C].
     */
    fun renameFolder(name: String, id: String) {
        ZMLog.d(TAG, "rename a folder $name")
        val oldFoldersList = mutableListOf<ZmFolder>()
        oldFoldersList.addAll(foldersLiveData.value ?: emptyList())
        val deleted = oldFoldersList.removeAll { it.id == id }
        if (deleted) {
            val renamedFolder = ZmFolder(id, name)
            oldFoldersList.add(0, renamedFolder)
            foldersLiveData.postValue(oldFoldersList)
        }
    }

    /**
     * `reason` is used only in the log.
     */
    fun updateOrAddOrDeleteContentFile(webFileID: String, sessionId: String, reason: String, hasDeleteTag: Boolean = false) {
        if (webFileID.isEmpty() || sessionId.isEmpty()) {
            return
        }
        ZMLog.d(TAG, "updateOrAddOrDeleteContentFile $reason")
        val fileIds = ArrayList<String>()
        fileIds.add(webFileID)
        updateOrAddOrDeleteContentFiles(fileIds, sessionId, hasDeleteTag)
    }

    /**
     * Runs every file currently shown through the checks again, so files that no longer pass
     * `isFileExpired`, for example after the erase time moves forward, are dropped.
     */
    fun checkAllItemsForEraseTime(sessionId: String) {
        ZMLog.d(TAG, "checkAllItemsForEraseTime")
        val fileIds = filesLiveData.value?.map { it.webID } ?: emptyList()
        ZMLog.d(TAG, "debug size is ${fileIds.size}")
        updateOrAddOrDeleteContentFiles(fileIds, sessionId)
    }

    /**
     * Sets `value` directly rather than posting, so callers must be on the main thread. Example:
     * with list [a, b] and ids [a, c], if `a` is not found it is removed, and if `c` passes it is
     * appended, giving [c].
     */
    fun updateOrAddOrDeleteContentFiles(webIds: List<String>, sessionId: String, hasDeleteTag: Boolean = false, isEditMode: Boolean = false) {
        if (sessionId.isEmpty()) {
            return
        }
        val deletedFileIds = mutableListOf<String>()
        val addedOrUpdatedFiles = mutableListOf<MMZoomFile>()
        webIds.forEach { fileId ->
            val file = getFile(fileId)
            // Files that are not found or that fail `isFileExpired` are removed from the list
            // rather than left stale.
            if (file == null || !isFileExpired(file, sessionId)) {
                deletedFileIds.add(fileId)
                return@forEach
            }
            // In edit mode, files with storage source 0 and type 7 are also removed.
            if (isEditMode && file.fileStorageSource == 0 && file.fileType == 7) {
                deletedFileIds.add(fileId)
                return@forEach
            }
            addedOrUpdatedFiles.add(file)
        }

        val oldFilesList = mutableListOf<MMZoomFile>()
        oldFilesList.addAll(filesLiveData.value ?: emptyList())
        deletedFileIds.forEach { fileId ->
            oldFilesList.removeAll { existsFile ->
                existsFile.webID == fileId
            }
        }
        addedOrUpdatedFiles.forEach { file ->
            // 下载预览图
            val fileType = file.fileType
            val zoomFileContentMgr = PTApp.getInstance().zoomFileContentMgr
            if (fileType == 1 || fileType == 4
            ) {
                if (file.picturePreviewPath.isNullOrEmpty()) {
                    zoomFileContentMgr?.downloadImgPreview(file.webID)
                }
            }
            // 下载视频预览图
            if (file.isPlayableVideo()
            ) {
                if (file.attachmentPreviewPath.isNullOrEmpty()) {
                    zoomFileContentMgr?.downloadPreviewAttachment(file.webID)
                }
            }
            // A file already in the list keeps its position and is replaced. A new file is added
            // at the end.
            zoomFileContentMgr?.syncFileInfoByFileID(file.webID)
            val index = oldFilesList.indexOfFirst { existsFile ->
                existsFile.webID == file.webID
            }
            if (index < 0) {
                oldFilesList.add(file)
            } else {
                oldFilesList[index] = file
            }
        }
        // Sorting by name happens only when `hasDeleteTag` is set. `addFileList` passes its flag
        // as `isEditMode` instead, so its results stay in response order.
        if (hasDeleteTag && oldFilesList.size > 1) {
            oldFilesList.sortWith(FileNameComparator())
        }
        filesLiveData.value = oldFilesList
    }


    /**
     * Adds the folder at the front without checking its id, so adding an id twice gives two
     * entries.
     */
    fun addFolder(name: String, id: String) {
        ZMLog.d(TAG, "adding a folder $name")
        val oldFoldersList = mutableListOf<ZmFolder>()
        oldFoldersList.addAll(foldersLiveData.value ?: emptyList())
        val newFolder = ZmFolder(id, name)
        oldFoldersList.add(0, newFolder)
        foldersLiveData.postValue(oldFoldersList)
    }

    /**
     * Adds the results after the existing folders without removing duplicate ids.
     */
    fun addFolderList(list: List<IMProtos.FileFilterSearchResult>) {
        ZMLog.d(TAG, "adding folder list size  ${list.size}")
        val newFolders = list.map {
            ZmFolder(
                it.folderId,
                it.folderName
            )
        }
        val oldFoldersList = mutableListOf<ZmFolder>()
        oldFoldersList.addAll(foldersLiveData.value ?: emptyList())
        oldFoldersList.addAll(newFolders)
        foldersLiveData.postValue(oldFoldersList)
    }

    /**
     * Only the file ids from the response are used. Each file is then looked up again and filtered
     * like any other update.
     */
    fun addFileList(response: IMProtos.FileFilterSearchResults, sessionId: String, hasDeleteTag: Boolean) {
        ZMLog.d(TAG, "adding file list totalSize  ${response.totalSize}")
        val fileIds = mutableListOf<String>()
        response.searchResultList.forEach {
            fileIds.add(it.fileId)
        }
        ZMLog.d(TAG, "response ${response.totalSize} ${response.searchResultList.size}")
        updateOrAddOrDeleteContentFiles(fileIds, sessionId, isEditMode = hasDeleteTag)
    }

    /**
     * Compares names lowercased in the default locale. Through `compareValues`, a null name sorts
     * before any non-null name, and two null names count as equal.
     */
    class FileNameComparator : Comparator<MMZoomFile> {
        override fun compare(file1: MMZoomFile, file2: MMZoomFile): Int {
            val n1 = file1.fileName?.lowercase(ZmLocaleUtils.getLocalDefault())
            val n2 = file2.fileName?.lowercase(ZmLocaleUtils.getLocalDefault())
            return compareValues(n1, n2)
        }
    }
}
