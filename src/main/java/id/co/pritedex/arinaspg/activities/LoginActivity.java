/*
 * Validates the email and password, posts them to the login endpoint, and on success stores the
 * session token, the login flag and the user record before opening MainActivity. onCreate skips
 * the screen entirely when the "is_logged_in" preference is already set. The response is parsed
 * inside a Realm transaction so the user row is written in one step, while token, flag and user id
 * go to PrefsUtil. The LibraryUtil.OnProfileUpdated callback dismisses the loading dialog and
 * moves to the main screen.
 */
package id.co.pritedex.arinaspg.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import id.co.pritedex.arinaspg.R;
import id.co.pritedex.arinaspg.apis.ApiClient;
import id.co.pritedex.arinaspg.apis.ApiEndPoint;
import id.co.pritedex.arinaspg.models.User;
import id.co.pritedex.arinaspg.utils.Connectivity;
import id.co.pritedex.arinaspg.utils.LibraryUtil;
import id.co.pritedex.arinaspg.utils.PopupUtil;
import id.co.pritedex.arinaspg.utils.PrefsUtil;

import io.realm.Realm;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity implements LibraryUtil.OnProfileUpdated {

    /**
     * Filled by ButterKnife.bind; clicks on the button are routed to onButtonClicked.
     */
    @BindView(R.id.et_email) EditText emailEditText;
    @BindView(R.id.et_password) EditText passwordEditText;
    @BindView(R.id.btn_login) Button loginButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        ButterKnife.bind(this);

        /*Check if user has logged in*/
        if (PrefsUtil.getInstance().getBooleanState("is_logged_in", false)) {
            // The layout is still inflated and bound before this redirect; finish keeps login off
            // the back stack.
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @OnClick(R.id.btn_login)
    public void onButtonClicked(View button) {
        switch (button.getId()) {
            case R.id.btn_login: {
                // Connectivity is checked before validation, so an offline user sees only the
                // no-internet message.
                if (Connectivity.isConnected(LoginActivity.this)) {
                    String email = emailEditText.getText().toString();
                    String password = passwordEditText.getText().toString();

                    // Only emptiness is checked, so whitespace-only input passes; an empty field
                    // shows an inline error and returns before any request is sent.
                    if (TextUtils.isEmpty(email)) {
                        emailEditText.setError("Email tidak boleh kosong");
                        return;
                    }

                    if (TextUtils.isEmpty(password)) {
                        passwordEditText.setError("Password tidak boleh kosong");
                        return;
                    }
                    login(email, password);
                } else {
                    PopupUtil.showMsg(LoginActivity.this, getString(R.string.text_no_internet), Toast.LENGTH_SHORT);
                }
                break;
            }
        }
    }

    private void login(final String email, final String password) {
        // Both callbacks dismiss this dialog first.
        PopupUtil.showLoading(this, "", "Loading ...");

        ApiClient.getClient().create(ApiEndPoint.class).login(email, password)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        PopupUtil.dismissDialog();
                        final String jsonString = response.body();
                        // The body carries the session token, so only the status is logged
                        Log.d(getClass().getName(), "onResponse: " + response.code());

                        // Opens a Realm instance for this write; executeTransaction runs the block
                        // synchronously on the calling thread.
                        Realm realm = Realm.getDefaultInstance();
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // A null body, which Retrofit returns for non-2xx responses, gets
                                // the generic error message.
                                if (jsonString != null) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(jsonString);
                                        boolean isSuccess = jsonObject.getBoolean("success");

                                        if (isSuccess) {
                                            JSONObject data = jsonObject.getJSONObject("data");
                                            // Expected shape: {"success": true, "data": {"token":
                                            // ..., "user": {...}}} or {"success": false, "error":
                                            // ...}.
                                            String token = data.getString("token");
                                            PrefsUtil prefsUtil = PrefsUtil.getInstance();

                                            // The token is stored before the user object is read;
                                            // the login flag only once the user row is saved, so a
                                            // missing user key below leaves the user logged out.
                                            prefsUtil.setStringState("user_token", token);

                                            // Every key below is read with getInt or getString,
                                            // which throw JSONException when it is absent; one
                                            // missing field aborts the rest of this block.
                                            JSONObject user = data.getJSONObject("user");
                                            User userModel = new User();
                                            userModel.setId(user.getInt("id"));
                                            userModel.setEmployeeNo(user.getString("employee_no"));
                                            userModel.setName(user.getString("name"));
                                            userModel.setEmail(user.getString("email"));
                                            userModel.setAddress(user.getString("address"));
                                            userModel.setCity(user.getString("city"));
                                            userModel.setPhone(user.getString("phone"));
                                            userModel.setMobilePhone(user.getString("mobile_phone"));
                                            userModel.setBirthDate(user.getString("birth_date"));
                                            userModel.setGender(user.getString("gender"));
                                            userModel.setReligion(user.getString("religion"));
                                            userModel.setJoinDate(user.getString("join_date"));
                                            userModel.setResignDate(user.getString("resign_date"));
                                            userModel.setResignReasonId(user.getString("resign_reason_id"));
                                            userModel.setEmptyDays(user.getInt("empty_days"));
                                            userModel.setStatus(user.getString("status"));
                                            userModel.setUserType(user.getString("user_type"));
                                            userModel.setRolename(user.getString("role_name"));

                                            /*Save user to database*/
                                            realm.copyToRealmOrUpdate(userModel);

                                            /*Save user id to shared preferences*/
                                            prefsUtil.setNumberState("user_id", userModel.getId());
                                            prefsUtil.setBooleanState("is_logged_in", true);

                                            /*Update Library*/
                                            LibraryUtil.updateLibrary(LoginActivity.this);

                                            /*Redirect to main screen*/
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // gotoMainScreen also finishes this activity, so
                                                    // back from the main screen does not return to the
                                                    // form.
                                                    gotoMainScreen();
                                                }
                                            });
                                        } else {
                                            // On a failure reported by the server, the message is
                                            // shown and the user stays on the form to try again.
                                            String error = jsonObject.getString("error");
                                            PopupUtil.showMsg(LoginActivity.this, error, Toast.LENGTH_SHORT);
                                        }
                                    } catch (JSONException e) {
                                        // Malformed JSON or a missing field is reported as a
                                        // server error, and the user stays on the form.
                                        e.printStackTrace();
                                        PopupUtil.showMsg(LoginActivity.this, "Internal server error", Toast.LENGTH_SHORT);
                                    }
                                } else {
                                    PopupUtil.showMsg(LoginActivity.this, "Internal server error", Toast.LENGTH_SHORT);
                                }
                            }
                        });
                        realm.close();
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // Transport failures such as timeouts end here and are only logged.
                        PopupUtil.dismissDialog();
                        t.printStackTrace();
                        Log.e(getClass().getName(), t.toString());
                    }
                });
    }

    private void gotoMainScreen() {
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        finish();
    }

    @Override
    public void onProfileUpdated(int userId) {
        // Dismisses the dialog and posts the redirect to the UI thread, since this callback does
        // not itself fix the calling thread.
        PopupUtil.dismissDialog();

        /*Redirect to main screen*/
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gotoMainScreen();
            }
        });
    }
}
