/*
 * Connects HomeFragment's ten view fields to the views of an inflated layout, and clears them
 * again. ButterKnife.bind(this, view) in HomeFragment creates this binding. The constructor fills
 * every field from the given root view. unbind nulls the same fields and drops the fragment
 * reference.
 */
package id.co.pritedex.arinaspg.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.CombinedChart;

import id.co.pritedex.arinaspg.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind detects this and fails.
   */
  private HomeFragment target;

  /**
   * Each lookup finds the view by id under source and checks its type. A missing or mismatched
   * view fails at once, with the quoted field name in the message.
   */
  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.chart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'chart'", CombinedChart.class);
    target.spgSpinner = Utils.findRequiredViewAsType(source, R.id.sp_spg, "field 'spgSpinner'", Spinner.class);
    target.monthSpinner = Utils.findRequiredViewAsType(source, R.id.sp_month, "field 'monthSpinner'", Spinner.class);
    target.yearSpinner = Utils.findRequiredViewAsType(source, R.id.sp_year, "field 'yearSpinner'", Spinner.class);
    target.targetTextView = Utils.findRequiredViewAsType(source, R.id.tv_target, "field 'targetTextView'", TextView.class);
    target.actualTextView = Utils.findRequiredViewAsType(source, R.id.tv_actual, "field 'actualTextView'", TextView.class);
    target.kurangTextView = Utils.findRequiredViewAsType(source, R.id.tv_kurang, "field 'kurangTextView'", TextView.class);
    target.progressTextView = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'progressTextView'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.welcomeTextView = Utils.findRequiredViewAsType(source, R.id.tv_welcome, "field 'welcomeTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so dereferencing any of them throws
    // NullPointerException.
    target.chart = null;
    target.spgSpinner = null;
    target.monthSpinner = null;
    target.yearSpinner = null;
    target.targetTextView = null;
    target.actualTextView = null;
    target.kurangTextView = null;
    target.progressTextView = null;
    target.progressBar = null;
    target.welcomeTextView = null;
  }
}
