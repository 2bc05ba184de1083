/*
 * Drives LoginActivity through three attempts against the stub server: a wrong password, then a
 * reply whose user record lacks resign_date, then a normal login. Each failed attempt must leave
 * no current user and start no next screen, and the last attempt must store the user and the
 * user_id preference.
 */
package id.co.pritedex.arinaspg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import id.co.pritedex.arinaspg.activities.LoginActivity;
import id.co.pritedex.arinaspg.models.User;
import id.co.pritedex.arinaspg.utils.PrefsUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The login job against the stub server. */
public class LoginTest extends JobTest {

    @Test
    public void login() throws Exception {
        LoginActivity form = start(LoginActivity.class);
        ((EditText) form.findViewById(R.id.et_email)).setText(SALES);
        ((EditText) form.findViewById(R.id.et_password)).setText("wrong");
        form.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "Email atau password salah".equals(ShadowToast.getTextOfLatestToast()));
        // After a rejected password no screen follows the form and the form stays open.
        assertNull(nextStarted(form));
        assertFalse(form.isFinishing());
        assertNull(User.getCurrentUser());

        // A reply whose user lacks a field stores no login.
        JSONObject sari = server.data().getJSONArray("users").getJSONObject(1);
        // The removed value is kept so it can be put back before the final login, which reads the
        // same seed entry.
        Object resignDate = sari.remove("resign_date");
        ((EditText) form.findViewById(R.id.et_password)).setText("sari123");
        click(form, R.id.btn_login);
        waitFor(() -> "Internal server error".equals(ShadowToast.getTextOfLatestToast()));
        // A freshly started form moves on to no other screen, so the partial reply left nothing
        // logged in.
        assertNull(nextStarted(start(LoginActivity.class)));
        sari.put("resign_date", resignDate);

        login(SALES);
        User user = User.getCurrentUser();
        // The stored id 2 matches the seed user at index 1 of the users array edited above.
        assertEquals(2, PrefsUtil.getInstance().getNumberState("user_id", 0));
        assertEquals("Sari Wulandari", user.getName());
        assertEquals("salesperson", user.getRolename());
    }
}
