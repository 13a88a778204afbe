// Stand-in for the meeting SDK's one-shot LiveData event and its request-state posting helpers.
package us.zoom.proguard

import androidx.lifecycle.MutableLiveData
import com.belrozo.videobox.repository.other.Resource

class Event<out T>(private val content: T) {
    private var handled = false

    /** The content the first time, null after. */
    fun getContentIfNotHandled(): T? {
        if (handled) {
            return null
        }
        handled = true
        return content
    }
}

fun MutableLiveData<Event<Resource<String>>>.postLoading() {
    postValue(Event(Resource(Resource.Status.LOADING)))
}

/** No error: done; otherwise failed with the error text. */
fun MutableLiveData<Event<Resource<String>>>.postResult(error: String? = null) {
    postValue(Event(if (error == null) Resource(Resource.Status.SUCCESS) else Resource(Resource.Status.ERROR, error)))
}
