/*
 * Tests competitor reports and promos under Robolectric, on a screen 2000dp tall so every list row
 * is laid out and texts reads all of them. Competitor reports reach the list either as rows added
 * straight to server.data() or through the add form. That form opens only after
 * UploadPhotoActivity has uploaded a picture, and the saved report carries its media id. Promos
 * come from the stored library and from the createPromo endpoint. Each search sets the SearchView
 * query and then waits, because the list changes later rather than at once.
 */
package id.co.pritedex.arinaspg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import id.co.pritedex.arinaspg.activities.AddCompetitorActivity;
import id.co.pritedex.arinaspg.activities.CompetitorActivity;
import id.co.pritedex.arinaspg.activities.PromoV2Activity;
import id.co.pritedex.arinaspg.activities.UploadPhotoActivity;
import id.co.pritedex.arinaspg.apis.ApiClient;
import id.co.pritedex.arinaspg.apis.ApiEndPoint;
import id.co.pritedex.arinaspg.models.Promo;
import id.co.pritedex.arinaspg.utils.LibraryUtil;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Competitor reports and promos. A tall screen lays out every row of a list. */
@Config(qualifiers = "h2000dp")
public class CompetitorPromoTest extends JobTest {

    /**
     * The current date-time in the server's format, so a report added with it falls in this
     * month's list.
     */
    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recycler_view);
    }

    /** Adds this month's report on Zwitsal, which has no photo. */
    private void addZwitsal() throws Exception {
        server.data().getJSONArray("competitors").put(new JSONObject().put("id", 99).put("user_id", 2)
                .put("brand_name", "Zwitsal").put("description", "Gratis bedak").put("store_name", "Giant")
                .put("period", "Minggu ini").put("media_id", 0).put("created_at", now()));
    }

    private static Drawable firstPhoto(Activity a) {
        // The image of the first laid-out row; null when the row shows no photo.
        return ((ImageView) list(a).getChildAt(0).findViewById(R.id.image_view)).getDrawable();
    }

    @Test
    public void competitorListShowsTheMonthAndSearchesByBrand() throws Exception {
        addZwitsal();
        login(LEADER);
        CompetitorActivity screen = start(CompetitorActivity.class);
        // Each row reads brand, description, store and period, in that order.
        waitFor(() -> texts(list(screen)).contains("Zwitsal|Gratis bedak|Nama Toko : Giant|Periode : Minggu ini"));

        ((SearchView) screen.findViewById(R.id.search_view)).setQuery("zwit", false);
        // The lower-case "zwit" matches Zwitsal, so brands are searched without regard to case.
        waitFor(() -> list(screen).getChildCount() == 1);
    }

    @Test
    public void newCompetitorReportNeedsEachFieldAndIsSentWithTheUploadedPhoto() throws Exception {
        login(LEADER);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<CompetitorActivity> controller = Robolectric.buildActivity(CompetitorActivity.class).setup();
        CompetitorActivity screen = controller.get();
        screen.findViewById(R.id.fab).performClick();
        // Pausing the list here and resuming it later makes it load again and pick up the new
        // reports.
        controller.pause();
        UploadPhotoActivity upload = Robolectric.buildActivity(UploadPhotoActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        takePicture(upload, upload.findViewById(R.id.ib_take_photo), 800, 600);
        click(upload, R.id.btn_upload);
        waitFor(() -> AddCompetitorActivity.class.getName().equals(nextStarted(upload)));

        AddCompetitorActivity form = Robolectric.buildActivity(AddCompetitorActivity.class,
                shadowOf(upload).getNextStartedActivity()).setup().get();
        int[] fields = {R.id.et_name, R.id.et_promo, R.id.et_name2, R.id.et_periods};
        String[] errors = {"Nama brand harus diisi", "Activity promo harus diisi", "Nama toko harus diisi", "Periode promo harus diisi"};
        String[] values = {"Emeron", "Diskon 10%", "Giant", "Desember"};
        for (int i = 0; i < fields.length; i++) {
            // Each save reports an error on the first empty field; filling it in moves the error
            // on to the next one.
            click(form, R.id.btn_save);
            EditText field = form.findViewById(fields[i]);
            assertEquals(errors[i], String.valueOf(field.getError()));
            field.setText(values[i]);
        }
        click(form, R.id.btn_save);
        waitFor(form::isFinishing);

        JSONArray saved = server.data().getJSONArray("competitors");
        JSONObject last = saved.getJSONObject(saved.length() - 1);
        assertEquals("Emeron", last.getString("brand_name"));
        // The report keeps media id 1, the photo uploaded just before.
        assertEquals(1, last.getInt("media_id"));
        addZwitsal();
        controller.resume();
        waitFor(() -> texts(list(screen)).contains("Emeron|Diskon 10%|Nama Toko : Giant|Periode : Desember"));

        // The row that showed Emeron's photo, bound again to Zwitsal, shows no photo.
        SearchView search = screen.findViewById(R.id.search_view);
        search.setQuery("emeron", false);
        // Picasso hands finished images on in batches, after 200 ms of the looper clock.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return firstPhoto(screen) != null;
        });
        search.setQuery("zwitsal", false);
        waitFor(() -> texts(list(screen)).contains("Zwitsal|"));
        // A reused row is cleared of the earlier image when it is bound to a report without a
        // photo.
        assertNull(firstPhoto(screen));
    }

    @Test
    public void promosShowTheStoredPromosAndSearchByName() {
        login(SALES);
        PromoV2Activity screen = start(PromoV2Activity.class);
        // Both stored promos, with their dates in DateUtil's Indonesian long format.
        assertEquals("Beli 2 Gratis 1 NE SC|Setiap pembelian 2 NE SC 100 IU gratis 1|Mulai: 01 Januari 2025|Akhir: 31 Desember 2035|"
                + "|Diskon HBL 20%|Potongan 20% semua NE HBL|Mulai: 01 November 2026|Akhir: 30 November 2026|", texts(list(screen)));

        ((SearchView) screen.findViewById(R.id.search_view)).setQuery("HBL", false);
        waitFor(() -> texts(list(screen)).startsWith("Diskon HBL 20%|"));
    }

    @Test
    public void createPromoStoresThePromoThatTheLibraryThenLoads() throws Exception {
        login(LEADER);
        ApiEndPoint api = ApiClient.getClient().create(ApiEndPoint.class);
        // Created on the server only; nothing is stored on the device until the library is
        // updated.
        String reply = api.createPromo(3, "Gratis Serum", "Serum gratis", "2026-12-01 00:00:00", "2026-12-31 23:59:59").execute().body();
        assertTrue(new JSONObject(reply).getBoolean("success"));

        LibraryUtil.updatePromo(RuntimeEnvironment.getApplication());
        // Two promos were stored before, so three means the new one was loaded.
        waitFor(() -> count(Promo.class) == 3);
    }
}
