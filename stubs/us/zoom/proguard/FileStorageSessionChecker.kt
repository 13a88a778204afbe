// Stand-in for the meeting SDK's check whether a chat session keeps its files in a third-party storage.
package us.zoom.proguard

import com.belrozo.videobox.repository.EmbeddedFileIntegrationRepository

class FileStorageSessionChecker {
    fun isFileStorageSession(sessionId: String): Boolean = EmbeddedFileIntegrationRepository.isLinked(sessionId)
}
