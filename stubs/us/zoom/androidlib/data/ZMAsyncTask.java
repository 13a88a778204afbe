// Stand-in for the meeting SDK's background task (us.zoom.androidlib): the platform AsyncTask.
package us.zoom.androidlib.data;

import android.os.AsyncTask;

public abstract class ZMAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
