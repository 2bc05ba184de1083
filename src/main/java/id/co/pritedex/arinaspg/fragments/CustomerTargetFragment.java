/*
 * Shows a four-row table of target, input, approve and kurang counts for the loyal, switching, new
 * and total rows. The data is a JSON array string that the hosting TelemarketingActivity supplies
 * through getCustData(). onCreateView inflates the layout, lets ButterKnife fill the sixteen
 * TextView fields and then calls loadStat(). loadStat resets every cell with clear() and passes
 * each array element to renderRow, which picks the row by the element's lowercased name.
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

public class CustomerTargetFragment extends Fragment {

    /**
     * Every bound field is package-private rather than private so that
     * CustomerTargetFragment_ViewBinding, in the same package, can assign it directly.
     */
    @BindView(R.id.tv_target1)
    TextView target1TextView;
    @BindView(R.id.tv_input1)
    TextView input1TextView;
    @BindView(R.id.tv_approve1)
    TextView approve1TextView;
    @BindView(R.id.tv_kurang1)
    TextView kurang1TextView;
    @BindView(R.id.tv_target2)
    TextView target2TextView;
    @BindView(R.id.tv_input2)
    TextView input2TextView;
    @BindView(R.id.tv_approve2)
    TextView approve2TextView;
    @BindView(R.id.tv_kurang2)
    TextView kurang2TextView;
    @BindView(R.id.tv_target3)
    TextView target3TextView;
    @BindView(R.id.tv_input3)
    TextView input3TextView;
    @BindView(R.id.tv_approve3)
    TextView approve3TextView;
    @BindView(R.id.tv_kurang3)
    TextView kurang3TextView;
    @BindView(R.id.tv_target4)
    TextView target4TextView;
    @BindView(R.id.tv_input4)
    TextView input4TextView;
    @BindView(R.id.tv_approve4)
    TextView approve4TextView;
    @BindView(R.id.tv_kurang4)
    TextView kurang4TextView;

    /**
     * The framework needs this empty public no-argument constructor to re-create the fragment
     * after a configuration change or process death.
     */
    public CustomerTargetFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_customer_target, null);
        // Binding must come before loadStat(), which writes to every field; until bind runs the
        // fields are null.
        ButterKnife.bind(this, root);
        loadStat();
        return root;
    }

    /**
     * Can run more than once, and each run starts from clear(), so a row the new data leaves out
     * shows its defaults rather than stale numbers. Example:
     * [{"name":"Loyal","target":30,"in":12,"validated":9,"minus":21}] fills row one with 30, 12, 9
     * and 21, while rows two to four keep 25/0/0/0, 5/0/0/0 and 0/0/0/0.
     */
    public void loadStat() {
        clear();
        // The cast assumes the host is a TelemarketingActivity; any other host throws
        // ClassCastException here.
        TelemarketingActivity telemarketingActivity = (TelemarketingActivity) getActivity();
        if(telemarketingActivity==null)return;

        String data = telemarketingActivity.getCustData();
        // TextUtils.isEmpty covers both null and "", and either one leaves the defaults in place.
        if(TextUtils.isEmpty(data))return;

        try {
            // A non-array string, or an element missing a key or holding a non-numeric value,
            // throws. The catch then ends the loop, so rows rendered before the bad element keep
            // their values and later elements are skipped.
            JSONArray jsonArray = new JSONArray(data);
            for(int i=0;i<jsonArray.length();i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Lowercasing makes the name match case-insensitive. getInt also accepts numeric
                // strings and drops fractions, so 12.7 shows as 12.
                renderRow(jsonObject.getString("name").toLowerCase(),
                        jsonObject.getInt("target"),
                        jsonObject.getInt("in"),
                        jsonObject.getInt("validated"),
                        jsonObject.getInt("minus"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the defaults shown when data is absent or fails to parse: targets of 20, 25, 5 and 0
     * for rows one to four, and 0 in every other cell.
     */
    private void clear() {
        target1TextView.setText(Integer.toString(20));
        target1TextView.setText(Integer.toString(20));
        input1TextView.setText(Integer.toString(0));
        approve1TextView.setText(Integer.toString(0));
        kurang1TextView.setText(Integer.toString(0));

        target2TextView.setText(Integer.toString(25));
        input2TextView.setText(Integer.toString(0));
        approve2TextView.setText(Integer.toString(0));
        kurang2TextView.setText(Integer.toString(0));

        target3TextView.setText(Integer.toString(5));
        input3TextView.setText(Integer.toString(0));
        approve3TextView.setText(Integer.toString(0));
        kurang3TextView.setText(Integer.toString(0));

        target4TextView.setText(Integer.toString(0));
        input4TextView.setText(Integer.toString(0));
        approve4TextView.setText(Integer.toString(0));
        kurang4TextView.setText(Integer.toString(0));
    }

    /**
     * A name outside the four cases matches nothing and is ignored. If a name appears twice in the
     * array, the later element overwrites the earlier one's row.
     */
    private void renderRow(String name, int target, int input, int validated, int minus) {
        switch (name){
            case "loyal":
                target1TextView.setText(Integer.toString(target));
                input1TextView.setText(Integer.toString(input));
                approve1TextView.setText(Integer.toString(validated));
                kurang1TextView.setText(Integer.toString(minus));
                break;
            case "switching":
                target2TextView.setText(Integer.toString(target));
                input2TextView.setText(Integer.toString(input));
                approve2TextView.setText(Integer.toString(validated));
                kurang2TextView.setText(Integer.toString(minus));
                break;
            case "new":
                target3TextView.setText(Integer.toString(target));
                input3TextView.setText(Integer.toString(input));
                approve3TextView.setText(Integer.toString(validated));
                kurang3TextView.setText(Integer.toString(minus));
                break;
            // The total row is shown exactly as received; nothing here sums the other three rows.
            case "total":
                target4TextView.setText(Integer.toString(target));
                input4TextView.setText(Integer.toString(input));
                approve4TextView.setText(Integer.toString(validated));
                kurang4TextView.setText(Integer.toString(minus));
                break;
        }
    }


}
