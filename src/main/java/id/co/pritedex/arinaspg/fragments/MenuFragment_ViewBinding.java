/*
 * Connects a MenuFragment to its inflated layout. The constructor looks up three text views and
 * stores them in the fragment's fields. It then finds eleven buttons, keeps each one in its own
 * field, and sends all their clicks to the fragment's single onViewClicked handler, passing along
 * the clicked view. unbind reverses this exactly once: it clears the fragment's fields, detaches
 * every listener and drops the stored buttons. Every lookup is required, so the constructor fails
 * if source lacks any of the ids.
 */
package id.co.pritedex.arinaspg.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import id.co.pritedex.arinaspg.R;

public class MenuFragment_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the fragment's fields. It is set to null by unbind, which also marks
   * the binding as already released.
   */
  private MenuFragment target;

  /**
   * Holds the btn_checkin view. Each view field below likewise keeps one button, so unbind can
   * remove its listener without searching the layout again.
   */
  private View view7f09002c;

  private View view7f090040;

  private View view7f09002f;

  private View view7f090039;

  private View view7f09003f;

  private View view7f090034;

  private View view7f09003c;

  private View view7f09002e;

  private View view7f090041;

  private View view7f090033;

  private View view7f090037;

  @UiThread
  public MenuFragment_ViewBinding(final MenuFragment target, View source) {
    this.target = target;

    // Scratch variable reused for every button lookup before the result is copied into that
    // button's own field.
    View view;
    // The quoted description is used only in the error raised when the id is missing or the view
    // is not a TextView.
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'dateTextView'", TextView.class);
    target.storeTextView = Utils.findRequiredViewAsType(source, R.id.tv_store, "field 'storeTextView'", TextView.class);
    target.statusTextView = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'statusTextView'", TextView.class);
    // Only a plain View is needed because the button is used purely as a click source. The
    // description names the handler for the error message if the id is absent.
    view = Utils.findRequiredView(source, R.id.btn_checkin, "method 'onViewClicked'");
    view7f09002c = view;
    // The debouncing listener filters out rapid repeat clicks before doClick runs, so a double tap
    // does not start the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All eleven buttons call this same method, so onViewClicked must tell them apart by the
        // id of clickedView.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_stock, "method 'onViewClicked'");
    view7f090040 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_costumer_data, "method 'onViewClicked'");
    view7f09002f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_promo, "method 'onViewClicked'");
    view7f090039 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_stat_customer, "method 'onViewClicked'");
    view7f09003f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_jadwal, "method 'onViewClicked'");
    view7f090034 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sales, "method 'onViewClicked'");
    view7f09003c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_competitor, "method 'onViewClicked'");
    view7f09002e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_store, "method 'onViewClicked'");
    view7f090041 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_history, "method 'onViewClicked'");
    view7f090033 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_payslip, "method 'onViewClicked'");
    view7f090037 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuFragment target = this.target;
    // A second unbind, or an unbind after the first succeeded, fails here because target was
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so a repeated call always reaches the guard above even if a
    // later step throws.
    this.target = null;

    // The fragment must not use these views after unbind. Dropping them lets the old view
    // hierarchy be released.
    target.dateTextView = null;
    target.storeTextView = null;
    target.statusTextView = null;

    // Each anonymous listener captures target, so it is detached before its field is dropped.
    // Otherwise a surviving view would keep the fragment reachable.
    view7f09002c.setOnClickListener(null);
    view7f09002c = null;
    view7f090040.setOnClickListener(null);
    view7f090040 = null;
    view7f09002f.setOnClickListener(null);
    view7f09002f = null;
    view7f090039.setOnClickListener(null);
    view7f090039 = null;
    view7f09003f.setOnClickListener(null);
    view7f09003f = null;
    view7f090034.setOnClickListener(null);
    view7f090034 = null;
    view7f09003c.setOnClickListener(null);
    view7f09003c = null;
    view7f09002e.setOnClickListener(null);
    view7f09002e = null;
    view7f090041.setOnClickListener(null);
    view7f090041 = null;
    view7f090033.setOnClickListener(null);
    view7f090033 = null;
    view7f090037.setOnClickListener(null);
    view7f090037 = null;
  }
}
