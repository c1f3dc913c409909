/*
 * Changes the account email in two steps. Send OTP validates the new address and posts both
 * addresses. A true "status" reveals the OTP entry and starts a three-minute countdown that gates
 * the resend link. Verify requires a six-character code and posts it with both addresses. On a
 * true status the new email is cached under "email" in "user_session" and the screen closes. Every
 * request carries the ApiController bearer token and runs on its shared queue, and the timer is
 * cancelled when the screen is destroyed.
 */
package com.ixdarix.user;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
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

public class UpdateEmailActivity extends AppCompatActivity {

    EditText etCurrentEmail, etNewEmail, etOtp;
    LinearLayout layoutOtp;
    TextView tvResend;
    Button btnSendOtp, btnVerify;

    /**
     * Starts false, so resend taps do nothing until a countdown has run out.
     */
    boolean canResend = false;
    CountDownTimer timer;
    private RequestQueue ApiRequestQueue;
    // Internet Connection Monitor
    private NetworkMonitor networkMonitor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_email);

        etCurrentEmail = findViewById(R.id.etCurrentEmail);
        etNewEmail = findViewById(R.id.etNewEmail);
        etOtp = findViewById(R.id.etOtp);

        layoutOtp = findViewById(R.id.layoutOtp);
        tvResend = findViewById(R.id.tvResend);

        btnSendOtp = findViewById(R.id.btnSendOtp);
        btnVerify = findViewById(R.id.btnVerify);

        ApiRequestQueue = ApiController.getInstance(getApplicationContext()).getRequestQueue();
        // Initialize network monitor
        networkMonitor = new NetworkMonitor(this);

        // Current email from user_session
        SharedPreferences prefs = getSharedPreferences("user_session", MODE_PRIVATE);

        // Prefilled from the session cache; validation and both requests use this text as the
        // current address.
        String email = prefs.getString("email", "");
        etCurrentEmail.setText(email);

        btnSendOtp.setOnClickListener(v -> attemptSendOtp());

        btnVerify.setOnClickListener(v -> attemptVerifyOtp());

        tvResend.setOnClickListener(v -> {
            if (canResend) {
                attemptSendOtp();
            }
        });

    } // End of OnCreate

    /**
     * Validation runs first, and the request is queued only while the static network flag is true.
     */
    private void attemptSendOtp() {

        String oldEmail = etCurrentEmail.getText().toString().trim();
        String newEmail = etNewEmail.getText().toString().trim();

        if (!validateInputFields(oldEmail,newEmail)) return;

        if(NetworkMonitor.IsNetworkAvailable){
            callSendOtpApi(oldEmail,newEmail);

        }else {
            Toast.makeText(getApplicationContext(),"Internet Connection Lost !",Toast.LENGTH_SHORT).show();
        }

    }

    private void attemptVerifyOtp() {

        String otp = etOtp.getText().toString().trim();
        String newEmail = etNewEmail.getText().toString().trim();
        String oldEmail = etCurrentEmail.getText().toString().trim();

        // Checks length only, so any six characters pass to the server.
        if (otp.length() != 6) {
            etOtp.setError("Invalid OTP");
            return;
        }

        if(NetworkMonitor.IsNetworkAvailable){
            callVerifyChangeEmailOtpApi(oldEmail,newEmail,otp);

        }else {
            Toast.makeText(getApplicationContext(),"Internet Connection Lost !",Toast.LENGTH_SHORT).show();
        }

    }

    private boolean validateInputFields(String oldEmail, String newEmail) {

        // Email validation
        if (!Patterns.EMAIL_ADDRESS.matcher(newEmail).matches()) {
            etNewEmail.setError("Enter valid email");
            return false;
        }

        // New email must differ from the current one
        if (newEmail.equals(oldEmail)) {
            etNewEmail.setError("Enter Different Email");
            return false;
        }
        return true;
    }

    /**
     * Form-encoded POST. Only a parsed reply with a true status reveals the OTP entry and restarts
     * the countdown; any other outcome just shows a toast.
     */
    private void callSendOtpApi(String oldEmail, String newEmail) {
        // Response is JSON with "status" and "message"
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, "https://app.example/api/user/send_change_email_otp",
                response -> {

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A missing status reads as false and counts as a refusal.
                        boolean status = jsonObject.optBoolean("status");
                        String message = jsonObject.optString("message");

                        if(status){
                            layoutOtp.setVisibility(View.VISIBLE);
                            // Restarted on every successful send, resends included, so each new
                            // code gets a fresh three minutes.
                            startResendTimer();
                            Toast.makeText(this, "OK:"+message,Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(this, "NOK:"+message,Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(this, "Failed to send OTP",Toast.LENGTH_LONG).show();
                    }
                }, error -> {

            Toast.makeText(this, "Failed to send OTP",Toast.LENGTH_LONG).show();
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("otp_mode", "email");
                params.put("mode_value", newEmail);
                params.put("otp_attempts", "1");
                params.put("new_email", newEmail);
                params.put("current_email", oldEmail);
                return params;
            }
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + ApiController.AUTH_TOKEN);
                return headers;
            }
        };

        ApiRequestQueue.add(stringRequest);
    }

    /**
     * Cancels any running countdown first, so two timers never write the label at once.
     */
    private void startResendTimer() {
        canResend = false;
        if (timer != null) timer.cancel();

        // 180000 ms with one tick per second; with 125000 ms left, sec is 125 and the label reads
        // "02:05".
        timer = new CountDownTimer(3 * 60 * 1000, 1000) {

            @Override
            public void onTick(long millis) {
                long sec = millis / 1000;
                tvResend.setText(
                        "Resend OTP in " + String.format("%02d:%02d", sec / 60, sec % 60)
                );
            }

            @Override
            public void onFinish() {
                // Only here does the resend link become active again.
                canResend = true;
                tvResend.setText("Resend OTP");
                tvResend.setTextColor(getColor(android.R.color.holo_green_dark));
            }
        }.start();
    }

    /**
     * When the server reports status true the new email replaces the cached one and the screen
     * closes. Otherwise the screen stays open.
     */
    private void callVerifyChangeEmailOtpApi(String oldEmail, String newEmail, String otp) {
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, "https://app.example/api/user/verify_change_email_otp",
                response -> {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.optBoolean("status")) {
                            saveUserSessionData(newEmail);
                            Toast.makeText(this, "Email updated successfully",Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            Toast.makeText(this, "Err:"+jsonObject.optString("message"),Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(this, "Err:"+e.getMessage(),Toast.LENGTH_LONG).show();
                    }
                }, error -> {

            Toast.makeText(this, "Err:"+error.getMessage(),Toast.LENGTH_LONG).show();
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("current_email", oldEmail);
                params.put("new_email", newEmail);
                params.put("otp", otp);
                return params;
            }
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + ApiController.AUTH_TOKEN);
                return headers;
            }
        };
        ApiRequestQueue.add(stringRequest);
    }

    /**
     * Written under the same key that ProfileFragment and this screen's onCreate read.
     */
    private void saveUserSessionData(String email) {
        SharedPreferences.Editor editor = getSharedPreferences("user_session", MODE_PRIVATE).edit();
        editor.putString("email", email);
        editor.apply();
    }

    private String getToken() {
        return getSharedPreferences("user_session", MODE_PRIVATE).getString("auth_token", "");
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its ticks no longer update views of a destroyed screen.
        if (timer != null) timer.cancel();
    }
}
