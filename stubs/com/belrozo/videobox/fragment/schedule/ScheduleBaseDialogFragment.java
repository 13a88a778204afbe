// Stand-in for the meeting SDK's schedule picker base: lists the choices given in the arguments and hands the picked one on.
package com.belrozo.videobox.fragment.schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

import us.zoom.androidlib.app.ZMDialogFragment;

public abstract class ScheduleBaseDialogFragment extends ZMDialogFragment {
    public static final String ARG_ITEMS = "SELECT_TRACK_FIELD_ITEMS";

    protected abstract void returnSelectedField(String str);

    /** 1: the manager this picker is shown in; otherwise its own children's. */
    public FragmentManager getFragmentManagerByType(int type) {
        return type == 1 ? getParentFragmentManager() : getChildFragmentManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ArrayList<String> items = requireArguments().getStringArrayList(ARG_ITEMS);
        ListView list = new ListView(requireContext());
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1,
                items == null ? new ArrayList<String>() : items));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                returnSelectedField((String) parent.getItemAtPosition(position));
            }
        });
        return list;
    }
}
