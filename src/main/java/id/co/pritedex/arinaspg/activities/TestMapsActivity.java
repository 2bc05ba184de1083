/*
 * Loads a SupportMapFragment from the layout and asks for the map asynchronously. Once the map is
 * ready, onMapReady stores it, adds a single titled marker and moves the camera onto that point;
 * nothing else uses the map.
 */
package id.co.pritedex.arinaspg.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import id.co.pritedex.arinaspg.R;

public class TestMapsActivity extends FragmentActivity implements OnMapReadyCallback {

    private GoogleMap mMap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_maps);
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // Registers this activity as the callback; onMapReady runs later, once the map is ready.
        mapFragment.getMapAsync(this);
    }

    /**
     * Adds a marker near Sydney and moves the camera to it once the map is ready.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored in mMap, but only this method uses it.
        mMap = googleMap;

        // Add a marker in Sydney and move the camera
        LatLng sydney = new LatLng(-34, 151);
        mMap.addMarker(new MarkerOptions().position(sydney).title("Marker in Sydney"));
        // Moves the camera straight to the marker with no animation and leaves the zoom level
        // unchanged.
        mMap.moveCamera(CameraUpdateFactory.newLatLng(sydney));
    }
}
