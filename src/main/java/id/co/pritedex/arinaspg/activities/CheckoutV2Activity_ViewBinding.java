/*
 * Wires CheckoutV2Activity's three fields and its save-button handler. The constructor looks each
 * view up in source, assigns the activity's fields and routes clicks to onClicked with the view
 * cast to Button. unbind nulls those fields and removes the click listener, and a second call
 * throws.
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

public class CheckoutV2Activity_ViewBinding implements Unbinder {
  private CheckoutV2Activity target;

  /**
   * The save button's view, kept so unbind can detach its click listener.
   */
  private View view2131296317;

  @UiThread
  public CheckoutV2Activity_ViewBinding(CheckoutV2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckoutV2Activity_ViewBinding(final CheckoutV2Activity target, View source) {
    this.target = target;

    View view;
    target.mStoreTextView = Utils.findRequiredViewAsType(source, R.id.tv_store, "field 'mStoreTextView'", TextView.class);
    target.mContainer1 = Utils.findRequiredViewAsType(source, R.id.container1, "field 'mContainer1'", LinearLayout.class);
    target.mContainer2 = Utils.findRequiredViewAsType(source, R.id.container2, "field 'mContainer2'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onClicked'");
    view2131296317 = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before the first one has
    // finished dispatching.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(Utils.castParam(p0, "doClick", 0, "onClicked", 0, Button.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckoutV2Activity target = this.target;
    // Target is cleared on the first call, so unbinding twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStoreTextView = null;
    target.mContainer1 = null;
    target.mContainer2 = null;

    view2131296317.setOnClickListener(null);
    view2131296317 = null;
  }
}
