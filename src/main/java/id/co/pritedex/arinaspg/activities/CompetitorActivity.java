/*
 * Fetches the current month's competitor promo reports as a JSON string and turns each data entry
 * into a Competitor. It refills the list that the adapter shares, then redraws it. The path is
 * onResume, then loadCompetitors, then the Retrofit callback, then showList, which reapplies the
 * search box's text so a filtered view stays filtered. Each request shows a loading dialog that
 * both the response and failure callbacks dismiss.
 */
package id.co.pritedex.arinaspg.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import id.co.pritedex.arinaspg.R;
import id.co.pritedex.arinaspg.adapters.CompetitorItemAdapter;
import id.co.pritedex.arinaspg.apis.ApiClient;
import id.co.pritedex.arinaspg.apis.ApiEndPoint;
import id.co.pritedex.arinaspg.models.Competitor;
import id.co.pritedex.arinaspg.utils.PopupUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists this month's competitor promo reports with a search by brand name. The add button starts
 * the photo upload that leads to AddCompetitorActivity; the list reloads on every resume, so a new
 * report shows on return.
 */
public class CompetitorActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    private SearchView mSearchView;
    private RecyclerView mRecyclerView;

    /**
     * Shared with mAdapter; only its contents change, never the reference, or the adapter would
     * keep showing the old list.
     */
    private List<Competitor> mCompetitorList;
    private CompetitorItemAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competitor);
        setTitle("Activity Promo Kompetitor");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mSearchView = findViewById(R.id.search_view);
        mRecyclerView = findViewById(R.id.recycler_view);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter keeps this list instance, so it is cleared and refilled in place.
        mCompetitorList = new ArrayList<>();
        mAdapter = new CompetitorItemAdapter(this, mCompetitorList);
        mRecyclerView.setAdapter(mAdapter);

        mSearchView.setOnQueryTextListener(this);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CompetitorActivity.this, UploadPhotoActivity.class);
                // Passes the competitor category under UploadPhotoActivity's own key.
                intent.putExtra(UploadPhotoActivity.KEY_CAT, UploadPhotoActivity.CAT_COMPETITOR);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadCompetitors();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishes on the up arrow, yet still returns the superclass result for every item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches the reports of the current month and shows them.
     */
    private void loadCompetitors() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so May (4) is sent as 5; the year is sent as is.
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);

        PopupUtil.showLoading(this, "", "Loading ...");
        ApiEndPoint apiEndPoint = ApiClient.getClient().create(ApiEndPoint.class);
        Call<String> call = apiEndPoint.getCompetitor(month, year);
        // The call runs off the main thread, and Retrofit on Android delivers these callbacks on
        // the main thread, which is why they can change the list and adapter directly.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                PopupUtil.dismissDialog();
                // body() is null when the HTTP status is not a success, and that case is shown as
                // an internal server error.
                String jsonString = response.body();
                Log.d(getClass().getName(), "onResponse: " + jsonString);
                if (jsonString != null) {
                    try {
                        JSONObject json = new JSONObject(jsonString);
                        // A missing "success" key throws JSONException, which is caught below with
                        // the list unchanged.
                        if (json.getBoolean("success")) {
                            // Cleared only once the server reports success, so an error response
                            // keeps the previous rows on screen.
                            mCompetitorList.clear();
                            JSONArray jsonArray = json.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);

                                Competitor competitor = new Competitor();
                                // Each key is read with getString, which throws if it is absent;
                                // the loop then stops with only the earlier entries added, and
                                // showList is skipped.
                                competitor.setName(object.getString("brand_name"));
                                competitor.setPromo(object.getString("description"));
                                competitor.setStoreName(object.getString("store_name"));
                                competitor.setPeriods(object.getString("period"));
                                competitor.setImageUrl(object.getString("image_url"));
                                mCompetitorList.add(competitor);
                            }
                            showList();
                        } else {
                            PopupUtil.showMsg(CompetitorActivity.this, json.getString("error"), Toast.LENGTH_SHORT);
                        }
                    } catch (JSONException e) {
                        // Parse errors are only printed; no message reaches the user.
                        e.printStackTrace();
                    }
                } else {
                    PopupUtil.showMsg(CompetitorActivity.this, "Internal server error", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network failures close the dialog and are logged, with nothing shown to the
                // user.
                PopupUtil.dismissDialog();
                t.printStackTrace();
                Log.e(getClass().getName(), t.toString());
            }
        });
    }

    /**
     * Refreshes the rows. While a search is active the adapter shows its own filtered copy, so the
     * search is run again over the new list.
     */
    private void showList() {
        mAdapter.notifyDataSetChanged();
        CharSequence query = mSearchView.getQuery();
        // With an empty search box the adapter already shows the whole list; with text such as
        // "abc" the filter runs again over the refilled list.
        if (!TextUtils.isEmpty(query)) {
            mAdapter.getFilter().filter(query);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling; filtering already
        // follows each text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filters on every keystroke; the adapter's filter decides which rows match.
        mAdapter.getFilter().filter(newText);
        return false;
    }
}
