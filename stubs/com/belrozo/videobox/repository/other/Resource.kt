// Stand-in for the meeting SDK's state of a request: loading, done, or failed with an error text.
package com.belrozo.videobox.repository.other

data class Resource<T>(val status: Status, val data: T? = null) {
    enum class Status { LOADING, SUCCESS, ERROR }
}
