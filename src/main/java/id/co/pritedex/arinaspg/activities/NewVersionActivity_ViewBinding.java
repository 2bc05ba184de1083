/*
 * Binds the two version labels of NewVersionActivity and routes taps on the update button to its
 * onClick. The button has no field on the activity, so its view is held in updateButtonView only
 * so the listener can be removed later. The lookups throw if an id is absent or the view has
 * another type. The debouncing listener ignores a tap that arrives before the previous one is
 * handled, so one press opens the store once.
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

public class NewVersionActivity_ViewBinding implements Unbinder {
  private NewVersionActivity target;

  private View updateButtonView;

  @UiThread
  public NewVersionActivity_ViewBinding(NewVersionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewVersionActivity_ViewBinding(final NewVersionActivity target, View source) {
    this.target = target;

    View view;
    target.currentVersionTextView = Utils.findRequiredViewAsType(source, R.id.tv_current_version, "field 'currentVersionTextView'", TextView.class);
    target.latestVersionTextView = Utils.findRequiredViewAsType(source, R.id.tv_latest_version, "field 'latestVersionTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_update, "method 'onClick'");
    updateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewVersionActivity target = this.target;
    // Unbinding twice throws because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.currentVersionTextView = null;
    target.latestVersionTextView = null;

    // Removing the listener releases the reference to the activity that the anonymous listener
    // holds.
    updateButtonView.setOnClickListener(null);
    updateButtonView = null;
  }
}
