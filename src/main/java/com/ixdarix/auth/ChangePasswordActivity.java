/*
 * Changes the user's password. A tap reads the three fields and validates them locally, then
 * checks the shared NetworkMonitor flag, then posts the current and new password with the session
 * user id and the bearer token. The JSON reply's message is always toasted, and the screen closes
 * only when status is true. The monitor's callback is registered in onResume and removed in
 * onPause, so the flag follows connectivity only while this screen is in front.
 */
package com.ixdarix.auth;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.ixdarix.R;
import com.ixdarix.api.ApiController;
import com.ixdarix.utils.NetworkMonitor;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes the signed-in user's password. The server checks the current one.
 */
public class ChangePasswordActivity extends AppCompatActivity {

    EditText etCurrentPassword, etNewPassword, etConfirmPassword;
    Button btnUpdatePassword;

    private RequestQueue ApiRequestQueue;
    // Internet Connection Monitor
    private NetworkMonitor networkMonitor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        etCurrentPassword = findViewById(R.id.etCurrentPassword);
        etNewPassword = findViewById(R.id.etNewPassword);
        etConfirmPassword = findViewById(R.id.etConfirmPassword);
        btnUpdatePassword = findViewById(R.id.btnUpdatePassword);

        // Besides returning the shared queue, this call reloads ApiController.AUTH_TOKEN from
        // user_session, and getHeaders reads that value when Volley builds the request.
        ApiRequestQueue = ApiController.getInstance(getApplicationContext()).getRequestQueue();
        // Initialize network monitor
        networkMonitor = new NetworkMonitor(this);

        btnUpdatePassword.setOnClickListener(v -> attemptChangePassword());
    } // End of OnCreate

    private void attemptChangePassword() {

        String currentPassword = etCurrentPassword.getText().toString();
        String newPassword = etNewPassword.getText().toString();
        String confirmPassword = etConfirmPassword.getText().toString();

        // Validation stops at the first failing rule and puts the error on that field only, so
        // nothing is sent.
        if (!validateInputFields(currentPassword, newPassword, confirmPassword)) return;

        // This is a static flag shared by every screen that builds a NetworkMonitor, so its value
        // is the last one any of them set.
        if(NetworkMonitor.IsNetworkAvailable){
            callChangePasswordApi(currentPassword, newPassword);

        }else {
            Toast.makeText(getApplicationContext(),"Internet Connection Lost !",Toast.LENGTH_SHORT).show();
        }
    }

    private boolean validateInputFields(String currentPassword, String newPassword, String confirmPassword) {

        // The rules run in order. An empty current password together with a 3-character new one
        // shows only "Current password required".
        if (currentPassword.isEmpty()) {
            etCurrentPassword.setError("Current password required");
            return false;
        }

        // Length counts characters: "12345" fails and "123456" passes. No trimming is done, so
        // spaces count too.
        if (newPassword.length() < 6) {
            etNewPassword.setError("Minimum 6 characters");
            return false;
        }

        // The comparison is exact, so a difference in case or a trailing space counts as a
        // mismatch.
        if (!newPassword.equals(confirmPassword)) {
            etConfirmPassword.setError("Passwords do not match");
            return false;
        }
        return true;
    }

    private void callChangePasswordApi(String currentPassword, String newPassword) {
        // Response is JSON with "status" and "message"
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, "https://app.example/api/user/change_password",
                response -> {

                    try {
                        // A body that is not a JSON object throws and falls to the generic failure
                        // toast. optString turns a missing "message" into an empty toast, and a
                        // missing "status" reads as false, which keeps the screen open.
                        JSONObject jsonObject = new JSONObject(response);
                        Toast.makeText(this, jsonObject.optString("message"),Toast.LENGTH_SHORT).show();
                        if(jsonObject.optBoolean("status")){
                            finish();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(this, "Failed to change password",Toast.LENGTH_LONG).show();
                    }
                }, error -> {

            // Volley calls this for network failures and for responses outside the 2xx range. In
            // both cases the screen stays open.
            Toast.makeText(this, "Failed to change password",Toast.LENGTH_LONG).show();
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // getParams runs when Volley builds the body, so user_id is read at send time and
                // becomes "-1" if the session has none.
                SharedPreferences prefs = getSharedPreferences("user_session", MODE_PRIVATE);
                Map<String, String> params = new HashMap<>();
                params.put("user_id", String.valueOf(prefs.getInt("user_id", -1)));
                params.put("current_password", currentPassword);
                params.put("new_password", newPassword);
                return params;
            }
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // With no stored token, AUTH_TOKEN is empty and the header is just "Bearer ".
                headers.put("Authorization", "Bearer " + ApiController.AUTH_TOKEN);
                return headers;
            }
        };

        ApiRequestQueue.add(stringRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Register listener when activity visible
        networkMonitor.registerNetworkCallback();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregister listener when activity hidden
        networkMonitor.unregisterNetworkCallback();
    }
}
