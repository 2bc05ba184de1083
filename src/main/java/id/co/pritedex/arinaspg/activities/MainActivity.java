/*
 * Home screen whose bottom navigation swaps HomeFragment, MenuFragment and ProfileFragment into
 * R.id.container. On a fresh start it shows the home fragment and, when online and logged in, asks
 * LibraryUtil to refresh the library and the profile. On every start it then compares the stored
 * "latest_version_code" preference with the installed version code and hands off to
 * NewVersionActivity when the stored one is higher.
 */
package id.co.pritedex.arinaspg.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import id.co.pritedex.arinaspg.R;
import id.co.pritedex.arinaspg.fragments.HomeFragment;
import id.co.pritedex.arinaspg.fragments.MenuFragment;
import id.co.pritedex.arinaspg.fragments.ProfileFragment;
import id.co.pritedex.arinaspg.utils.Connectivity;
import id.co.pritedex.arinaspg.utils.LibraryUtil;
import id.co.pritedex.arinaspg.utils.PrefsUtil;

public class MainActivity extends AppCompatActivity {

    private HomeFragment homeFragment;
    private MenuFragment menuFragment;
    private ProfileFragment profileFragment;

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Fragments are created here on demand because, after recreation, onCreate skips its
            // setup and the fields start out null.
            Fragment fragment = null;

            if (homeFragment == null) {
                homeFragment = new HomeFragment();
            }

            if (menuFragment == null) {
                menuFragment = new MenuFragment();
            }

            if (profileFragment == null) {
                profileFragment = new ProfileFragment();
            }

            switch (item.getItemId()) {
                case R.id.navigation_home: {
                    fragment = homeFragment;
                    break;
                }
                case R.id.navigation_menu: {
                    fragment = menuFragment;
                    break;
                }
                case R.id.navigation_profile: {
                    fragment = profileFragment;
                    break;
                }
            }

            // Returning true marks the tapped item as selected; an unknown id returns false and
            // leaves the current fragment in place.
            if (fragment != null) {
                getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
                return true;
            }

            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Runs only on a first creation; after recreation the fragment manager restores the
        // displayed fragment itself.
        if (savedInstanceState == null) {
            homeFragment = new HomeFragment();
            menuFragment = new MenuFragment();
            profileFragment = new ProfileFragment();

            getSupportFragmentManager().beginTransaction().replace(R.id.container, homeFragment).commit();

            if (Connectivity.isConnected(this)
                    && PrefsUtil.getInstance().getBooleanState("is_logged_in", false)) {
                LibraryUtil.updateLibrary(MainActivity.this);
                LibraryUtil.updateProfile(this, null);
            }
        }

        LibraryUtil.checkLatestVersion();
        // Reads whatever value the preference holds at this point, defaulting to 1. For example, a
        // stored 7 against an installed 6 opens NewVersionActivity and finishes this screen, while
        // the default never redirects a build whose version code is 1 or higher.
        int latestVersionCode = PrefsUtil.getInstance().getNumberState("latest_version_code", 1);
        try {
            int currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            if (latestVersionCode > currentVersion) {
                startActivity(new Intent(this, NewVersionActivity.class));
                finish();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        BottomNavigationView navigationView = findViewById(R.id.navigation);
        navigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
    }
}
