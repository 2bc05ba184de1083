/*
 * Connects SalesActivity's container and four spinner fields to views found by ID under a source
 * view, and clears them again in unbind. The one-argument constructor uses the activity window's
 * decor view as the source. findRequiredViewAsType fails at bind time when a view is missing or
 * has another type, so a mismatched layout shows up as soon as the activity binds.
 */
package id.co.pritedex.arinaspg.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import id.co.pritedex.arinaspg.R;

public class SalesActivity_ViewBinding implements Unbinder {
  private SalesActivity target;

  @UiThread
  public SalesActivity_ViewBinding(SalesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SalesActivity_ViewBinding(SalesActivity target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    target.spgSpinner = Utils.findRequiredViewAsType(source, R.id.sp_spg, "field 'spgSpinner'", Spinner.class);
    target.weekSpinner = Utils.findRequiredViewAsType(source, R.id.sp_week, "field 'weekSpinner'", Spinner.class);
    target.monthSpinner = Utils.findRequiredViewAsType(source, R.id.sp_month, "field 'monthSpinner'", Spinner.class);
    target.yearSpinner = Utils.findRequiredViewAsType(source, R.id.sp_year, "field 'yearSpinner'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SalesActivity target = this.target;
    // unbind may run only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.spgSpinner = null;
    target.weekSpinner = null;
    target.monthSpinner = null;
    target.yearSpinner = null;
  }
}
