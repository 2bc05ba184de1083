/*
 * Lets the user take one photo with the device camera, shows a reduced copy and uploads that file
 * under the category passed in the launching intent. onCreate asks for camera and storage
 * permissions. takePhoto picks a new timestamped file and starts the camera. onActivityResult
 * decodes and rescales the photo; scaleDown also rewrites the same file as a smaller JPEG. submit
 * then sends that file as a multipart part. The path in takenPhoto links these steps and is kept
 * across recreation in the saved-instance bundle, and a successful reply stores the returned media
 * id and opens the next screen for the category.
 */
package id.co.pritedex.arinaspg.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import id.co.pritedex.arinaspg.R;
import id.co.pritedex.arinaspg.apis.ApiClient;
import id.co.pritedex.arinaspg.apis.ApiEndPoint;
import id.co.pritedex.arinaspg.utils.FileUtil;
import id.co.pritedex.arinaspg.utils.PopupUtil;
import id.co.pritedex.arinaspg.utils.PrefsUtil;

import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class UploadPhotoActivity extends AppCompatActivity {

    private static final String TAG = "UploadPhotoActivity";
    /**
     * Request code for the camera intent; onActivityResult compares against it to recognise the
     * capture result.
     */
    private static int RESULT_IMAGE_CLICK = 1;
    @BindView(R.id.container_photo) RelativeLayout mContainer;
    @BindView(R.id.iv_photo) ImageView photoImageView;
    @BindView(R.id.ib_take_photo) ImageButton takePhotoImageButton;
    /**
     * Absolute path of the file the camera writes to; set before the camera starts and cleared
     * again when the capture is cancelled.
     */
    private String takenPhoto;
    /**
     * Intent extra key for the upload category. submit sends its value to the server, and
     * gotoUploadDone uses it to pick the next screen; only CAT_CHECKIN and CAT_COMPETITOR lead
     * anywhere.
     */
    public static final String KEY_CAT = "category";
    public static final String CAT_CHECKIN = "checkin";
    public static final String CAT_COMPETITOR = "competitor";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_photo);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Upload Photo");

        ButterKnife.bind(this);
        // Restores the pending photo path when the activity is recreated, for example while the
        // camera app is in front. Without it, onActivityResult would have no file to decode.
        if (savedInstanceState != null) {
            takenPhoto = savedInstanceState.getString("takenPhoto");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // All three permissions are requested together with request code 1, which
                // onRequestPermissionsResult checks. The request is made only when at least one of
                // them is still missing.
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{
                                Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        },
                        1
                );
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {
            // Only the first entry, CAMERA, is checked; the activity closes when the camera is
            // refused, whatever the storage permissions are, or when the request was cancelled.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                PopupUtil.showMsg(UploadPhotoActivity.this, "Anda harus mengizinkan aplikasi", Toast.LENGTH_SHORT);
                finish();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The capture button and the upload button both land here, and the view id selects the action.
     */
    @OnClick({R.id.ib_take_photo, R.id.btn_upload})
    public void onClick(View view) {
        int vid = view.getId();
        if (vid == R.id.btn_upload) {
            submit();
        } else if (vid == R.id.ib_take_photo) {
            takePhoto();
        }
    }

    private void takePhoto() {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Date now = new Date();
        // The file name is the current time in milliseconds plus .jpg, for example
        // 1700000000000.jpg, so each capture gets its own file.
        File file = FileUtil.getImageFile(Long.toString(now.getTime()) + ".jpg", true);
        takenPhoto = file.getAbsolutePath();

        // The camera writes the full image into this file instead of returning it in the result
        // intent, which is why the path must be remembered until the result arrives.
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(captureIntent, UploadPhotoActivity.RESULT_IMAGE_CLICK);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate under the same key.
        outState.putString("takenPhoto", takenPhoto);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled capture leaves the button visible and the view empty, and clears the unused
        // path so that upload asks for a photo.
        if (resultCode == RESULT_OK) {
            if (requestCode == RESULT_IMAGE_CLICK) {
                Log.d(TAG, takenPhoto);
                // Decoding gives null when the file is missing or unreadable; then nothing is
                // shown, but the capture button is still hidden below.
                Bitmap photo = BitmapFactory.decodeFile(takenPhoto);
                if (photo != null) {
                    // Limits the longer side to 500 pixels. Because scaleDown also overwrites
                    // takenPhoto with the smaller JPEG, the later upload sends the reduced file,
                    // not the camera's original.
                    Bitmap scaledDownBitmap = scaleDown(photo, 500f, false);
                    photoImageView.setImageBitmap(scaledDownBitmap);
                    photoImageView.setTag(takenPhoto);
                    registerForContextMenu(photoImageView);
                }
                takePhotoImageButton.setVisibility(View.GONE);
            }
        } else {
            takenPhoto = null;
        }
    }

    /**
     * Scales proportionally so the longer side becomes maxImageSize: for 2000×1500 and 500, ratio
     * = min(0.25, 0.333) = 0.25, giving 500×375. An image smaller than the limit gets a ratio
     * above 1 and is enlarged. The scaled bitmap is written as JPEG at quality 70 over the file in
     * takenPhoto, so takenPhoto must be set first; a write failure is only logged, and the bitmap
     * is still returned.
     */
    public Bitmap scaleDown(Bitmap realImage, float maxImageSize,
                            boolean filter) {
        float ratio = Math.min(
                maxImageSize / realImage.getWidth(),
                maxImageSize / realImage.getHeight());
        int width = Math.round(ratio * realImage.getWidth());
        int height = Math.round(ratio * realImage.getHeight());

        Bitmap newBitmap = Bitmap.createScaledBitmap(realImage, width,
                height, filter);

        try {
            FileOutputStream out = new FileOutputStream(takenPhoto);
            newBitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            Log.e("Image", e.getMessage(), e);
        }
        return newBitmap;
    }

    public void submit() {
        boolean cancel = false;

        // An empty or null path means no photo was taken yet, or the last capture was cancelled.
        if (TextUtils.isEmpty(takenPhoto)) {
            PopupUtil.showMsg(UploadPhotoActivity.this, "Anda harus mengambil foto dulu", Toast.LENGTH_SHORT);
            cancel = true;
        }

        if (!cancel) {
            PopupUtil.showLoading(UploadPhotoActivity.this, "", "Uploading ...");
            File file = new File(takenPhoto);
            RequestBody reqFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The part is sent under the form field name file, with the photo's own file name.
            MultipartBody.Part photoPart = MultipartBody.Part.createFormData("file", file.getName(), reqFile);

            ApiEndPoint apiEndPoint = ApiClient.getClient().create(ApiEndPoint.class);
            // The photo is filed under the KEY_CAT category, which also picks the screen opened
            // afterwards.
            final Call<String> call = apiEndPoint.createMedia(getIntent().getStringExtra(KEY_CAT), photoPart);

            // enqueue runs the call off the main thread. Both callbacks close the loading dialog
            // opened above, so it never stays up after a reply or a failure.
            call.enqueue(new retrofit2.Callback<String>() {
                @Override
                public void onResponse(Call<String> call, final Response<String> response) {
                    PopupUtil.dismissDialog();
                    Realm realm = Realm.getDefaultInstance();
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // The body is expected to be JSON with a boolean success. When it is
                            // true, the id inside data is saved as latest_media_id before moving
                            // on; when it is false, the server's error text is shown. An empty
                            // body or malformed JSON shows a generic message, and the user stays
                            // on this screen to try again.
                            String jsonString = response.body();
                            Log.d(getClass().getName(), "onResponse: " + jsonString);
                            try {
                                if (TextUtils.isEmpty(jsonString)) {
                                    PopupUtil.showMsg(UploadPhotoActivity.this, "Terjadi kesalahan", Toast.LENGTH_SHORT);
                                } else {
                                    JSONObject jsonObject = new JSONObject(jsonString);
                                    if (jsonObject.getBoolean("success")) {
                                        int mediaId = jsonObject.getJSONObject("data").getInt("id");
                                        PrefsUtil.getInstance().setNumberState("latest_media_id", mediaId);

                                        // gotoUploadDone starts an activity and finishes this one,
                                        // so it is posted to the UI thread.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                gotoUploadDone();
                                            }
                                        });

                                    } else {
                                        String error = jsonObject.getString("error");
                                        PopupUtil.showMsg(UploadPhotoActivity.this, error, Toast.LENGTH_SHORT);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                PopupUtil.showMsg(UploadPhotoActivity.this, "Terjadi kesalahan", Toast.LENGTH_SHORT);
                            }

                        }
                    });
                    // Each response opens its own Realm instance and closes it after the
                    // transaction returns.
                    realm.close();
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // On network failure the dialog closes with a message, and the user may press
                    // upload again.
                    PopupUtil.dismissDialog();
                    PopupUtil.showMsg(UploadPhotoActivity.this, getString(R.string.text_no_internet), Toast.LENGTH_SHORT);
                    t.printStackTrace();
                    Log.e(getClass().getName(), t.toString());
                }
            });

        }
    }

    /**
     * Chooses the follow-up screen from the same category extra used for the upload. checkin opens
     * CheckinV2Activity and competitor opens AddCompetitorActivity, and in both cases this screen
     * finishes. Any other value, or a missing one, keeps this screen open with an error message.
     */
    private void gotoUploadDone() {
        String category = getIntent().getStringExtra(KEY_CAT);
        Intent i;
        if (CAT_CHECKIN.equals(category)) {
            i = new Intent(this, CheckinV2Activity.class);
        } else if (CAT_COMPETITOR.equals(category)) {
            i = new Intent(this, AddCompetitorActivity.class);
        } else {
            i = null;
        }

        if (i!= null) {
            startActivity(i);
            finish();
        } else {
            PopupUtil.showMsg(UploadPhotoActivity.this, "Something went wrong, the intent is null", Toast.LENGTH_SHORT);
        }
    }
}
