/*
 * Connects LoginActivity's email, password and button fields to their views and routes button
 * clicks to onButtonClicked. The button view is kept in loginButtonView so unbind can remove the
 * listener. The required-view lookups throw if an id is missing or the view has the wrong type.
 * Clicks pass through a DebouncingOnClickListener, which drops a second click posted before the
 * first has been handled, so a quick double tap sends one login request.
 */
package id.co.pritedex.arinaspg.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import id.co.pritedex.arinaspg.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View loginButtonView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'emailEditText'", EditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'passwordEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'loginButton' and method 'onButtonClicked'");
    target.loginButton = Utils.castView(view, R.id.btn_login, "field 'loginButton'", Button.class);
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onButtonClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailEditText = null;
    target.passwordEditText = null;
    target.loginButton = null;

    // Detaching the listener drops the reference to the activity that the anonymous listener
    // holds.
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
  }
}
