/*
 * Binds StockActivity's store spinner, search view and recycler view by ID under a source view,
 * and routes the spinner's selection events to the activity's onItemSelected. The one-argument
 * constructor searches from the activity window's decor view. unbind clears the three fields and
 * detaches the listener, and may be called only once, since a second call throws.
 */
package id.co.pritedex.arinaspg.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import id.co.pritedex.arinaspg.R;

public class StockActivity_ViewBinding implements Unbinder {
  private StockActivity target;

  private View spStoreView;

  @UiThread
  public StockActivity_ViewBinding(StockActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StockActivity_ViewBinding(final StockActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.sp_store, "field 'mStoreSpinner' and method 'onItemSelected'");
    target.mStoreSpinner = Utils.castView(view, R.id.sp_store, "field 'mStoreSpinner'", Spinner.class);
    // Kept so unbind can still detach the listener after the activity's spinner field has been set
    // to null.
    spStoreView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // The parent AdapterView is cast to Spinner and passed on; position and id are not
        // forwarded.
        target.onItemSelected(Utils.castParam(p0, "onItemSelected", 0, "onItemSelected", 0, Spinner.class));
      }

      // When the selection is cleared, nothing reaches the activity.
      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", SearchView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StockActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStoreSpinner = null;
    target.mSearchView = null;
    target.mRecyclerView = null;

    ((AdapterView<?>) spStoreView).setOnItemSelectedListener(null);
    spStoreView = null;
  }
}
