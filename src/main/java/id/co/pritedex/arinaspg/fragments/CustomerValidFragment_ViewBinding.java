/*
 * Assigns the twenty-one TextView fields of CustomerValidFragment from an inflated view and clears
 * them again. ButterKnife.bind in the fragment creates this class with the fragment and its root
 * view. The constructor resolves each id in turn and stores the view in the matching field.
 * unbind() drops the fragment reference and nulls the same twenty-one fields in the same order.
 */
package id.co.pritedex.arinaspg.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import id.co.pritedex.arinaspg.R;

public class CustomerValidFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); a null value tells unbind() the bindings are
   * already gone.
   */
  private CustomerValidFragment target;

  @UiThread
  public CustomerValidFragment_ViewBinding(CustomerValidFragment target, View source) {
    this.target = target;

    // If an id is missing from source or is not a TextView, findRequiredViewAsType throws
    // IllegalStateException naming the quoted field. For example, a layout without tv_valid1
    // reports field 'valid1TextView' and binding stops there.
    target.valid1TextView = Utils.findRequiredViewAsType(source, R.id.tv_valid1, "field 'valid1TextView'", TextView.class);
    target.valid1QtyTextView = Utils.findRequiredViewAsType(source, R.id.tv_valid1_qty, "field 'valid1QtyTextView'", TextView.class);
    target.user1TextView = Utils.findRequiredViewAsType(source, R.id.tv_user1, "field 'user1TextView'", TextView.class);
    target.tidakBeli1TextView = Utils.findRequiredViewAsType(source, R.id.tv_tidak_beli1, "field 'tidakBeli1TextView'", TextView.class);
    target.salahNo1TextView = Utils.findRequiredViewAsType(source, R.id.tv_salah_no1, "field 'salahNo1TextView'", TextView.class);
    target.tidakDiangkat1TextView = Utils.findRequiredViewAsType(source, R.id.tv_tidak_diangkat1, "field 'tidakDiangkat1TextView'", TextView.class);
    target.menolakBicara1TextView = Utils.findRequiredViewAsType(source, R.id.tv_menolak_bicara1, "field 'menolakBicara1TextView'", TextView.class);
    target.valid2TextView = Utils.findRequiredViewAsType(source, R.id.tv_valid2, "field 'valid2TextView'", TextView.class);
    target.valid2QtyTextView = Utils.findRequiredViewAsType(source, R.id.tv_valid2_qty, "field 'valid2QtyTextView'", TextView.class);
    target.user2TextView = Utils.findRequiredViewAsType(source, R.id.tv_user2, "field 'user2TextView'", TextView.class);
    target.tidakBeli2TextView = Utils.findRequiredViewAsType(source, R.id.tv_tidak_beli2, "field 'tidakBeli2TextView'", TextView.class);
    target.salahNo2TextView = Utils.findRequiredViewAsType(source, R.id.tv_salah_no2, "field 'salahNo2TextView'", TextView.class);
    target.tidakDiangkat2TextView = Utils.findRequiredViewAsType(source, R.id.tv_tidak_diangkat2, "field 'tidakDiangkat2TextView'", TextView.class);
    target.menolakBicara2TextView = Utils.findRequiredViewAsType(source, R.id.tv_menolak_bicara2, "field 'menolakBicara2TextView'", TextView.class);
    target.valid3TextView = Utils.findRequiredViewAsType(source, R.id.tv_valid3, "field 'valid3TextView'", TextView.class);
    target.valid3QtyTextView = Utils.findRequiredViewAsType(source, R.id.tv_valid3_qty, "field 'valid3QtyTextView'", TextView.class);
    target.user3TextView = Utils.findRequiredViewAsType(source, R.id.tv_user3, "field 'user3TextView'", TextView.class);
    target.tidakBeli3TextView = Utils.findRequiredViewAsType(source, R.id.tv_tidak_beli3, "field 'tidakBeli3TextView'", TextView.class);
    target.salahNo3TextView = Utils.findRequiredViewAsType(source, R.id.tv_salah_no3, "field 'salahNo3TextView'", TextView.class);
    target.tidakDiangkat3TextView = Utils.findRequiredViewAsType(source, R.id.tv_tidak_diangkat3, "field 'tidakDiangkat3TextView'", TextView.class);
    target.menolakBicara3TextView = Utils.findRequiredViewAsType(source, R.id.tv_menolak_bicara3, "field 'menolakBicara3TextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerValidFragment target = this.target;
    // Calling unbind() twice throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, so any later call sees the cleared state at the guard above.
    this.target = null;

    // After these assignments the fragment no longer keeps the old views reachable. A loadStat()
    // run afterwards would throw NullPointerException at the first setText in clear() until the
    // fragment is bound again.
    target.valid1TextView = null;
    target.valid1QtyTextView = null;
    target.user1TextView = null;
    target.tidakBeli1TextView = null;
    target.salahNo1TextView = null;
    target.tidakDiangkat1TextView = null;
    target.menolakBicara1TextView = null;
    target.valid2TextView = null;
    target.valid2QtyTextView = null;
    target.user2TextView = null;
    target.tidakBeli2TextView = null;
    target.salahNo2TextView = null;
    target.tidakDiangkat2TextView = null;
    target.menolakBicara2TextView = null;
    target.valid3TextView = null;
    target.valid3QtyTextView = null;
    target.user3TextView = null;
    target.tidakBeli3TextView = null;
    target.salahNo3TextView = null;
    target.tidakDiangkat3TextView = null;
    target.menolakBicara3TextView = null;
  }
}
