/*
 * Looks up CheckoutActivity's views by ID into its fields and attaches click listeners to the
 * promo report and save buttons, each forwarding to onClicked with the view cast to Button.
 * Construction binds everything at once; unbind clears the fields and listeners and may be called
 * only once.
 */
package id.co.pritedex.arinaspg.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import id.co.pritedex.arinaspg.R;

public class CheckoutActivity_ViewBinding implements Unbinder {
  private CheckoutActivity target;

  private View btnPromoReportView;
  private View btnSaveView;

  @UiThread
  public CheckoutActivity_ViewBinding(CheckoutActivity target) {
    // The single-argument form binds against the activity window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckoutActivity_ViewBinding(final CheckoutActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if a view is missing or has another type, naming the field in
    // the message.
    target.mStoreTextView = Utils.findRequiredViewAsType(source, R.id.tv_store, "field 'mStoreTextView'", TextView.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", SearchView.class);
    target.warningTextView = Utils.findRequiredViewAsType(source, R.id.tv_warning, "field 'warningTextView'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_promo_report, "method 'onClicked'");
    btnPromoReportView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap on save
    // opens only one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(Utils.castParam(p0, "doClick", 0, "onClicked", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onClicked'");
    btnSaveView = view;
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
    CheckoutActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStoreTextView = null;
    target.mSearchView = null;
    target.warningTextView = null;
    target.mRecyclerView = null;

    // Listeners are removed so the views no longer hold references back to the activity.
    btnPromoReportView.setOnClickListener(null);
    btnPromoReportView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
