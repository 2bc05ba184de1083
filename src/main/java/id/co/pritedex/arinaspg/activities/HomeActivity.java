/*
 * Shows a menu of buttons that each open another activity. Before opening the check-in screen, the
 * check-in button consults the session's check-in and check-out flags. A Realm instance is opened
 * on every resume and closed on every pause, so it is held only while the screen is in front.
 */
package id.co.pritedex.arinaspg.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import id.co.pritedex.arinaspg.R;
import id.co.pritedex.arinaspg.utils.PopupUtil;
import id.co.pritedex.arinaspg.utils.SessionUtil;

import io.realm.Realm;

public class HomeActivity extends AppCompatActivity {
    @BindView(R.id.btn_checkin)
    ImageButton checkinButton;
    @BindView(R.id.tv_checkin)
    TextView checkinTextView;
    @BindView(R.id.btn_stock)
    ImageButton stockButton;
    @BindView(R.id.btn_costumer_data)
    ImageButton custumerDataButton;
    @BindView(R.id.btn_promo)
    ImageButton promoButton;

    /**
     * Null whenever the activity is paused; onPause relies on this to avoid closing the instance
     * twice.
     */
    private Realm realm;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        realm = Realm.getDefaultInstance();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check, together with the reset below, keeps a repeated pause from closing a
        // Realm that is already closed.
        if (realm != null) {
            realm.close();
            realm = null;
        }
    }

    /**
     * Six ids are wired to this method, and the switch picks the destination by the clicked view's
     * id.
     */
    @OnClick({R.id.btn_checkin, R.id.btn_stock, R.id.btn_costumer_data, R.id.btn_promo, R.id.tv_dana_target, R.id.tv_dana_bulanan})
    public void onViewClicked(View view) {
        boolean hasCheckedIn, hasCheckedOut;
        switch (view.getId()) {
            case R.id.btn_checkin:
                hasCheckedIn = SessionUtil.hasCheckedIn();
                hasCheckedOut = SessionUtil.hasCheckedOut();

                // The check-in screen is withheld, and a short toast shown, only when both flags
                // are set. Checked in but not out, or neither, opens CheckinActivity. For example,
                // a user who checked in this morning and has not checked out reaches
                // CheckinActivity again.
                if (hasCheckedIn && hasCheckedOut) {
                    PopupUtil.showMsg(this, "Anda sudah melakukan absen hari ini", Toast.LENGTH_SHORT);
                } else {
                    Intent i = new Intent(HomeActivity.this, CheckinActivity.class);
                    startActivity(i);
                }
                break;
            case R.id.btn_stock:
                Intent i = new Intent(HomeActivity.this, StockActivity.class);
                startActivity(i);
                break;
            case R.id.btn_costumer_data:
                Intent digitalisasi = new Intent(HomeActivity.this, TelemarketingActivity.class);
                startActivity(digitalisasi);
                break;
            case R.id.btn_promo:
                Intent promo = new Intent(HomeActivity.this, PromoV2Activity.class);
                startActivity(promo);
                break;
            case R.id.tv_dana_target:
                Intent danaTarget = new Intent(HomeActivity.this, SalesActivity.class);
                startActivity(danaTarget);
                break;
        }
    }
}
