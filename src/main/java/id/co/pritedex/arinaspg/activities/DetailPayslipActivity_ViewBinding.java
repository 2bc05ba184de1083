/*
 * Connects a DetailPayslipActivity to the views of its layout, and later disconnects it. The
 * constructor looks up each view by resource id under a root view and stores it in the matching
 * field of the activity. A missing view or a view of the wrong type makes it fail at once. unbind
 * clears the same fields and marks the binding as finished. The constructor must run after the
 * activity's content view is set, and unbind may run only once for each binding object.
 */
package id.co.pritedex.arinaspg.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import id.co.pritedex.arinaspg.R;

public class DetailPayslipActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It is held only until unbind, which sets it to null and
   * uses that null as the sign that the bindings were already cleared.
   */
  private DetailPayslipActivity target;

  /**
   * Uses the window's decor view as the search root, so every id below must exist in the
   * activity's current content. If the layout is not set yet, the first lookup fails.
   */
  @UiThread
  public DetailPayslipActivity_ViewBinding(DetailPayslipActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes an explicit root view, so the same lookups can run against any view tree; every lookup
   * below searches only within source.
   */
  @UiThread
  public DetailPayslipActivity_ViewBinding(DetailPayslipActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id under source, checks it against the given class and assigns
    // it. A missing id or a view of another type throws, and the quoted text names the field in
    // that error. The field names repeat the ids exactly, spelling included, so renaming either
    // side means changing the id, the field and the message together.
    target.tv_dps_name = Utils.findRequiredViewAsType(source, R.id.tv_dps_name, "field 'tv_dps_name'", TextView.class);
    target.tv_dps_nip = Utils.findRequiredViewAsType(source, R.id.tv_dps_nip, "field 'tv_dps_nip'", TextView.class);
    // This view is bound as an ImageView while its neighbours expect TextView, so the layout must
    // use the matching type for each id or binding stops with an exception.
    target.iv_ps_img = Utils.findRequiredViewAsType(source, R.id.iv_ps_img, "field 'iv_ps_img'", ImageView.class);
    target.tv_ps_txt = Utils.findRequiredViewAsType(source, R.id.tv_ps_txt, "field 'tv_ps_txt'", TextView.class);
    target.tv_dps_periode = Utils.findRequiredViewAsType(source, R.id.tv_dps_periode, "field 'tv_dps_periode'", TextView.class);
    target.tv_dtp_referecnce = Utils.findRequiredViewAsType(source, R.id.tv_dtp_referecnce, "field 'tv_dtp_referecnce'", TextView.class);
    target.tv_dtp_publikasi = Utils.findRequiredViewAsType(source, R.id.tv_dtp_publikasi, "field 'tv_dtp_publikasi'", TextView.class);
    target.tv_dtp_area = Utils.findRequiredViewAsType(source, R.id.tv_dtp_area, "field 'tv_dtp_area'", TextView.class);
    target.tv_dtp_principal = Utils.findRequiredViewAsType(source, R.id.tv_dtp_principal, "field 'tv_dtp_principal'", TextView.class);
    target.tv_dtp_bpjstk = Utils.findRequiredViewAsType(source, R.id.tv_dtp_bpjstk, "field 'tv_dtp_bpjstk'", TextView.class);
    target.tv_dtp_bpjskes = Utils.findRequiredViewAsType(source, R.id.tv_dtp_bpjskes, "field 'tv_dtp_bpjskes'", TextView.class);
    target.tv_dtp_npwp = Utils.findRequiredViewAsType(source, R.id.tv_dtp_npwp, "field 'tv_dtp_npwp'", TextView.class);
    target.tv_dtp_bank = Utils.findRequiredViewAsType(source, R.id.tv_dtp_bank, "field 'tv_dtp_bank'", TextView.class);
    target.tv_dtp_rekening = Utils.findRequiredViewAsType(source, R.id.tv_dtp_rekening, "field 'tv_dtp_rekening'", TextView.class);
    target.tv_dtp_gajipokok = Utils.findRequiredViewAsType(source, R.id.tv_dtp_gajipokok, "field 'tv_dtp_gajipokok'", TextView.class);
    target.tv_dtp_hari_kerja = Utils.findRequiredViewAsType(source, R.id.tv_dtp_hari_kerja, "field 'tv_dtp_hari_kerja'", TextView.class);
    target.tv_dtp_gaji_pokok_diterima = Utils.findRequiredViewAsType(source, R.id.tv_dtp_gaji_pokok_diterima, "field 'tv_dtp_gaji_pokok_diterima'", TextView.class);
    target.tv_dtp_bpjs_tk_424 = Utils.findRequiredViewAsType(source, R.id.tv_dtp_bpjs_tk_424, "field 'tv_dtp_bpjs_tk_424'", TextView.class);
    target.tv_dtp_bpjs_tk_4 = Utils.findRequiredViewAsType(source, R.id.tv_dtp_bpjs_tk_4, "field 'tv_dtp_bpjs_tk_4'", TextView.class);
    target.tv_dtp_pensiun2 = Utils.findRequiredViewAsType(source, R.id.tv_dtp_pensiun2, "field 'tv_dtp_pensiun2'", TextView.class);
    target.tv_dtp_allowance = Utils.findRequiredViewAsType(source, R.id.tv_dtp_allowance, "field 'tv_dtp_allowance'", TextView.class);
    target.tv_dtp_transport = Utils.findRequiredViewAsType(source, R.id.tv_dtp_transport, "field 'tv_dtp_transport'", TextView.class);
    target.tv_dtp_sewa_motor = Utils.findRequiredViewAsType(source, R.id.tv_dtp_sewa_motor, "field 'tv_dtp_sewa_motor'", TextView.class);
    target.tv_dtp_insentif = Utils.findRequiredViewAsType(source, R.id.tv_dtp_insentif, "field 'tv_dtp_insentif'", TextView.class);
    target.tv_dtp_kpi = Utils.findRequiredViewAsType(source, R.id.tv_dtp_kpi, "field 'tv_dtp_kpi'", TextView.class);
    target.tv_dtp_pulsa = Utils.findRequiredViewAsType(source, R.id.tv_dtp_pulsa, "field 'tv_dtp_pulsa'", TextView.class);
    target.tv_dtp_other = Utils.findRequiredViewAsType(source, R.id.tv_dtp_other, "field 'tv_dtp_other'", TextView.class);
    target.tv_dtp_overtime = Utils.findRequiredViewAsType(source, R.id.tv_dtp_overtime, "field 'tv_dtp_overtime'", TextView.class);
    target.tv_dtp_adj = Utils.findRequiredViewAsType(source, R.id.tv_dtp_adj, "field 'tv_dtp_adj'", TextView.class);
    target.tv_dtp_bpjs_tk_2 = Utils.findRequiredViewAsType(source, R.id.tv_dtp_bpjs_tk_2, "field 'tv_dtp_bpjs_tk_2'", TextView.class);
    target.tv_dtp_bpjskes_1 = Utils.findRequiredViewAsType(source, R.id.tv_dtp_bpjskes_1, "field 'tv_dtp_bpjskes_1'", TextView.class);
    target.tv_dtp_bpjs_pensiun = Utils.findRequiredViewAsType(source, R.id.tv_dtp_bpjs_pensiun, "field 'tv_dtp_bpjs_pensiun'", TextView.class);
    target.tv_dtp_pph21 = Utils.findRequiredViewAsType(source, R.id.tv_dtp_pph21, "field 'tv_dtp_pph21'", TextView.class);
    target.tv_dtp_potongan = Utils.findRequiredViewAsType(source, R.id.tv_dtp_potongan, "field 'tv_dtp_potongan'", TextView.class);
    target.tv_dtp_total_potongan = Utils.findRequiredViewAsType(source, R.id.tv_dtp_total_potongan, "field 'tv_dtp_total_potongan'", TextView.class);
    target.tv_dtp_take = Utils.findRequiredViewAsType(source, R.id.tv_dtp_take, "field 'tv_dtp_take'", TextView.class);
    // The only Button among these bindings. Like the others it is only assigned to a field, with
    // no click listener attached here.
    target.btn_export = Utils.findRequiredViewAsType(source, R.id.btn_export, "field 'btn_export'", Button.class);
  }

  /**
   * Releases the activity's references to its views so they can be collected once the screen is
   * gone; CallSuper requires any overriding subclass to call this version too.
   */
  @Override
  @CallSuper
  public void unbind() {
    DetailPayslipActivity target = this.target;
    // Reading target and then nulling it makes a second call fail with IllegalStateException
    // instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same fields the constructor set, in the same order. A field added to the
    // constructor needs a matching line here, or the activity keeps holding that view after
    // unbind.
    target.tv_dps_name = null;
    target.tv_dps_nip = null;
    target.iv_ps_img = null;
    target.tv_ps_txt = null;
    target.tv_dps_periode = null;
    target.tv_dtp_referecnce = null;
    target.tv_dtp_publikasi = null;
    target.tv_dtp_area = null;
    target.tv_dtp_principal = null;
    target.tv_dtp_bpjstk = null;
    target.tv_dtp_bpjskes = null;
    target.tv_dtp_npwp = null;
    target.tv_dtp_bank = null;
    target.tv_dtp_rekening = null;
    target.tv_dtp_gajipokok = null;
    target.tv_dtp_hari_kerja = null;
    target.tv_dtp_gaji_pokok_diterima = null;
    target.tv_dtp_bpjs_tk_424 = null;
    target.tv_dtp_bpjs_tk_4 = null;
    target.tv_dtp_pensiun2 = null;
    target.tv_dtp_allowance = null;
    target.tv_dtp_transport = null;
    target.tv_dtp_sewa_motor = null;
    target.tv_dtp_insentif = null;
    target.tv_dtp_kpi = null;
    target.tv_dtp_pulsa = null;
    target.tv_dtp_other = null;
    target.tv_dtp_overtime = null;
    target.tv_dtp_adj = null;
    target.tv_dtp_bpjs_tk_2 = null;
    target.tv_dtp_bpjskes_1 = null;
    target.tv_dtp_bpjs_pensiun = null;
    target.tv_dtp_pph21 = null;
    target.tv_dtp_potongan = null;
    target.tv_dtp_total_potongan = null;
    target.tv_dtp_take = null;
    target.btn_export = null;
  }
}
