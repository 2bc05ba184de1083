/*
 * Connects a ProfileFragment to its layout. The constructor fills eight TextView fields by id and
 * sends clicks on the logout button to onClick, casting the clicked view to Button. unbind clears
 * those fields and removes the listener, and it can run only once.
 */
package id.co.pritedex.arinaspg.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import id.co.pritedex.arinaspg.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  /**
   * Holds the btn_logout view so unbind can detach its listener later.
   */
  private View view7f090036;

  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a view that is not a TextView throws, and the error
    // quotes the field name.
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameTextView'", TextView.class);
    target.emailTextView = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'emailTextView'", TextView.class);
    target.noHpTextView = Utils.findRequiredViewAsType(source, R.id.tv_no_hp, "field 'noHpTextView'", TextView.class);
    target.birthDateTextView = Utils.findRequiredViewAsType(source, R.id.tv_birth_date, "field 'birthDateTextView'", TextView.class);
    target.genderTextView = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'genderTextView'", TextView.class);
    target.religionTextView = Utils.findRequiredViewAsType(source, R.id.tv_religion, "field 'religionTextView'", TextView.class);
    target.addressTextView = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'addressTextView'", TextView.class);
    target.versionTextView = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'versionTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'onClick'");
    view7f090036 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // castParam converts clickedView to Button to match onClick's parameter type. The names
        // and positions are used only to describe a failed cast.
        target.onClick(Utils.castParam(clickedView, "doClick", 0, "onClick", 0, Button.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    // Throws on a repeated call, because the line below has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTextView = null;
    target.emailTextView = null;
    target.noHpTextView = null;
    target.birthDateTextView = null;
    target.genderTextView = null;
    target.religionTextView = null;
    target.addressTextView = null;
    target.versionTextView = null;

    // The listener captures target, so it is removed to keep the view from holding the fragment.
    view7f090036.setOnClickListener(null);
    view7f090036 = null;
  }
}
