/*
 * Binds the activity's five annotated view fields by id and routes clicks on the finish button to
 * its onClick, cast to Button; unbind clears all of them.
 */
package id.co.pritedex.arinaspg.activities;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import id.co.pritedex.arinaspg.R;

public class CheckoutDoneActivity_ViewBinding implements Unbinder {
    private CheckoutDoneActivity target;

    private View btnSelesaiView;

    @UiThread
    public CheckoutDoneActivity_ViewBinding(CheckoutDoneActivity activity) {
        // This convenience constructor uses the window's decor view as the root for every lookup.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public CheckoutDoneActivity_ViewBinding(final CheckoutDoneActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from the layout or the view has a
        // different type, and the field name appears in the message.
        target.dateTextView = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'dateTextView'", TextView.class);
        target.stockContainer = Utils.findRequiredViewAsType(source, R.id.container_stock, "field 'stockContainer'", LinearLayout.class);
        target.stockStatusTextView = Utils.findRequiredViewAsType(source, R.id.tv_stock_status, "field 'stockStatusTextView'", TextView.class);
        target.promoStatusTextView = Utils.findRequiredViewAsType(source, R.id.tv_promo_status, "field 'promoStatusTextView'", TextView.class);
        target.promoContainer = Utils.findRequiredViewAsType(source, R.id.container_promo, "field 'promoContainer'", LinearLayout.class);
        btnSelesaiView = Utils.findRequiredView(source, R.id.btn_selesai, "method 'onClick'");
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap opens only one
        // confirmation dialog.
        btnSelesaiView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // castParam casts the clicked view to Button before calling the activity's
                // handler.
                target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0, Button.class));
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CheckoutDoneActivity target = this.target;
        // The target is cleared before the fields; the check below makes a second unbind fail
        // loudly instead of nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dateTextView = null;
        target.stockContainer = null;
        target.stockStatusTextView = null;
        target.promoStatusTextView = null;
        target.promoContainer = null;

        // Removes the listener so the button no longer refers to the activity after unbinding.
        btnSelesaiView.setOnClickListener(null);
        btnSelesaiView = null;
    }
}
