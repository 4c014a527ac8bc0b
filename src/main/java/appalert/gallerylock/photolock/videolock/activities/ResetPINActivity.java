/*
 * One screen serves as both the PIN setup screen and the PIN lock screen, chosen once in onCreate
 * from the EXTRA_CHECK_PIN flag that ForegroundMonitor sets. Both modes share the OK button, which
 * passes the typed text to confirm. In lock mode only a match with the stored PIN finishes the
 * screen, and Back sends the user to the home screen rather than to the locked app.
 */
package appalert.gallerylock.photolock.videolock.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import appalert.gallerylock.photolock.videolock.R;
import appalert.gallerylock.photolock.videolock.engine.lock.ForegroundMonitor;
import appalert.gallerylock.photolock.videolock.utils.AppSettings;

/** Sets a new PIN of at least 4 digits; with EXTRA_CHECK_PIN it is the PIN lock screen instead. */
public class ResetPINActivity extends AppCompatActivity {
    public static final String EXTRA_CHECK_PIN = "check_pin";
    private static final int MIN_DIGITS = 4;

    private boolean checkMode;
    private TextView message;
    private EditText pinField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        checkMode = getIntent().getBooleanExtra(EXTRA_CHECK_PIN, false);
        message = (TextView) findViewById(R.id.message);
        message.setText(checkMode ? R.string.enter_pin : R.string.set_pin);
        pinField = (EditText) findViewById(R.id.pin);
        pinField.setVisibility(View.VISIBLE);
        TextView ok = (TextView) findViewById(R.id.action);
        ok.setText(R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirm(pinField.getText().toString());
            }
        });
    }

    /**
     * In check mode a PIN of any length is tried against the stored one, and a miss clears the
     * field. In set mode the length rule applies: "123" is rejected and "1234" is stored.
     */
    private void confirm(String pin) {
        if (checkMode) {
            if (pin.equals(AppSettings.getPin())) {
                finish();
            } else {
                pinField.setText("");
                message.setText(R.string.wrong_pin);
            }
        } else if (pin.length() < MIN_DIGITS) {
            message.setText(R.string.pin_too_short);
        } else {
            AppSettings.setPin(pin);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (checkMode) {
            ForegroundMonitor.goHome(this);
        } else {
            super.onBackPressed();
        }
    }
}
