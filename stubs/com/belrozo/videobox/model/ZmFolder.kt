// Stand-in for the meeting SDK's shared-files folder.
package com.belrozo.videobox.model

data class ZmFolder(val id: String, val name: String? = null, val skipRootNodeSearch: Boolean = false)
