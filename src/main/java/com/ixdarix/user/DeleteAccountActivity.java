/*
 * Lets the user permanently delete their account behind two steps: ticking the checkbox enables
 * the button, and the button opens a final warning dialog. Only confirming that dialog POSTs the
 * delete request. On success it shows a toast and hands off to LogoutManager, and on failure the
 * user stays on this screen, still signed in.
 */
package com.ixdarix.user;

import android.content.SharedPreferences;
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

public class DeleteAccountActivity extends AppCompatActivity {
    CheckBox cbConfirm;
    Button btnDelete;

    private static final String DELETE_URL =
            "https://api.app.example/account/delete";

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_delete_account);

        cbConfirm = findViewById(R.id.cbConfirmDelete);
        btnDelete = findViewById(R.id.btnDeleteAccount);

        // The button's enabled state follows each change of the checkbox; its state before the
        // first change comes from the layout.
        cbConfirm.setOnCheckedChangeListener((buttonView, isChecked) ->
                btnDelete.setEnabled(isChecked));

        btnDelete.setOnClickListener(v -> showFinalWarning());
    }

    private void showFinalWarning() {
        new AlertDialog.Builder(this)
                .setTitle("Final Confirmation")
                .setMessage("This will permanently delete your account and all data. This cannot be undone.")
                .setPositiveButton("Delete Permanently", (d,w) -> deleteAccount())
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * POST with no body; Volley sends network errors and error statuses to the failure toast.
     */
    private void deleteAccount() {
        StringRequest req = new StringRequest(
                Request.Method.POST,
                DELETE_URL,
                response -> {
                    Toast.makeText(this, "Account deleted permanently", Toast.LENGTH_LONG).show();
                    LogoutManager.logout(this);
                },
                error -> Toast.makeText(this, "Failed to delete account", Toast.LENGTH_LONG).show()
        ) {
            @Override
            public Map<String, String> getHeaders() {
                // The token is read from the "user_session" preferences each time the request is
                // built and is empty when no token is stored. It does not come from
                // ApiController.AUTH_TOKEN like the other screens.
                SharedPreferences sp = getSharedPreferences("user_session", MODE_PRIVATE);
                Map<String, String> h = new HashMap<>();
                h.put("Authorization", "Bearer " + sp.getString("auth_token",""));
                return h;
            }
        };

        // Sent on the app's one request queue.
        ApiController.getInstance(getApplicationContext()).getRequestQueue().add(req);
    }
}
