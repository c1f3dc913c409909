/*
 * Shows the user's saved addresses, lets them add, delete or choose a default, and can offer a
 * default based on where the device is. Each onResume fetches the list from the server, and
 * parseAddress refills the shared list in place, moves the default entry first and refreshes the
 * adapter. Set-default and delete calls reload the list on success, so the displayed order always
 * comes from the server. When no address is default, each parse starts a location check: it gets
 * permission, takes the last known or one fresh fix, reverse-geocodes it to a postal code and asks
 * before making a matching address the default.
 */
package com.ixdarix.user;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixdarix.R;
import com.ixdarix.api.ApiController;
import com.ixdarix.models.Address;
import com.ixdarix.utils.NetworkMonitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddressListActivity extends AppCompatActivity {

    RecyclerView rv;
    TextView tvEmpty;
    FloatingActionButton fabAdd;

    private AddressAdapter adapter;
    /**
     * The adapter is built with this same list object, and parseAddress and moveDefaultToTop
     * change it in place before calling notifyDataSetChanged.
     */
    List<Address> list = new ArrayList<>();
    static final String TAG="RAX-AddressList";

    private RequestQueue ApiRequestQueue;
    private NetworkMonitor networkMonitor;
    private FusedLocationProviderClient fusedLocationClient;

    /**
     * Read from the "user_session" preferences, and -1 when no session value is stored. It goes
     * into the list URL and the user_id form field of set-default.
     */
    int userId;
    /**
     * Request code passed to requestPermissions and checked in onRequestPermissionsResult, so only
     * this activity's location request resumes fetchLocation.
     */
    private static final int LOCATION_REQ = 5001;
    /**
     * Set to true before the default prompt is shown and never cleared, so one activity instance
     * shows that prompt at most once.
     */
    private boolean confirmationShown=false;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_address_list);

        ApiRequestQueue = ApiController.getInstance(getApplicationContext()).getRequestQueue();
        networkMonitor = new NetworkMonitor(this);
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        SharedPreferences sp = getSharedPreferences("user_session", MODE_PRIVATE);
        userId = sp.getInt("user_id",-1);

        rv = findViewById(R.id.rvAddress);
        tvEmpty = findViewById(R.id.tvEmpty);
        fabAdd  = findViewById(R.id.fabAdd);
        // Opens the add/edit screen; a new address shows up on return because onResume reloads the
        // list.
        fabAdd.setOnClickListener(v -> startActivity(new Intent(this, AddressAddEditActivity.class)));
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Set-default goes straight to the server, while delete first asks for confirmation.
        adapter = new AddressAdapter(this, list, new AddressAdapter.OnAddressAction() {
            @Override public void onSetDefault(String addressId) { setDefaultAddress(addressId); }
            @Override public void onDelete(String addressId) { confirmDelete(addressId); }
        });

        rv.setAdapter(adapter);
    }
    /**
     * Sends an authorised GET for this user's addresses. Success goes to parseAddress, and failure
     * shows the error and the empty view while leaving the current list untouched.
     */
    private void loadAddresses() {
        Log.d(TAG,"Loading Address from Server API");
        JsonArrayRequest req = new JsonArrayRequest(
                Request.Method.GET,
                "https://app.example/api/user/address/list/" + userId,
                null,
                this::parseAddress,
                error -> {
                    Toast.makeText(this, "NOK:"+error.getMessage(), Toast.LENGTH_LONG).show();
                    tvEmpty.setVisibility(View.VISIBLE);
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + ApiController.AUTH_TOKEN);
                return headers;
            }
        };
        ApiRequestQueue.add(req);
    }
    /**
     * Variant of the location match that returns silently without permission, uses only the last
     * known location, compares the raw postal code and sets the first matching non-default address
     * without asking.
     */
    private void autoSetDefaultByLocation() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        fusedLocationClient.getLastLocation()
                .addOnSuccessListener(location -> {
                    if (location == null) {
                        Toast.makeText(this, "No Last Location Found!", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    try {
                        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
                        List<android.location.Address> addr =
                                geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        if (addr == null || addr.isEmpty()){
                            Toast.makeText(this, "Address List Empty!", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        String currentPin = addr.get(0).getPostalCode();
                        if (currentPin==null) {
                            Toast.makeText(this, "No Matching Pincode!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        for (Address a : list) {
                            if (currentPin.equals(a.pincode) && !a.is_default) {
                                setDefaultAddress(a.id);
                                Toast.makeText(this, "DA:pin=" + a.pincode, Toast.LENGTH_LONG).show();
                                break;
                            }
                        }
                    } catch (Exception e) {
                        Toast.makeText(this, "Exception->Location!", Toast.LENGTH_SHORT).show();
                    }
                });
    }
    /**
     * Registers the network callback and reloads on every resume, including the return from the
     * add/edit screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        networkMonitor.registerNetworkCallback();
        Log.d(TAG,"OnResume->Reload");
        loadAddresses();
    }
    /**
     * Unregisters the network callback that onResume registered, so the two always come in pairs.
     */
    @Override
    protected void onPause() {
        super.onPause();
        networkMonitor.unregisterNetworkCallback();
    }
    /**
     * Every element must have all nine fields, because getString and getInt throw when one is
     * missing. An is_default of 1 means true and any other number means false. For example, items
     * A(0), B(1), C(0) become the order B, A, C.
     */
    private void parseAddress(JSONArray res) {
        try{
            list.clear();
            for(int i=0;i<res.length();i++){
                JSONObject o = res.getJSONObject(i);
                Address a = new Address();
                a.id=o.getString("id");
                a.name=o.getString("name");
                a.phone=o.getString("phone");
                a.address=o.getString("address");
                a.city=o.getString("city");
                a.state=o.getString("state");
                a.pincode=o.getString("pincode");
                a.type=o.getInt("type");
                a.is_default = (o.getInt("is_default")==1);
                list.add(a);
            }
            // Ordering happens before the notify, so the adapter draws the default address first.
            moveDefaultToTop();
            adapter.notifyDataSetChanged();
            tvEmpty.setVisibility(list.isEmpty()?View.VISIBLE:View.GONE);
            // Runs after every successful parse. Once the server reports a default, it returns at
            // once, which ends the cycle of set-default followed by a reload.
            autoDetectDefaultByLocation();
            Log.d(TAG,"Parsing Address Data");
        }catch (Exception e){
            adapter.notifyDataSetChanged();
            Toast.makeText(this,"Ex:"+e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }
    /**
     * POSTs the address id in the URL and user_id as a form field. On success it reloads, and the
     * reload moves the new default to the top; on failure it only shows a toast.
     */
    private void setDefaultAddress(String addressId){
        StringRequest req = new StringRequest(
                Request.Method.POST,
                "https://app.example/api/user/address/set_default/" + addressId,
                response -> {
                    Toast.makeText(this, "OK:"+response, Toast.LENGTH_SHORT).show();
                    loadAddresses();
                },
                error -> Toast.makeText(this, "NOK:"+error.getMessage(), Toast.LENGTH_LONG).show()
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + ApiController.AUTH_TOKEN);
                return headers;
            }
            @Override
            protected Map<String,String> getParams(){
                Map<String,String> p=new HashMap<>();
                p.put("user_id",String.valueOf(userId));
                return p;
            }
        };
        ApiRequestQueue.add(req);
    }
    /**
     * Takes only the first default found and moves it to index 0, and the other items keep their
     * order, so A, B*, C becomes B, A, C. Lists of 0 or 1 items are left alone.
     */
    private void moveDefaultToTop() {
        if (list == null || list.size() <= 1) return;
        Address toTop = null;
        for (Address a : list) {
            if (a.is_default) {
                toTop = a;
                break;
            }
        }
        if (toTop != null) {
            list.remove(toTop);
            list.add(0, toTop);
        }
    }
    private void confirmDelete(String addressId) {
        new AlertDialog.Builder(this)
                .setTitle("Delete Address")
                .setMessage("Are you sure you want to delete this address?")
                .setPositiveButton("Delete", (d, w) -> deleteAddress(addressId))
                .setNegativeButton("Cancel", null)
                .show();
    }
    /**
     * Sends a DELETE by id. The list is changed only by the reload that runs after success, never
     * removed from locally.
     */
    private void deleteAddress(String addressId) {

        StringRequest req = new StringRequest(
                Request.Method.DELETE,
                "https://app.example/api/user/address/delete/" + addressId,
                response -> {
                    Toast.makeText(this, "Address deleted", Toast.LENGTH_SHORT).show();
                    loadAddresses();
                },
                error -> Toast.makeText(this, "Delete failed", Toast.LENGTH_LONG).show()
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + ApiController.AUTH_TOKEN);
                return headers;
            }
        };

        ApiRequestQueue.add(req);
    }
    /**
     * Skips all location work when any address is already default. Without permission it requests
     * it and returns, and the flow resumes in onRequestPermissionsResult once permission is
     * granted.
     */
    private void autoDetectDefaultByLocation() {
        if (hasDefaultAddress()) return;

        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    LOCATION_REQ
            );
            return;
        }

        fetchLocation();
    }
    /**
     * The last location is null when the device has no cached fix, and in that case one fresh
     * reading is requested instead.
     */
    private void fetchLocation() {
        fusedLocationClient.getLastLocation()
                .addOnSuccessListener(location -> {
                    if (location != null) {
                        matchAndAskDefault(location);
                    } else {
                        requestFreshLocation();
                    }
                });
    }
    /**
     * Asks for a single high-accuracy update delivered on the main looper, so the callback can use
     * the list and show a dialog.
     */
    private void requestFreshLocation() {
        LocationRequest request = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(1000)
                .setNumUpdates(1);

        fusedLocationClient.requestLocationUpdates(request,
                new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult result) {
                        // Removes itself before handling the result, so later deliveries cannot
                        // prompt again.
                        fusedLocationClient.removeLocationUpdates(this);
                        if (result != null && !result.getLocations().isEmpty()) {
                            matchAndAskDefault(result.getLastLocation());
                        }
                    }
                },
                Looper.getMainLooper());
    }
    /**
     * Takes one geocoder result and strips whitespace from its postal code, so "560 001" becomes
     * "560001". That value must equal a saved pincode exactly, and saved pincodes are compared as
     * the server sent them. The first non-default match is offered and the loop stops there.
     * Geocoder failures are only printed.
     */
    private void matchAndAskDefault(Location location) {
        try {
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            List<android.location.Address> addr = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addr == null || addr.isEmpty()) return;

            String currentPin = normalize(addr.get(0).getPostalCode());
            if (currentPin.isEmpty()) return;

            for (Address a : list) {
                Log.d("AUTO_DEFAULT","Current="+currentPin+ " Saved="+a.pincode);
                if (currentPin.equals(a.pincode) && !a.is_default) {
                    askBeforeSettingDefault(a);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Persisted in preferences, so the answer survives restarts and covers later visits to this
     * screen.
     */
    private boolean hasAskedBefore() {
        SharedPreferences sp = getSharedPreferences("user_session", MODE_PRIVATE);
        return sp.getBoolean("asked_auto_default", false);
    }
    private void markAsked() {
        getSharedPreferences("user_session", MODE_PRIVATE)
                .edit().putBoolean("asked_auto_default", true).apply();
    }
    /**
     * The instance flag stops repeat prompts within this activity. The stored flag is written only
     * on Yes or No, so dismissing the dialog some other way lets a later instance ask again.
     */
    private void askBeforeSettingDefault(Address a) {
        if (confirmationShown) return;
        if (hasAskedBefore()) return;

        confirmationShown = true;

        new AlertDialog.Builder(this)
                .setTitle("Set Default Address?")
                .setMessage(
                        "We detected your current location matches:\n\n" +
                                a.address + ", " + a.city + " - " + a.pincode +
                                "\n\nSet this as your default address?"
                )
                .setPositiveButton("Yes", (d,w) -> {
                    setDefaultAddress(a.id);
                    markAsked();
                })
                .setNegativeButton("No", (d,w) -> markAsked())
                .show();
    }

    private boolean hasDefaultAddress() {
        for (Address a : list) {
            if (a.is_default) return true;
        }
        return false;
    }

    // Strips all whitespace from a postal code; null becomes empty
    private String normalize(String s) {
        return s != null ? s.replaceAll("\\s+", "") : "";
    }
    @Override
    public void onRequestPermissionsResult(int rc, String[] per, int[] grant) {
        super.onRequestPermissionsResult(rc, per, grant);
        // Only the first grant is read because a single permission was requested. Denial or an
        // empty result does nothing.
        if (rc == LOCATION_REQ && grant.length > 0 && grant[0] == PackageManager.PERMISSION_GRANTED) {
            fetchLocation();
        }
    }
}
