/*
 * Maps integer storage-type codes and CommonErrorType values to Android string resource IDs for
 * share-button labels, storage-type names and error messages. Each function is a stateless lookup
 * built on a `when` expression, so the methods share no state and can be called in any order. The
 * first returns a fallback resource for unknown input. The other two can return null, and callers
 * must handle that.
 */
package com.belrozo.videobox.util.fileintegration

import com.belrozo.videobox.viewmodel.MMFileStorageViewModel
import us.zoom.proguard.toNullIfEmpty
import us.zoom.videomeetings.R

object FileStorageStrings {

    @JvmStatic
    fun getShareButtonTextRes(storageType: Int): Int {
        return when (storageType) {
            1 ->
                R.string.zm_btn_share_dropbox
            2 ->
                R.string.zm_btn_share_one_drive
            3 ->
                R.string.zm_btn_share_google_drive
            4 ->
                R.string.zm_btn_share_box
            5 ->
                R.string.zm_btn_share_share_point_139850
            else -> R.string.zm_empty_string
        }
    }

    @JvmStatic
    fun getStorageTypeNameRes(storageType: Int): Int? {
        return when (storageType) {
            2 ->
                R.string.zm_file_storage_type_sharepoint_212554
            3 ->
                R.string.zm_file_storage_type_box_212554
            else -> null
        }.toNullIfEmpty()
    }

    @JvmStatic
    fun getErrorMessageRes(type: MMFileStorageViewModel.Companion.CommonErrorType): Int? {
        return when (type) {
            MMFileStorageViewModel.Companion.CommonErrorType.UNKNOWN_ERROR ->
                R.string.zm_msg_error_message_unknown_error_212554
            MMFileStorageViewModel.Companion.CommonErrorType.NO_PERMISSION ->
                R.string.zm_msg_error_message_no_permission_212554
            MMFileStorageViewModel.Companion.CommonErrorType.APP_DISABLED_BY_ADMIN ->
                R.string.zm_msg_error_message_app_disabled_by_admin_212554
            MMFileStorageViewModel.Companion.CommonErrorType.APP_DISABLED_BY_ZOOM ->
                R.string.zm_msg_error_message_app_disabled_by_zoom_212554
            MMFileStorageViewModel.Companion.CommonErrorType.APP_NOT_FOUND ->
                R.string.zm_msg_error_message_app_not_found_212554
            MMFileStorageViewModel.Companion.CommonErrorType.RESOURCE_NOT_EXIST ->
                R.string.zm_msg_error_message_resource_not_exist_212554
            MMFileStorageViewModel.Companion.CommonErrorType.RESOURCE_CONFLICTS ->
                R.string.zm_msg_error_message_resource_conflicts_212554
            MMFileStorageViewModel.Companion.CommonErrorType.SYSTEM_BUSY ->
                R.string.zm_msg_error_message_system_busy_212554
            MMFileStorageViewModel.Companion.CommonErrorType.FILE_INTEGRATION_ERROR_NEED_OAUTH ->
                null
            MMFileStorageViewModel.Companion.CommonErrorType.FILE_INTEGRATION_ERROR_FILE_NOT_FOUND ->
                R.string.zm_msg_error_message_perform_action_error_file_not_found_212554
            MMFileStorageViewModel.Companion.CommonErrorType.FILE_INTEGRATION_ERROR_NAME_EXISTED ->
                R.string.zm_msg_error_message_perform_action_error_file_name_existed_212554
            MMFileStorageViewModel.Companion.CommonErrorType.FILE_INTEGRATION_ERROR_FILE_IS_OPENING ->
                R.string.zm_msg_error_message_perform_action_error_file_is_open_212554
            MMFileStorageViewModel.Companion.CommonErrorType.NO_ERROR ->
                null
            // The two locally defined negative codes reuse general-purpose resources instead of
            // resources specific to file storage.
            MMFileStorageViewModel.Companion.CommonErrorType.NO_NETWORK ->
                R.string.zm_msg_disconnected_try_again
            MMFileStorageViewModel.Companion.CommonErrorType.DELETE_ERROR ->
                R.string.zm_alert_unshare_file_failed
        }.toNullIfEmpty()
    }
}
