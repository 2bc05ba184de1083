/*
 * Screen that collects four text fields for a competitor promo activity and posts them to the
 * server together with the latest media id kept in preferences. A save click reaches onClick,
 * which stops at the first empty field and marks it with an error. Only when all four fields are
 * filled does saveCompetitor show a loading dialog and send the request asynchronously. The
 * callback dismisses the dialog and closes the screen only when the JSON reply carries success
 * true.
 */
package id.co.pritedex.arinaspg.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import id.co.pritedex.arinaspg.R;
import id.co.pritedex.arinaspg.apis.ApiClient;
import id.co.pritedex.arinaspg.apis.ApiEndPoint;
import id.co.pritedex.arinaspg.utils.PopupUtil;
import id.co.pritedex.arinaspg.utils.PrefsUtil;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddCompetitorActivity extends AppCompatActivity {
    @BindView(R.id.et_name) EditText nameEditText;
    @BindView(R.id.et_promo) EditText promoEditText;
    @BindView(R.id.et_name2) EditText storeNameEditText;
    @BindView(R.id.et_periods) EditText periodsEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_competitor);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Binding must follow setContentView so the bound views exist; until then the four
        // EditText fields are null.
        ButterKnife.bind(this);
        setTitle("Tambah Activity Promo");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow simply closes this screen instead of navigating to a parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.btn_save)
    public void onClick(View view) {
        if (view.getId() == R.id.btn_save) {
            //validate data
            String name = nameEditText.getText().toString();
            String promo = promoEditText.getText().toString();
            String storeName = storeNameEditText.getText().toString();
            String periods = periodsEditText.getText().toString();

            // Fields are checked in on-screen order, and only the first empty one gets an error
            // and focus; later fields are not checked until it is filled.
            if (TextUtils.isEmpty(name)) {
                nameEditText.setError("Nama brand harus diisi");
                nameEditText.requestFocus();
            } else if (TextUtils.isEmpty(promo)) {
                promoEditText.setError("Activity promo harus diisi");
                promoEditText.requestFocus();
            } else if (TextUtils.isEmpty(storeName)) {

                storeNameEditText.setError("Nama toko harus diisi");
                storeNameEditText.requestFocus();
            } else if (TextUtils.isEmpty(periods)) {
                periodsEditText.setError("Periode promo harus diisi");
                periodsEditText.requestFocus();
            } else {
                // save data
                saveCompetitor(name, promo, storeName, periods, PrefsUtil.getInstance().getNumberState("latest_media_id", 0));
            }
        }
    }

    public void saveCompetitor(String name, String promo, String storeName, String periods, int latestMediaId) {
        PopupUtil.showLoading(this, "", "Saving ...");
        ApiEndPoint apiEndPoint = ApiClient.getClient().create(ApiEndPoint.class);
        Call<String> call = apiEndPoint.createCompetitor(name, promo, storeName, periods, latestMediaId);
        // enqueue returns at once, and the loading dialog stays up until onResponse or onFailure
        // dismisses it.
        call.enqueue(
                new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        PopupUtil.dismissDialog();
                        // Retrofit gives a null body for non-2xx replies, so those replies skip
                        // parsing and leave the screen open without a message.
                        String jsonResult = response.body();
                        Log.d(getClass().getName(), "onResponse: " + jsonResult);
                        if (jsonResult != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(jsonResult);
                                // getBoolean throws JSONException when success is missing or not a
                                // boolean; the catch below only logs it, and the screen stays
                                // open.
                                boolean isSuccess = jsonObject.getBoolean("success");

                                // A reply with success false shows nothing and keeps the entered
                                // text, so the user can press save again.
                                if (isSuccess) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            PopupUtil.showMsg(AddCompetitorActivity.this, "Activity berhasil ditambah", Toast.LENGTH_SHORT);
                                            finish();
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // On a network failure the dialog is closed and the error is only logged;
                        // the form keeps its input for another attempt.
                        PopupUtil.dismissDialog();
                        t.printStackTrace();
                        Log.e(getClass().getName(), t.toString());
                    }
                }
        );
    }
}
