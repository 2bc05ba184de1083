/*
 * Connects the sixteen TextView fields of CustomerTargetFragment to views inside an inflated
 * layout and later releases them. ButterKnife.bind in the fragment builds this class with the
 * fragment and its root view. The constructor looks up each id and assigns the matching field, and
 * unbind() undoes that by nulling every field.
 */
package id.co.pritedex.arinaspg.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import id.co.pritedex.arinaspg.R;

public class CustomerTargetFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind(); null afterwards marks the bindings as cleared.
   */
  private CustomerTargetFragment target;

  @UiThread
  public CustomerTargetFragment_ViewBinding(CustomerTargetFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the field from the quoted
    // string, when the id is absent from source or the view is not a TextView. A layout missing
    // any of these sixteen ids therefore cannot be bound.
    target.target1TextView = Utils.findRequiredViewAsType(source, R.id.tv_target1, "field 'target1TextView'", TextView.class);
    target.input1TextView = Utils.findRequiredViewAsType(source, R.id.tv_input1, "field 'input1TextView'", TextView.class);
    target.approve1TextView = Utils.findRequiredViewAsType(source, R.id.tv_approve1, "field 'approve1TextView'", TextView.class);
    target.kurang1TextView = Utils.findRequiredViewAsType(source, R.id.tv_kurang1, "field 'kurang1TextView'", TextView.class);
    target.target2TextView = Utils.findRequiredViewAsType(source, R.id.tv_target2, "field 'target2TextView'", TextView.class);
    target.input2TextView = Utils.findRequiredViewAsType(source, R.id.tv_input2, "field 'input2TextView'", TextView.class);
    target.approve2TextView = Utils.findRequiredViewAsType(source, R.id.tv_approve2, "field 'approve2TextView'", TextView.class);
    target.kurang2TextView = Utils.findRequiredViewAsType(source, R.id.tv_kurang2, "field 'kurang2TextView'", TextView.class);
    target.target3TextView = Utils.findRequiredViewAsType(source, R.id.tv_target3, "field 'target3TextView'", TextView.class);
    target.input3TextView = Utils.findRequiredViewAsType(source, R.id.tv_input3, "field 'input3TextView'", TextView.class);
    target.approve3TextView = Utils.findRequiredViewAsType(source, R.id.tv_approve3, "field 'approve3TextView'", TextView.class);
    target.kurang3TextView = Utils.findRequiredViewAsType(source, R.id.tv_kurang3, "field 'kurang3TextView'", TextView.class);
    target.target4TextView = Utils.findRequiredViewAsType(source, R.id.tv_target4, "field 'target4TextView'", TextView.class);
    target.input4TextView = Utils.findRequiredViewAsType(source, R.id.tv_input4, "field 'input4TextView'", TextView.class);
    target.approve4TextView = Utils.findRequiredViewAsType(source, R.id.tv_approve4, "field 'approve4TextView'", TextView.class);
    target.kurang4TextView = Utils.findRequiredViewAsType(source, R.id.tv_kurang4, "field 'kurang4TextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerTargetFragment target = this.target;
    // A second unbind() call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With the fields nulled, the fragment no longer keeps the old view hierarchy reachable. Any
    // loadStat() on this fragment afterwards would hit null fields until it is bound again.
    target.target1TextView = null;
    target.input1TextView = null;
    target.approve1TextView = null;
    target.kurang1TextView = null;
    target.target2TextView = null;
    target.input2TextView = null;
    target.approve2TextView = null;
    target.kurang2TextView = null;
    target.target3TextView = null;
    target.input3TextView = null;
    target.approve3TextView = null;
    target.kurang3TextView = null;
    target.target4TextView = null;
    target.input4TextView = null;
    target.approve4TextView = null;
    target.kurang4TextView = null;
  }
}
