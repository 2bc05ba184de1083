/*
 * Checks the stock screen for a logged-in sales user: the first container lists the selected
 * store's products with their stock, and the second lists the other products at 0. Choosing
 * another store must swap which products sit in each container.
 */
package id.co.pritedex.arinaspg;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import id.co.pritedex.arinaspg.activities.StockV2Activity;
import id.co.pritedex.arinaspg.models.Store;

import org.junit.Test;

/** Menu "stock": the chosen store's products, then the others, with their last closing stock. */
public class StockTest extends JobTest {

    @Test
    public void stockListsChosenStoreProductsFirst() {
        login(SALES);
        StockV2Activity activity = start(StockV2Activity.class);
        Spinner stores = activity.findViewById(R.id.sp_store);
        assertEquals("Hypermart Kelapa Gading", ((Store) stores.getSelectedItem()).getName());
        assertEquals("NE SC 100 IU isi 16|24|NE SC 300 IU isi 16|12|NE HBL Daily Nourishing 245ml|30|NE Face Serum 20ml|8",
                texts(activity.findViewById(R.id.container1)));
        assertEquals("NE HBL Energizing 245ml|0|Vitaderm Lotion 100ml|0", texts(activity.findViewById(R.id.container2)));

        for (int i = 0; i < stores.getCount(); i++) {
            // Matching by name keeps the test independent of the spinner's order; if no name
            // matches, the selection stays where it was.
            if ("Carrefour Cempaka Putih".equals(((Store) stores.getItemAtPosition(i)).getName())) stores.setSelection(i);
        }
        // Polls instead of asserting at once, since the lists may be rebuilt after setSelection
        // returns.
        waitFor(() -> texts(activity.findViewById(R.id.container1))
                .equals("NE SC 100 IU isi 16|18|NE HBL Energizing 245ml|20|Vitaderm Lotion 100ml|15"));
        assertEquals("NE SC 300 IU isi 16|0|NE HBL Daily Nourishing 245ml|0|NE Face Serum 20ml|0",
                texts(activity.findViewById(R.id.container2)));
    }
}
