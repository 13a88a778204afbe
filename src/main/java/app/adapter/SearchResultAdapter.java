/*
 * Binds search-result rows from parallel lists of ids, names, ages, education, cities, image URLs
 * and marital statuses that share the same position. For each row it also reads a profile-viewed
 * time from the local SQLCipher database and shows it as a label. When two preferences allow, it
 * marks whether the candidate appears in the present-user store.
 */
package app.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.melvenix.vadhuvarsuchak.util.AppController;
import com.rishteydhaage.dashnamgosavi.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import app.common.AppUtils;
import app.common.PreferenceStore;
import database.DatabaseManager;

public class SearchResultAdapter extends BaseAdapter {
    Context context;
    private List<String> ages;
    private List<String> educations;
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    private List<String> ids;
    private List<String> imageUrls;
    private List<String> cities;
    private List<String> names;
    private String imageUrl;
    private List<String> maritalStatuses;
    private PreferenceStore prefs;

    /**
     * Keeps the caller's lists by reference; getCount uses ids, so every other list must be at
     * least that long.
     */
    public SearchResultAdapter(Context context, List<String> ids, List<String> names, List<String> ages,
                               List<String> educations, List<String> cities, List<String> imageUrls, List<String> maritalStatuses) {
        this.context = context;
        this.ids = ids;
        this.names = names;
        this.ages = ages;
        this.educations = educations;
        this.cities = cities;
        this.imageUrls = imageUrls;
        this.maritalStatuses = maritalStatuses;
    }

    /**
     * Returns one column from the first DetailedContacts row whose myid matches
     * case-insensitively, or NA when no row matches, the column is absent or the query throws; the
     * cursor is closed in finally even on the early return.
     */
    public String getContactField(String candidateId, String sourceArray) {
        String candidate = "NA";

        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = DatabaseManager.getInstance().getDatabase();

            cursor = database
                    .rawQuery("SELECT * FROM DetailedContacts WHERE upper(myid) = ?",
                            new String[]{candidateId.toUpperCase()});
            if (cursor != null && cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    candidate = cursor.getString(cursor.getColumnIndexOrThrow(sourceArray));
                    AppUtils.logDebug("Contact View Time --->>", candidate);
                    AppUtils.logDebug("ID of candidate --->>", candidateId);

                    return candidate;

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();

        }
        return candidate;
    }

    @Override
    public int getCount() {
        // Row count follows ids.
        return ids.size();
    }

    @Override
    public Object getItem(int position) {
        return ids.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rebinds all fields on each call because convertView may still hold another row's text and
     * visibility.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        prefs = new PreferenceStore();
        View rowView = convertView;


        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.serach_result_adapter, null);
        }

        TextView txtMyId = (TextView) rowView.findViewById(R.id.txt_myID);
        TextView txtName = (TextView) rowView.findViewById(R.id.txt_name);
        TextView txtAge = (TextView) rowView.findViewById(R.id.txt_age);
        TextView txtEducation = (TextView) rowView.findViewById(R.id.txt_education);
        TextView txtWorkingCity = (TextView) rowView.findViewById(R.id.txt_workingCity);

        View view_candidate_absent = (View) rowView.findViewById(R.id.view_candidate_absent);
        View view_candidate_present = (View) rowView.findViewById(R.id.view_candidate_present);

        NetworkImageView imageView = (NetworkImageView) rowView.findViewById(R.id.image_mini);
        TextView viewProfileStatus =  (TextView) rowView.findViewById(R.id.view_profile_status);

        txtName.setText(names.get(position));
        txtMyId.setText(ids.get(position));
        txtAge.setText(ages.get(position));
        txtEducation.setText(educations.get(position));
        txtWorkingCity.setText(cities.get(position));

        /*****This code is for viewtime******/
        String getContactDetailsViewTime = getContactField(ids.get(position),"viewedTime");
        // viewedTime is taken as Unix seconds and multiplied by 1000 for Date, so a stored 60
        // becomes 60000 ms; the formatter uses the device's default locale and time zone. A null
        // or NA lookup hides the label.
        if(getContactDetailsViewTime != null && !getContactDetailsViewTime.equalsIgnoreCase("NA")){
            Long timestamp= Long.parseLong(getContactDetailsViewTime);
            java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("dd-MM-yyyy hh:mm aa");
            Date netDate = (new Date(timestamp * 1000));
            String time = sdf.format(netDate);
            viewProfileStatus.setVisibility(View.VISIBLE);
            viewProfileStatus.setText("Viewed On - "+time);

        } else {
            viewProfileStatus.setVisibility(View.GONE);
        }



        // Installation type C, the default, shows only the first word of the name; both branches
        // hide the id view before the marital check below decides its final state.
        if (prefs.getString2(context, "PREF_INSTALLATION_TYPE", "C").contentEquals("C")) {
            txtMyId.setVisibility(View.GONE);
            txtName.setText(names.get(position).replaceAll(" .+$", ""));
        } else {

            txtMyId.setVisibility(View.GONE);
            txtName.setText(names.get(position));
        }

        // Any status other than Single, ignoring case, is shown in the id view in place of the id.
        if (!maritalStatuses.get(position).equalsIgnoreCase("Single")){
            txtMyId.setVisibility(View.VISIBLE);
            txtMyId.setText(maritalStatuses.get(position));
        } else {
            txtMyId.setVisibility(View.GONE);
        }

        imageUrl = imageUrls.get(position);

        imageView.setImageUrl(imageUrl, imageLoader);
        // A present or absent marker appears only when both the show-present-absent and app flag
        // preferences are on, chosen by whether the id exists in the PresentUser store; otherwise
        // both markers are hidden.
        if (prefs.getBoolean2(context, PreferenceStore.keyShowPresentAbsent, false)) {
            if (prefs.getBoolean2(context, PreferenceStore.keyIsParichayApp, false)) {
                if (AppUtils.existsById(context, ids.get(position), "PresentUser")) {

                    view_candidate_absent.setVisibility(View.GONE);
                    view_candidate_present.setVisibility(View.VISIBLE);
                } else {
                    view_candidate_absent.setVisibility(View.VISIBLE);
                    view_candidate_present.setVisibility(View.GONE);
                }
            } else {
                view_candidate_absent.setVisibility(View.GONE);
                view_candidate_present.setVisibility(View.GONE);
            }

        } else {
            view_candidate_absent.setVisibility(View.GONE);
            view_candidate_present.setVisibility(View.GONE);
        }

        // Placeholder drawable for the network image view.
        imageView.setDefaultImageResId(R.drawable.playstore_icon);


        return rowView;
    }
}
