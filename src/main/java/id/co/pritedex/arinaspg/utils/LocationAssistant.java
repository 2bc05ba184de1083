package id.co.pritedex.arinaspg.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Delivers position fixes from Android's LocationManager (GPS and network providers) to a
 * Listener, between start() and stop(). start() first asks for the fine location permission
 * (request code 1) when it is missing; the activity passes the permission result back through
 * onPermissionsUpdated, which starts again once it is granted.
 */
public class LocationAssistant {

    /**
     * Request code of the runtime permission request.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 1;

    /**
     * HIGH uses both the GPS and the network provider.
     */
    public enum Accuracy {
        HIGH
    }

    public enum ErrorType {
    }

    public interface Listener {
        /**
         * The permission is missing; the assistant has already requested it when it runs in an
         * Activity.
         */
        void onNeedLocationPermission();

        void onExplainLocationPermission();

        void onLocationPermissionPermanentlyDeclined(View.OnClickListener fromView, DialogInterface.OnClickListener fromDialog);

        void onNeedLocationSettingsChange();

        void onFallBackToSystemSettings(View.OnClickListener fromView, DialogInterface.OnClickListener fromDialog);

        void onNewLocationAvailable(Location location);

        void onMockLocationsDetected(View.OnClickListener fromView, DialogInterface.OnClickListener fromDialog);

        void onError(ErrorType type, String message);
    }

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Context context;
    private final Listener listener;
    private final long updateInterval;
    private final LocationManager locationManager;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            listener.onNewLocationAvailable(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationAssistant(Context context, Listener listener, Accuracy accuracy, long updateInterval, boolean allowMockLocations) {
        this.context = context;
        this.listener = listener;
        this.updateInterval = updateInterval;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Registers for updates on every enabled provider and at once delivers the newest last known
     * fix, if there is one.
     */
    public void start() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (context instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
            }
            listener.onNeedLocationPermission();
            return;
        }

        // Updates arrive later through the main looper, so the last known fix still comes first.
        Location last = null;
        for (String provider : PROVIDERS) {
            if (!locationManager.isProviderEnabled(provider)) {
                continue;
            }
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
            locationManager.requestLocationUpdates(provider, updateInterval, 0f, locationListener, Looper.getMainLooper());
        }
        if (last != null) {
            listener.onNewLocationAvailable(last);
        }
    }

    public void stop() {
        locationManager.removeUpdates(locationListener);
    }

    /**
     * Starts again once the permission requested by start() has been granted.
     */
    public void onPermissionsUpdated(int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_LOCATION_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            start();
        }
    }

    /**
     * Nothing to do: the assistant starts no screen for a result.
     */
    public void onActivityResult(int requestCode, int resultCode) {
    }
}
