/*
 * Copies every Promo from the default Realm into a plain list once in onCreate and gives it to
 * PromoItemAdapter. Each search text change is passed to the adapter's filter. The list is not
 * refreshed while the screen is open; Realm changes appear only when the activity is created
 * again.
 */
package id.co.pritedex.arinaspg.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.co.pritedex.arinaspg.R;
import id.co.pritedex.arinaspg.adapters.PromoItemAdapter;
import id.co.pritedex.arinaspg.models.Promo;

import io.realm.Realm;

import java.util.List;

/**
 * Lists the promos stored locally by LibraryUtil.updatePromo, with a search by name.
 */
public class PromoV2Activity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    private PromoItemAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo_v2);
        setTitle("Promo");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SearchView searchView = findViewById(R.id.search_view);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);

        // Unmanaged copies, so the list stays readable after the Realm is closed.
        Realm realm = Realm.getDefaultInstance();
        List<Promo> promos = realm.copyFromRealm(realm.where(Promo.class).findAll());
        realm.close();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The copied list does not follow later Realm writes.
        mAdapter = new PromoItemAdapter(this, promos);
        recyclerView.setAdapter(mAdapter);

        searchView.setOnQueryTextListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling; filtering already
        // follows each change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Runs the adapter's filter on every keystroke, including when the query is emptied.
        mAdapter.getFilter().filter(newText);
        return false;
    }
}
