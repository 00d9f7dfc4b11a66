/*
 * Lets the user pick a boarding point for the selected bus and returns it to the calling screen as
 * an activity result. onCreate sets up the toolbar, binds views, and loads the boarding points
 * from the shared app data into a list adapter. Typing in the toolbar search box narrows that list
 * through the adapter's filter. The activity and its adapter share one list object, so a tap's
 * position indexes the rows as they are filtered at that moment. A tap returns RESULT_OK with id,
 * place and time; back or the toolbar home button returns RESULT_CANCELED.
 */
package com.elderex.sharmatransports.views.nongeneric.busbooking.passengerdetails;

import android.app.Activity;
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
import com.elderex.sharmatransports.models.servicedatamodels.BoardingDetails;
import com.elderex.sharmatransports.views.generic.BaseActivity;

import java.util.ArrayList;
import java.util.Locale;

public class SelectBoardingActivity extends BaseActivity implements AdapterView.OnItemClickListener, TextWatcher {

    private ListView lvSearchBoarding;
    private EditText etToolbarSearch;
    private ImageView imgViewSearchClear, imgViewSearch;

    private BoardingListAdapter boardingAdapter;
    /**
     * Rows currently shown. loadBoardingList replaces this with the same list object the adapter
     * filters in place, and onItemClick reads it by position.
     */
    private ArrayList<BoardingDetails> boardingList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The toolbar must be installed as the action bar before getSupportActionBar can return it
        // for the title and up arrow below.
        setSupportActionBar((Toolbar) findViewById(R.id.searchBoardingToolbar));
        if (getSupportActionBar() != null) { // enable back button
            getSupportActionBar().setTitle("Select Boarding Place");
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Views must be bound before loadBoardingList and the listener setup, which all use these
        // fields.
        bindControls();

        loadBoardingList();

        etToolbarSearch.addTextChangedListener(this);
        imgViewSearchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged with an empty string, which restores
                // the full list and swaps the icons back.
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

    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_select_boarding;
    }

    private void bindControls() {
        lvSearchBoarding = (ListView) findViewById(R.id.lvSearchBoarding);
        TextView emptyText = (TextView) findViewById(R.id.emptyBoarding);
        // The list shows this text instead of rows whenever the adapter reports zero items, for
        // example when no place matches the search.
        lvSearchBoarding.setEmptyView(emptyText);
        etToolbarSearch = (EditText) findViewById(R.id.etToolbarSearch);
        imgViewSearchClear = (ImageView) findViewById(R.id.imgViewSearchClear);
        imgViewSearch = (ImageView) findViewById(R.id.imgViewSearch);
    }

    private void loadBoardingList() {
        // Makes two distinct copies: the temp copy stays as the unfiltered master, while
        // boardingList is cleared and refilled on each filter call. If one list were passed as
        // both, filter would clear the master before copying from it and show nothing.
        ArrayList<BoardingDetails> tempBoardingList = new ArrayList<>(AppDataInstance.getInstance().getSelectedBusDetails().getBusSeatMapDetails().getBoardingDetailsList());
        boardingList = new ArrayList<>(tempBoardingList);
        boardingAdapter = new BoardingListAdapter(this, boardingList, tempBoardingList);
        lvSearchBoarding.setAdapter(boardingAdapter);
        lvSearchBoarding.setOnItemClickListener(this);
    }

    /**
     * Returns to the idle state: search icon shown, clear icon hidden, and every boarding point
     * listed again.
     */
    private void clearSearchResult() {
        imgViewSearchClear.setVisibility(View.INVISIBLE);
        imgViewSearch.setVisibility(View.VISIBLE);
        boardingAdapter.filter("");
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            cancelSearch();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Sets the cancel result before the default back handling, so the caller gets
        // RESULT_CANCELED with an empty intent instead of null data.
        cancelSearch();
        super.onBackPressed();
    }

    private void cancelSearch() {
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any non-empty text filters by case-insensitive substring. For example, "GATE" becomes
        // "gate", which keeps "East Gate" and drops "Bus Stand".
        if (etToolbarSearch.getText().toString().length() > 0) {
            String search = etToolbarSearch.getText().toString().toLowerCase(Locale.getDefault());
            boardingAdapter.filter(search);
            imgViewSearchClear.setVisibility(View.VISIBLE);
            imgViewSearch.setVisibility(View.INVISIBLE);
        } else {
            clearSearchResult();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemClicked, int position, long id) {
        // Position indexes boardingList, which holds the filtered rows in display order, so the
        // picked item matches the tapped row even during a search.
        if (parent.getId() == lvSearchBoarding.getId()) {
            Intent result = new Intent();
            // Null fields become empty strings, so the caller never reads null from any of the
            // three result extras.
            String bpId = "", bpName = "", bpTime = "";
            if (boardingList.get(position).getBoardingId() != null)
                bpId = boardingList.get(position).getBoardingId();
            if (boardingList.get(position).getBoarding() != null)
                bpName = boardingList.get(position).getBoarding();
            if (boardingList.get(position).getBoardingTime() != null)
                bpTime = boardingList.get(position).getBoardingTime();
            result.putExtra("boardingId", bpId);
            result.putExtra("boardingPlace", bpName);
            result.putExtra("boardingTime", bpTime);
            setResult(Activity.RESULT_OK, result);
            finish();
        }
    }

    /**
     * List adapter
     */
    public class BoardingListAdapter extends BaseAdapter {

        /**
         * boardingList is the shown list that filter mutates; arrayList is the unfiltered master
         * it is refilled from. The constructor replaces both initial values.
         */
        ArrayList<BoardingDetails> boardingList = new ArrayList<>(), arrayList = new ArrayList<>();
        LayoutInflater inflater;

        public BoardingListAdapter(Context context, ArrayList<BoardingDetails> boardingList, ArrayList<BoardingDetails> arrayList) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.boardingList = boardingList;
            this.arrayList = arrayList;
        }

        @Override
        public int getCount() {
            return boardingList.size();
        }

        @Override
        public BoardingDetails getItem(int position) {
            return boardingList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder {
            TextView tvBoardingDesc, tvBoardingTime;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Only a fresh row is inflated and has its two text views cached in its tag; a
            // recycled row reuses that holder and skips the lookups.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.boarding_list_item, null);
                viewHolder.tvBoardingDesc = (TextView) convertView.findViewById(R.id.tvBoardingDesc);
                viewHolder.tvBoardingTime = (TextView) convertView.findViewById(R.id.tvBoardingTime);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tvBoardingDesc.setText(boardingList.get(position).getBoarding());
            viewHolder.tvBoardingTime.setText(boardingList.get(position).getBoardingTime());
            return convertView;
        }

        // Filters the shown list by boarding place name
        public void filter(String charText) {
            // Items with a null place name are never kept by a non-empty search, but an empty
            // search restores them along with everything else.
            charText = charText.toLowerCase(Locale.getDefault());
            boardingList.clear();
            if (charText.length() == 0) {
                boardingList.addAll(arrayList);
            } else {
                for (BoardingDetails bd : arrayList) {
                    if (bd.getBoarding() != null && bd.getBoarding().toLowerCase(Locale.getDefault()).contains(charText)) {
                        boardingList.add(bd);
                    }
                }
            }
            // Without this call the list view would keep the old row count and could read past the
            // end of the refilled list.
            notifyDataSetChanged();
        }

    }

}
