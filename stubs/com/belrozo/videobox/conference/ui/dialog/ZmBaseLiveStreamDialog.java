// Stand-in for the meeting SDK's live-stream dialog: lists the meeting's live-stream channels to its host and co-hosts.
package com.belrozo.videobox.conference.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import us.zoom.androidlib.app.ZMDialogFragment;

public class ZmBaseLiveStreamDialog extends ZMDialogFragment {
    private ArrayAdapter<String> adapter;

    public Collection<String> getLiveStreamItems() {
        IConfInst confInst = ConfInstManager.getInstance().getConfInst();
        CmmUser myself = confInst.getMyself();
        if (myself == null || !(myself.isHost() || myself.isCoHost())) {
            return Collections.emptyList();
        }
        return confInst.getLiveStreamItems();
    }

    public void refresh() {
        if (adapter != null) {
            adapter.clear();
            adapter.addAll(getLiveStreamItems());
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1,
                new ArrayList<>(getLiveStreamItems()));
        return new AlertDialog.Builder(requireContext()).setAdapter(adapter, null).create();
    }
}
