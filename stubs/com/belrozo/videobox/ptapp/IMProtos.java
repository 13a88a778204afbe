// Stand-in for the meeting SDK's chat protobuf messages (plain classes): shared-file search results.
package com.belrozo.videobox.ptapp;

import java.util.List;

/**
 * Plain holders of shared-file search results; unlike generated protobuf messages, their string
 * getters may return null and the result list is returned as it was passed in.
 */
public class IMProtos {
    public static class FileFilterSearchResult {
        private final String folderId;
        private final String folderName;
        private final String fileId;

        public FileFilterSearchResult(String folderId, String folderName, String fileId) {
            this.folderId = folderId;
            this.folderName = folderName;
            this.fileId = fileId;
        }

        public String getFolderId() {
            return folderId;
        }

        public String getFolderName() {
            return folderName;
        }

        public String getFileId() {
            return fileId;
        }
    }

    public static class FileFilterSearchResults {
        private final List<FileFilterSearchResult> searchResultList;

        public FileFilterSearchResults(List<FileFilterSearchResult> searchResultList) {
            this.searchResultList = searchResultList;
        }

        public int getTotalSize() {
            return searchResultList.size();
        }

        public List<FileFilterSearchResult> getSearchResultList() {
            return searchResultList;
        }
    }
}
