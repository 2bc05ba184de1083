package id.co.pritedex.arinaspg.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Delivers position fixes from Android's LocationManager (GPS and network providers) to a
 * Listener, between start() and stop(). start() first asks for the fine location permission
 * (request code 1) when it is missing, and reports through the Listener when location is switched
 * off; the activity passes its permission and activity results back through onPermissionsUpdated
 * and onActivityResult, which start again once the problem may be solved.
 */
public class LocationAssistant {

    /**
     * Request code of the runtime permission request.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 1;

    /**
     * Request code of the system location settings screen.
     */
    private static final int REQUEST_LOCATION_SETTINGS = 2;

    /**
     * HIGH uses both the GPS and the network provider.
     */
    public enum Accuracy {
        HIGH
    }

    public enum ErrorType {
        /**
         * Location stayed switched off: the user declined to open the settings.
         */
        SETTINGS
    }

    public interface Listener {
        /**
         * The permission is missing; the assistant has already requested it when it runs in an
         * Activity.
         */
        void onNeedLocationPermission();

        void onExplainLocationPermission();

        void onLocationPermissionPermanentlyDeclined(View.OnClickListener fromView, DialogInterface.OnClickListener fromDialog);

        /**
         * Every location provider is switched off; onFallBackToSystemSettings follows.
         */
        void onNeedLocationSettingsChange();

        /**
         * Hands over the actions for a prompt: the View listener opens the system location
         * settings, the dialog listener gives up and reports ErrorType.SETTINGS.
         */
        void onFallBackToSystemSettings(View.OnClickListener fromView, DialogInterface.OnClickListener fromDialog);

        void onNewLocationAvailable(Location location);

        /**
         * A mock fix arrived while mock locations are not allowed; it is not delivered. No
         * actions are offered, so both arguments are null.
         */
        void onMockLocationsDetected(View.OnClickListener fromView, DialogInterface.OnClickListener fromDialog);

        void onError(ErrorType type, String message);
    }

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Context context;
    private final Listener listener;
    private final long updateInterval;
    private final boolean allowMockLocations;
    private final LocationManager locationManager;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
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
        this.allowMockLocations = allowMockLocations;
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

        List<String> enabled = new ArrayList<>();
        for (String provider : PROVIDERS) {
            if (locationManager.isProviderEnabled(provider)) {
                enabled.add(provider);
            }
        }
        if (enabled.isEmpty()) {
            listener.onNeedLocationSettingsChange();
            listener.onFallBackToSystemSettings(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (context instanceof Activity) {
                        ((Activity) context).startActivityForResult(
                                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_LOCATION_SETTINGS);
                    }
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    listener.onError(ErrorType.SETTINGS, "Location is switched off");
                }
            });
            return;
        }

        // Updates arrive later through the main looper, so the last known fix still comes first.
        Location last = null;
        for (String provider : enabled) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
            locationManager.requestLocationUpdates(provider, updateInterval, 0f, locationListener, Looper.getMainLooper());
        }
        if (last != null) {
            deliver(last);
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
     * Starts again on return from the system location settings; the settings screen gives no
     * meaningful result code, so the providers are simply checked again.
     */
    public void onActivityResult(int requestCode, int resultCode) {
        if (requestCode == REQUEST_LOCATION_SETTINGS) {
            start();
        }
    }

    private void deliver(Location location) {
        if (!allowMockLocations && location.isFromMockProvider()) {
            listener.onMockLocationsDetected(null, null);
        } else {
            listener.onNewLocationAvailable(location);
        }
    }
}
