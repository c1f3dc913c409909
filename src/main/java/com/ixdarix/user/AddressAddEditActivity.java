/*
 * A form for one address. With an "address" extra it prefills the fields and saving posts to the
 * update endpoint for that address's id; without one it posts to the add endpoint. Saving requires
 * all six trimmed text fields, adds the type from the radio group and the session user id, and
 * sends them as form params with the bearer token. Any successful response toasts and finishes
 * without reading the body, so the caller must reload to see the change.
 */
package com.ixdarix.user;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.ixdarix.R;
import com.ixdarix.api.ApiController;
import com.ixdarix.models.Address;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds a new address, or edits the one passed as the "address" extra.
 */
public class AddressAddEditActivity extends AppCompatActivity {

    EditText etName, etPhone, etAddress, etCity, etState, etPincode;
    RadioGroup rgType;
    Button btnSaveAddress;

    private RequestQueue ApiRequestQueue;
    // Null when a new address is added.
    private Address editing;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_address_add_edit);

        etName = findViewById(R.id.etName);
        etPhone = findViewById(R.id.etPhone);
        etAddress = findViewById(R.id.etAddress);
        etCity = findViewById(R.id.etCity);
        etState = findViewById(R.id.etState);
        etPincode = findViewById(R.id.etPincode);
        rgType = findViewById(R.id.rgType);
        btnSaveAddress = findViewById(R.id.btnSaveAddress);

        // This call also reloads ApiController.AUTH_TOKEN, which getHeaders reads when the request
        // is sent.
        ApiRequestQueue = ApiController.getInstance(getApplicationContext()).getRequestQueue();

        // With no extra this is null, which selects add mode. The list's add button starts this
        // screen with no extras at all.
        editing = (Address) getIntent().getSerializableExtra("address");
        if (editing != null) {
            etName.setText(editing.name);
            etPhone.setText(editing.phone);
            etAddress.setText(editing.address);
            etCity.setText(editing.city);
            etState.setText(editing.state);
            etPincode.setText(editing.pincode);
            // Type 2 checks Work and any other value checks Home.
            rgType.check(editing.type == 2 ? R.id.rbWork : R.id.rbHome);
        }

        btnSaveAddress.setOnClickListener(v -> attemptSave());
    }

    private void attemptSave() {
        // The two arrays pair by index: the trimmed text of fields[i] is sent under names[i], so
        // reorder both together.
        EditText[] fields = {etName, etPhone, etAddress, etCity, etState, etPincode};
        String[] names = {"name", "phone", "address", "city", "state", "pincode"};
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < fields.length; i++) {
            String value = fields[i].getText().toString().trim();
            // The first empty field in that order gets "Required" and nothing is sent. A field
            // holding only spaces trims to empty and fails the same way.
            if (value.isEmpty()) {
                fields[i].setError("Required");
                return;
            }
            params.put(names[i], value);
        }
        // Any selection other than Work, including none, sends "1".
        params.put("type", rgType.getCheckedRadioButtonId() == R.id.rbWork ? "2" : "1");
        // This becomes "-1" when the session holds no user_id.
        params.put("user_id", String.valueOf(getSharedPreferences("user_session", MODE_PRIVATE).getInt("user_id", -1)));

        // The address id is appended to the path: id 12 gives ".../update/12".
        String url = editing == null
                ? "https://app.example/api/user/address/add"
                : "https://app.example/api/user/address/update/" + editing.id;
        StringRequest req = new StringRequest(Request.Method.POST, url,
                response -> {
                    // Any 2xx reply counts as saved. The response text is not inspected.
                    Toast.makeText(this, "Address saved", Toast.LENGTH_SHORT).show();
                    finish();
                },
                error -> Toast.makeText(this, "Failed to save address", Toast.LENGTH_LONG).show()
        ) {
            @Override
            protected Map<String, String> getParams() {
                // Returns the map built above, which is filled completely before the request is
                // queued.
                return params;
            }
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + ApiController.AUTH_TOKEN);
                return headers;
            }
        };
        ApiRequestQueue.add(req);
    }
}
