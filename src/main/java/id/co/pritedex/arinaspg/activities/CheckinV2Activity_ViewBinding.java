/*
 * Connects CheckinV2Activity's views: it finds the two buttons and three text views under a root
 * view, assigns them to the activity's fields, and sends clicks on both buttons to onViewClicked.
 * unbind reverses this by clearing the fields and listeners, and a second call throws.
 */
package id.co.pritedex.arinaspg.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import id.co.pritedex.arinaspg.R;

public class CheckinV2Activity_ViewBinding implements Unbinder {
  private CheckinV2Activity target;

  /**
   * Kept so unbind can remove this button's listener.
   */
  private View checkinButtonView;

  private View checkoutButtonView;

  @UiThread
  public CheckinV2Activity_ViewBinding(CheckinV2Activity target) {
    // Uses the window's decor view as the root, so setContentView must already have run, as it
    // does before ButterKnife.bind in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckinV2Activity_ViewBinding(final CheckinV2Activity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and the message names the
    // field and the method.
    view = Utils.findRequiredView(source, R.id.btn_checkin, "field 'mCheckinButton' and method 'onViewClicked'");
    target.mCheckinButton = Utils.castView(view, R.id.btn_checkin, "field 'mCheckinButton'", Button.class);
    checkinButtonView = view;
    // The debouncing listener suppresses rapid repeated clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_checkout, "field 'mCheckoutButton' and method 'onViewClicked'");
    target.mCheckoutButton = Utils.castView(view, R.id.btn_checkout, "field 'mCheckoutButton'", Button.class);
    checkoutButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mDateTextView = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mDateTextView'", TextView.class);
    target.mSecondTextView = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'mSecondTextView'", TextView.class);
    target.mTimeTextView = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckinV2Activity target = this.target;
    // Guards against unbinding twice, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheckinButton = null;
    target.mCheckoutButton = null;
    target.mDateTextView = null;
    target.mSecondTextView = null;
    target.mTimeTextView = null;

    checkinButtonView.setOnClickListener(null);
    checkinButtonView = null;
    checkoutButtonView.setOnClickListener(null);
    checkoutButtonView = null;
  }
}
