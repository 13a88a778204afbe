/*
 * Shows a list of candidate search results and narrows it by a text query. Seven parallel string
 * lists, one per field, are read by position, so index i in each list describes the same candidate
 * and all lists must have the same length. getView binds a row from the filtered copies of those
 * lists. SearchFilter scans the originals on a background thread, and publishResults then swaps in
 * seven new filtered lists together before notifying the list. Preferences read for each row
 * decide whether the name is cut to its first word and whether present or absent markers appear.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.melvenix.vadhuvarsuchak.util.AppController;
import com.rishteydhaage.dashnamgosavi.R;

import java.util.ArrayList;
import java.util.List;

import app.common.AppUtils;
import app.common.PreferenceStore;

public class SearchResultAdapter2 extends BaseAdapter implements Filterable
{

	/*** Adapter context */
	Context context;

	/*** Lists of ids, names and details of the candidates */
	private List<String> myIds=null;
	/**
	 * Unlike the other source lists this one is final, but none of the seven originals is
	 * reassigned after the constructor, so every query runs against the full data set.
	 */
	private final List<String> imageUrls;
	private List<String> names=null;
	private List<String> ages=null;
	private List<String> educations=null;
	private List<String> workingCities=null;
	private List<String> statuses = null;

	/**
	 * getCount, getItem and getView read these filtered lists. They start as the very same list
	 * objects as the originals and are later replaced by reference in publishResults, not changed
	 * in place here.
	 */
	private List<String> filteredIds=null;
	private List<String> filteredAges=null;
	private List<String> filteredEducations=null;
	private List<String> filteredNames=null;
	private List<String> filteredCities=null;
	private List<String> filteredImageUrls=null;
	private List<String> filteredStatuses=null;

	/**
	 * getFilter returns this one instance every time, so successive queries share it.
	 */
	private final SearchFilter searchFilter= new SearchFilter();

	/**
	 * The holder is kept in a field, but getView re-reads it from the row's tag on each call, so
	 * it refers to the row being bound in that call.
	 */
	ViewHolder holder;
    /**
     * Volley image loader taken from the app-wide AppController, used by each row's
     * NetworkImageView to fetch its photo.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();

	private final PreferenceStore preferences = new PreferenceStore();

	/**
	 * The lists are stored by reference and nothing is copied, so later changes the caller makes
	 * to them show up in the adapter until a filter result replaces the filtered references.
	 */
	public SearchResultAdapter2(	Context context,List<String> myIds,List<String> names,List<String> ages,List<String> educations,List<String> cities, List<String> imageUrls, List<String> statuses)
	{

		this.context 		= context;
		this.myIds 			= myIds;
		this.names 			= names;
		this.ages 			= ages;
		this.educations		= educations;
		this.workingCities 	= cities;
		this.imageUrls = imageUrls;
		this.statuses = statuses;

		// Before any query runs, the filtered view equals the full list, so getCount matches the
		// size of myIds.
		filteredIds 		= myIds;
		filteredNames 		= names;
		filteredAges 		= ages;
		filteredEducations 	= educations;
		filteredCities		= cities;
		filteredImageUrls = imageUrls;
		filteredStatuses = statuses;
	}

	@Override
	public int getCount() 
	{
		// The row count follows the filtered ids, so every other filtered list must be at least
		// this long.
		return filteredIds.size();
	}

	@Override
	public Filter getFilter() 
	{
		return searchFilter;
	}

	@Override
	public Object getItem(int position)
	{
		// The item for a row is its candidate id string.
		return filteredIds.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// Ids are positions, so they change when a filter removes rows.
		return position;
	}

	@Override
	public View getView(int position, View      view, ViewGroup parent)
	{
		// A null view means there is no recycled row; the layout is inflated, its child views are
		// looked up once, and they are cached in a ViewHolder through the view tag.
		if (view == null)
		{
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.serach_result_adapter, null);
			holder = new ViewHolder();

			holder.myIdText        	= (TextView) view.findViewById(R.id.txt_myID);
			holder.nameText        	= (TextView) view.findViewById(R.id.txt_name);
			holder.ageText        	= (TextView) view.findViewById(R.id.txt_age);
			holder.educationText    = (TextView) view.findViewById(R.id.txt_education);
			holder.workingCityText  = (TextView) view.findViewById(R.id.txt_workingCity);
			holder.presentView  = (TextView) view.findViewById(R.id.view_candidate_present);
			holder.workingCityText  = (TextView) view.findViewById(R.id.txt_workingCity);
			holder.absentView  = (TextView) view.findViewById(R.id.view_candidate_absent);
			holder.imageView = (com.android.volley.toolbox.NetworkImageView) view.findViewById(R.id.image_mini);
			holder.workingCityLayout = (LinearLayout) view.findViewById(R.id.linear_working_city);

			holder.statusView = (TextView) view.findViewById(R.id.view_profile_status);

			view.setTag(holder);
		}
		// Recycled rows skip the lookups above and reuse the holder stored in their tag.
		holder = (ViewHolder) view.getTag();

		holder.nameText  .setText(filteredNames  .get(position));
		holder.myIdText  .setText(filteredIds    .get(position));
		holder.ageText   .setText(filteredAges   .get(position));
		holder.educationText   .setText(filteredEducations   .get(position));
		holder.workingCityText   .setText(filteredCities   .get(position));
		String imageUrl = filteredImageUrls.get(position);
		holder.imageView.setImageUrl(imageUrl, imageLoader);

		// When the preference is missing, the default "C" applies, so names are shortened unless
		// another installation type was saved.
		if(preferences.getString2(context, "PREF_INSTALLATION_TYPE", "C").contentEquals("C")){
			// The pattern removes everything from the first space to the end: "First Middle Last"
			// becomes "First", and a name with no space is kept whole.
			String name = filteredNames.get(position).replaceAll(" .+$","");
			holder.nameText.setText(name);
		}
		else{
			holder.nameText.setText(filteredNames.get(position));
		}

		// show profile status in the id field unless the candidate is single
		if(!filteredStatuses.get(position).equalsIgnoreCase("Single")) {
			holder.myIdText.setVisibility(View.VISIBLE);
			holder.myIdText.setText(filteredStatuses.get(position));
		} else {
			holder.myIdText.setVisibility(View.GONE);
		}

		// Show present, absent marker
		if(preferences.getBoolean2(context, PreferenceStore.keyShowPresentAbsent, false) &&
				preferences.getBoolean2(context, PreferenceStore.keyIsParichayApp, false)) {
			// Presence is looked up per row by candidate id through AppUtils under the
			// "PresentUser" key.
			if (AppUtils.existsById(context, filteredIds.get(position), "PresentUser")){
				holder.absentView.setVisibility(View.GONE);
				holder.presentView.setVisibility(View.VISIBLE);
			} else {
				holder.absentView.setVisibility(View.VISIBLE);
				holder.presentView.setVisibility(View.GONE);
			}
		} else {
			holder.absentView.setVisibility(View.GONE);
			holder.presentView.setVisibility(View.GONE);
		}

		// Placeholder drawable that the NetworkImageView shows while it has no downloaded image.
		holder.imageView.setDefaultImageResId(R.drawable.playstore_icon);

		return view;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder
	{
		LinearLayout workingCityLayout;
		TextView nameText, ageText, myIdText, educationText, workingCityText, absentView, presentView, statusView;
		NetworkImageView imageView;
	}

	/**
	 * Filters the results by name, education, id or working city
	 */
	private class SearchFilter extends Filter{

		/**
		 * Runs on a Filter worker thread. It only reads the original lists and builds new ones,
		 * leaving the filtered fields for publishResults to set on the UI thread.
		 */
		@Override
		protected FilterResults performFiltering(CharSequence contraint) {

			// The query is lowercased here and each field is lowercased before the contains check,
			// so matching ignores case. An empty query matches every row.
			String filterString = contraint.toString().toLowerCase();
			FilterResults results = new FilterResults();

			final List<String> list 		= names;
			final List<String> originalIds  = myIds;
			final List<String> ages			= SearchResultAdapter2.this.ages;
			final List<String> educations   = SearchResultAdapter2.this.educations;
			final List<String> cities		= workingCities;
			final List<String> imageUrls	= SearchResultAdapter2.this.imageUrls;
			final List<String> statuses		= SearchResultAdapter2.this.statuses;

			// The size of the names list bounds the loop, so every other original list must be at
			// least this long, or get(i) throws.
			int count = list.size();

			AppUtils.logDebug("Count ","" + count);
			final ArrayList<String> nameList   	 	= new ArrayList<String>(count);
			final ArrayList<String> ageList   	 	= new ArrayList<String>(count);
			final ArrayList<String> myIdList   	 	= new ArrayList<String>(count);
			final ArrayList<String> educationsList	= new ArrayList<String>(count);
			final ArrayList<String> citiesList		= new ArrayList<String>(count);
			final ArrayList<String> imageUrlList		= new ArrayList<String>(count);
			final ArrayList<String> statusesList		= new ArrayList<String>(count);

			String filterableName 	= "";
			String filterableId 	= "";
			String filterableAge 	= "";
			String filterableCity	= "";
			String filterableEducation 	= "";
			String imageUrl ="";
			String status ="";

			// Fields are tested in the order name, education, id, city, and the else-if chain
			// stops at the first match, so a candidate matching several fields is added once. For
			// example, the query "pune" against a row whose only match is the city "Pune" fails
			// the first three tests and is added through the city branch.
			for (int i = 0; i < count; i++)
			{
				filterableName = list.get(i);
				filterableId = originalIds.get(i);
				filterableAge= ages.get(i);
				filterableCity= cities.get(i);
				filterableEducation= educations.get(i);
				imageUrl = imageUrls.get(i);
				status = statuses.get(i);
				if (filterableName.toLowerCase().contains(filterString.toLowerCase()))
				{
					nameList	  	.add(filterableName);
					myIdList		.add(filterableId);
					ageList 		.add(filterableAge);
					educationsList  .add(filterableEducation);
					citiesList		.add(filterableCity);
					imageUrlList.add(imageUrl);
					statusesList.add(status);
				}
				else
				if (filterableEducation.toLowerCase().contains(filterString.toLowerCase()))
				{
					nameList	  	.add(filterableName);
					myIdList		.add(filterableId);
					ageList 		.add(filterableAge);
					educationsList  .add(filterableEducation);
					citiesList		.add(filterableCity);
					imageUrlList.add(imageUrl);
					statusesList.add(status);
				}
				else
				if (filterableId.toLowerCase().contains(filterString.toLowerCase()))
				{
					nameList	  	.add(filterableName);
					myIdList		.add(filterableId);
					ageList 		.add(filterableAge);
					educationsList  .add(filterableEducation);
					citiesList		.add(filterableCity);
					imageUrlList.add(imageUrl);
					statusesList.add(status);
				}
				else
				if (filterableCity.toLowerCase().contains(filterString.toLowerCase()))
				{
					nameList	  	.add(filterableName);
					myIdList		.add(filterableId);
					ageList 		.add(filterableAge);
					educationsList  .add(filterableEducation);
					citiesList		.add(filterableCity);
					imageUrlList.add(imageUrl);
					statusesList.add(status);
				}
			}
			// All seven lists travel through FilterResults and are swapped in together on the UI
			// thread in publishResults, so all seven filtered lists keep equal length.
			results.count = nameList.size();

			// The array order (ids, ages, educations, names, cities, image URLs, statuses) is the
			// index contract that publishResults reads back; both sides must use the same order.
			results.values = new Object[] { myIdList, ageList, educationsList, nameList,
					citiesList, imageUrlList, statusesList };

			return results;
		}

		@Override
		protected void publishResults(CharSequence contraint, FilterResults results)
		{
			// The casts assume the array built in performFiltering, with indexes 0 to 6 in the
			// same order.
			Object[] lists = (Object[]) results.values;
			filteredIds    		= (List<String>) lists[0];
			filteredAges   		= (List<String>) lists[1];
			filteredEducations	= (List<String>) lists[2];
			filteredNames  		= (List<String>) lists[3];
			filteredCities		= (List<String>) lists[4];
			filteredImageUrls = (List<String>) lists[5];
			filteredStatuses = (List<String>) lists[6];
			// Makes the ListView rebind its rows from the newly assigned filtered lists.
			notifyDataSetChanged();
		}
	}
}
