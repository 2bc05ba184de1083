/*
 * Covers the payslip list, detail, PDF view and download, and checks that both map screens host a
 * SupportMapFragment. The list filters the server's payslips by the year chosen in a spinner and
 * opens DetailPayslipActivity with the year and month as string extras. The detail screen shows
 * that month's figures and passes an export URL to PdfWebActivity, which loads it in a WebView; a
 * granted storage answer writes the PDF under FileUtil.ROOT.
 */
package id.co.pritedex.arinaspg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.SupportMapFragment;

import id.co.pritedex.arinaspg.activities.DetailPayslipActivity;
import id.co.pritedex.arinaspg.activities.MapStoreActivity;
import id.co.pritedex.arinaspg.activities.PayslipActivity;
import id.co.pritedex.arinaspg.activities.PdfWebActivity;
import id.co.pritedex.arinaspg.activities.TestMapsActivity;
import id.co.pritedex.arinaspg.utils.FileUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Payslips and the store map. */
public class PayslipMapTest extends JobTest {

    /**
     * The extras are strings, like those the list puts on the intent it starts.
     */
    private static Intent detail(String year, String month) {
        return new Intent().putExtra("year", year).putExtra("month", month);
    }

    @Test
    public void payslipListShowsTheSpinnersYearAndOpensTheTappedMonth() throws Exception {
        // Derived from the current date, so the copy always falls in the spinner's second year; in
        // year Y, the copy is dated Y-1, month "05".
        String lastYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1);
        JSONArray payslips = server.data().getJSONArray("payslips");
        // Copies the first payslip through its JSON text, so only the copy gets the new year and
        // month.
        payslips.put(new JSONObject(payslips.getJSONObject(0).toString()).put("year", Integer.parseInt(lastYear)).put("month", "05"));
        login(SALES);
        PayslipActivity screen = start(PayslipActivity.class);
        waitForReplies();
        ((Spinner) screen.findViewById(R.id.sp_year)).setSelection(1);
        ListView list = screen.findViewById(R.id.list_view);
        // Position 1 of the year spinner is last year, and the list then holds only the copied
        // payslip, labelled with its month name and the year.
        waitFor(() -> list.getCount() == 1 && ("Mei " + lastYear).equals(list.getItemAtPosition(0)));

        shadowOf(list).performItemClick(0);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(DetailPayslipActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(lastYear, opened.getStringExtra("year"));
        assertEquals("05", opened.getStringExtra("month"));
    }

    @Test
    public void payslipDetailShowsTheMonthAndExportsToPdfWebActivity() {
        login(SALES);
        // The labels below come from the stub payslip for the month given in the extras.
        DetailPayslipActivity screen = Robolectric.buildActivity(DetailPayslipActivity.class, detail("2026", "11")).setup().get();
        waitFor(() -> text(screen.getWindow().getDecorView(), R.id.tv_dps_name).equals("Sari Wulandari"));
        assertEquals("Payslip November 2026", text(screen.getWindow().getDecorView(), R.id.tv_dps_periode));
        // Amounts here use comma grouping, unlike the dotted Rp amounts on other screens.
        assertEquals("Gaji Pokok: 4,900,000", text(screen.getWindow().getDecorView(), R.id.tv_dtp_gajipokok));
        assertEquals("Gaji Pokok Diterima: 4,677,273", text(screen.getWindow().getDecorView(), R.id.tv_dtp_gaji_pokok_diterima));
        assertEquals("Take Home Pay: 5,751,273", text(screen.getWindow().getDecorView(), R.id.tv_dtp_take));
        // No log message may contain "npwp".
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("npwp")));

        screen.findViewById(R.id.btn_export).performClick();
        Intent pdf = shadowOf(screen).getNextStartedActivity();
        // The export URL ends with the employee code, then the month and year from the extras.
        assertEquals("https://payroll.example/payslip/exportpdf/EMP-002/11/2026", pdf.getStringExtra("url"));
        PdfWebActivity web = Robolectric.buildActivity(PdfWebActivity.class, pdf).setup().get();
        // The WebView is the first child of the content view, and the URL it last loaded must be
        // the extra.
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(pdf.getStringExtra("url"), shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void payslipPdfIsDownloadedOnceStorageIsGranted() throws Exception {
        login(SALES);
        DetailPayslipActivity screen = Robolectric.buildActivity(DetailPayslipActivity.class, detail("2026", "10")).setup().get();
        FileUtil.ROOT.mkdirs();  // fixed when FileUtil loads, maybe in an earlier test's folder
        File pdf = new File(FileUtil.ROOT, "payslip.pdf");
        // Deleting first means the check below can only pass on a freshly written file.
        pdf.delete();
        // The answer to the storage request; nothing in the app makes that request.
        screen.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> "Payslip Berhasil Di Download".equals(ShadowToast.getTextOfLatestToast()));
        // Read as ISO-8859-1 so each byte maps to one char; a PDF file begins with "%PDF".
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
    }

    @Test
    public void storeMapAndTestMapOpenTheirMap() {
        // Each map screen is started in turn, and its map slot must hold a SupportMapFragment.
        for (Class<? extends FragmentActivity> type : List.of(MapStoreActivity.class, TestMapsActivity.class)) {
            FragmentActivity screen = start(type);
            assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.map) instanceof SupportMapFragment);
        }
    }
}
