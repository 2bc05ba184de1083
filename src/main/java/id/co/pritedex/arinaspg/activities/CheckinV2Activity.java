/*
 * Shows a check-in screen with a ticking clock and a map of the device position, and sends a
 * check-in or check-out request carrying that position to the server. LocationAssistant delivers
 * positions to onNewLocationAvailable, which stores them in mLocation. Once onMapReady has
 * supplied mMap, drawLocation places a marker and saves the coordinates to preferences. Which
 * button is visible depends on SessionUtil.hasCheckedIn(). A click runs checkIn, whose Retrofit
 * callback parses the JSON reply, records the store and session or clears the session hours in
 * Realm, then opens CheckinDoneActivity. The Realm instance and the assistant are active only
 * between onResume and onPause.
 */
package id.co.pritedex.arinaspg.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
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
import id.co.pritedex.arinaspg.utils.LocationAssistant;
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

public class CheckinV2Activity extends FragmentActivity implements
        OnMapReadyCallback, LocationListener, LocationAssistant.Listener {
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
     * Null until onMapReady runs; drawLocation returns early while it is null.
     */
    private GoogleMap mMap;
    /**
     * Latest position fix. checkIn refuses to send while this is null, and onMockLocationsDetected
     * resets it to null.
     */
    private Location mLocation;
    private LocationManager mLocationManager;

    /**
     * Opened in onResume and closed and nulled in onPause; the checkout branch of the server
     * callback, which may run after a pause, writes through an instance of its own.
     */
    private Realm realm;

    /**
     * Runs the one-second clock ticks on the main thread; onPause removes the pending tick and
     * onResume posts the next one.
     */
    private final Handler mClockHandler = new Handler();

    /**
     * Stays null when onCreate returned early for lack of a connection, which is why onResume and
     * onPause check it.
     */
    private LocationAssistant assistant;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkin);
        ButterKnife.bind(this);

        mDateTextView.setText(DateUtil.formatDate(new Date()));

        showCurrentTime();

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

        // Without a connection this returns before the map is requested or the assistant is
        // created, so no fix arrives and checkIn will report that the location could not be taken.
        if (!Connectivity.isConnected(this)) {
            PopupUtil.showMsg(CheckinV2Activity.this, getString(R.string.text_no_internet), Toast.LENGTH_SHORT);
            return;
        }

        mapFragment.getMapAsync(this);

        // Created last; it reports back through the LocationAssistant.Listener methods at the end
        // of this class.
        assistant = new LocationAssistant(this, this, LocationAssistant.Accuracy.HIGH, 2000L, true);
    }

    /**
     * Uses the last known network fix when there is one; otherwise it registers this activity as a
     * LocationListener and shows a loading popup, which onLocationChanged dismisses.
     */
    private void requestLocationUpdates() {

        Log.d(getClass().getName(), "requestLocationUpdates");

        // Returns silently only when both fine and coarse permission are missing; either one is
        // enough to continue.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        mLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

        if (mLocation != null) {
            Log.d(getClass().getName(), "getLastKnownLocation is not null");
            drawLocation();
        } else {
            Log.d(getClass().getName(), "getLastKnownLocation is null");
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0.0f, this);

            PopupUtil.showLoading(CheckinV2Activity.this, "", "Finding your location ...");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        assistant.onPermissionsUpdated(requestCode, grantResults); // Pass the location permission result to the assistant
        // Request code 1 with a first result other than PERMISSION_GRANTED, or none when the
        // request was cancelled, closes the screen.
        if (requestCode == 1 && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED))
            finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        assistant.onActivityResult(requestCode, resultCode); // Pass the location settings result to the assistant
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The assistant is not created when there was no connection in onCreate
        if (assistant != null)
            assistant.start();

        // A fresh default instance on every resume, paired with the close in onPause.
        realm = Realm.getDefaultInstance();

        // Only one of the two buttons is shown: check-out while a session is open, check-in
        // otherwise.
        if (SessionUtil.hasCheckedIn()) {
            mCheckinButton.setVisibility(View.GONE);
            mCheckoutButton.setVisibility(View.VISIBLE);
        } else {
            mCheckinButton.setVisibility(View.VISIBLE);
            mCheckoutButton.setVisibility(View.GONE);
        }

        // Starts the clock; showCurrentTime reschedules itself, so the display then refreshes
        // about once a second.
        scheduleUpdateTime();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (assistant != null)
            assistant.stop();

        if (realm != null) {
            realm.close();
            realm = null;
        }
        mClockHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //handle presses on the action bar items
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Both buttons are bound to this handler, and it branches on the view id.
     */
    @OnClick({R.id.btn_checkin, R.id.btn_checkout})
    public void onViewClicked(View view) {

        int id = view.getId();

        if (!Connectivity.isConnected(CheckinV2Activity.this)) {
            PopupUtil.showMsg(CheckinV2Activity.this, getString(R.string.text_no_internet), Toast.LENGTH_SHORT);
            return;
        }

        if (id == R.id.btn_checkin) {
            if (Connectivity.isConnected(CheckinV2Activity.this)) {
                checkIn(false);
            } else {
                PopupUtil.showMsg(CheckinV2Activity.this, getString(R.string.text_no_internet), Toast.LENGTH_SHORT);
            }
        } else if (id == R.id.btn_checkout) {
            if (Connectivity.isConnected(CheckinV2Activity.this)) {
                User user = User.getCurrentUser();

                Log.d(getClass().getName(), "isSalesPerson:" + (user != null && user.isSalesPerson()));

                // A sales person's check-out opens CheckoutV2Activity and closes this screen
                // without any request; everyone else sends a check-out through checkIn(true).
                if (user != null && user.isSalesPerson()) {
                    startActivity(new Intent(CheckinV2Activity.this, CheckoutV2Activity.class));
                    finish();
                } else
                    checkIn(true);
            } else
                PopupUtil.showMsg(CheckinV2Activity.this, getString(R.string.text_no_internet), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // Without either permission, the my-location layer stays off and no marker is drawn from
        // here.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mMap.setMyLocationEnabled(true);

        // Covers a fix that arrived before the map was ready, when drawLocation had returned
        // early.
        if (mLocation != null)
            drawLocation();
    }

    /**
     * Requires mLocation to be non-null. Because it returns when mMap is null, the "lat"/"lng"
     * preferences are only saved once the map exists.
     */
    private void drawLocation() {

        if (mMap == null) return;

        PrefsUtil.getInstance().setStringState("lat", Double.toString(mLocation.getLatitude()));
        PrefsUtil.getInstance().setStringState("lng", Double.toString(mLocation.getLongitude()));

        LatLng latLng = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());

        mMap.addMarker(new MarkerOptions()
                .position(latLng)
                .title("My Location"));

        // Moves the camera without animation, centred on the fix at zoom level 20.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 20));
    }

    private void scheduleUpdateTime() {
        // A one-shot post after 1000 ms on the main thread's Handler, replacing a tick still
        // pending so only one chain runs; repetition comes from showCurrentTime calling back here.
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

        // Pads each field to two digits, e.g. 7 seconds becomes "07" and 42 stays "42".
        // HOUR_OF_DAY is 24-hour, so 9 pm gives "21".
        String secondsStr = calendar.get(Calendar.SECOND) < 10 ? String.format("0%d", calendar.get(Calendar.SECOND)) : String.format("%d", calendar.get(Calendar.SECOND));
        String minutesStr = calendar.get(Calendar.MINUTE) < 10 ? String.format("0%d", calendar.get(Calendar.MINUTE)) : String.format("%d", calendar.get(Calendar.MINUTE));
        String hoursStr = calendar.get(Calendar.HOUR_OF_DAY) < 10 ? String.format("0%d", calendar.get(Calendar.HOUR_OF_DAY)) : String.format("%d", calendar.get(Calendar.HOUR_OF_DAY));

        mSecondTextView.setText(secondsStr);
        // Hours and minutes share one view, e.g. "21:05", while seconds go to their own view.
        mTimeTextView.setText(String.format("%s:%s", hoursStr, minutesStr));

        scheduleUpdateTime();
    }

    @Override
    public void onLocationChanged(Location location) {

        PopupUtil.dismissDialog();

        mLocation = location;

        // Unregisters after the first fix, so this listener yields a single position.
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
     * The checkout flag picks the endpoint. Check-in sends the coordinates plus the stored
     * "latest_media_id" (0 if none). Check-out sends the current session's register id, the
     * coordinates and null.
     */
    private void checkIn(final boolean checkout) {
        if (mLocation == null) {
            PopupUtil.showMsg(CheckinV2Activity.this, "Gagal mengambil lokasi", Toast.LENGTH_SHORT);
            return;
        }

        PopupUtil.showLoading(CheckinV2Activity.this, "", "Please wait ...");
        int mediaId = PrefsUtil.getInstance().getNumberState("latest_media_id", 0);
        ApiEndPoint apiService = ApiClient.getClient().create(ApiEndPoint.class);

        Call<String> call;
        if (checkout) {
            call = apiService.checkout(SessionUtil.getCurrentSession().getRegisterId(),
                    mLocation
                            .getLatitude(), mLocation
                            .getLongitude(), null);
        } else {
            call = apiService.checkin(mLocation.getLatitude(), mLocation.getLongitude(), mediaId);
        }

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                PopupUtil.dismissDialog();

                // Retrofit leaves the body null for non-success HTTP codes, and that case shows
                // "Internal server error".
                String payload = response.body();

                Log.d(getClass().getName(), "onResponse: " + payload);

                if (payload != null) {
                    try {
                        JSONObject json = new JSONObject(payload);

                        // Expects {"success": true, "data": {"id", "location": {"id", "name"}}},
                        // where location is read only for check-in, or an "error" string when
                        // success is false.
                        if (json.getBoolean("success")) {
                            JSONObject data = json.getJSONObject("data");

                            // Read as an int and widened to long; this becomes the session id for
                            // check-in.
                            final long sessionId = data.getInt("id");

                            if (!checkout) {
                                JSONObject location = data.getJSONObject("location");
                                int storeId = location.getInt("id");
                                String name = location.getString("name");

                                // Saves the store locally and in preferences before
                                // SessionUtil.checkIn looks it up again by id.
                                Store.createOne(storeId, name);

                                // update SharedPreference
                                PrefsUtil.getInstance().setNumberState("latest_store_id", storeId);
                                PrefsUtil.getInstance().setStringState("latest_store_name", name);

                                SessionUtil.checkIn(Store.getStore(storeId), sessionId);
                            } else {

                                // Check-out clears the start and end hours on the stored copy of
                                // the current session, found by id inside a Realm transaction.
                                final Session session = SessionUtil.getCurrentSession();

                                if (session != null) {

                                    Realm realm = Realm.getDefaultInstance();
                                    realm.executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {

                                            Session _session = realm.where(Session.class)
                                                    .equalTo("id", session.getId())
                                                    .findFirst();

                                            if (_session != null) {
                                                _session.setStartHour(null);
                                                _session.setEndHour(null);

                                                realm.copyToRealmOrUpdate(_session);
                                            }
                                        }
                                    });
                                    realm.close();
                                }
                            }

                            // Both branches end here, opening the done screen and finishing this
                            // one.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    gotoCheckinDone();
                                }
                            });

                        } else {
                            String error = json.getString("error");
                            PopupUtil.showMsg(CheckinV2Activity.this, error, Toast.LENGTH_SHORT);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        PopupUtil.showMsg(CheckinV2Activity.this, "Internal server error", Toast.LENGTH_SHORT);
                    }
                } else {
                    PopupUtil.showMsg(CheckinV2Activity.this, "Internal server error", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                PopupUtil.dismissDialog();
                PopupUtil.showMsg(CheckinV2Activity.this, getString(R.string.text_no_internet), Toast.LENGTH_SHORT);
                t.printStackTrace();

                Log.e(getClass().getName(), t.toString());
            }
        });
    }

    private void gotoCheckinDone() {
        startActivity(new Intent(CheckinV2Activity.this, CheckinDoneActivity.class));
        finish();
    }

    /**
     * Empty, so the assistant's permission and settings requests produce no UI here; the same
     * holds for the next four callbacks.
     */
    @Override
    public void onNeedLocationPermission() {

    }

    @Override
    public void onExplainLocationPermission() {

    }

    @Override
    public void onLocationPermissionPermanentlyDeclined(View.OnClickListener onClickListener, DialogInterface.OnClickListener onClickListenerCancel) {

    }

    @Override
    public void onNeedLocationSettingsChange() {

    }

    @Override
    public void onFallBackToSystemSettings(View.OnClickListener onClickListener, DialogInterface.OnClickListener onClickListenerCancel) {

    }

    /**
     * Receives each fix from the assistant and replaces the shown marker with one at the new
     * position.
     */
    @Override
    public void onNewLocationAvailable(Location location) {
        PopupUtil.dismissDialog();

        mLocation = location;

        Log.d("CheckinActivity", String.format("onLocationChanged: %s %s", Double.toString(location.getLatitude()), Double.toString(location.getLongitude())));

        // The map may not be ready yet when the first location arrives
        if (mMap != null)
            mMap.clear();

        drawLocation();
    }

    @Override
    public void onMockLocationsDetected(View.OnClickListener onClickListener, DialogInterface.OnClickListener onClickListenerCancel) {
        PopupUtil.dismissDialog();

        PopupUtil.showMsg(CheckinV2Activity.this, "Fake GPS is prohibited", Toast.LENGTH_SHORT);

        // Discarding the fix makes checkIn refuse until a real location arrives.
        mLocation = null;
    }

    @Override
    public void onError(LocationAssistant.ErrorType errorType, String message) {
        PopupUtil.dismissDialog();
        PopupUtil.showMsg(CheckinV2Activity.this, "Error: " + message, Toast.LENGTH_SHORT);
    }
}
