/*
 * Collects records on a background thread and publishes them on the UI thread. doInBackground
 * reads one LoadParams, asks the host's target source to collect records for each request of type
 * 1 or 2 into one list, and returns that list with the input key. onPostExecute maps the key to a
 * name through the host's names array and publishes the name and items through a listener's
 * logger.
 */
package app.task;

import results.ResultViews;
import client.GoogleClient;
import language.LanguageListener;
import data.RecordSource;
import selnoza.StringLogger;

import android.os.AsyncTask;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Date;

public final class RecordLoadTask extends AsyncTask {

    public final ResultViews host;

    public RecordLoadTask(ResultViews host) {
        super();
        this.host = host;
    }

    @Override
    public final Object doInBackground(Object... params) {
        // Only the first element is read; any other params are ignored.
        LoadParams loadParams = ((LoadParams[]) params)[0];
        String name = loadParams.name;
        ArrayList requests = loadParams.items;
        ArrayList list = new ArrayList<>();
        for (LoadRequest request : (ArrayList<LoadRequest>) requests) {
            int type = request.type;
            ResultViews host = this.host;
            // Types other than 1 and 2 are skipped; both handled cases pass the current time and
            // append to the same list.
            if (type == 1) {
                Date date = new Date();
                ((RecordSource) host.target).collect(name, date, request.type, list);
                continue;
            }
            if (type == 2) {
                ((RecordSource) host.target).collect(name, new Date(), request.type, list);
            }
        }
        LoadResult result = new LoadResult();
        result.items = list;
        result.key = loadParams.key;
        return result;
    }

    @Override
    public final void onPostExecute(Object o) {
        LoadResult result = (LoadResult) o;
        ResultViews host = this.host;
        LanguageListener listener = (LanguageListener) ((ResultViews) ((GoogleClient) host.parent).resultViews).target;
        // The key copied from LoadParams selects the name; a key with no entry yields null.
        String name = (String) ((SparseArray) host.names).get(result.key);
        ArrayList items = result.items;
        StringLogger.publish((StringLogger) listener.logger, name, items);
    }
}
