/*
 * Connects CheckinActivity's annotated fields and click handler to the views of its layout when
 * ButterKnife.bind runs. The constructor looks up each required view and casts it to its field
 * type. It gives both buttons listeners that forward to onViewClicked, and unbind reverses all of
 * this.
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

public class CheckinActivity_ViewBinding implements Unbinder {
  private CheckinActivity target;

  /**
   * Kept so that unbind can detach the check-in button's listener.
   */
  private View view7f09002c;

  /**
   * Kept so that unbind can detach the check-out button's listener.
   */
  private View view7f09002d;

  @UiThread
  public CheckinActivity_ViewBinding(CheckinActivity target) {
    // Binds against the window's decor view, so the content view must already be set, as onCreate
    // does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckinActivity_ViewBinding(final CheckinActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the view is missing, and the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_checkin, "field 'mCheckinButton' and method 'onViewClicked'");
    target.mCheckinButton = Utils.castView(view, R.id.btn_checkin, "field 'mCheckinButton'", Button.class);
    view7f09002c = view;
    // The debouncing listener drops taps that arrive in quick succession, so a double tap does not
    // call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_checkout, "field 'mCheckoutButton' and method 'onViewClicked'");
    target.mCheckoutButton = Utils.castView(view, R.id.btn_checkout, "field 'mCheckoutButton'", Button.class);
    view7f09002d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mDateTextView = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mDateTextView'", TextView.class);
    target.mSecondTextView = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'mSecondTextView'", TextView.class);
    target.mTimeTextView = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckinActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheckinButton = null;
    target.mCheckoutButton = null;
    target.mDateTextView = null;
    target.mSecondTextView = null;
    target.mTimeTextView = null;

    view7f09002c.setOnClickListener(null);
    view7f09002c = null;
    view7f09002d.setOnClickListener(null);
    view7f09002d = null;
  }
}
