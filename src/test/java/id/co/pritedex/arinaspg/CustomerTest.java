/*
 * Drives the customer screens against the per-test stub server from JobTest: a leader's
 * telemarketing statistics, a salesperson's add-customer form, and the customer list. Each test
 * logs in and seeds the server's customer rows through customersNow. It then builds activities
 * with Robolectric and polls the joined texts of a view until the replies have been rendered. The
 * server's data is read back afterwards to check what the form sent, and Realm and PrefsUtil are
 * read for local effects.
 */
package id.co.pritedex.arinaspg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import id.co.pritedex.arinaspg.activities.AddCustomerActivity;
import id.co.pritedex.arinaspg.activities.CustomerActivity;
import id.co.pritedex.arinaspg.activities.TelemarketingActivity;
import id.co.pritedex.arinaspg.models.Product;
import id.co.pritedex.arinaspg.models.Store;
import id.co.pritedex.arinaspg.utils.PrefsUtil;
import id.co.pritedex.arinaspg.utils.SessionUtil;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Customer statistics, a new customer and the customer list. */
public class CustomerTest extends JobTest {

    /** Replaces the seed's customers with rows created now. */
    private void customersNow(JSONObject... rows) throws Exception {
        // Locale.ROOT keeps the digits ASCII whatever the default locale is. Stamping the current
        // time places every row in the current month, which the statistics test then picks.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
        JSONArray customers = new JSONArray();
        // put returns the same object, so the caller's rows are stamped in place as they are
        // added. With no rows the server is left with an empty list.
        for (JSONObject row : rows) customers.put(row.put("created_at", now));
        server.data().put("customers", customers);
    }

    /**
     * The phone is "08131111000" followed by the id, so id 1 gives 081311110001 and id 2 gives
     * 081311110002, the numbers the list and dial checks expect.
     */
    private static JSONObject customer(int id, int user, String name, String type, String status, String call) throws Exception {
        return new JSONObject().put("id", id).put("user_id", user).put("name", name).put("customer_type", type)
                .put("status", status).put("call_result", call).put("mobile_phone", "08131111000" + id);
    }

    @Test
    public void customerStatisticsShowTargetsAndCallOutcomesOfChosenMonth() throws Exception {
        login(LEADER);
        Calendar now = Calendar.getInstance();
        // The target month is one-based (MONTH + 1), while the month spinner is set zero-based
        // just below, so both point at the current month.
        server.data().put("customer_targets", new JSONArray().put(new JSONObject().put("user_id", 2)
                .put("month", now.get(Calendar.MONTH) + 1).put("year", now.get(Calendar.YEAR))
                .put("loyal", 6).put("switching", 5).put("new", 4)));
        customersNow(customer(1, 2, "Ani", "loyal", "approved", "user"), customer(2, 2, "Maya", "switching", "pending", "salah_no"),
                customer(3, 2, "Rudi", "switching", "approved", "tidak_beli"));

        // Laid out before the first reply is handled, as on a device, where the reply waits behind
        // the first traversal; the local server can answer before Robolectric lays the screen out.
        ActivityController<TelemarketingActivity> controller = Robolectric.buildActivity(TelemarketingActivity.class)
                .create().start().postCreate(null).visible().resume();
        TelemarketingActivity activity = controller.get();
        assertEquals(2, ((TabLayout) activity.findViewById(R.id.tabs)).getTabCount());
        ((Spinner) activity.findViewById(R.id.sp_month)).setSelection(now.get(Calendar.MONTH));
        View pages = activity.findViewById(R.id.container);
        // Kurang is target minus approved: loyal 6 − 1 = 5, switching 5 − 1 = 4 because Maya is
        // pending, and new 4 − 0 = 4. Totals 15, 3, 2 and 13 add the rows. In the second table
        // Valid (qty) matches the approved count. The call columns count call_result: switching
        // has one tidak_beli (Rudi) and one salah_no (Maya).
        String stats = "Tipe|Target|Input|Approve|Kurang|Loyal|6|1|1|5|Switching|5|2|1|4"
                + "|New|4|0|0|4|Total|15|3|2|13|Tipe|Valid|Valid (qty)|User|Tidak Beli|Salah No|Tidak Diangkat"
                + "|Menolak Bicara|Loyal|0%|1|1|0|0|0|0|Switching|0%|1|0|1|1|0|0|New|0%|0|0|0|0|0|0";
        // The container holds both tabs, so the whole text of both tables must match before the
        // wait ends.
        waitFor(() -> texts(pages).equals(stats));
        assertEquals("Telemarketing", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());

        // The floating button opens the add form and the toolbar menu item opens the list. Each
        // check reads the intent the activity started last.
        activity.findViewById(R.id.fab).performClick();
        assertStarted(AddCustomerActivity.class, activity);
        shadowOf(activity).clickMenuItem(R.id.action_customer_list);
        assertStarted(CustomerActivity.class, activity);

        // Rotated while both replies are on their way: the tabs that the FragmentManager restores
        // are the ones reloaded, and the replies for the old screen change nothing.
        waitForReplies();
        // Only Ani is left on the server, so any reload that takes effect shows switching with
        // input and approve of 0.
        customersNow(customer(1, 2, "Ani", "loyal", "approved", "user"));
        // Calling the listener directly starts a reload without moving the spinner.
        activity.onItemSelected(null, null, 0, 0);
        // The reload's requests are answered, but their replies stay queued on the main looper.
        // recreate therefore runs before they are handled, and they reach the old screen.
        waitForAnswers();
        controller.recreate();
        View restored = controller.get().findViewById(R.id.container);
        // Loyal is unchanged while switching becomes 5|0|0|5. Only the restored screen's own
        // reload of the reduced data can show that.
        waitFor(() -> texts(restored).startsWith("Tipe|Target|Input|Approve|Kurang|Loyal|6|1|1|5|Switching|5|0|0|5"));
    }

    @Test
    public void newCustomerFollowsFormRulesIsSentAndThenListed() throws Exception {
        login(SALES);
        // The register number given at check-in is what the saved row carries as register_id, 7.
        SessionUtil.checkIn(Store.getStore(1), 7);
        // Empties the customers, so the list at the end holds only the new one.
        customersNow();
        ActivityController<AddCustomerActivity> controller = Robolectric.buildActivity(AddCustomerActivity.class).setup();
        AddCustomerActivity form = controller.get();
        EditText name = form.findViewById(R.id.et_customer_name);
        EditText area = form.findViewById(R.id.et_area);
        EditText hp = form.findViewById(R.id.et_nohp);
        // Required fields are checked in the order name, area, phone. Each save is refused with
        // the error of the next empty field.
        click(form, R.id.btn_save);
        assertEquals("Nama Konsumen harus diisi", name.getError().toString());
        name.setText("putri AYU");
        click(form, R.id.btn_save);
        assertEquals("Area harus diisi", area.getError().toString());
        area.setText("Kelapa Gading");
        click(form, R.id.btn_save);
        assertEquals("No Hp harus diisi", hp.getError().toString());
        hp.setText("081377770001");

        LinearLayout products = form.findViewById(R.id.container_product);
        Spinner brand = form.findViewById(R.id.sp_brand);
        // Brand position 1 lists one product and position 0 lists five. A product tapped under one
        // brand stays chosen after switching brand, since both picks are sent.
        brand.setSelection(1);
        waitFor(() -> texts(products).equals("Vitaderm Lotion 100ml"));
        products.getChildAt(0).performClick();
        brand.setSelection(0);
        waitFor(() -> texts(products).equals("NE SC 100 IU isi 16|NE SC 300 IU isi 16|NE HBL Daily Nourishing 245ml"
                + "|NE HBL Energizing 245ml|NE Face Serum 20ml"));
        products.getChildAt(2).performClick();

        Spinner mainProduct = form.findViewById(R.id.sp_product);
        Spinner prevBrand = form.findViewById(R.id.sp_prev_brand);
        // New user hides the previous-brand list, while switching and loyal fill it with different
        // first entries.
        form.findViewById(R.id.rb_new_user).performClick();
        assertEquals(View.GONE, prevBrand.getVisibility());
        form.findViewById(R.id.rb_switching).performClick();
        assertEquals("Ever-E", prevBrand.getItemAtPosition(0));
        form.findViewById(R.id.rb_loyal).performClick();
        assertEquals("Natur-E Soft Capsul 100 IU", prevBrand.getItemAtPosition(0));
        form.findViewById(R.id.rb_switching).performClick();
        // Main product position 2 is sent as main_product_id 3. For a switching customer, changing
        // it reloads the previous-brand list, which the wait covers.
        mainProduct.setSelection(2);
        waitFor(() -> "Vaseline".equals(prevBrand.getItemAtPosition(0)));
        // Back on the first brand's product, then leaving and returning to the screen.
        brand.setSelection(1);
        waitFor(() -> texts(products).equals("Vitaderm Lotion 100ml"));
        // Pausing and resuming must keep both the current brand's product list and the
        // previous-brand list as they were.
        controller.pause().resume();
        assertEquals("Vitaderm Lotion 100ml", texts(products));
        assertEquals("Vaseline", prevBrand.getItemAtPosition(0));
        // Position 1 of that list is what is sent as previous_product, Nivea.
        prevBrand.setSelection(1);

        click(form, R.id.btn_save);
        waitFor(form::isFinishing);
        assertEquals("Data konsumen berhasil disimpan", ShadowToast.getTextOfLatestToast());
        assertEquals(1, PrefsUtil.getInstance().getNumberState("number_cust_submit", 0));
        JSONArray customers = server.data().getJSONArray("customers");
        JSONObject sent = customers.getJSONObject(customers.length() - 1);
        // The name arrives capitalised word by word, so "putri AYU" becomes "Putri Ayu".
        // product_ids holds both tapped products. Gender and age come from choices this test never
        // touches.
        assertEquals("Putri Ayu|7|switching|3|6,3|Nivea|female|25-35", String.join("|", sent.getString("name"),
                sent.getString("register_id"), sent.getString("customer_type"), sent.getString("main_product_id"),
                sent.getString("product_ids"), sent.getString("previous_product"), sent.getString("gender"), sent.getString("age")));

        RecyclerView list = start(CustomerActivity.class).findViewById(R.id.recycler_view);
        // texts also reads views that are not visible, so Tolak and Setujui appear even though the
        // validation row is gone. The empty part after the type is the salesperson text, blank
        // here, where a leader sees "Spg: …".
        waitFor(() -> texts(list).equals("Putri Ayu|pending|Tipe: switching||081377770001||Tolak|Setujui"));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.validation).getVisibility());
    }

    @Test
    public void newCustomerFormSurvivesRotationAndSaysWhyNothingWasSaved() throws Exception {
        login(SALES);
        SessionUtil.checkIn(Store.getStore(1), 7);
        ActivityController<AddCustomerActivity> controller = Robolectric.buildActivity(AddCustomerActivity.class).setup();
        // The loyal choice must survive recreate, which shows when the new form's previous-brand
        // list starts with the loyal entry.
        controller.get().findViewById(R.id.rb_loyal).performClick();
        controller.recreate();
        AddCustomerActivity form = controller.get();
        waitFor(() -> "Natur-E Soft Capsul 100 IU".equals(((Spinner) form.findViewById(R.id.sp_prev_brand)).getItemAtPosition(0)));
        ((EditText) form.findViewById(R.id.et_customer_name)).setText("Ani");
        ((EditText) form.findViewById(R.id.et_area)).setText("Bekasi");
        ((EditText) form.findViewById(R.id.et_nohp)).setText("081311110009");
        // With the server stopped, the save fails on the network and the form shows the
        // no-internet toast.
        server.stop();
        click(form, R.id.btn_save);
        waitFor(() -> form.getString(R.string.text_no_internet).equals(ShadowToast.getTextOfLatestToast()));

        Realm realm = Realm.getDefaultInstance();
        // Emptying the local product table makes the next save fail with "Invalid product", and
        // the form stays open.
        realm.executeTransaction(r -> r.where(Product.class).findAll().deleteAllFromRealm());
        realm.close();
        controller.pause().resume();
        click(form, R.id.btn_save);
        assertEquals("Invalid product", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void customerListSearchesAndLetsTeamLeaderValidateAndCall() throws Exception {
        login(LEADER);
        // Ani's name is stored in lower case so the list's capitalisation shows. User ids 2 and 3
        // give the two rows different salespeople.
        customersNow(customer(1, 2, "ani suryani", "loyal", "pending", ""), customer(2, 3, "Eka Putra", "new", "pending", ""));
        CustomerActivity activity = start(CustomerActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> texts(list).equals("Ani Suryani|pending|Tipe: loyal|Spg: Sari Wulandari|081311110001||Tolak|Setujui"
                + "|Eka Putra|pending|Tipe: new|Spg: Dewi Lestari|081311110002||Tolak|Setujui"));

        SearchView search = activity.findViewById(R.id.search_view);
        // The search ignores case: "eka" keeps only Eka Putra, and the child count confirms the
        // other row is gone.
        search.setQuery("eka", false);
        waitFor(() -> texts(list).startsWith("Eka Putra|pending") && list.getChildCount() == 1);
        // Approving turns the row to approved and hides its buttons.
        list.getChildAt(0).findViewById(R.id.btn_accept).performClick();
        waitFor(() -> texts(list).startsWith("Eka Putra|approved"));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.validation).getVisibility());

        search.setQuery("", false);
        waitFor(() -> list.getChildCount() == 2);
        // With the query cleared, the order is Ani then Eka again, so child 0 is Ani and child 1
        // is Eka.
        list.getChildAt(0).findViewById(R.id.btn_reject).performClick();
        waitFor(() -> texts(list).startsWith("Ani Suryani|rejected"));

        list.getChildAt(1).findViewById(R.id.iv_call).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        // The call icon opens the dialer with the row's number without placing a call, here
        // customer 2's 081311110002.
        assertEquals(Intent.ACTION_DIAL + " tel:081311110002", dial.getAction() + " " + dial.getData());
    }
}
