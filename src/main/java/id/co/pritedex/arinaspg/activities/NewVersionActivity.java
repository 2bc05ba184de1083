/*
 * Shows the installed version name next to the latest version name stored in preferences, and
 * offers a button that opens this app's Play Store page. The stored name falls back to "1.0.0"
 * when none has been saved. Pressing update also finishes the activity, so returning from the
 * store does not bring back this prompt.
 */
package id.co.pritedex.arinaspg.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import id.co.pritedex.arinaspg.R;
import id.co.pritedex.arinaspg.utils.PrefsUtil;

public class NewVersionActivity extends AppCompatActivity {

    @BindView(R.id.tv_current_version) TextView currentVersionTextView;
    @BindView(R.id.tv_latest_version) TextView latestVersionTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_version);

        ButterKnife.bind(this);

        setTitle("Ada versi baru");

        String latestVersionName = PrefsUtil.getInstance().getStringState("latest_version_name", "1.0.0");
        try {
            // Both labels are set inside the try, so if the package lookup fails neither text is
            // updated.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String currentVersionName = pInfo.versionName;

            currentVersionTextView.setText("Versi sekarang: " + currentVersionName);
            latestVersionTextView.setText("Versi terbaru: " + latestVersionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.btn_update)
    public void onClick(View button) {
        switch (button.getId()) {
            case R.id.btn_update: {
                final String appPackageName = getPackageName();
                Intent in = new Intent(Intent.ACTION_VIEW);
                // The store page is addressed by the app's own package name, read at runtime.
                in.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                startActivity(in);
                finish();
                break;
            }
        }
    }
}
