// Stand-in for the meeting SDK's shared-file manager: the files the host shares, their previews fetched on request.
package com.belrozo.videobox.ptapp;

import com.belrozo.videobox.view.mm.MMZoomFile;

import java.util.HashMap;

public class ZoomFileContentMgr {
    private final HashMap<String, MMZoomFile> files = new HashMap<>();

    public void addFile(MMZoomFile file) {
        files.put(file.getWebID(), file);
    }

    public MMZoomFile getFileWithWebFileID(String webFileId) {
        return files.get(webFileId);
    }

    public void downloadImgPreview(String webFileId) {
        MMZoomFile file = files.get(webFileId);
        if (file != null) {
            file.setPicturePreviewPath("previews/" + webFileId);
        }
    }

    public void downloadPreviewAttachment(String webFileId) {
        MMZoomFile file = files.get(webFileId);
        if (file != null) {
            file.setAttachmentPreviewPath("attachments/" + webFileId);
        }
    }

    /** File information is always current here. */
    public void syncFileInfoByFileID(String webFileId) {
    }
}
