/*
 * Hosts the app's bottom-navigation shell and registers the device for push messages. onCreate
 * reads the stored user id, shows the shop tab on a fresh start, asks for notification permission,
 * and maps each menu item to a new fragment swapped into the main container. Once notifications
 * are allowed, or on versions before API 33 where no runtime permission exists, the Firebase token
 * is fetched, saved under "fcm_token" in "app_prefs" and posted with the user id. The network
 * monitor's callback is registered in onResume and removed in onPause.
 */
package com.ixdarix.user;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ixdarix.R;
import com.ixdarix.api.ApiController;
import com.ixdarix.utils.NetworkMonitor;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends AppCompatActivity {

    private BottomNavigationView bottomNavigationMenu;
    private RequestQueue ApiRequestQueue;

    // Internet Connection Monitor
    private NetworkMonitor networkMonitor;

    /**
     * -1 when the session holds no id; it is sent as-is with the token.
     */
    int userId = -1;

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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        bottomNavigationMenu=findViewById(R.id.bottomNavigation);
        ApiRequestQueue = ApiController.getInstance(getApplicationContext()).getRequestQueue();
        // Initialize network monitor
        networkMonitor = new NetworkMonitor(this);

        SharedPreferences prefs = getSharedPreferences("user_session", MODE_PRIVATE);
        userId = prefs.getInt("user_id", -1);

        // Only on a fresh start: after recreation the fragment manager restores the shown fragment
        // itself. The item is selected before the listener is attached, so this does not trigger a
        // second load.
        if (savedInstanceState == null) {
            loadFragment(new ShopFragment());
            bottomNavigationMenu.setSelectedItemId(R.id.nav_shop);
        }

        // Runs on every creation; if permission is already granted, the token is fetched and
        // posted right away.
        requestNotificationPermission();

        // Each tap builds a new fragment instance; returning false for an unknown id leaves the
        // selection unchanged.
        bottomNavigationMenu.setOnItemSelectedListener(item -> {
            Fragment selected = null;
            int id = item.getItemId();
            if (id == R.id.nav_shop) {
                selected = new ShopFragment();
            } else if (id == R.id.nav_orders) {
                selected = new OrdersFragment();
            } else if (id == R.id.nav_profile) {
                selected = new ProfileFragment();
            }
            else if (id == R.id.nav_cart) {
                selected = new CartFragment();
            }
            if (selected != null) {
                loadFragment(selected);
                return true;
            }
            return false;
        });

    } // End of OnCreate

    /**
     * Replaces the container's content without adding to the back stack, so Back leaves the
     * activity rather than stepping through tabs.
     */
    private void loadFragment(Fragment fragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_container, fragment)
                .commit();
    }

    /*-------------Save FCM Token Start ------------*/
    private void fetchAndSendFcmToken() {

        // Only success is handled; if fetching the token fails, nothing is stored or sent.
        FirebaseMessaging.getInstance().getToken()
                .addOnSuccessListener(token -> {

                    Log.d("FCM_TOKEN", token);

                    // Save locally
                    getSharedPreferences("app_prefs", MODE_PRIVATE)
                            .edit()
                            .putString("fcm_token", token)
                            .apply();

                    // Send to server
                    sendTokenToServer(token);
                });
    }

    /**
     * Posts the token with the user id and device type on the shared queue, and only logs the
     * outcome.
     */
    private void sendTokenToServer(String token) {

        StringRequest request = new StringRequest(
                Request.Method.POST,
                "https://app.example/api/app/save_fcm_token",
                response -> {
                    Log.d("FCM", "Token sent");
                },
                error -> Log.e("FCM", "Failed to send token")
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", String.valueOf(userId));
                map.put("token", token);
                map.put("device", "android");
                return map;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + ApiController.AUTH_TOKEN);
                return headers;
            }
        };

        ApiRequestQueue.add(request);
    }
    /*-------------Save FCM Token End ------------*/

    /*-------------Accept Notification Permission Start------------*/
    private void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {  // Android 13+
            if (checkSelfPermission(android.Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {
                // The request code 101 is what onRequestPermissionsResult matches to recognise
                // this prompt.
                requestPermissions(new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, 101);
            }
            else {
                // Permission granted
                fetchAndSendFcmToken();
            }
        } else {
            // Below Android 13 no runtime permission is needed
            fetchAndSendFcmToken();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 101) {
            // An empty result, for a cancelled prompt, or a denial skips the token fetch; the
            // prompt returns on the next creation.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Notification ON -> Get FCM token
                fetchAndSendFcmToken();
            }
        }
    }
    /*-------------Accept Notification Permission End------------*/
}
