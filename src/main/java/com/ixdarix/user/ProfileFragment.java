/*
 * Profile tab: it shows the cached name and email above a grid of tiles, each opening another
 * screen. onCreateView inflates the layout, labels every tile through setupGrid and wires the
 * logout button. onViewCreated binds the two text views, and both it and onResume reread them from
 * "user_session". A name or email saved by the edit screens therefore shows when the user returns.
 * Logout asks for confirmation first and then hands off to LogoutManager.
 */
package com.ixdarix.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.ixdarix.R;
import com.ixdarix.auth.ChangePasswordActivity;
import com.ixdarix.auth.LogoutManager;

public class ProfileFragment extends Fragment {

    private TextView tvUserName, tvEmail;

    /**
     * The layout given to super is used only by the default onCreateView, which the override below
     * replaces with the same inflation.
     */
    public ProfileFragment() {
        super(R.layout.fragment_profile);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        // Grids
        setupGrid(view, R.id.menuPersonal, "Personal Info", R.drawable.icx_person, EditProfileActivity.class);
        setupGrid(view, R.id.menuChangePassword, "Change Password", R.drawable.icx_password, ChangePasswordActivity.class);
        setupGrid(view, R.id.menuEmail, "Update Email", R.drawable.icx_email, UpdateEmailActivity.class);
        setupGrid(view, R.id.menuPhone, "Update Phone", R.drawable.icx_phone, EditProfileActivity.class);
        setupGrid(view, R.id.menuAddress, "Update Address", R.drawable.icx_location, AddressListActivity.class);
        setupGrid(view, R.id.menuNotifications, "Notifications", R.drawable.icx_notification, AddressListActivity.class);
        setupGrid(view, R.id.menuReviewRating, "Review & Ratings", R.drawable.icx_ratings, AddressListActivity.class);
        setupGrid(view, R.id.menuDisable, "Disable Account", R.drawable.icx_disable_account, DisableAccountActivity.class);
        setupGrid(view, R.id.menuDelete, "Delete Account", R.drawable.icx_delete, DeleteAccountActivity.class);

        // Logout
        view.findViewById(R.id.btnLogout).setOnClickListener(v -> showLogoutDialog());

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bound here before the first initProfileData call; onResume comes after onViewCreated, so
        // both views are set by then.
        tvUserName = view.findViewById(R.id.tvName);
        tvEmail = view.findViewById(R.id.tvEmail);

        initProfileData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refresh name and email whenever the screen becomes visible
        initProfileData();
    }

    /**
     * Each tile is a layout holding tvTitle and imgIcon; a tap starts the given activity class
     * from the host activity.
     */
    private void setupGrid(View root, int viewId, String title, int iconRes, Class<?> target) {
        View grid = root.findViewById(viewId);
        ((TextView) grid.findViewById(R.id.tvTitle)).setText(title);
        ((ImageView) grid.findViewById(R.id.imgIcon)).setImageResource(iconRes);

        grid.setOnClickListener(v ->
                startActivity(new Intent(requireActivity(), target))
        );
    }

    private void showLogoutDialog() {
        new AlertDialog.Builder(requireContext())
                .setTitle("Logout")
                .setMessage("Are you sure you want to logout?")
                .setPositiveButton("Logout", (d, i) -> LogoutManager.logout(requireContext()))
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Missing keys show as empty text.
     */
    private void initProfileData() {

        // Read user data from user_session
        SharedPreferences prefs = requireContext().getSharedPreferences("user_session", Context.MODE_PRIVATE);

        String fullName = prefs.getString("user_name", "");
        tvUserName.setText(fullName);
        String email = prefs.getString("email", "");
        tvEmail.setText(email);
    }
}
