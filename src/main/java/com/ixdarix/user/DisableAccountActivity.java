/*
 * Lets the user disable their account after ticking a confirmation checkbox and accepting a dialog
 * warning that orders will no longer be possible. Confirming POSTs to the disable endpoint. On
 * success it shows a toast and hands off to LogoutManager, and on failure the user stays signed in
 * on this screen.
 */
package com.ixdarix.user;

import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.ixdarix.R;
import com.ixdarix.api.ApiController;
import com.ixdarix.auth.LogoutManager;

import java.util.HashMap;
import java.util.Map;

public class DisableAccountActivity extends AppCompatActivity {

    CheckBox cbConfirm;
    Button btnDisable;

    private static final String DISABLE_URL =
            "https://api.app.example/account/disable";

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_disable_account);

        cbConfirm = findViewById(R.id.cbConfirm);
        btnDisable = findViewById(R.id.btnDisable);

        // The disable button is enabled only while the checkbox is ticked, and it updates on each
        // change.
        cbConfirm.setOnCheckedChangeListener((buttonView, isChecked) ->
                btnDisable.setEnabled(isChecked)
        );

        btnDisable.setOnClickListener(v -> showConfirmDialog());
    }

    private void showConfirmDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Disable Account")
                .setMessage("Are you sure? You will not be able to place orders.")
                .setPositiveButton("Disable", (d, w) -> disableAccount())
                .setNegativeButton("Cancel", null)
                .show();
    }

    private void disableAccount() {
        StringRequest req = new StringRequest(Request.Method.POST,
                DISABLE_URL,
                response -> {
                    Toast.makeText(this, "Account disabled successfully", Toast.LENGTH_LONG).show();
                    LogoutManager.logout(this);
                },
                error -> Toast.makeText(this, "Failed to disable account", Toast.LENGTH_LONG).show()
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> h = new HashMap<>();
                // Uses the bearer token held in ApiController.AUTH_TOKEN at the moment the request
                // is sent.
                h.put("Authorization", "Bearer " + ApiController.AUTH_TOKEN);
                return h;
            }
        };

        // Sent on the app's one request queue.
        ApiController.getInstance(getApplicationContext()).getRequestQueue().add(req);
    }
}
