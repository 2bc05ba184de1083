/*
 * Confirmation screen shown after a successful check-in or check-out; it displays today's date and
 * closes on either the finish button or the up arrow.
 */
package id.co.pritedex.arinaspg.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import id.co.pritedex.arinaspg.R;
import id.co.pritedex.arinaspg.utils.DateUtil;

import java.util.Date;

public class CheckinDoneActivity extends AppCompatActivity {

    @BindView(R.id.tv_date)
    TextView dateTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_checkin_done);
        ButterKnife.bind(this);

        setTitle("Absen Berhasil");
        // Assumes the theme provides an action bar; getSupportActionBar would otherwise return
        // null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        dateTextView.setText(DateUtil.formatDate(new Date()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.btn_finish)
    public void onClick(View view) {
        int id = view.getId();
        // Closing returns to the screen underneath, because CheckinActivity has already finished
        // itself.
        if(id == R.id.btn_finish) {
            finish();
        }
    }
}
