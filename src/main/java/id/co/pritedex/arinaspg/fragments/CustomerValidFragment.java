/*
 * Shows outcome counts for the loyal, switching and new rows from a JSON array string that the
 * hosting TelemarketingActivity supplies through getTeleData(). onCreateView inflates the
 * fragment_customer_validv2 layout, binds the twenty-one TextView fields (seven per row) through
 * ButterKnife, and calls loadStat(). loadStat resets every cell with clear() and sends each array
 * element to renderRowV2, chosen by the element's lowercased name. renderRowV2 writes whole
 * numbers into the qty, user, tidak beli, salah no, tidak diangkat and menolak bicara cells.
 * renderRow instead formats percentages with a trailing percent sign.
 */
package id.co.pritedex.arinaspg.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import id.co.pritedex.arinaspg.R;
import id.co.pritedex.arinaspg.activities.TelemarketingActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerValidFragment extends Fragment {

    /**
     * Each row has seven cells. The fields stay package-private so that
     * CustomerValidFragment_ViewBinding can assign them.
     */
    @BindView(R.id.tv_valid1)
    TextView valid1TextView;
    @BindView(R.id.tv_valid1_qty)
    TextView valid1QtyTextView;
    @BindView(R.id.tv_user1)
    TextView user1TextView;
    @BindView(R.id.tv_tidak_beli1)
    TextView tidakBeli1TextView;
    @BindView(R.id.tv_salah_no1)
    TextView salahNo1TextView;
    @BindView(R.id.tv_tidak_diangkat1)
    TextView tidakDiangkat1TextView;
    @BindView(R.id.tv_menolak_bicara1)
    TextView menolakBicara1TextView;
    @BindView(R.id.tv_valid2)
    TextView valid2TextView;
    @BindView(R.id.tv_valid2_qty)
    TextView valid2QtyTextView;
    @BindView(R.id.tv_user2)
    TextView user2TextView;
    @BindView(R.id.tv_tidak_beli2)
    TextView tidakBeli2TextView;
    @BindView(R.id.tv_salah_no2)
    TextView salahNo2TextView;
    @BindView(R.id.tv_tidak_diangkat2)
    TextView tidakDiangkat2TextView;
    @BindView(R.id.tv_menolak_bicara2)
    TextView menolakBicara2TextView;
    @BindView(R.id.tv_valid3)
    TextView valid3TextView;
    @BindView(R.id.tv_valid3_qty)
    TextView valid3QtyTextView;
    @BindView(R.id.tv_user3)
    TextView user3TextView;
    @BindView(R.id.tv_tidak_beli3)
    TextView tidakBeli3TextView;
    @BindView(R.id.tv_salah_no3)
    TextView salahNo3TextView;
    @BindView(R.id.tv_tidak_diangkat3)
    TextView tidakDiangkat3TextView;
    @BindView(R.id.tv_menolak_bicara3)
    TextView menolakBicara3TextView;

    /**
     * The framework needs this public no-argument constructor to re-create the fragment.
     */
    public CustomerValidFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_customer_validv2, null);
        // Binding has to happen first, because loadStat() calls clear(), which dereferences every
        // field.
        ButterKnife.bind(this, root);
        loadStat();
        return root;
    }

    /**
     * Example: {"name":"New","valid_qty":7,"user_qty":3.6, ...} lowercases to "new", and
     * renderRowV2 sets valid3QtyTextView to "7" and user3TextView to "4".
     */
    public void loadStat() {
        clear();
        TelemarketingActivity telemarketingActivity = (TelemarketingActivity) getActivity();
        // A reply that arrives after the fragment left its activity, as across a rotation, only
        // shows the defaults.
        if(telemarketingActivity==null)return;
        String data = telemarketingActivity.getTeleData();
        // Null or empty data leaves the defaults from clear() on screen.
        if(TextUtils.isEmpty(data))return;

        try {
            // Every element must carry a name and all six numeric keys. Otherwise getString or
            // getDouble throws, the catch ends the loop, rows already rendered keep their values
            // and later elements are skipped.
            JSONArray jsonArray = new JSONArray(data);
            for(int i=0;i<jsonArray.length();i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // The argument order matches renderRowV2's parameters: valid, user, tidak beli,
                // salah no, tidak diangkat and menolak bicara. getDouble accepts both integers and
                // decimals.
                renderRowV2(jsonObject.getString("name").toLowerCase(),
                        jsonObject.getDouble("valid_qty"),
                        jsonObject.getDouble("user_qty"),
                        jsonObject.getDouble("tidak_beli_qty"),
                        jsonObject.getDouble("salah_no_qty"),
                        jsonObject.getDouble("tidak_diangkat_qty"),
                        jsonObject.getDouble("menolak_bicara_qty")
                );
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Percentage-style cells get "0%" and each qty cell gets "0". renderRowV2 never writes valid1,
     * valid2 or valid3TextView, so those three keep the value set here after loading.
     */
    private void clear() {
        valid1TextView.setText("0%");
        user1TextView.setText("0%");
        tidakBeli1TextView.setText("0%");
        salahNo1TextView.setText("0%");
        tidakDiangkat1TextView.setText("0%");
        menolakBicara1TextView.setText("0%");
        valid1QtyTextView.setText("0");

        valid2TextView.setText("0%");
        user2TextView.setText("0%");
        tidakBeli2TextView.setText("0%");
        salahNo2TextView.setText("0%");
        tidakDiangkat2TextView.setText("0%");
        menolakBicara2TextView.setText("0%");
        valid2QtyTextView.setText("0");

        valid3TextView.setText("0%");
        user3TextView.setText("0%");
        tidakBeli3TextView.setText("0%");
        salahNo3TextView.setText("0%");
        tidakDiangkat3TextView.setText("0%");
        menolakBicara3TextView.setText("0%");
        valid3QtyTextView.setText("0");
    }

    /**
     * Takes validPct first and validQty second, an order different from renderRowV2.
     * Double.toString plus "%" turns 12.5 into "12.5%" and 40 into "40.0%". Names other than the
     * three cases are ignored.
     */
    private void renderRow(String name, double validPct, double validQty, double userPct, double tidakBeliPct, double salahNoPct, double tidakDiangkatPct, double menolakBicaraPct){
        switch (name){
            case "loyal":
                valid1TextView.setText(Double.toString(validPct)+"%");
                user1TextView.setText(Double.toString(userPct)+"%");
                tidakBeli1TextView.setText(Double.toString(tidakBeliPct)+"%");
                salahNo1TextView.setText(Double.toString(salahNoPct)+"%");
                tidakDiangkat1TextView.setText(Double.toString(tidakDiangkatPct)+"%");
                menolakBicara1TextView.setText(Double.toString(menolakBicaraPct)+"%");

                valid1TextView.setText(Double.toString(validPct)+"%");
                user1TextView.setText(Double.toString(userPct)+"%");
                tidakBeli1TextView.setText(Double.toString(tidakBeliPct)+"%");
                salahNo1TextView.setText(Double.toString(salahNoPct)+"%");
                tidakDiangkat1TextView.setText(Double.toString(tidakDiangkatPct)+"%");
                menolakBicara1TextView.setText(Double.toString(menolakBicaraPct)+"%");
                break;
            case "switching":
                valid2TextView.setText(Double.toString(validPct)+"%");
                user2TextView.setText(Double.toString(userPct)+"%");
                tidakBeli2TextView.setText(Double.toString(tidakBeliPct)+"%");
                salahNo2TextView.setText(Double.toString(salahNoPct)+"%");
                tidakDiangkat2TextView.setText(Double.toString(tidakDiangkatPct)+"%");
                menolakBicara2TextView.setText(Double.toString(menolakBicaraPct)+"%");
                // %.0f rounds half up in the default locale, so a validQty of 4.5 shows as "5".
                valid2QtyTextView.setText(String.format("%.0f",validQty));
                break;
            case "new":
                valid3TextView.setText(Double.toString(validPct)+"%");
                user3TextView.setText(Double.toString(userPct)+"%");
                tidakBeli3TextView.setText(Double.toString(tidakBeliPct)+"%");
                salahNo3TextView.setText(Double.toString(salahNoPct)+"%");
                tidakDiangkat3TextView.setText(Double.toString(tidakDiangkatPct)+"%");
                menolakBicara3TextView.setText(Double.toString(menolakBicaraPct)+"%");
                valid3QtyTextView.setText(String.format("%.0f",validQty));
                break;
        }
    }

    /**
     * Formats every value with %.0f, so 3.6 shows as "4", 2.5 as "3" and 2.0 as "2", with no
     * percent sign. A name other than loyal, switching or new changes nothing. A repeated name
     * overwrites the earlier element's values.
     */
    private void renderRowV2(String name, double validQty, double userQty, double tidakBeliQty, double salahNoQty, double tidakDiangkatQty, double menolakBicaraQty){
        switch (name){
            case "loyal":
                // validQty goes to the qty cell; the row's valid percentage cell is left as
                // clear() set it.
                valid1QtyTextView.setText(String.format("%.0f",validQty));
                user1TextView.setText(String.format("%.0f",userQty));
                tidakBeli1TextView.setText(String.format("%.0f",tidakBeliQty));
                salahNo1TextView.setText(String.format("%.0f",salahNoQty));
                tidakDiangkat1TextView.setText(String.format("%.0f",tidakDiangkatQty));
                menolakBicara1TextView.setText(String.format("%.0f",menolakBicaraQty));
                break;
            case "switching":
                valid2QtyTextView.setText(String.format("%.0f",validQty));
                user2TextView.setText(String.format("%.0f",userQty));
                tidakBeli2TextView.setText(String.format("%.0f",tidakBeliQty));
                salahNo2TextView.setText(String.format("%.0f",salahNoQty));
                tidakDiangkat2TextView.setText(String.format("%.0f",tidakDiangkatQty));
                menolakBicara2TextView.setText(String.format("%.0f",menolakBicaraQty));
                break;
            case "new":
                valid3QtyTextView.setText(String.format("%.0f",validQty));
                user3TextView.setText(String.format("%.0f",userQty));
                tidakBeli3TextView.setText(String.format("%.0f",tidakBeliQty));
                salahNo3TextView.setText(String.format("%.0f",salahNoQty));
                tidakDiangkat3TextView.setText(String.format("%.0f",tidakDiangkatQty));
                menolakBicara3TextView.setText(String.format("%.0f",menolakBicaraQty));
                break;
        }
    }
}
