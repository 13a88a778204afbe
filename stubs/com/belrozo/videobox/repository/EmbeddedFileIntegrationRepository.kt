// Stand-in for the meeting SDK's third-party file storage client: the sessions linked to a storage, their root folders, a cache.
package com.belrozo.videobox.repository

class EmbeddedFileIntegrationRepository {

    data class RootNodeInfo(val rootNodeId: String)

    data class BaseResult(val reqId: String, val retCode: Long, val errorMessage: String?, val oauthLink: String?)

    data class RootNodeResponse(val baseResult: BaseResult, val rootNodeInfo: RootNodeInfo)

    /** The client's status: always 0 here. */
    fun getStatus(): Int = 0

    suspend fun getRootNodeInfoFromCache(sessionId: String): RootNodeInfo? = cache[sessionId]

    /** A linked session not yet authorised answers 40300 with the OAuth link to follow. */
    suspend fun getRootNodeInfoFromNetwork(sessionId: String): RootNodeResponse {
        val rootNodeId = linkedSessions[sessionId]
        if (rootNodeId == null) {
            return RootNodeResponse(BaseResult(sessionId, 40300, "authorization needed", "oauth/$sessionId"), RootNodeInfo(""))
        }
        cache[sessionId] = RootNodeInfo(rootNodeId)
        return RootNodeResponse(BaseResult(sessionId, 0, null, null), RootNodeInfo(rootNodeId))
    }

    fun getFullUrl(relative: String): String? = baseUrl + relative

    companion object {
        /** Session id to root folder id, null while the storage is not authorised. */
        val linkedSessions = HashMap<String, String?>()
        private val cache = HashMap<String, RootNodeInfo>()
        private const val baseUrl = "http://localhost/"

        fun isLinked(sessionId: String) = linkedSessions.containsKey(sessionId)
    }
}
