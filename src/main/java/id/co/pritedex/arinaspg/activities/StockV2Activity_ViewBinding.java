/*
 * Binds StockV2Activity's views: it looks up the store spinner and both containers in the given
 * root view and assigns them to the activity's fields. It forwards spinner selections to the
 * activity's onItemSelected, and unbind later clears the fields and that listener.
 */
package id.co.pritedex.arinaspg.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import id.co.pritedex.arinaspg.R;

public class StockV2Activity_ViewBinding implements Unbinder {
    private StockV2Activity target;

    /**
     * Kept so unbind can remove the selection listener after the activity field has been nulled.
     */
    private View storeSpinnerView;

    @UiThread
    public StockV2Activity_ViewBinding(StockV2Activity target) {
        // Uses the window's decor view as the root, so the lookups run over the activity's whole
        // content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StockV2Activity_ViewBinding(final StockV2Activity target, View source) {
        this.target = target;

        View view;
        // Fails with an exception naming the field and method if sp_store is missing from the
        // layout.
        view = Utils.findRequiredView(source, R.id.sp_store, "field 'mStoreSpinner' and method 'onItemSelected'");
        target.mStoreSpinner = Utils.castView(view, R.id.sp_store, "field 'mStoreSpinner'", Spinner.class);
        storeSpinnerView = view;
        ((AdapterView<?>)view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
                // Passes the AdapterView on, cast to Spinner; the position and id arguments are
                // dropped, since the activity reads getSelectedItem itself.
                target.onItemSelected(Utils.castParam(p0, "onItemSelected", 0, "onItemSelected", 0, Spinner.class));
            }

            @Override
            public void onNothingSelected(AdapterView<?> p0) {
            }
        });

        target.mContainer1 = Utils.findRequiredViewAsType(source, R.id.container1, "field 'mContainer1'", LinearLayout.class);

        target.mContainer2 = Utils.findRequiredViewAsType(source, R.id.container2, "field 'mContainer2'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StockV2Activity target = this.target;
        // A second unbind fails here, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStoreSpinner = null;
        target.mContainer1 = null;
        target.mContainer2 = null;

        ((AdapterView<?>)storeSpinnerView).setOnItemSelectedListener(null);
        storeSpinnerView = null;
    }
}
