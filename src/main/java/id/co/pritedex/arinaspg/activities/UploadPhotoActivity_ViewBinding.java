/*
 * Connects UploadPhotoActivity's view fields and its onClick handler to a layout. The constructor
 * looks up each required view by id and assigns it to the activity's field. For the capture and
 * upload buttons it also installs a debouncing listener that forwards to onClick. The two View
 * fields keep those buttons so unbind can remove their listeners and null every reference; after
 * that, the binding cannot be used again.
 */
package id.co.pritedex.arinaspg.activities;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import id.co.pritedex.arinaspg.R;

public class UploadPhotoActivity_ViewBinding implements Unbinder {
  private UploadPhotoActivity target;

  private View view7f0900a2;

  private View view7f090044;

  @UiThread
  public UploadPhotoActivity_ViewBinding(UploadPhotoActivity target) {
    // The root is the window's decor view, so the content view must already be set, as onCreate
    // does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadPhotoActivity_ViewBinding(final UploadPhotoActivity target, View source) {
    this.target = target;

    View view;
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container_photo, "field 'mContainer'", RelativeLayout.class);
    target.photoImageView = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'photoImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ib_take_photo, "field 'takePhotoImageButton' and method 'onClick'");
    target.takePhotoImageButton = Utils.castView(view, R.id.ib_take_photo, "field 'takePhotoImageButton'", ImageButton.class);
    view7f0900a2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_upload, "method 'onClick'");
    view7f090044 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadPhotoActivity target = this.target;
    // A second unbind fails here because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.photoImageView = null;
    target.takePhotoImageButton = null;

    view7f0900a2.setOnClickListener(null);
    view7f0900a2 = null;
    view7f090044.setOnClickListener(null);
    view7f090044 = null;
  }
}
