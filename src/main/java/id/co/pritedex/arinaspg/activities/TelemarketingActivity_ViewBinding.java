/*
 * Binds TelemarketingActivity's three spinners, SPG, month and year, from the given root view into
 * the activity's fields. unbind sets them back to null. Unlike the StockV2 binding, no listeners
 * are set here; the activity attaches its own.
 */
package id.co.pritedex.arinaspg.activities;

import android.view.View;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import id.co.pritedex.arinaspg.R;

public class TelemarketingActivity_ViewBinding implements Unbinder {
    private TelemarketingActivity target;

    @UiThread
    public TelemarketingActivity_ViewBinding(TelemarketingActivity target) {
        // Looks the spinners up under the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TelemarketingActivity_ViewBinding(TelemarketingActivity target, View source) {
        this.target = target;

        target.spgSpinner = Utils.findRequiredViewAsType(source, R.id.sp_spg, "field 'spgSpinner'", Spinner.class);
        target.monthSpinner = Utils.findRequiredViewAsType(source, R.id.sp_month, "field 'monthSpinner'", Spinner.class);
        target.yearSpinner = Utils.findRequiredViewAsType(source, R.id.sp_year, "field 'yearSpinner'", Spinner.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TelemarketingActivity target = this.target;
        // A second unbind call fails here, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.spgSpinner = null;
        target.monthSpinner = null;
        target.yearSpinner = null;
    }
}
