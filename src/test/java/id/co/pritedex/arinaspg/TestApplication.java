package id.co.pritedex.arinaspg;

import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.Robolectric;

/**
 * The app's Application as Robolectric runs it: Robolectric uses this class in place of the
 * manifest's and, unlike Android, creates none of the manifest's content providers, so this does
 * that after the app's own start (Picasso's provider hands Picasso its context).
 */
public class TestApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            for (ProviderInfo provider : getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_PROVIDERS).providers) {
                Robolectric.setupContentProvider(Class.forName(provider.name)
                        .asSubclass(android.content.ContentProvider.class), provider.authority);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
