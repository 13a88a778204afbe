/*
 * Converts an existing chat group into a channel by renaming it through modifyGroupProperty, and
 * reports the outcome through convertResult. setGroupId must be called first: it stores the target
 * id and posts the computed title. convertToChannelWithName posts a loading state and then either
 * posts an error at once or issues the rename. A successful rename produces no result here; the
 * messenger listener resolves it later in onGroupAction. The listener is registered in init and
 * removed in onCleared.
 */
package com.belrozo.videobox.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belrozo.videobox.ptapp.PTApp
import com.belrozo.videobox.ptapp.ZoomMessengerUI
import com.belrozo.videobox.ptapp.mm.GroupAction
import com.belrozo.videobox.repository.other.Resource
import kotlinx.coroutines.launch
import us.zoom.androidlib.utils.ZmStringUtils
import us.zoom.proguard.Event
import us.zoom.proguard.postLoading
import us.zoom.proguard.postResult
import us.zoom.videomeetings.R

class MMConvertToChannelViewModel: ViewModel() {

    /**
     * Error payloads are strings. They can be "10" for a missing messenger or a rejected rename,
     * the decimal text of a resource id for a duplicate name, or the error code from
     * onGroupAction.
     */
    private val convertResult = MutableLiveData<Event<Resource<String>>>()
    private val groupTitle = MutableLiveData<String?>()
    private val chatTopic = MutableLiveData<String?>()
    /**
     * Stays empty until setGroupId runs. onGroupAction compares incoming actions against it.
     */
    private var groupId = ""

    private val listener = object : ZoomMessengerUI.SimpleZoomMessengerUIListener() {
        override fun onGroupAction(errorCode: Int, action: GroupAction, message: String?) {
            // Ignores actions for any group other than the one being converted.
            if (!ZmStringUtils.isSameString(action.groupId, groupId)) {
                return
            }
            val zoomMessenger = PTApp.getInstance().zoomMessenger ?: return
            val myself = zoomMessenger.myself ?: return
            // Only actions started by the signed-in user settle the result. Error code 0 posts
            // success with no payload; any other code is posted as its decimal text.
            if (ZmStringUtils.isSameString(myself.jid, action.actionOwnerId)) {
                if (errorCode == 0) {
                    convertResult.postResult()
                } else {
                    convertResult.postResult(errorCode.toString())
                }
            }
        }

    }

    init {
        ZoomMessengerUI.getInstance().addListener(listener)
    }

    fun getChatTopic(): LiveData<String?> {
        return chatTopic
    }

    fun getGroupTitle(): LiveData<String?> {
        return groupTitle
    }



    override fun onCleared() {
        ZoomMessengerUI.getInstance().removeListener(listener)
        super.onCleared()
    }

    fun getConvertResult(): LiveData<Event<Resource<String>>> {
        return convertResult
    }

    private fun computeTitle(): String {
        val zoomMessenger = PTApp.getInstance().zoomMessenger ?: return ""
        val groupById = zoomMessenger.getGroupById(groupId)
        if (groupById == null) {
            return ""
        }
        // Only the chat-topic branch also fills chatTopic. Otherwise chatTopic keeps its previous
        // value.
        return if (groupById.hasChatTopic()) {
            val groupDisplayName = groupById.getGroupDisplayName(null) ?: ""
            chatTopic.postValue(groupDisplayName)
            groupDisplayName
        } else {
            groupById.getChatTopicDisplayNameListHelper(true, 3) ?: ""
        }
    }

    fun setGroupId(groupId: String) {
        this.groupId = groupId
        // computeTitle runs synchronously, but both LiveData updates are posted, so observers see
        // them on a later main-thread pass.
        groupTitle.postValue(computeTitle())
    }

     fun convertToChannelWithName(name: String) {
         viewModelScope.launch {
             convertResult.postLoading()
            val zoomMessenger = PTApp.getInstance().zoomMessenger
            if (zoomMessenger == null) {
                convertResult.postResult("10")
            } else if (zoomMessenger.checkChannelNameExists(name)) {
                // Posts the resource id number as text, for example "2131890000", so an observer
                // must parse it back to an Int to load the message.
                convertResult.postResult(R.string.zm_mm_create_same_group_name_error_59554.toString())
            } else {
                // When updateGroupName returns true, nothing is posted here. The result comes
                // later through onGroupAction, and until then the loading state stays in place.
                if  (!updateGroupName(groupId, name)) {
                    // renaming the group failed
                    convertResult.postResult("10")
                }
           }
       }
    }

    private fun updateGroupName(groupId: String, nameWithShare: String): Boolean {
        // A blank id or a blank name is rejected before any messenger call and ends as the "10"
        // error.
        if (groupId.isBlank() || nameWithShare.isBlank()){
            return false
        }
        val zoomMessenger = PTApp.getInstance().zoomMessenger ?: return false
        val zoomGroup = zoomMessenger.getGroupById(this.groupId)  ?: return false
        val groupProperty = zoomGroup.groupProperty
        // Only groups whose property reports isMuc can be renamed. Others end as the "10" error.
        if (groupProperty == null || !groupProperty.isMuc) {
            return false
        }
        // Every argument except the name and the eighth (passed as false) is copied from the
        // group's current values, so the call changes the name while keeping the description,
        // classification, visibility and announcement settings.
        return zoomMessenger.modifyGroupProperty(
            this.groupId,
            nameWithShare,
            zoomGroup.groupDesc,
            zoomGroup.groupClassificationID,
            groupProperty.isPublic,
            groupProperty.isRestrictSameOrg,
            groupProperty.isNewMemberCanSeeMessageHistory,
            false,
            groupProperty.isExternalUsersCanAddExternalUsers,
            groupProperty.announceType,
            groupProperty.announcersList
        )
    }


}
