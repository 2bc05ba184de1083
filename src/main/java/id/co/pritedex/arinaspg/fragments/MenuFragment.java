/*
 * Shows the home menu: today's date, buttons that each open an activity and, for users who are not
 * team leaders, their attendance state and the store of the current session. onResume recomputes
 * the date and status each time the fragment returns to the screen. It also opens a Realm
 * instance, which onPause closes. onViewClicked dispatches on the button id. Most buttons open
 * their activity directly; the competitor and check-in buttons first check the user's role, and
 * for check-in also the check-in and check-out state from SessionUtil.
 */
package id.co.pritedex.arinaspg.fragments;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import id.co.pritedex.arinaspg.R;
import id.co.pritedex.arinaspg.activities.CompetitorActivity;
import id.co.pritedex.arinaspg.activities.CustomerActivity;
import id.co.pritedex.arinaspg.activities.HistoryActivity;
import id.co.pritedex.arinaspg.activities.MapStoreActivity;
import id.co.pritedex.arinaspg.activities.PayslipActivity;
import id.co.pritedex.arinaspg.activities.PromoV2Activity;
import id.co.pritedex.arinaspg.activities.SalesActivity;
import id.co.pritedex.arinaspg.activities.ScheduleActivity;
import id.co.pritedex.arinaspg.activities.StockV2Activity;
import id.co.pritedex.arinaspg.activities.TelemarketingActivity;
import id.co.pritedex.arinaspg.activities.UploadPhotoActivity;
import id.co.pritedex.arinaspg.models.Session;
import id.co.pritedex.arinaspg.models.User;
import id.co.pritedex.arinaspg.utils.DateUtil;
import id.co.pritedex.arinaspg.utils.PopupUtil;
import id.co.pritedex.arinaspg.utils.SessionUtil;

import io.realm.Realm;

import java.util.Date;

public class MenuFragment extends Fragment {

    /**
     * ButterKnife.bind in onCreateView assigns these fields directly, so they stay non-private.
     */
    @BindView(R.id.tv_date)
    public TextView dateTextView;
    @BindView(R.id.tv_status)
    public TextView statusTextView;
    @BindView(R.id.tv_store)
    public TextView storeTextView;

    /**
     * Opened in each onResume and closed in the following onPause.
     */
    private Realm realm;
    // The status text's colour from the layout, for the states other than the final one.
    private ColorStateList statusColors;

    /**
     * The framework can recreate the fragment through this empty public constructor.
     */
    public MenuFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        ButterKnife.bind(this, view);
        // Captured from the freshly inflated layout, before any onResume can change the colour.
        statusColors = statusTextView.getTextColors();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        realm = Realm.getDefaultInstance();

        // Recomputed on every resume, so the date changes when the screen returns on a later day.
        Date today = new Date();
        dateTextView.setText(DateUtil.formatDate(today));

        User loggedInUser = User.getCurrentUser();
        // With no logged-in user, the status and store lines keep their state from the layout.
        if (loggedInUser != null) {
            if (loggedInUser.isTeamLeader()) {
                //hide text status
                statusTextView.setVisibility(View.GONE);
                storeTextView.setVisibility(View.GONE);
            } else {
                //show attendance status
                String msg = null;

                //show text status
                boolean hasCheckedIn = SessionUtil.hasCheckedIn();
                // Resetting first keeps the accent colour of the checked-out state from staying on
                // after the state returns to an earlier one.
                statusTextView.setTextColor(statusColors);
                // Three outcomes: not checked in hides the store line. Checked in but not out
                // shows the store in the default colour. Checked in and out shows the store and
                // turns the status text to the accent colour.
                if (hasCheckedIn) {

                    Session session = SessionUtil.getCurrentSession();
                    storeTextView.setVisibility(View.VISIBLE);

                    // A missing session or a session without a store shows "-" instead of a name.
                    if (session != null && session.getStore() != null) {
                        storeTextView.setText(session.getStore().getName());
                    } else {
                        storeTextView.setText("-");
                    }

                    boolean hasCheckedOut = SessionUtil.hasCheckedOut();
                    if (hasCheckedOut) {
                        //modify text status
                        statusTextView.setTextColor(getResources().getColor(R.color.colorAccent));
                        msg = "Anda sudah absen";
                    } else {
                        msg = "Anda belum absen pulang";
                    }
                } else {
                    //hide store text
                    storeTextView.setVisibility(View.GONE);
                    msg = "Anda belum absen datang";
                }

                if(!(TextUtils.isEmpty(msg))) {
                    statusTextView.setText(msg);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (realm != null) {
            realm.close();
        }
    }

    @OnClick({R.id.btn_history, R.id.btn_jadwal, R.id.btn_store, R.id.btn_sales, R.id.btn_competitor,
            R.id.btn_checkin, R.id.btn_promo,R.id.btn_stock,R.id.btn_stat_customer,R.id.btn_costumer_data,
            R.id.btn_payslip})
    public void onViewClicked(View view) {
        // Requires a logged-in user, because getCurrentUser's result is dereferenced before any
        // button is handled.
        String rolename = User.getCurrentUser().getRolename();
        // Each case opens one activity; only the competitor and check-in cases apply role or state
        // checks first.
        switch (view.getId()) {
            case R.id.btn_history:

                Intent historyIntent = new Intent(getActivity(), HistoryActivity.class);
                startActivity(historyIntent);
                break;

            case R.id.btn_jadwal:

                Intent scheduleIntent = new Intent(getActivity(), ScheduleActivity.class);
                startActivity(scheduleIntent);
                break;

            case R.id.btn_store:

                Intent storeIntent = new Intent(getActivity(), MapStoreActivity.class);
                startActivity(storeIntent);
                break;

            case R.id.btn_sales:

                Intent salesIntent = new Intent(getActivity(), SalesActivity.class);
                startActivity(salesIntent);
                break;

            case R.id.btn_competitor:

                // Non-leaders get a short message instead of the competitor screen.
                if ("teamleader".equals(rolename)) {
                    Intent competitorIntent = new Intent(getActivity(), CompetitorActivity.class);
                    startActivity(competitorIntent);
                } else {
                    PopupUtil.showMsg(getActivity(), "Hanya team leader yang bisa mengakses menu ini", Toast.LENGTH_SHORT);
                }
                break;

            case R.id.btn_checkin:
                // Team leaders always reach the photo upload with category checkin. Others are
                // turned away only once both check-in and check-out are recorded, so the screen
                // still opens after check-in alone.
                if ("teamleader".equals(User.getCurrentUser().getRolename())) {
                    Intent checkinIntent = new Intent(getActivity(), UploadPhotoActivity.class);
                    checkinIntent.putExtra("category", "checkin");
                    startActivity(checkinIntent);
                } else {

                    boolean hasCheckedIn = SessionUtil.hasCheckedIn();
                    boolean hasCheckedOut = SessionUtil.hasCheckedOut();
                    if (hasCheckedIn && hasCheckedOut) {
                        PopupUtil.showMsg(getActivity(), "Anda sudah melakukan absen hari ini", Toast.LENGTH_SHORT);
                    } else {
                        Intent checkinIntent = new Intent(getActivity(), UploadPhotoActivity.class);
                        checkinIntent.putExtra("category", "checkin");
                        startActivity(checkinIntent);
                    }

                }
                break;

            case R.id.btn_promo:

                Intent promoIntent = new Intent(getActivity(),PromoV2Activity.class);
                startActivity(promoIntent);
                break;

            case R.id.btn_stock:

                Intent stockIntent = new Intent(getActivity(),StockV2Activity.class);
                startActivity(stockIntent);
                break;


            case R.id.btn_stat_customer:
                Intent telemarkIntent = new Intent(getActivity(), TelemarketingActivity.class);
                startActivity(telemarkIntent);
                break;

            case R.id.btn_costumer_data:
                Intent customerIntent = new Intent(getActivity(), CustomerActivity.class);
                startActivity(customerIntent);
                break;


            case R.id.btn_payslip:
                Intent payslipIntent = new Intent(getActivity(), PayslipActivity.class);
                startActivity(payslipIntent);
                break;
        }
    }
}
