/*
 * Shows a map and a live clock, finds the device's position through the network location provider,
 * and sends a check-in or check-out request with that position. onCreate binds the views and
 * starts the clock; when the device is online it also asks for the map and for location
 * permission. requestLocationUpdates either uses the last known fix or waits for one in
 * onLocationChanged. Both paths end in drawLocation, which stores the coordinates and marks them
 * once onMapReady has set mMap. A button tap leads to checkIn, whose response updates the local
 * store and session records and then opens CheckinDoneActivity.
 */
package id.co.pritedex.arinaspg.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import id.co.pritedex.arinaspg.R;
import id.co.pritedex.arinaspg.apis.ApiClient;
import id.co.pritedex.arinaspg.apis.ApiEndPoint;
import id.co.pritedex.arinaspg.models.Session;
import id.co.pritedex.arinaspg.models.Store;
import id.co.pritedex.arinaspg.models.User;
import id.co.pritedex.arinaspg.utils.Connectivity;
import id.co.pritedex.arinaspg.utils.DateUtil;
import id.co.pritedex.arinaspg.utils.PopupUtil;
import id.co.pritedex.arinaspg.utils.PrefsUtil;
import id.co.pritedex.arinaspg.utils.SessionUtil;

import io.realm.Realm;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckinActivity extends FragmentActivity implements OnMapReadyCallback, LocationListener {

    /**
     * Assigned in onCreate only after the connectivity check passes; every path into
     * requestLocationUpdates runs after that assignment.
     */
    private LocationManager mLocationManager;
    /**
     * Latest network fix, null until one is known; checkIn does nothing while it is null.
     */
    private Location mLocation;

    @BindView(R.id.btn_checkin)
    Button mCheckinButton;
    @BindView(R.id.btn_checkout)
    Button mCheckoutButton;
    @BindView(R.id.tv_date)
    TextView mDateTextView;
    @BindView(R.id.tv_second)
    TextView mSecondTextView;
    @BindView(R.id.tv_time)
    TextView mTimeTextView;

    /**
     * Set by onMapReady; drawLocation skips everything until it is non-null, and onMapReady
     * redraws if a fix arrived first.
     */
    private GoogleMap mMap;
    /**
     * Opened in onResume and closed in onPause, so it is only usable while the activity is
     * resumed; the check-out response, which may arrive after a pause, opens its own instance.
     */
    private Realm realm;
    /**
     * Runs the one-second clock ticks on the main thread; onPause removes the pending tick and
     * onResume posts the next one.
     */
    private final Handler mClockHandler = new Handler();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkin);
        ButterKnife.bind(this);

        // The date is written once, while the time fields are refreshed every second by
        // showCurrentTime.
        mDateTextView.setText(DateUtil.formatDate(new Date()));
        showCurrentTime();


        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);

        // When offline, neither the map nor a location is requested, so mLocation stays null and
        // checkIn returns early until the activity is created again.
        if(!Connectivity.isConnected(this)) {
            PopupUtil.showMsg(this, getString(R.string.text_no_internet), Toast.LENGTH_SHORT);
            return;
        }
        mapFragment.getMapAsync(this);


        // Acquire a reference to the system Location Manager
        mLocationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

        // Request premission
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Request code 1 is matched in onRequestPermissionsResult, which continues with
            // requestLocationUpdates when permission is granted.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                        1);
                return;
            }
            requestLocationUpdates();
        } else {
            // Before Lollipop, location permission is granted at install time, so updates are
            // requested directly.
            requestLocationUpdates();
        }
    }

    /**
     * Uses the cached network fix when there is one, otherwise registers this activity as a
     * listener and shows a loading dialog that onLocationChanged dismisses. Returns silently if
     * neither location permission is held.
     */
    private void requestLocationUpdates() {
        Log.d(getClass().getName(), "requestLocationUpdates");
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mLocation  = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if(mLocation != null) {
            Log.d(getClass().getName(), "getLastKnownLocation is not null");
            drawLocation();
        } else {
            Log.d(getClass().getName(), "getLastKnownLocation is null");
            // Zero minimum time and distance take the very first update, and onLocationChanged
            // unregisters right after it.
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
            PopupUtil.showLoading(this, "", "Finding your location ...");
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only grantResults[0], the fine-location result, decides; a denial closes the screen
        // because check-in needs a location.
        if(requestCode == 1) {
            // An empty result means the request was cancelled
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestLocationUpdates();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh instance on every resume, paired with the close in onPause.
        realm = Realm.getDefaultInstance();

        // Exactly one of the two buttons is visible, chosen from the stored check-in state.
        if(SessionUtil.hasCheckedIn()) {
            mCheckinButton.setVisibility(View.GONE);
            mCheckoutButton.setVisibility(View.VISIBLE);
        } else {
            mCheckinButton.setVisibility(View.VISIBLE);
            mCheckoutButton.setVisibility(View.GONE);
        }

        // Starts the one-second clock: the posted task calls showCurrentTime, which posts the next
        // tick.
        scheduleUpdateTime();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Nulling after close lets later code see that the instance is closed, and avoids closing
        // it twice.
        if(realm != null) {
            realm.close();
            realm = null;
        }
        mClockHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen left before the first fix arrived is still registered as a listener.
        if (mLocationManager != null) mLocationManager.removeUpdates(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the up arrow, which simply closes this screen.
        if(id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.btn_checkin, R.id.btn_checkout})
    public void onViewClicked(View view) {
        int id = view.getId();
        // Checked before either branch, so no request is queued while offline.
        if(!Connectivity.isConnected(this)) {
            PopupUtil.showMsg(this, getString(R.string.text_no_internet), Toast.LENGTH_SHORT);
            return;
        }

        if(id == R.id.btn_checkin) {
            if(Connectivity.isConnected(this)) {
                checkIn(false);
            } else {
                PopupUtil.showMsg(this, getString(R.string.text_no_internet), Toast.LENGTH_SHORT);
            }
        } else if(id == R.id.btn_checkout) {
            if(Connectivity.isConnected(this)) {
                User user = User.getCurrentUser();
                // Sales persons finish in CheckoutV2Activity; every other user sends the check-out
                // request from here, including when no user is stored.
                if(user != null && user.isSalesPerson()) {
                    startActivity(new Intent(this, CheckoutV2Activity.class));
                    finish();
                } else {
                    checkIn(true);
                }
            } else {
                PopupUtil.showMsg(this, getString(R.string.text_no_internet), Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        mMap = map;

        // Without either permission the map keeps its default state and nothing is drawn here.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Turns on the map's own device-position layer.
        mMap.setMyLocationEnabled(true);

        // If the fix came before the map, it is drawn now; otherwise requestLocationUpdates or
        // onLocationChanged draws it later.
        if(mLocation != null)
            drawLocation();
    }

    /**
     * Requires mLocation non-null; every caller checks it or has just set it. If the map is not
     * ready it returns before saving anything, and onMapReady calls it again later. Saves latitude
     * and longitude as decimal strings under lat and lng, then adds a marker and moves the camera
     * to zoom 20.
     */
    private void drawLocation() {
        if(mMap == null) return;

        PrefsUtil prefsUtil = PrefsUtil.getInstance();
        prefsUtil.setStringState("lat", Double.toString(mLocation.getLatitude()));
        prefsUtil.setStringState("lng", Double.toString(mLocation.getLongitude()));

        LatLng latLng = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
        mMap.addMarker(new MarkerOptions()
                .position(latLng)
                .title("My Location"));
        mMap.moveCamera(CameraUpdateFactory
                .newLatLngZoom(latLng, 20));
    }


    private void scheduleUpdateTime() {
        // The Handler binds to the main thread, where the activity is built, so showCurrentTime
        // updates the views from the UI thread. A tick still pending is replaced, so only one
        // chain of ticks runs.
        mClockHandler.removeCallbacksAndMessages(null);
        mClockHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showCurrentTime();
            }
        }, 1000);
    }

    private void showCurrentTime() {
        Calendar calendar = Calendar.getInstance();


        // Each field is padded to two digits: second 7 becomes "07" and 42 stays "42". HOUR_OF_DAY
        // is 24-hour, so 2:05 pm shows as 14:05.
        String second = calendar.get(Calendar.SECOND) < 10 ? String.format("0%d", calendar.get(Calendar.SECOND)) : String.format("%d", calendar.get(Calendar.SECOND));
        String minute = calendar.get(Calendar.MINUTE) < 10 ? String.format("0%d", calendar.get(Calendar.MINUTE)) : String.format("%d", calendar.get(Calendar.MINUTE));
        String hour = calendar.get(Calendar.HOUR_OF_DAY) < 10 ? String.format("0%d", calendar.get(Calendar.HOUR_OF_DAY)) : String.format("%d", calendar.get(Calendar.HOUR_OF_DAY));


        mSecondTextView.setText(second);
        mTimeTextView.setText(String.format("%s:%s", hour, minute));

        // Re-arms the one-second tick so the clock keeps running.
        scheduleUpdateTime();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Closes the "Finding your location" dialog shown by requestLocationUpdates.
        PopupUtil.dismissDialog();
        mLocation = location;
        // Unsubscribes after the first fix, so later movement does not change the stored location.
        mLocationManager.removeUpdates(this);

        Log.d("CheckinActivity", String.format("onLocationChanged: %f %f", location.getLatitude(), location.getLongitude()));
        drawLocation();
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    /**
     * The checkout flag picks the endpoint. Check-out sends the current session's register id and
     * the coordinates; check-in sends the coordinates plus the id stored under latest_media_id,
     * which is 0 if none is stored. A null mLocation returns before any dialog is shown.
     */
    private void checkIn(boolean checkout) {
        if (mLocation == null) return;

        PopupUtil.showLoading(this, "", "Please wait ...");


        int photoId = PrefsUtil.getInstance().getNumberState("latest_media_id", 0);

        ApiEndPoint apiEndPoint = ApiClient.getClient().create(ApiEndPoint.class);
        Call<String> call = checkout ?
                apiEndPoint.checkout(SessionUtil.getCurrentSession().getRegisterId(), mLocation.getLatitude(), mLocation.getLongitude(),  null) :
                apiEndPoint.checkin(mLocation.getLatitude(), mLocation.getLongitude(), photoId);



        // Asynchronous. Both callbacks dismiss the loading dialog first, whatever the outcome.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, final Response<String> response) {
                PopupUtil.dismissDialog();
                String bodyString = response.body();
                Log.d(getClass().getName(), "onResponse: " + bodyString);
                // Retrofit gives a null body for non-2xx responses, and that case is shown as a
                // server error.
                if(bodyString != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(bodyString);
                        // The code reads success, then data.id, and for check-in also
                        // data.location.id and data.location.name; when success is false it shows
                        // the error string instead.
                        if(jsonObject.getBoolean("success")) {
                            JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                            long sessionId = dataJsonObject.getInt("id");
                            // Check-in saves the returned store locally, remembers its id and name
                            // in preferences, and records the session under the server's data.id.
                            if(!checkout) {

                                JSONObject locationJsonObject = dataJsonObject.getJSONObject("location");
                                int storeId = locationJsonObject.getInt("id");
                                String name = locationJsonObject.getString("name");

                                Store.createOne(storeId, name);

                                PrefsUtil.getInstance().setNumberState("latest_store_id", storeId);
                                PrefsUtil.getInstance().setStringState("latest_store_name", name);
                                SessionUtil.checkIn(Store.getStore(storeId), sessionId);
                            } else {
                                // Check-out clears the start and end hours of the stored session
                                // row that has the same id.
                                final Session session = SessionUtil.getCurrentSession();
                                if(session != null) {
                                    Realm realm = Realm.getDefaultInstance();
                                    realm.executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            Session _session = realm.where(Session.class).equalTo("id", session.getId()).findFirst();
                                            if(_session != null) {
                                                _session.setStartHour(null);
                                                _session.setEndHour(null);
                                                realm.copyToRealmOrUpdate(_session);
                                            }
                                        }
                                    });
                                    realm.close();
                                }
                            }

                            // Opens the done screen after either branch succeeds.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    gotoCheckinDone();
                                }
                            });
                        } else {
                            String error = jsonObject.getString("error");
                            PopupUtil.showMsg(CheckinActivity.this, error, Toast.LENGTH_SHORT);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        PopupUtil.showMsg(CheckinActivity.this, "Internal server error", Toast.LENGTH_SHORT);
                    }
                } else {
                    PopupUtil.showMsg(CheckinActivity.this, "Internal server error", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Closes the dialog, logs the throwable and tells the user the request failed.
                PopupUtil.dismissDialog();
                PopupUtil.showMsg(CheckinActivity.this, getString(R.string.text_no_internet), Toast.LENGTH_SHORT);
                t.printStackTrace();
                Log.e(getClass().getName(), t.toString());
            }
        });
    }

    /**
     * finish removes this screen from the back stack, so pressing back on the done screen does not
     * return here.
     */
    private void gotoCheckinDone() {
        startActivity(new Intent(this, CheckinDoneActivity.class));
        finish();
    }
}
