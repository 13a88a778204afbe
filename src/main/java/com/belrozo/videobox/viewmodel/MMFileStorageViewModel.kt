/*
 * Resolves the root folder of a file-storage session and exposes the folder, error type, auth URL,
 * loading flag and status to the UI as LiveData. setSessionId stores the id in a StateFlow.
 * checkIsSharePointChannelThenUpdateNode then decides, through the session checker, whether to
 * look up the root node, trying the repository cache first and then the network. Network responses
 * pass through processSharepointResponse, which maps the return code to a CommonErrorType and
 * turns an auth link into a full URL. A registered auth callback clears that URL after a
 * successful sign-in. Subclasses get write access through the protected getters.
 */
package com.belrozo.videobox.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belrozo.videobox.model.ZmFolder
import com.belrozo.videobox.ptapp.EmbeddedFileIntegrationUICallback
import com.belrozo.videobox.ptapp.PTAppProtos
import com.belrozo.videobox.repository.EmbeddedFileIntegrationRepository
import com.belrozo.videobox.viewmodel.MMFileStorageViewModel.Companion.CommonErrorType
import kotlinx.coroutines.flow.MutableStateFlow
import us.zoom.androidlib.util.ZMLog
import us.zoom.proguard.FileStorageSessionChecker

/**
 * The model is used for file integration. Would look for data in the following order:
 *  1. Try find essential data in cache if exist
 *  2. Try find data from network
 */
open class MMFileStorageViewModel : ViewModel() {

    private val repository = EmbeddedFileIntegrationRepository()

    private val checker = FileStorageSessionChecker()

    /**
     * Starts empty. Because isSharePointChannel rejects blank ids, calling the check before
     * setSessionId always takes the skip path.
     */
    private val sessionIdFlow = MutableStateFlow("")

    private val folderLiveData = MutableLiveData<ZmFolder>()

    /**
     * Set with setValue at construction so observers read NO_ERROR immediately. Every later update
     * uses postValue.
     */
    private val errorTypeLiveData = MutableLiveData<CommonErrorType>().apply {
        value = CommonErrorType.NO_ERROR
    }

    private val urlLiveData = MutableLiveData<String?>()

    private val loadingLiveData = MutableLiveData<Boolean>()

    /**
     * Filled once in init from repository.getStatus(). The private field has no mutable getter, so
     * nothing in this class changes it afterwards.
     */
    private val statusLiveData = MutableLiveData<Int>().apply {
        value = 0
    }

    private val listener = object : EmbeddedFileIntegrationUICallback.SimpleEmbeddedFileIntegrationUICallbackListener() {
        override fun onAuthResult(result: PTAppProtos.FileStorageAuthResult?) {
            // Only a non-null, successful auth result clears the link. A failed result leaves the
            // pending auth URL visible.
            result?.let {
                if (it.result) {
                    // auth succeeded, clear the auth link
                    urlLiveData.postValue(null)
                }
            }
        }
    }

    init {
        EmbeddedFileIntegrationUICallback.getInstance().addListener(listener)
        val status = repository.getStatus()
        statusLiveData.value = status
    }

    fun getErrorType(): LiveData<CommonErrorType> = errorTypeLiveData

    fun getStatus(): LiveData<Int> = statusLiveData

    protected fun getMutableErrorType(): MutableLiveData<CommonErrorType> = errorTypeLiveData

    protected fun getMutableFolder(): MutableLiveData<ZmFolder> = folderLiveData

    protected fun getMutableUrl(): MutableLiveData<String?> = urlLiveData

    fun getFolder(): LiveData<ZmFolder> = folderLiveData

    fun getUrl(): LiveData<String?> = urlLiveData

    protected fun getSessionIdFlow(): MutableStateFlow<String> = sessionIdFlow

    fun getLoading(): LiveData<Boolean> = loadingLiveData

    override fun onCleared() {
        EmbeddedFileIntegrationUICallback.getInstance().removeListener(listener)
        super.onCleared()
    }

    protected fun getRepository() = repository

    fun isSharePointChannel(sessionId: String?): Boolean {
        if (sessionId.isNullOrBlank()) {
            return false
        }
        return checker.isFileStorageSession(sessionId)
    }

    open fun setSessionId(sessionId: String) {
        sessionIdFlow.value = sessionId
    }

    /**
     * Must be called from a coroutine. It reads whatever session id is current in sessionIdFlow at
     * call time.
     */
    suspend fun checkIsSharePointChannelThenUpdateNode() {
        if (isSharePointChannel(sessionIdFlow.value)) {
            ZMLog.d(TAG, "checkIsSharePointChannelThenUpdateNode return true, is 3rdFileStorage")
            getRootNodeInfoHelper()
        } else {
            ZMLog.d(
                TAG,
                "checkIsSharePointChannelThenUpdateNode return false, not sharepoint, can skip root info and start search"
            )
            // An empty root id together with skipRootNodeSearch tells observers to skip the root
            // lookup and go straight to search.
            folderLiveData.postValue(ZmFolder("", skipRootNodeSearch = true))
        }
    }

    private suspend fun getRootNodeInfoHelper() {
        // Every path below, including the cache hit and the exception, posts false again before
        // returning.
        loadingLiveData.postValue(true)
        val rootNodeInfo = repository.getRootNodeInfoFromCache(sessionIdFlow.value)
        // A cache hit posts the folder without touching the error or URL LiveData, so any earlier
        // values there remain.
        if (rootNodeInfo != null) {
            ZMLog.d(TAG, "MMFileStorageViewModel we have successful cache data ${rootNodeInfo.rootNodeId}")
            folderLiveData.postValue(ZmFolder(rootNodeInfo.rootNodeId))
            loadingLiveData.postValue(false)
            return
        } else {
            ZMLog.d(TAG, "getRootNodeInfoFromCache no result, trying network")
        }
        try {
            val resp = repository.getRootNodeInfoFromNetwork(sessionIdFlow.value)
            val reqId: String = resp.baseResult.reqId
            // The error type and URL are posted before the folder, so observers of the folder can
            // inspect the updated error state.
            processSharepointResponse(
                reqId,
                resp.baseResult.retCode.toInt(),
                resp.baseResult.errorMessage,
                resp.baseResult.oauthLink,
                resp.rootNodeInfo.rootNodeId
            )
            ZMLog.d(TAG, "getRootNodeInfoFromNetwork resp.baseResult.retCode is ${resp.baseResult.retCode}")
            // retCode is a Long here. Any nonzero value posts the skip folder, and the matching
            // error type has already been posted above.
            if (resp.baseResult.retCode == 0L) {
                folderLiveData.postValue(ZmFolder(resp.rootNodeInfo.rootNodeId))
            } else {
                folderLiveData.postValue(ZmFolder("", skipRootNodeSearch = true))
            }

        } catch (e: Exception) {
            // An exception posts only the skip folder. The error type is not updated, so it keeps
            // its previous value.
            ZMLog.e(TAG, "MMFileStorageViewModel $e")
            folderLiveData.postValue(ZmFolder("", skipRootNodeSearch = true))
        }
        loadingLiveData.postValue(false)
    }

    fun processSharepointResponse(
        reqId: String,
        retCode: Int,
        errMsg: String? = null,
        oauthLink: String? = null,
        rootNodeId: String? = null,
        fromCache: Boolean = false
    ) {
        ZMLog.d(TAG, "$reqId processSharepointResponse $retCode errMsg: $errMsg")
        when {
            // Success needs both a zero return code and no auth link. For example, retCode 0 with
            // rootNodeId "abc" posts a null URL and NO_ERROR. The same code with an empty
            // rootNodeId and fromCache false posts UNKNOWN_ERROR.
            retCode == 0 && oauthLink.isNullOrBlank() -> {
                if (fromCache || !rootNodeId.isNullOrBlank()) {
                    //0 success and has base node
                    urlLiveData.postValue(null)
                    errorTypeLiveData.postValue(CommonErrorType.NO_ERROR)
                } else {
                    //0 success but base node is null
                    ZMLog.d(TAG, "$reqId nodeId null/empty")
                    errorTypeLiveData.postValue(CommonErrorType.UNKNOWN_ERROR)
                }
            }
            else -> {
                // Reached for any nonzero code, or for code 0 that carries an auth link. In the
                // latter case, fromErrorCode(0) still yields NO_ERROR, but the URL is posted.
                if (oauthLink.isNullOrBlank()) {
                    urlLiveData.postValue(null)
                } else {
                    urlLiveData.postValue(resolveUrl(oauthLink))
                }
                // For example, 4011 maps to NO_PERMISSION and an unlisted code such as 12345 maps
                // to UNKNOWN_ERROR.
                errorTypeLiveData.postValue(CommonErrorType.fromErrorCode(retCode))
            }
        }
    }


    fun resolveUrl(relativeUrl: String): String {
        if (relativeUrl.isBlank()) {
            return ""
        }
        // A null from the repository becomes an empty string, matching the result for blank input.
        return repository.getFullUrl(relativeUrl) ?: ""
    }

    companion object {

        private const val TAG = "MMFileStorageViewModel"

        /**
         * Negative codes mark locally detected conditions. The positive codes are compared against
         * return codes received from the service.
         */
        enum class CommonErrorType(val errorCode: Int) {
            NO_NETWORK(-50),
            DELETE_ERROR(-25),
            NO_ERROR(0),
            UNKNOWN_ERROR(-1),
            NO_PERMISSION(4011),
            APP_DISABLED_BY_ADMIN(4038),
            APP_DISABLED_BY_ZOOM(4039),
            APP_NOT_FOUND(4041),
            RESOURCE_NOT_EXIST(4044),
            RESOURCE_CONFLICTS(4091),
            SYSTEM_BUSY(10011),
            FILE_INTEGRATION_ERROR_NEED_OAUTH(40300),
            FILE_INTEGRATION_ERROR_FILE_NOT_FOUND(30003),
            FILE_INTEGRATION_ERROR_NAME_EXISTED(30004),
            FILE_INTEGRATION_ERROR_FILE_IS_OPENING(30006);

            companion object {
                fun fromErrorCode(code: Int): CommonErrorType {
                    // Scans the constants in declaration order and returns the first code match,
                    // for example 40300 gives FILE_INTEGRATION_ERROR_NEED_OAUTH. Any unmatched
                    // code falls back to UNKNOWN_ERROR.
                    return values().firstOrNull { it.errorCode == code } ?: UNKNOWN_ERROR
                }
            }
        }
    }
}
