/*
 * Shows one month's payslip: the year and month come from the launching intent, the detail is
 * fetched as a JSON string, and its fields are written into the bound text views. The detail
 * response also sets nip, which the export button later uses to build the address handed to
 * PdfWebActivity. A second path downloads the payslip as a file and writes it to disk, started
 * from the storage-permission callback using the year and month fields saved in onCreate. All
 * network work is asynchronous through Retrofit callbacks, so views and nip change only after a
 * response arrives.
 */
package id.co.pritedex.arinaspg.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import id.co.pritedex.arinaspg.R;
import id.co.pritedex.arinaspg.apis.ApiClient;
import id.co.pritedex.arinaspg.apis.ApiEndPoint;
import id.co.pritedex.arinaspg.utils.FileUtil;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class DetailPayslipActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Each view field below is filled by ButterKnife.bind in onCreate and stays null before that
     * call, so no view may be touched earlier.
     */
    @BindView(R.id.tv_dps_name)
    TextView tv_dps_name;

    @BindView(R.id.tv_dps_nip)
    TextView tv_dps_nip;

    @BindView(R.id.tv_dps_periode)
    TextView tv_dps_periode;

    @BindView(R.id.tv_dtp_referecnce)
    TextView tv_dtp_referecnce;

    @BindView(R.id.tv_dtp_publikasi)
    TextView tv_dtp_publikasi;

    @BindView(R.id.tv_dtp_area)
    TextView tv_dtp_area;

    @BindView(R.id.tv_dtp_principal)
    TextView tv_dtp_principal;

    @BindView(R.id.tv_dtp_bpjstk)
    TextView tv_dtp_bpjstk;

    @BindView(R.id.tv_dtp_bpjskes)
    TextView tv_dtp_bpjskes;

    @BindView(R.id.tv_dtp_npwp)
    TextView tv_dtp_npwp;

    @BindView(R.id.tv_dtp_bank)
    TextView tv_dtp_bank;

    @BindView(R.id.tv_dtp_rekening)
    TextView tv_dtp_rekening;

    @BindView(R.id.tv_dtp_gajipokok)
    TextView tv_dtp_gajipokok;

    @BindView(R.id.tv_dtp_hari_kerja)
    TextView tv_dtp_hari_kerja;

    @BindView(R.id.tv_dtp_gaji_pokok_diterima)
    TextView tv_dtp_gaji_pokok_diterima;

    @BindView(R.id.tv_dtp_bpjs_tk_424)
    TextView tv_dtp_bpjs_tk_424;

    @BindView(R.id.tv_dtp_bpjs_tk_4)
    TextView tv_dtp_bpjs_tk_4;

    @BindView(R.id.tv_dtp_pensiun2)
    TextView tv_dtp_pensiun2;

    @BindView(R.id.tv_dtp_allowance)
    TextView tv_dtp_allowance;

    @BindView(R.id.tv_dtp_transport)
    TextView tv_dtp_transport;

    @BindView(R.id.tv_ps_txt)
    TextView tv_ps_txt;

    @BindView(R.id.tv_dtp_sewa_motor)
    TextView tv_dtp_sewa_motor;

    @BindView(R.id.tv_dtp_insentif)
    TextView tv_dtp_insentif;

    @BindView(R.id.tv_dtp_kpi)
    TextView tv_dtp_kpi;

    @BindView(R.id.tv_dtp_pulsa)
    TextView tv_dtp_pulsa;

    @BindView(R.id.tv_dtp_other)
    TextView tv_dtp_other;

    @BindView(R.id.tv_dtp_overtime)
    TextView tv_dtp_overtime;

    @BindView(R.id.tv_dtp_potongan)
    TextView tv_dtp_potongan;

    @BindView(R.id.tv_dtp_adj)
    TextView tv_dtp_adj;

    @BindView(R.id.tv_dtp_bpjs_tk_2)
    TextView tv_dtp_bpjs_tk_2;

    @BindView(R.id.tv_dtp_bpjskes_1)
    TextView tv_dtp_bpjskes_1;

    @BindView(R.id.tv_dtp_bpjs_pensiun)
    TextView tv_dtp_bpjs_pensiun;

    @BindView(R.id.tv_dtp_pph21)
    TextView tv_dtp_pph21;

    @BindView(R.id.tv_dtp_total_potongan)
    TextView tv_dtp_total_potongan;

    @BindView(R.id.tv_dtp_take)
    TextView tv_dtp_take;

    /**
     * Tapping this opens the exported payslip in PdfWebActivity rather than downloading it here.
     */
    @BindView(R.id.btn_export)
    Button btn_export;

    @BindView(R.id.iv_ps_img)
    ImageView iv_ps_img;

    /**
     * Filled only when a detail response with success true has been parsed; until then it is null,
     * and the export address is built from whatever value it holds at tap time.
     */
    public String nip;

    /**
     * Request code matched in onRequestPermissionsResult; any other code falls through the switch
     * and does nothing.
     */
    private static final int PERMISSION_REQUEST_EXTERNAL_STORAGE = 0;
    /**
     * Saved in onCreate so the permission callback, which gets no intent extras, can repeat the
     * same period for the file download.
     */
    public int year;
    public String month;

    /**
     * Expects the intent to carry "year" as a numeric string and "month" as a string; if the
     * extras are missing, a null bundle or a NumberFormatException ends onCreate before the
     * listener is set.
     */
    @Override
    protected void onCreate( Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_payslip);
        ButterKnife.bind(DetailPayslipActivity.this);
        setUpBackButton();
        setTitle("Pay Slip Detail");


        final Bundle extras = getIntent().getExtras();

        // The fetch is started before the fields are assigned, but its result is applied later on
        // a callback, so the order here does not affect what is shown.
        loadPayslipDetail(
                Integer.parseInt(extras.getString("year")),
                extras.getString("month")
        );

        year = Integer.parseInt(extras.getString("year"));
        month = extras.getString("month");

        // The listener re-reads the extras on each tap instead of using the year and month fields;
        // both hold the same values.
        btn_export.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // nip is only known once the detail reply has been shown.
                if (nip == null) return;
                loadPdfDownloadWeb( nip,
                        Integer.parseInt(extras.getString("year")),
                        extras.getString("month"));
            }
        });
    }



    /**
     * Builds the address with the identifier, then month, then year as path segments, a different
     * order from the parameters. For example id "A1", month "05" and year 10 give an address
     * ending in /A1/05/10. Values are joined as-is, with no encoding.
     */
    private void loadPdfDownloadWeb( String id, int year, String month) {
        String url = "https://payroll.example/payslip/exportpdf/"+id+"/"+month+"/"+year;
        System.out.println(" Alamat :"+url);

        // The address travels to PdfWebActivity under the key "url"; the two classes must agree on
        // that key.
        Intent i = new Intent(this, PdfWebActivity.class);
        Bundle bu = new Bundle();
        bu.putString("url", url );
        i.putExtras(bu);
        startActivity(i);
    }

    /**
     * Fetches one payslip and fills the views. The endpoint takes month first and then year. A
     * null body, a failed call or success false all leave the views at their layout defaults, with
     * no message to the user.
     */
    public void loadPayslipDetail(int year, String month){
        System.out.println(" Bulan :"+month+" Tahun :"+year);

        ApiEndPoint endPoint = ApiClient.getClient().create(ApiEndPoint.class);
        Call<String> payslip_detail = endPoint.payslipDetail(month, year);
        payslip_detail.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                // Retrofit gives a null body for non-2xx responses, which the null check below
                // treats as nothing to show.
                final String jsonString = response.body();
                // The body carries salary, bank and identity numbers, so only the status is logged
                Log.d(getClass().getName(), "Isi Data: " + response.code());

                if(jsonString != null) {
                    // Retrofit on Android already delivers callbacks on the main thread, so this
                    // runs inline. Wrapping it keeps the view updates on the UI thread either way.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject object = new JSONObject(jsonString);
                                // getBoolean throws JSONException when "success" is absent; that
                                // exception and any other from the block are caught below,
                                // stopping the remaining updates.
                                if(object.getBoolean("success")){
                                    JSONObject payslip = object.getJSONObject("data");
                                    // Read before any view is set, so nip is ready for export even
                                    // if a later field throws.
                                    nip = payslip.getString("nip");

                                    for(int i = 0; i < payslip.length(); i++) {

                                        // The getString calls without an isNull guard throw
                                        // JSONException when their key is missing. Views set
                                        // before that point keep their new text, and those after
                                        // it keep the old.
                                        tv_dps_name.setText(payslip.getString("nama"));
                                        tv_dps_nip.setText(payslip.getString("nip"));
                                        tv_ps_txt.setText("PT."+payslip.getString("principle"));

                                        tv_dps_periode.setText("Payslip "+payslip.getString("form_month")+" "+payslip.getString("form_years"));
                                        tv_dtp_referecnce.setText("Nomor Reference: ");
                                        tv_dtp_publikasi.setText("Tanggal Publikasi: "+payslip.getString("create_at"));
                                        tv_dtp_area.setText("Area: "+payslip.getString("area"));
                                        tv_dtp_principal.setText("Principal: "+payslip.getString("principle"));

                                        tv_dtp_bpjstk.setText("BPJS TK: ");
                                        tv_dtp_bpjskes.setText("BPJS Kesehatan: ");
                                        tv_dtp_npwp.setText("NPWP: "+payslip.getString("npwp"));

                                        tv_dtp_bank.setText("Nama Bank: "+payslip.getString("bank"));
                                        tv_dtp_rekening.setText("No Rekening: "+payslip.getString("no_rekening"));
                                        // Money formatting used throughout: "%,.0f" rounds half-up
                                        // to whole units and adds the locale's grouping separator.
                                        // Any dot, which here can only be a grouping separator, is
                                        // then turned into a comma. For example 1500000.6 formats
                                        // as "1.500.001" under dot-grouping locales and ends up
                                        // "1,500,001" either way.
                                        tv_dtp_gajipokok.setText("Gaji Pokok: "+ String.format("%,.0f",payslip.getDouble("basic_salary")).replaceAll("\\.", ","));
                                        tv_dtp_hari_kerja.setText("Hari Kerja: "+payslip.getString("total_hk"));
                                        // isNull is true for both a missing key and a JSON null,
                                        // so an absent amount leaves the view's existing text
                                        // instead of throwing.
                                        if (!payslip.isNull("basic_salary_diterima")) {
                                            tv_dtp_gaji_pokok_diterima.setText("Gaji Pokok Diterima: " + String.format("%,.0f", payslip.getDouble("basic_salary_diterima")).replaceAll("\\.", ","));
                                        }


                                        if (!payslip.isNull("jamsostek4")) {
                                            tv_dtp_bpjs_tk_424.setText("BPJS Tenaga Kerja 4,24%: "+ String.format("%,.0f",payslip.getDouble("jamsostek4")).replaceAll("\\.", ","));
                                        }


                                        if (!payslip.isNull("medical")) {
                                            tv_dtp_bpjs_tk_4.setText("BPJS Kesehatan 4%: "+ String.format("%,.0f",payslip.getDouble("medical")).replaceAll("\\.", ","));
                                        }


                                        if (!payslip.isNull("jamsostek2")) {
                                            tv_dtp_pensiun2.setText("BPJS Pensiun 2%: "+ String.format("%,.0f",payslip.getDouble("jamsostek2")).replaceAll("\\.", ","));
                                        }


                                        if (!payslip.isNull("allowance_meal")) {
                                            tv_dtp_allowance.setText("Allowance: "+ String.format("%,.0f",payslip.getDouble("allowance_meal")).replaceAll("\\.", ","));
                                        }



                                        // This line and the KPI line are fixed text; the response
                                        // is not read for them.
                                        tv_dtp_transport.setText("Transport/BBM: -");


                                        if (!payslip.isNull("sewa_motor")) {
                                            tv_dtp_sewa_motor.setText("Sewa Motor: "+ String.format("%,.0f",payslip.getDouble("sewa_motor")).replaceAll("\\.", ","));
                                        }

                                        if (!payslip.isNull("incentive")) {
                                            tv_dtp_insentif.setText("Insentif/Bonus: "+ String.format("%,.0f",payslip.getDouble("incentive")).replaceAll("\\.", ","));
                                        }
                                        tv_dtp_kpi.setText("KPI: -");

                                        if (!payslip.isNull("pulsa")) {
                                            tv_dtp_pulsa.setText("Pulsa: "+ String.format("%,.0f",payslip.getDouble("pulsa")).replaceAll("\\.", ","));
                                        }

                                        if (!payslip.isNull("other")) {
                                            tv_dtp_other.setText("Other, lain-lain fee: "+ String.format("%,.0f",payslip.getDouble("other")).replaceAll("\\.", ","));
                                        }

                                        if (!payslip.isNull("overtime")) {
                                            tv_dtp_overtime.setText("Overtime: "+ String.format("%,.0f",payslip.getDouble("overtime")).replaceAll("\\.", ","));
                                        }

                                        if (!payslip.isNull("cicilan_samsung_tablet")) {
                                            // The label is fixed, while the amount comes from the
                                            // response key named in this call; both must be kept
                                            // in step when either changes.
                                            tv_dtp_adj.setText("Adj/Deduction: "+ String.format("%,.0f",payslip.getDouble("cicilan_samsung_tablet")).replaceAll("\\.", ","));
                                        }

                                        if (!payslip.isNull("bpjs_tk_pensiun2")) {
                                            tv_dtp_bpjs_tk_2.setText("BPJS Tenaga Kerja 2%: "+ String.format("%,.0f",payslip.getDouble("bpjs_tk_pensiun2")).replaceAll("\\.", ","));
                                        }

                                        if (!payslip.isNull("bpjs_tk_kesehatan")) {
                                            tv_dtp_bpjskes_1.setText("BPJS Kesehatan 1%: "+ String.format("%,.0f",payslip.getDouble("bpjs_tk_kesehatan")).replaceAll("\\.", ","));
                                        }

                                        if (!payslip.isNull("bpjs_tk_pensiun1")) {
                                            tv_dtp_bpjs_pensiun.setText("BPJS Pensiun 1%: "+ String.format("%,.0f",payslip.getDouble("bpjs_tk_pensiun1")).replaceAll("\\.", ","));
                                        }

                                        if (!payslip.isNull("pph21_sebulan")) {
                                            tv_dtp_pph21.setText("Pajak PPH 21 5%: "+ String.format("%,.0f",payslip.getDouble("pph21_sebulan")).replaceAll("\\.", ","));
                                        }

                                        // Take home pay is taken from "thp" as sent by the server,
                                        // not summed from the items above.
                                        if (!payslip.isNull("thp")) {
                                            tv_dtp_take.setText("Take Home Pay: "+ String.format("%,.0f",payslip.getDouble("thp")).replaceAll("\\.", ","));
                                        }
                                    }
                                }
                            }  catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }

            // Network or conversion failures are only logged, so the screen stays unfilled with no
            // visible error.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                t.printStackTrace();
                Log.e(getClass().getName(), t.toString());
            }
        });
    }

    /**
     * Starts the file download only when exactly one result comes back and it is a grant. A
     * denial, or an empty result from a cancelled request, only logs.
     */
    @Override
    public void onRequestPermissionsResult(int requestcode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestcode)
        {
            case PERMISSION_REQUEST_EXTERNAL_STORAGE:
                // Check Request
                if(grantResults.length == 1 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    Log.d("Permission ", "Granted");
                    // Uses the year and month saved in onCreate, since this callback receives no
                    // period of its own.
                    loadPayslipExportPdf(year, month);
                }
                else {
                    Log.d("Permission ", "Not Request");
                }
                break;
        }
    }

    /**
     * Asks only when the permission is not yet held. When it is already granted nothing is
     * requested, the callback does not fire and no download starts from here.
     */
    private  void requestExternalStoragePermission(){

        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED){
            Log.d("Permission ", "Request");
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSION_REQUEST_EXTERNAL_STORAGE);
        }
    }

    /**
     * Downloads the payslip file and writes it through FileUtil. The endpoint takes year first,
     * the reverse of payslipDetail.
     */
    public void loadPayslipExportPdf(int year, String month){
        System.out.println(" Bulan :"+month+" Tahun :"+year);

        ApiEndPoint endPoint = ApiClient.getClient().create(ApiEndPoint.class);
        Call<ResponseBody> payslip_pdf = endPoint.payslipPdf2(year, month);
        payslip_pdf.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {

                // A non-2xx response is only logged; no file is written and the user sees nothing.
                if (response.isSuccessful()) {
                    Log.d("", "server contacted and has file");
                    boolean writtenToDisk = FileUtil.writeResponseBodyToDisk(response.body());
                    // The toast appears only when FileUtil reports a successful write; a false
                    // result is logged on the next line and nothing else.
                    if(writtenToDisk){
                        Toast.makeText(getApplicationContext(), "Payslip Berhasil Di Download", Toast.LENGTH_SHORT).show();
                    }
                    Log.d("", "file download was a success? " + writtenToDisk);
                } else {
                    Log.d("", "server contact failed");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                Log.e(getClass().getName(), t.toString());
            }
        });
    }

    /**
     * Shows the up arrow when an action bar exists; the theme may provide none, hence the null
     * check.
     */
    public void setUpBackButton() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow behaves like the system back button. Returning false for any other item
        // leaves it unhandled here.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }
}
