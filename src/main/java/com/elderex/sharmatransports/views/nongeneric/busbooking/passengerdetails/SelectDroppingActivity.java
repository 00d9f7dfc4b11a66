/*
 * Lets the user choose a drop point for the selected bus and passes the choice back to the caller
 * as an activity result. The drop points come from the shared app data's seat-map details and are
 * shown through an inner adapter that can narrow them by a case-insensitive search on the place
 * name. The activity and adapter share one list object, so a tapped position always refers to the
 * row as currently filtered. Choosing a row finishes with RESULT_OK and the drop id, place and
 * time; back or the up arrow finishes with RESULT_CANCELED.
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
import com.elderex.sharmatransports.models.servicedatamodels.DropDetails;
import com.elderex.sharmatransports.views.generic.BaseActivity;

import java.util.ArrayList;
import java.util.Locale;

public class SelectDroppingActivity extends BaseActivity implements AdapterView.OnItemClickListener, TextWatcher {

    private ListView lvSearchDropping;
    private EditText etToolbarSearch;
    private ImageView imgViewSearchClear, imgViewSearch;

    private DroppingListAdapter droppingAdapter;
    /**
     * Filtered rows on display. After loadDropList this is the same list object the adapter clears
     * and refills, which keeps onItemClick's position lookup in step with the screen.
     */
    private ArrayList<DropDetails> dropList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The toolbar must be set as the action bar before getSupportActionBar can return it for
        // the title and up arrow below.
        setSupportActionBar((Toolbar) findViewById(R.id.searchDroppingToolbar));
        if (getSupportActionBar() != null) { // enable back button
            getSupportActionBar().setTitle("Select Drop Place");
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Binding must happen first, because loadDropList and the listener setup below use these
        // fields.
        bindControls();

        loadDropList();

        etToolbarSearch.addTextChangedListener(this);
        imgViewSearchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty text triggers afterTextChanged, which then calls clearSearchResult to
                // list every drop point again.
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
        return R.layout.activity_select_dropping;
    }

    private void bindControls() {
        lvSearchDropping = (ListView) findViewById(R.id.lvSearchDropping);
        TextView emptyText = (TextView) findViewById(R.id.emptyDropping);
        // The empty-state text replaces the rows whenever the adapter has zero items, for example
        // when a search matches nothing.
        lvSearchDropping.setEmptyView(emptyText);
        etToolbarSearch = (EditText) findViewById(R.id.etToolbarSearch);
        imgViewSearchClear = (ImageView) findViewById(R.id.imgViewSearchClear);
        imgViewSearch = (ImageView) findViewById(R.id.imgViewSearch);
    }

    private void loadDropList() {
        // Two separate copies are needed: tempDropList is the untouched master, and dropList is
        // emptied and refilled by filter. With a single shared list, filter would clear the master
        // and then have nothing to copy back.
        ArrayList<DropDetails> tempDropList = new ArrayList<>(AppDataInstance.getInstance().getSelectedBusDetails().getBusSeatMapDetails().getDropDetailsList());
        dropList = new ArrayList<>(tempDropList);
        droppingAdapter = new DroppingListAdapter(this, dropList, tempDropList);
        lvSearchDropping.setAdapter(droppingAdapter);
        lvSearchDropping.setOnItemClickListener(this);
    }

    /**
     * Restores the unsearched view: search icon visible, clear icon hidden, and the adapter
     * refilled from the master list.
     */
    private void clearSearchResult() {
        imgViewSearchClear.setVisibility(View.INVISIBLE);
        imgViewSearch.setVisibility(View.VISIBLE);
        droppingAdapter.filter("");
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
        // The explicit cancel result with an empty intent is set before the default back handling
        // finishes the screen.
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
        // Non-empty text keeps only drop points whose lowercased name contains the lowercased
        // query. For example, "STAND" becomes "stand", which keeps "Old Bus Stand" and drops
        // "Railway Station".
        if (etToolbarSearch.getText().toString().length() > 0) {
            String search = etToolbarSearch.getText().toString().toLowerCase(Locale.getDefault());
            droppingAdapter.filter(search);
            imgViewSearchClear.setVisibility(View.VISIBLE);
            imgViewSearch.setVisibility(View.INVISIBLE);
        } else {
            clearSearchResult();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemClicked, int position, long id) {
        // Position refers to dropList in its current filtered order, so the result describes the
        // row that was actually tapped.
        if (parent.getId() == lvSearchDropping.getId()) {
            Intent result = new Intent();
            // Defaults of "" replace any null field, so the three extras are always non-null
            // strings.
            String dropId = "", dropPlace = "", dropTime = "";
            if (dropList.get(position).getDroppingID() != null)
                dropId = dropList.get(position).getDroppingID();
            if (dropList.get(position).getDroppingPlace() != null)
                dropPlace = dropList.get(position).getDroppingPlace();
            if (dropList.get(position).getDroppingTime() != null)
                dropTime = dropList.get(position).getDroppingTime();
            result.putExtra("dropId", dropId);
            result.putExtra("dropPlace", dropPlace);
            result.putExtra("dropTime", dropTime);
            setResult(Activity.RESULT_OK, result);
            finish();
        }
    }

    /**
     * List adapter
     */
    public class DroppingListAdapter extends BaseAdapter {

        /**
         * dropList is the displayed list and is mutated in place; arrayList is the full master
         * used to refill it. The constructor overwrites both initial values.
         */
        ArrayList<DropDetails> dropList = new ArrayList<>(), arrayList = new ArrayList<>();
        LayoutInflater inflater;

        public DroppingListAdapter(Context context, ArrayList<DropDetails> dropList, ArrayList<DropDetails> arrayList) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.dropList = dropList;
            this.arrayList = arrayList;
        }

        @Override
        public int getCount() {
            return dropList.size();
        }

        @Override
        public DropDetails getItem(int position) {
            return dropList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder {
            TextView tvDropDesc, tvDroppingTime;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row is inflated and its text views cached in a holder tag; a recycled row
            // reads the holder back and avoids repeated lookups.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.drop_list_item, null);
                viewHolder.tvDropDesc = (TextView) convertView.findViewById(R.id.tvDropDesc);
                viewHolder.tvDroppingTime = (TextView) convertView.findViewById(R.id.tvDroppingTime);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tvDropDesc.setText(dropList.get(position).getDroppingPlace());
            viewHolder.tvDroppingTime.setText(dropList.get(position).getDroppingTime());
            return convertView;
        }

        // Filters the shown list by dropping place name
        public void filter(String charText) {
            // Lowercasing here lets callers pass any case. An empty query copies back every item,
            // while a non-empty one skips items whose place name is null.
            charText = charText.toLowerCase(Locale.getDefault());
            dropList.clear();
            if (charText.length() == 0) {
                dropList.addAll(arrayList);
            } else {
                for (DropDetails dd : arrayList) {
                    if (dd.getDroppingPlace() != null && dd.getDroppingPlace().toLowerCase(Locale.getDefault()).contains(charText)) {
                        dropList.add(dd);
                    }
                }
            }
            // Tells the list view the size and contents changed; without it the view could index
            // past the end of the refilled list.
            notifyDataSetChanged();
        }

    }

}
