// Stand-in for the meeting SDK's shared chat file (the native file and its UI model are one object here).
package com.belrozo.videobox.view.mm;

import com.belrozo.videobox.ptapp.ZoomFileContentMgr;

import java.net.URLConnection;
import java.util.HashMap;

public class MMZoomFile {
    private final String webID;
    private final String ownerJid;
    private final String fileName;
    private final int fileType;
    private String picturePreviewPath;
    private String attachmentPreviewPath;
    /** Last share time in each chat session. */
    private final HashMap<String, Long> shareTimes = new HashMap<>();

    public MMZoomFile(String webID, String ownerJid, String fileName, int fileType) {
        this.webID = webID;
        this.ownerJid = ownerJid;
        this.fileName = fileName;
        this.fileType = fileType;
    }

    public static MMZoomFile initWithZoomFile(MMZoomFile zoomFile, ZoomFileContentMgr contentMgr) {
        return zoomFile;
    }

    public String getWebID() {
        return webID;
    }

    public String getOwnerJid() {
        return ownerJid;
    }

    public String getFileName() {
        return fileName;
    }

    public int getFileType() {
        return fileType;
    }

    /** The storage the file comes from: source 0 for every file here. */
    public int getFileStorageSource() {
        return 0;
    }

    /** No deletion is pending on the stand-in's files. */
    public boolean isDeletePending() {
        return false;
    }

    public boolean isPlayableVideo() {
        String type = URLConnection.guessContentTypeFromName(fileName);
        return type != null && type.startsWith("video/");
    }

    public String getPicturePreviewPath() {
        return picturePreviewPath;
    }

    public void setPicturePreviewPath(String picturePreviewPath) {
        this.picturePreviewPath = picturePreviewPath;
    }

    public String getAttachmentPreviewPath() {
        return attachmentPreviewPath;
    }

    public void setAttachmentPreviewPath(String attachmentPreviewPath) {
        this.attachmentPreviewPath = attachmentPreviewPath;
    }

    public long getLastedShareTime(String sessionId) {
        Long time = shareTimes.get(sessionId);
        return time == null ? 0 : time;
    }

    public void setShareTime(String sessionId, long time) {
        shareTimes.put(sessionId, time);
    }
}
