/*
 * Connects HistoryActivity to its recycler view and its two spinners by id, and clears those
 * references on unbind, which throws if called a second time. The one-argument constructor
 * searches the window's decor view, so it must run after the content view is set. A missing id or
 * a wrong view type throws while the object is being built.
 */
package id.co.pritedex.arinaspg.activities;

import android.view.View;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import id.co.pritedex.arinaspg.R;

public class HistoryActivity_ViewBinding implements Unbinder {
  private HistoryActivity target;

  @UiThread
  public HistoryActivity_ViewBinding(HistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryActivity_ViewBinding(HistoryActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.monthSpinner = Utils.findRequiredViewAsType(source, R.id.sp_month, "field 'monthSpinner'", Spinner.class);
    target.yearSpinner = Utils.findRequiredViewAsType(source, R.id.sp_year, "field 'yearSpinner'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.monthSpinner = null;
    target.yearSpinner = null;
  }
}
