/*
 * Shows the logged-in user's profile and the app version, and handles logout. onCreateView
 * inflates and binds the layout and writes the version label once. onResume opens a Realm, loads
 * the User whose id is stored under "user_id" and fills the text views; onPause closes that Realm.
 * The logout click reuses the Realm from onResume, so it depends on the fragment being resumed. It
 * deletes the user and all sessions, resets the login preferences and restarts at LoginActivity in
 * a fresh task.
 */
package id.co.pritedex.arinaspg.fragments;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import id.co.pritedex.arinaspg.R;
import id.co.pritedex.arinaspg.activities.LoginActivity;
import id.co.pritedex.arinaspg.models.Session;
import id.co.pritedex.arinaspg.models.User;
import id.co.pritedex.arinaspg.utils.PrefsUtil;

import io.realm.Realm;

public class ProfileFragment extends Fragment {
  @BindView(R.id.tv_name) TextView nameTextView;
  @BindView(R.id.tv_email) TextView emailTextView;
  @BindView(R.id.tv_no_hp) TextView noHpTextView;
  @BindView(R.id.tv_birth_date) TextView birthDateTextView;
  @BindView(R.id.tv_gender) TextView genderTextView;
  @BindView(R.id.tv_religion) TextView religionTextView;
  @BindView(R.id.tv_address) TextView addressTextView;
  @BindView(R.id.tv_version) TextView versionTextView;

  /**
   * Opened in onResume and closed in onPause, so it is only usable while the fragment is resumed.
   * Each resume opens a new instance.
   */
  private Realm realm;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_profile, container, false);
    // Binding must happen before versionTextView is used, because the field stays null until then.
    // The returned Unbinder is not kept.
    ButterKnife.bind(this, view);

    try {
      // Reads this app's own package info; the flag 0 requests no extra detail.
      PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
      // For example, a versionName of "1.2" is shown as "FastApp v.1.2".
      versionTextView.setText(String.format("FastApp v.%s", pInfo.versionName));
    } catch (PackageManager.NameNotFoundException e) {
      // If the lookup fails, the label keeps whatever text the layout gave it.
      e.printStackTrace();
    }

    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    realm = Realm.getDefaultInstance();

    // Defaults to 0 when no id is stored. The query then finds nothing unless a User has id 0, and
    // the views are left untouched.
    int user_id = PrefsUtil.getInstance().getNumberState("user_id", 0);
    User user = realm.where(User.class).equalTo("id", user_id).findFirst();

    if (user != null) {
      // Each field is written only when it is neither null nor the literal text "null". Otherwise
      // the view keeps its earlier text, from the layout or from a previous resume.
      if (user.getName() != null && !"null".equals(user.getName())) nameTextView.setText(user.getName());
      if (user.getEmail() != null && !"null".equals(user.getEmail())) emailTextView.setText(user.getEmail());
      if (user.getMobilePhone() != null && !"null".equals(user.getMobilePhone())) noHpTextView.setText(user.getMobilePhone());
      if (user.getBirthDate() != null && !"null".equals(user.getBirthDate())) birthDateTextView.setText(user.getBirthDate());
      if (user.getGender() != null && !"null".equals(user.getGender())) genderTextView.setText(user.getGender());
      if (user.getReligion() != null && !"null".equals(user.getReligion())) religionTextView.setText(user.getReligion());
      if (user.getAddress() != null && !"null".equals(user.getAddress())) addressTextView.setText(user.getAddress());
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // The null check covers a pause that was not preceded by a resume, so close is never called on
    // a missing instance.
    if (realm != null) {
      realm.close();
    }
  }

  @OnClick(R.id.btn_logout)
  public void onClick(Button button) {
    // Only the logout id is handled. The Button argument arrives already cast by the binding
    // class.
    switch (button.getId()) {
      case R.id.btn_logout:
        int user_id = PrefsUtil.getInstance().getNumberState("user_id", 0);
        final User user = realm.where(User.class).equalTo("id", user_id).findFirst();
        if (user != null) {
          // Both deletions run in one transaction, so the user and the sessions are removed
          // together or not at all.
          realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
              user.deleteFromRealm();
              // Removes every Session row, not only those tied to this user.
              realm.where(Session.class).findAll().deleteAllFromRealm();
            }
          });
        }
        // Resets the stored login state: the flag becomes false, the ids become 0 and the token
        // and store name become empty strings.
        PrefsUtil prefsUtil = PrefsUtil.getInstance();
        prefsUtil.setBooleanState("is_logged_in", false);
        prefsUtil.setNumberState("user_id", 0);
        prefsUtil.setStringState("user_token", "");
        prefsUtil.setNumberState("latest_store_id", 0);
        prefsUtil.setStringState("latest_store_name", "");
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the back stack, so pressing Back cannot return
        // to the logged-in screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finish();
        break;
    }
  }
}
