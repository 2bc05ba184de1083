/*
 * Checks SalesActivity's weekly cards, one per store. salesNow replaces the server's sales with
 * rows dated now, so they fall in the current week. Each card lists product, quantity and revenue
 * per sale, then a Total row that sums the revenue. A team leader gets a visible salesperson
 * spinner whose choice changes the cards; a salesperson sees only their own sales.
 */
package id.co.pritedex.arinaspg;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Spinner;

import id.co.pritedex.arinaspg.activities.SalesActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** Menu "sales": this week's sales per store for the chosen salesperson. */
public class SalesTest extends JobTest {

    /** Replaces the seed's sales with these rows of {user, store, product, qty, revenue}, dated now. */
    private void salesNow(int[]... rows) throws Exception {
        // Locale.ROOT keeps the date digits and format fixed whatever the default locale.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
        JSONArray sales = new JSONArray();
        for (int[] r : rows) {
            sales.put(new JSONObject().put("date", now).put("user_id", r[0]).put("location_id", r[1])
                    .put("product_id", r[2]).put("qty", r[3]).put("revenue", r[4]));
        }
        server.data().put("sales", sales);
    }

    @Test
    public void weeklySalesShowsCardPerStoreForChosenSalesperson() throws Exception {
        login(LEADER);
        // Worked totals: store 1 has 97500 + 67500 = 165000 and store 2 has 39000; the user 3 row
        // is left out until that salesperson is picked.
        salesNow(new int[] {2, 1, 1, 3, 97500}, new int[] {2, 1, 5, 1, 67500}, new int[] {2, 2, 6, 2, 39000},
                new int[] {3, 3, 2, 1, 54000});
        SalesActivity activity = start(SalesActivity.class);
        View cards = activity.findViewById(R.id.container);
        waitFor(() -> texts(cards).equals("Hypermart Kelapa Gading|NE SC 100 IU isi 16|3|Rp 97.500"
                + "|NE Face Serum 20ml|1|Rp 67.500|Total||Rp 165.000"
                + "|Carrefour Cempaka Putih|Vitaderm Lotion 100ml|2|Rp 39.000|Total||Rp 39.000"));

        Spinner salespersons = activity.findViewById(R.id.sp_spg);
        assertEquals(View.VISIBLE, salespersons.getVisibility());
        waitForReplies();
        // Picking position 1 leaves only the user 3 row, a single card for store 3.
        salespersons.setSelection(1);
        waitFor(() -> texts(cards).equals("Giant Bekasi Barat|NE SC 300 IU isi 16|1|Rp 54.000|Total||Rp 54.000"));
    }

    @Test
    public void weeklySalesShowsSalespersonOwnSalesWithoutChoice() throws Exception {
        login(SALES);
        // Only the user 2 row appears; the sale of user 3 is not shown to the logged-in
        // salesperson.
        salesNow(new int[] {2, 3, 2, 1, 54000}, new int[] {3, 2, 6, 2, 39000});
        SalesActivity activity = start(SalesActivity.class);
        assertEquals(View.GONE, activity.findViewById(R.id.sp_spg).getVisibility());
        waitFor(() -> texts(activity.findViewById(R.id.container))
                .equals("Giant Bekasi Barat|NE SC 300 IU isi 16|1|Rp 54.000|Total||Rp 54.000"));
    }
}
