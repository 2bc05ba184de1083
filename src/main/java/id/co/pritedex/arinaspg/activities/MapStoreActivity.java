/*
 * Waits for the map fragment to report ready, then reads every Store from the default Realm. It
 * adds one titled marker per store at its latitude and longitude, and centers the camera on the
 * first result. The Realm is opened and closed within onMapReady, so nothing is held between
 * calls.
 */
package id.co.pritedex.arinaspg.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import id.co.pritedex.arinaspg.R;
import id.co.pritedex.arinaspg.models.Store;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Shows every locally stored store as a titled marker on a map, with the camera on the first one.
 */
public class MapStoreActivity extends AppCompatActivity implements OnMapReadyCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_store);
        setTitle("Lokasi Toko");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady runs later, once the map is ready.
        mapFragment.getMapAsync(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        Realm realm = Realm.getDefaultInstance();
        // Must be read while the Realm is open; the results and Store objects become unusable
        // after the close below.
        RealmResults<Store> stores = realm.where(Store.class).findAll();

        for (Store store : stores) {
            LatLng latLng = new LatLng(store.getLat(), store.getLng());
            googleMap.addMarker(new MarkerOptions().position(latLng).title(store.getName()));
        }

        // With no stores, the camera stays at the map's default position.
        if (stores.size() > 0) {
            Store first = stores.first();
            // Moves at once, without animation, to zoom level 12 on the first store.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(first.getLat(), first.getLng()), 12));
        }

        // Closed only after all markers are added, since the loop and first() read from it.
        realm.close();
    }
}
