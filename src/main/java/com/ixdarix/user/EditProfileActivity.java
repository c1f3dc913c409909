/*
 * Loads the signed-in user's profile into a form and posts the edits back. onCreate binds the
 * views, takes the shared request queue and a network monitor, and calls loadProfileData. That
 * method reads the user id from the "user_session" preferences and issues a GET, and
 * handleProfileApiResponse fills the form from the JSON reply. Save validates the name, converts
 * the displayed d/m/y date to y-m-d, maps the checked radio button to a gender word, and posts all
 * three. Success caches the name and closes the screen. Both request URLs end with the stored user
 * id, so it must be read before either call.
 */
package com.ixdarix.user;

import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.ixdarix.R;
import com.ixdarix.api.ApiController;
import com.ixdarix.utils.NetworkMonitor;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EditProfileActivity extends AppCompatActivity {
    ImageView imgProfile;
    EditText etFirstName, etLastName, etDateOfBirth;
    RadioGroup rgGender;
    Button btnSave;
    ProgressBar progress;

    /**
     * Filled by loadProfileData before any request is built, and appended to both the search and
     * the update URL.
     */
    private int USER_ID=-1;
    // Internet Connection Monitor
    private NetworkMonitor networkMonitor;
    /**
     * Written as zero-padded y-m-d by both date picker callbacks, while attemptProfileUpdate
     * builds its date from the text field instead.
     */
    private String dateOfBirth = "0000-00-00";
    private RequestQueue ApiRequestQueue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        imgProfile=findViewById(R.id.imgProfile);
        etFirstName=findViewById(R.id.etFirstName);
        etLastName=findViewById(R.id.etLastName);
        etDateOfBirth=findViewById(R.id.etDateOfBirth);
        rgGender=findViewById(R.id.rgGender);
        btnSave=findViewById(R.id.btnSave);
        progress=findViewById(R.id.progress);

        etLastName.setEnabled(false);


        // Requests from this screen go onto the queue held by the ApiController instance, which is
        // obtained with the application context.
        ApiRequestQueue = ApiController.getInstance(getApplicationContext()).getRequestQueue();
        // Initialize network monitor
        networkMonitor = new NetworkMonitor(this);

        etDateOfBirth.setOnClickListener(v -> showDatePicker());

        btnSave.setOnClickListener(v -> attemptProfileUpdate());

        // Runs after the listeners are attached; the progress bar it shows is hidden again only by
        // the request's success or error callback.
        loadProfileData();

    }

    private void loadProfileData() {
        SharedPreferences prefs = getSharedPreferences("user_session", MODE_PRIVATE);
         // The id stored in the session preferences decides whose profile is fetched and updated.
         USER_ID = prefs.getInt("user_id", 123);


        // Reads the static flag kept on NetworkMonitor rather than probing the connection; when it
        // is false, no request is queued and the form stays empty.
        if(NetworkMonitor.IsNetworkAvailable){
            progress.setVisibility(View.VISIBLE);
            callProfileSearchApi();
        }else {
            Toast.makeText(getApplicationContext(),"Internet Connection Lost !",Toast.LENGTH_SHORT).show();
        }

    }

    private void attemptProfileUpdate() {

        String full_name = etFirstName.getText().toString().trim();

        // Name validation
        if (full_name.isEmpty()) {
            etFirstName.setError("Name required");
            return;
        }
        // Date of Birth: d/m/y -> y-m-d
        String date_of_birth = etDateOfBirth.getText().toString();
        // The text is split on "/", so it must be in the d/m/y form written by the picker or by
        // handleProfileApiResponse; e.g. "5/3/1990" becomes "1990-3-5", unpadded because the
        // picker writes unpadded parts.
        if (!date_of_birth.isEmpty() && date_of_birth !=null) {
            String[] dateParts = date_of_birth.split("/");
            date_of_birth =  dateParts[2] + "-" + dateParts[1] + "-" + dateParts[0];
        }else{
            // A null date makes getParams leave the date_of_birth key out entirely.
            date_of_birth =null;
        }

        // Stays null when no button is checked, so the gender key is omitted from the update.
        String gender=null;
        if (rgGender.getCheckedRadioButtonId() == R.id.rbMale) {
            gender="Male";
        }else if (rgGender.getCheckedRadioButtonId() == R.id.rbFemale) {
            gender="Female";
        }else if (rgGender.getCheckedRadioButtonId() == R.id.rbOther) {
            gender="Other";
        }

        if(NetworkMonitor.IsNetworkAvailable){
            progress.setVisibility(View.VISIBLE);
            callProfileUpdateApi(full_name, date_of_birth, gender);
        }else {
            Toast.makeText(getApplicationContext(),"Internet Connection Lost !",Toast.LENGTH_SHORT).show();
        }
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

    /**
     * An empty field opens the dialog on today's date; otherwise the shown date is parsed back, so
     * "5/3/1990" opens on year 1990, month index 2, day 5.
     */
    private void showDatePicker() {
        if (etDateOfBirth.getText().toString().isEmpty()) {
            final Calendar c = Calendar.getInstance();

            DatePickerDialog datePickerDialog = new DatePickerDialog(
                    this,
                    (view, year, month, dayOfMonth) -> {

                        // The field gets the unpadded d/m/y form, e.g. "5/3/1990" for 5 March
                        // 1990, while dateOfBirth gets "1990-03-05".
                        etDateOfBirth.setText(
                                dayOfMonth + "/" + (month + 1) + "/" + year
                        );
                        dateOfBirth = String.format(
                                "%04d-%02d-%02d",
                                year,
                                (month + 1),   // Calendar month is zero-based
                                dayOfMonth
                        );
                    },
                    c.get(Calendar.YEAR),
                    c.get(Calendar.MONTH),
                    c.get(Calendar.DAY_OF_MONTH)
            );

            datePickerDialog.show();

        } else {
                String date = etDateOfBirth.getText().toString();
                String[] dateParts = date.split("/");
                int year_received = Integer.parseInt(dateParts[2]) ;
                // DatePickerDialog takes a zero-based month, so the shown month 3 becomes 2.
                int month_received = Integer.parseInt(dateParts[1]) -1 ;
                int date_received = Integer.parseInt(dateParts[0]);

                DatePickerDialog datePickerDialog = new DatePickerDialog(
                    this,
                    (view, year, month, dayOfMonth) -> {

                        etDateOfBirth.setText(
                                dayOfMonth + "/" + (month + 1) + "/" + year
                        );
                        dateOfBirth = String.format(
                                "%04d-%02d-%02d",
                                year,
                                (month + 1),   // Calendar month is zero-based
                                dayOfMonth
                        );
                    },year_received, month_received, date_received
            );

            datePickerDialog.show();

        }
    }

    /**
     * Authenticated GET for the stored user id; the JSON reply goes to handleProfileApiResponse
     * before the progress bar is hidden, and an error shows its message instead.
     */
    private void callProfileSearchApi() {

        JsonObjectRequest jsonObjectRequest =new JsonObjectRequest(
                Request.Method.GET, "https://app.example/api/user/profile/search/"+USER_ID, null,
                response -> {
                    handleProfileApiResponse(response);
                    progress.setVisibility(View.GONE);
                },  error -> {
            progress.setVisibility(View.GONE);
            Toast.makeText(this, "Er:"+error.getMessage(),Toast.LENGTH_LONG).show();
        }){
            @Override
            public Map<String, String> getHeaders() {
                return getAuthHeader(); // Send token in Authorization header
            }
        };
        ApiRequestQueue.add(jsonObjectRequest);
    }

    /**
     * Turns the server's y-m-d date into the d/m/y form that showDatePicker and
     * attemptProfileUpdate split on "/"; "1990-03-05" becomes "05/03/1990", which saves back as
     * "1990-03-05".
     */
    private void handleProfileApiResponse(JSONObject response) {
        etFirstName.setText(response.optString("full_name"));
        // A missing key yields null here, and the field is then cleared.
        String date_of_birth = response.optString("date_of_birth", null);
        if (date_of_birth != null && !date_of_birth.isEmpty() && date_of_birth != "" && date_of_birth != "null") {
            String[] dateParts = date_of_birth.split("-");
            String year = dateParts[0];
            String month = dateParts[1];
            String date = dateParts[2];
            date_of_birth = date + "/" + month + "/" + year;
            etDateOfBirth.setText(date_of_birth);
        }else{
            etDateOfBirth.setText("");
        }

        // Matched without regard to case; any other value leaves the radio group as it was.
        String gender = response.optString("gender","NA");
        if (gender != "NA") {
            if(gender.equalsIgnoreCase("Male")){
                rgGender.check(R.id.rbMale);
            }
            if(gender.equalsIgnoreCase("Female")){
                rgGender.check(R.id.rbFemale);
            }
            if(gender.equalsIgnoreCase("Other")){
                rgGender.check(R.id.rbOther);
            }
        }

        // Caches the fetched name under "user_name", the key ProfileFragment shows.
        saveUserSessionData(response.optString("full_name"));
    }
    private void saveUserSessionData(String name) {
        SharedPreferences.Editor editor = getSharedPreferences("user_session", MODE_PRIVATE).edit();
        editor.putString("user_name",name);
        editor.apply();
    }

    /**
     * Form-encoded POST; only a success response caches the new name and closes the screen, while
     * a failure leaves the form open for another try.
     */
    private void callProfileUpdateApi(String full_name, String date_of_birth, String gender) {
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, "https://app.example/api/user/profile/update/"+USER_ID,
                response -> {
                    progress.setVisibility(View.GONE);
                    Toast.makeText(this, "Profile updated successfully", Toast.LENGTH_SHORT).show();
                    saveUserSessionData(full_name);
                    finish();
                }, error -> {
            progress.setVisibility(View.GONE);
            Toast.makeText(this, "Failed to update profile", Toast.LENGTH_LONG).show();
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // full_name is always sent; the date and gender are added only when present and
                // non-empty.
                Map<String, String> map = new HashMap<>();
                map.put("full_name", full_name);
                if (date_of_birth != null && !date_of_birth.isEmpty()) {
                    map.put("date_of_birth", date_of_birth);
                }
                if (gender != null && !gender.isEmpty()) {
                    map.put("gender", gender);
                }
                return map;
            }
            @Override
            public Map<String, String> getHeaders() {
                return getAuthHeader();
            }
        };

        ApiRequestQueue.add(stringRequest);
    }

    /**
     * Both requests send the bearer token held in the static ApiController.AUTH_TOKEN.
     */
    private Map<String, String> getAuthHeader() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + ApiController.AUTH_TOKEN);
        return headers;
    }

}
