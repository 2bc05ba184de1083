/*
 * Binds CheckinDoneActivity's date field and sends clicks on the finish button to its onClick when
 * ButterKnife.bind runs. Both constructors must run on the UI thread. unbind clears the field and
 * the listener and may be called only once.
 */
package id.co.pritedex.arinaspg.activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import id.co.pritedex.arinaspg.R;

public class CheckinDoneActivity_ViewBinding implements Unbinder {
  private CheckinDoneActivity target;

  /**
   * Held only so that unbind can remove the finish button's listener.
   */
  private View view7f090032;

  @UiThread
  public CheckinDoneActivity_ViewBinding(CheckinDoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckinDoneActivity_ViewBinding(final CheckinDoneActivity target, View source) {
    this.target = target;

    View view;
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'dateTextView'", TextView.class);
    // The finish button has no field, so only its view is kept, for the listener.
    view = Utils.findRequiredView(source, R.id.btn_finish, "method 'onClick'");
    view7f090032 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckinDoneActivity target = this.target;
    // Unbinding twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateTextView = null;

    view7f090032.setOnClickListener(null);
    view7f090032 = null;
  }
}
