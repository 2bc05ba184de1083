/*
 * Connects AddCompetitorActivity's four text fields and its save button to views found under a
 * root view, which is either the window's decor view or a given source. Each lookup throws with
 * the field's name if the id is missing or has the wrong type. unbind reverses this exactly once
 * by clearing the fields and the click listener.
 */
package id.co.pritedex.arinaspg.activities;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import id.co.pritedex.arinaspg.R;

public class AddCompetitorActivity_ViewBinding implements Unbinder {
  private AddCompetitorActivity target;

  private View view7f09003d;

  @UiThread
  public AddCompetitorActivity_ViewBinding(AddCompetitorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddCompetitorActivity_ViewBinding(final AddCompetitorActivity target, View source) {
    this.target = target;

    View view;
    target.nameEditText = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'nameEditText'", EditText.class);
    target.promoEditText = Utils.findRequiredViewAsType(source, R.id.et_promo, "field 'promoEditText'", EditText.class);
    target.storeNameEditText = Utils.findRequiredViewAsType(source, R.id.et_name2, "field 'storeNameEditText'", EditText.class);
    target.periodsEditText = Utils.findRequiredViewAsType(source, R.id.et_periods, "field 'periodsEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onClick'");
    view7f09003d = view;
    // The debouncing listener drops repeat clicks that arrive before the first one is handled, so
    // a fast double tap does not start two saves.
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
    AddCompetitorActivity target = this.target;
    // A null target means unbind already ran, so a second call fails instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameEditText = null;
    target.promoEditText = null;
    target.storeNameEditText = null;
    target.periodsEditText = null;

    view7f09003d.setOnClickListener(null);
    view7f09003d = null;
  }
}
