/*
 * Connects the add-customer layout to AddCustomerActivity. The constructor looks up each view by
 * id under a root view and stores it in the activity's field. It also attaches listeners that
 * forward events to the activity's handler methods, keeping each listened view in its own field
 * here. unbind undoes this in one pass: it nulls the activity's fields, detaches every listener
 * and leaves the binding without a target. Construct it once after the layout is set, and call
 * unbind at most once, since a second call throws.
 */
package id.co.pritedex.arinaspg.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import id.co.pritedex.arinaspg.R;

/**
 * Binds AddCustomerActivity's fields and routes the brand and product spinner selections to
 * onItemSelected, the three consumer-type radios to onCheckedChanged and the save button to
 * onClick. It stands in for the class ButterKnife's annotation processor would generate, which
 * is missing from the sources; without it ButterKnife.bind binds nothing.
 */
public class AddCustomerActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private AddCustomerActivity target;

  /**
   * The views that got a listener, kept so unbind can remove it.
   */
  private View viewSpProduct;

  private View viewSpBrand;

  private View viewRbLoyal;

  private View viewRbNewUser;

  private View viewRbSwitching;

  /**
   * Holds the btn_save view for the same reason as the fields above, so unbind can remove its
   * click listener.
   */
  private View view7f09003d;

  @UiThread
  public AddCustomerActivity_ViewBinding(AddCustomerActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set;
    // otherwise the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddCustomerActivity_ViewBinding(final AddCustomerActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup finds the id under source and casts it to the given class; the quoted text only
    // names the field in the exception thrown when the view is absent or of another type.
    target.storeSpinner = Utils.findRequiredViewAsType(source, R.id.sp_store, "field 'storeSpinner'", Spinner.class);
    target.customerNameEditText = Utils.findRequiredViewAsType(source, R.id.et_customer_name, "field 'customerNameEditText'", EditText.class);
    target.umurRadioGroup = Utils.findRequiredViewAsType(source, R.id.rg_umur, "field 'umurRadioGroup'", RadioGroup.class);
    target.genderRadioGroup = Utils.findRequiredViewAsType(source, R.id.rg_gender, "field 'genderRadioGroup'", RadioGroup.class);
    target.areaEditText = Utils.findRequiredViewAsType(source, R.id.et_area, "field 'areaEditText'", EditText.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'emailEditText'", EditText.class);
    target.sosmedEditText = Utils.findRequiredViewAsType(source, R.id.et_sosmed, "field 'sosmedEditText'", EditText.class);
    target.telpEditText = Utils.findRequiredViewAsType(source, R.id.et_telp, "field 'telpEditText'", EditText.class);
    target.noHpEditText = Utils.findRequiredViewAsType(source, R.id.et_nohp, "field 'noHpEditText'", EditText.class);
    target.productContainer = Utils.findRequiredViewAsType(source, R.id.container_product, "field 'productContainer'", LinearLayout.class);
    target.tipeKonsumenRadioGroup = Utils.findRequiredViewAsType(source, R.id.rg_tipe_konsumen, "field 'tipeKonsumenRadioGroup'", RadioGroup.class);
    // Looked up and cast in two steps because the same view both fills productSpinner and receives
    // the listener; the description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.sp_product, "field 'productSpinner' and method 'onItemSelected'");
    target.productSpinner = Utils.castView(view, R.id.sp_product, "field 'productSpinner'", Spinner.class);
    viewSpProduct = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the AdapterView is passed on, cast to Spinner; position and id are dropped.
        target.onItemSelected(Utils.castParam(p0, "onItemSelected", 0, "onItemSelected", 0, Spinner.class));
      }

      // Left empty, so clearing the selection never reaches the activity.
      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    target.prevBrandSpinner = Utils.findRequiredViewAsType(source, R.id.sp_prev_brand, "field 'prevBrandSpinner'", Spinner.class);
    target.prevBrandTextView = Utils.findRequiredViewAsType(source, R.id.tv_prev_brand, "field 'prevBrandTextView'", TextView.class);
    target.sessionSpinner = Utils.findRequiredViewAsType(source, R.id.sp_session, "field 'sessionSpinner'", Spinner.class);
    // Both spinners call the same target.onItemSelected, so the activity can only tell them apart
    // by the Spinner it receives.
    view = Utils.findRequiredView(source, R.id.sp_brand, "field 'brandSpinner' and method 'onItemSelected'");
    target.brandSpinner = Utils.castView(view, R.id.sp_brand, "field 'brandSpinner'", Spinner.class);
    viewSpBrand = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemSelected(Utils.castParam(p0, "onItemSelected", 0, "onItemSelected", 0, Spinner.class));
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    target.prevProductEditText = Utils.findRequiredViewAsType(source, R.id.et_prev_product, "field 'prevProductEditText'", EditText.class);
    // Each radio passes itself, cast to RadioButton, and its new checked state; the activity acts
    // only on the one being checked.
    view = Utils.findRequiredView(source, R.id.rb_loyal, "method 'onCheckedChanged'");
    viewRbLoyal = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // castParam casts the button to RadioButton and, on a mismatch, names the listener and
        // target methods in the error.
        target.onCheckedChanged(Utils.castParam(p0, "onCheckedChanged", 0, "onCheckedChanged", 0, RadioButton.class), p1);
      }
    });
    // None of the three radios gets a field on the activity; each is looked up only to attach its
    // listener, and the view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.rb_new_user, "method 'onCheckedChanged'");
    viewRbNewUser = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(Utils.castParam(p0, "onCheckedChanged", 0, "onCheckedChanged", 0, RadioButton.class), p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_switching, "method 'onCheckedChanged'");
    viewRbSwitching = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(Utils.castParam(p0, "onCheckedChanged", 0, "onCheckedChanged", 0, RadioButton.class), p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onClick'");
    view7f09003d = view;
    // DebouncingOnClickListener ignores clicks that arrive before its re-enable step has run on
    // the main thread, so a rapid double tap on save reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0, Button.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCustomerActivity target = this.target;
    // target is already null after a first unbind, so a second call fails here before touching any
    // view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so even if a later step throws, this binding counts as unbound.
    this.target = null;

    // Every bound field is nulled, so activity code that reads these fields after unbind gets
    // null.
    target.storeSpinner = null;
    target.customerNameEditText = null;
    target.umurRadioGroup = null;
    target.genderRadioGroup = null;
    target.areaEditText = null;
    target.emailEditText = null;
    target.sosmedEditText = null;
    target.telpEditText = null;
    target.noHpEditText = null;
    target.productContainer = null;
    target.tipeKonsumenRadioGroup = null;
    target.productSpinner = null;
    target.prevBrandSpinner = null;
    target.prevBrandTextView = null;
    target.sessionSpinner = null;
    target.brandSpinner = null;
    target.prevProductEditText = null;

    ((AdapterView<?>) viewSpProduct).setOnItemSelectedListener(null);
    // Each listener is removed before its reference is dropped; once the field is null the view
    // can no longer be reached to detach it.
    viewSpProduct = null;
    ((AdapterView<?>) viewSpBrand).setOnItemSelectedListener(null);
    viewSpBrand = null;
    ((CompoundButton) viewRbLoyal).setOnCheckedChangeListener(null);
    viewRbLoyal = null;
    ((CompoundButton) viewRbNewUser).setOnCheckedChangeListener(null);
    viewRbNewUser = null;
    ((CompoundButton) viewRbSwitching).setOnCheckedChangeListener(null);
    viewRbSwitching = null;
    // view7f09003d is the save button, whose click listener is removed last.
    view7f09003d.setOnClickListener(null);
    view7f09003d = null;
  }
}
