/*
 * Lets the user pick an origin or destination city from a list narrowed by text typed in the
 * toolbar, and returns the choice to the caller as an activity result. onCreate wires the views,
 * then loadSearchCitiesList copies either the origin or the destination list, chosen by the
 * "cityType" extra, into a master list and a working list that the adapter shows. Each text change
 * calls the adapter's filter, which rebuilds the working list from the master list. The activity
 * and the adapter hold the same working list object, so a tapped position indexes the filtered
 * rows. Back and the up button finish with RESULT_CANCELED.
 */
package com.elderex.sharmatransports.views.nongeneric.busbooking.searchinput;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.elderex.sharmatransports.R;
import com.elderex.sharmatransports.manager.AppDataInstance;
import com.elderex.sharmatransports.models.servicedatamodels.City;
import com.elderex.sharmatransports.views.generic.BaseActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class SelectCityActivity extends BaseActivity implements AdapterView.OnItemClickListener,  TextWatcher {
	
	private ListView lvSearchCity;
	private CityListAdapter searchAdapter;

    private EditText etToolbarSearch;
    private ImageView imgViewSearchClear;
    private ImageView imgViewSearch;

	/**
	 * Working list: the rows shown. CityListAdapter.filter empties and refills it in place, and
	 * onItemClick indexes it.
	 */
	private ArrayList<City> cityList = new ArrayList<City>();
    /**
     * Master copy of every city for this screen; filter reads it but never changes it.
     */
    private ArrayList<City> arrayList = new ArrayList<>();

    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_select_city;
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setSupportActionBar((Toolbar)findViewById(R.id.searchCityToolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Select City");
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

		lvSearchCity = (ListView)findViewById(R.id.lvSearchCity);
		TextView emptySearchCityTV = (TextView)findViewById(R.id.emptySearchCity);
		lvSearchCity.setEmptyView(emptySearchCityTV);
		
        etToolbarSearch = (EditText) findViewById(R.id.etToolbarSearch);
        imgViewSearchClear = (ImageView) findViewById(R.id.imgViewSearchClear);
        imgViewSearch = (ImageView) findViewById(R.id.imgViewSearch);
		
		loadSearchCitiesList();
        etToolbarSearch.addTextChangedListener(this);

        imgViewSearchClear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                etToolbarSearch.setText("");
            }
        });

        imgViewSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                etToolbarSearch.requestFocus();
            }
        });
	}
    /**
     * With no extras this returns before any adapter exists, which is why afterTextChanged checks
     * for null. A cityType other than from or to (compared ignoring case) leaves the master list
     * empty, so the list shows its empty view.
     */
    private void loadSearchCitiesList(){
        if(getIntent().getExtras() == null){
            return;
        }
        String selectedCityType = getIntent().getExtras().getString(
                "cityType");
        if (selectedCityType != null && selectedCityType.equalsIgnoreCase("from")) {
            arrayList = new ArrayList<City>(AppDataInstance.getInstance().getOriginList());
        } else if (selectedCityType != null && selectedCityType.equalsIgnoreCase("to")) {
            arrayList = new ArrayList<City>(AppDataInstance.getInstance().getDestList());
        }
        // The two lists must be separate instances: filter clears cityList before refilling it
        // from arrayList, so one shared instance would lose every city on the first search.
        cityList = new ArrayList<City>(arrayList);
        searchAdapter = new CityListAdapter(this, cityList, arrayList);
        lvSearchCity.setAdapter(searchAdapter);
        lvSearchCity.setOnItemClickListener(this);
    }
    /**
     * Swaps the icons back to the search state and passes an empty string, which makes filter
     * restore every city.
     */
    private void clearSearchResult(){
        imgViewSearchClear.setVisibility(View.INVISIBLE);
        imgViewSearch.setVisibility(View.VISIBLE);
        searchAdapter.filter("");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                cancelSearch();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets RESULT_CANCELED with an empty intent and finishes before the default back handling
     * runs.
     */
    public void onBackPressed() {
        cancelSearch();
        super.onBackPressed();
    }

    /**
     * Shared by back and the up button; the empty intent carries no city extras.
     */
    private void cancelSearch(){
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();
    }
	
	/**
	 * Shows cityList and rebuilds it from arrayList on each filter; it receives the activity's own
	 * list objects, so its changes are seen by the activity.
	 */
	public class CityListAdapter extends BaseAdapter {
		ArrayList<City> cityList = new ArrayList<City>();
		ArrayList<City> arrayList = new ArrayList<City>();
		LayoutInflater inflater;

		public CityListAdapter(Context context, ArrayList<City> cityList,
				ArrayList<City> arrayList) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.cityList = cityList;
			this.arrayList = arrayList;
		}

		public class ViewHolder {
			TextView tvCitySearchItem;
		}

		@Override
		public int getCount() {
			return cityList.size();
		}

		@Override
		public City getItem(int position) {
			return cityList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A new row is inflated only when convertView is null, and its TextView is kept in a
		 * ViewHolder tag so a reused row skips findViewById.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.city_search_item, null);
				holder.tvCitySearchItem = (TextView) convertView.findViewById(R.id.tvCitySearchItem);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvCitySearchItem.setText(cityList.get(position).getCityName());
			return convertView;
		}

		/**
		 * Matches by prefix, ignoring case in the default locale, and keeps the master order: "de"
		 * keeps "Delhi" but not "New Delhi". notifyDataSetChanged then redraws the list from the
		 * refilled working list.
		 */
		public void filter(String charText) {
			charText = charText.toLowerCase(Locale.getDefault());
			cityList.clear();
			if (charText.length() == 0) // if no text on search textbox
			{
				cityList.addAll(arrayList);
			} else {
				Iterator<City> it = arrayList.iterator();
				while (it.hasNext()) {
					City city = it.next();
					if (city.getCityName().toLowerCase(Locale.getDefault())
							.startsWith(charText)) 
					{
						// add the item if starts with
                        cityList.add(city);
					}

				}
			}

			notifyDataSetChanged();
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Non-empty text filters and shows the clear icon. Empty text, including after the clear
		// button, restores the full list.
		// Without extras no list was loaded, so there is nothing to filter.
		if(searchAdapter == null){
			return;
		}
		if(etToolbarSearch.getText().toString().length() > 0){
			String text = etToolbarSearch.getText().toString().toLowerCase(Locale.getDefault());
			searchAdapter.filter(text);
            // The clear icon replaces the search icon while a query is present; clearSearchResult
            // reverses this.
            imgViewSearchClear.setVisibility(View.VISIBLE);
            imgViewSearch.setVisibility(View.INVISIBLE);
		}
		else{
			clearSearchResult();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions index the working list, which holds only the filtered rows, so the tapped row
		// and the returned city agree. The caller gets the name under "city" and the ID under
		// "citycode".
		if(parent.getId() == lvSearchCity.getId()){
			Intent intent = new Intent();
			intent.putExtra("city", cityList.get(position).getCityName());
            intent.putExtra("citycode", cityList.get(position).getCityID());
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
