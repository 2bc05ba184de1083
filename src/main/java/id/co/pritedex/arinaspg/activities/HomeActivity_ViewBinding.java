/*
 * Connects HomeActivity to its layout: it looks up five views by id into the activity's fields and
 * routes clicks on six views to onViewClicked. Each clickable view is also kept in a private field
 * here, because unbind needs it to remove the listener after the activity's own references are
 * cleared. The constructor must run once the content view exists, and unbind may run only once.
 */
package id.co.pritedex.arinaspg.activities;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import id.co.pritedex.arinaspg.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  /**
   * Views that received a click listener, kept so unbind can detach it. tv_dana_bulanan and
   * tv_dana_target are kept only here, since the activity has no fields for them.
   */
  private View checkinButtonView;
  private View stockButtonView;
  private View custumerDataButtonView;
  private View promoButtonView;
  private View danaBulananView;
  private View danaTargetView;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fetches the view untyped, so the same reference serves both the field and
    // the click listener. castView then checks that it is an ImageButton and throws if not; the
    // quoted text names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_checkin, "field 'checkinButton' and method 'onViewClicked'");
    target.checkinButton = Utils.castView(view, R.id.btn_checkin, "field 'checkinButton'", ImageButton.class);
    checkinButtonView = view;
    // DebouncingOnClickListener ignores repeated clicks that arrive before it re-enables itself,
    // then passes the clicked view on so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound only as a field with no listener, so it needs no private view field here.
    target.checkinTextView = Utils.findRequiredViewAsType(source, R.id.tv_checkin, "field 'checkinTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_stock, "field 'stockButton' and method 'onViewClicked'");
    target.stockButton = Utils.castView(view, R.id.btn_stock, "field 'stockButton'", ImageButton.class);
    stockButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_costumer_data, "field 'custumerDataButton' and method 'onViewClicked'");
    target.custumerDataButton = Utils.castView(view, R.id.btn_costumer_data, "field 'custumerDataButton'", ImageButton.class);
    custumerDataButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_promo, "field 'promoButton' and method 'onViewClicked'");
    target.promoButton = Utils.castView(view, R.id.btn_promo, "field 'promoButton'", ImageButton.class);
    promoButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound for clicks only, with no field on the activity.
    view = Utils.findRequiredView(source, R.id.tv_dana_bulanan, "method 'onViewClicked'");
    danaBulananView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dana_target, "method 'onViewClicked'");
    danaTargetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkinButton = null;
    target.checkinTextView = null;
    target.stockButton = null;
    target.custumerDataButton = null;
    target.promoButton = null;

    // Removing each listener drops the anonymous object that still refers to target, so the views
    // no longer keep the activity reachable; each of the six stored views is handled this way.
    checkinButtonView.setOnClickListener(null);
    checkinButtonView = null;
    stockButtonView.setOnClickListener(null);
    stockButtonView = null;
    custumerDataButtonView.setOnClickListener(null);
    custumerDataButtonView = null;
    promoButtonView.setOnClickListener(null);
    promoButtonView = null;
    danaBulananView.setOnClickListener(null);
    danaBulananView = null;
    danaTargetView.setOnClickListener(null);
    danaTargetView = null;
  }
}
