/*
 * Binds LoadingActivity's status text and progress bar by view id and clears them again in unbind.
 * The one-argument constructor searches the activity's decor view; findRequiredViewAsType throws
 * if an id is missing or the view has a different type.
 */
package id.co.pritedex.arinaspg.activities;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import id.co.pritedex.arinaspg.R;

public class LoadingActivity_ViewBinding implements Unbinder {
  private LoadingActivity target;

  @UiThread
  public LoadingActivity_ViewBinding(LoadingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoadingActivity_ViewBinding(LoadingActivity target, View source) {
    this.target = target;

    target.mStatusTextView = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mStatusTextView'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadingActivity target = this.target;
    // unbind works only once; a second call throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusTextView = null;
    target.mProgressBar = null;
  }
}
