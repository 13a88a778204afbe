/*
 * Shows a text file in a RecyclerView, one line per row. setTxtFile checks the path and ignores a
 * repeat of the current path. It then cancels any earlier load and reads the file on a ZMAsyncTask
 * whose onPostExecute appends the lines to the adapter. Each constructor builds the adapter before
 * initLayout attaches it, and detaching from the window cancels a pending load.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.data.ZMAsyncTask;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmCollectionsUtils;
import us.zoom.androidlib.utils.ZmStringUtils;

public class ZMFileReaderView extends RecyclerView {

    private final String tag = "ZMFileReaderTextView";
    private String filePath;

    LineAdapter adapter;
    private ZMAsyncTask<String,String,Boolean> loadTask;

    public ZMFileReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new LineAdapter(getContext());
        initLayout();
    }

    public ZMFileReaderView(Context context) {
        super(context);
        adapter = new LineAdapter(getContext());
        initLayout();
    }

    public ZMFileReaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        adapter = new LineAdapter(getContext());
        initLayout();
    }

    private void initLayout() {
        // The rows are bare TextViews created without layout params, so this default gives each
        // one full width and wrapped height.
        setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
            }
        });
        setAdapter(adapter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a load that is still running once the view has left the window.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }

    public void setTxtFile(String path) {
        if (ZmStringUtils.isEmptyOrNull(path)) {
            return;
        }
        File file = new File(path);
        if (!file.exists() || file.isDirectory()) {
            ZMLog.e(tag, "setTxtFile invalid file");
            return;
        }
        // filePath is set only after a file passes the checks. Calling again with the same path
        // does nothing, even if the file has changed on disk.
        if (ZmStringUtils.isSameString(path, filePath)) {
            return;
        }
        filePath = path;
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new ZMAsyncTask<String, String, Boolean>() {
            // Each task owns its own list. It is filled by doInBackground and read by
            // onPostExecute, so a cancelled task's lines never mix into a new one's.
            private final List<String> lines=new ArrayList<>();
            @Override
            protected Boolean doInBackground(String... strings) {
                // InputStreamReader without a charset decodes with the platform default, and
                // readLine strips the line terminators.
                try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(strings[0])))) {
                    String line;
                    while ((line = br.readLine()) != null) {
                        lines.add(line);
                    }
                } catch (Exception e) {
                    // The lines read before the failure stay in the list. onPostExecute ignores
                    // the result, so part of a file can still be shown.
                    ZMLog.e(tag, e, "setTxtFile doInBackground failed");
                    return false;
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // An empty file, or a read that fails before the first line, leaves the view
                // unchanged.
                if (ZmCollectionsUtils.isCollectionEmpty(lines)) {
                    return;
                }
                // addLines appends and never clears, so loading a second path puts its lines after
                // the rows already shown.
                adapter.addLines(lines);
            }
        };
        loadTask.execute(path);
    }

    private static class LineAdapter extends RecyclerView.Adapter<LineViewHolder> {
        private List<String> lines = new ArrayList<>();
        private Context context;

        @Override
        public int getItemCount() {
            return lines.size();
        }

        private LineAdapter(Context context) {
            this.context = context;
        }

        /**
         * Appends the lines and redraws the whole list with notifyDataSetChanged rather than a
         * ranged insert.
         */
        private void addLines(List<String> lines) {
            this.lines.addAll(lines);
            notifyDataSetChanged();
        }

        @Override
        public LineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LineViewHolder(new TextView(context));
        }

        @Override
        public void onBindViewHolder(LineViewHolder holder, int position) {
            // Guards against a position past the end of the list, which leaves the holder's old
            // text in place.
            if (position >= lines.size()) {
                return;
            }
            holder.setLine(lines.get(position));
        }
    }

    private static class LineViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView;

        public LineViewHolder(TextView itemView) {
            super(itemView);
            this.textView=itemView;
        }

        private void setLine(String line) {
            textView.setText(line);
        }
    }
}
