/*
 * Robolectric tests for the address list and form, driven through the Profile tab against seed
 * accounts in ApiServer. Helpers read row views from the RecyclerView and wait until both the
 * adapter count and the laid-out child count reach a number, since replies arrive asynchronously.
 * Assertions check both what the rows show and the account's saved JSON. The last two tests
 * replace Geocoder with PostalCodeGeocoder and feed in a location: when no address is default, the
 * one matching the geocoded postal code is offered and, once confirmed, becomes the default.
 */
package com.ixdarix;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdarix.user.AddressAddEditActivity;
import com.ixdarix.user.AddressListActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Jobs 10–14: the address list, set default, delete, add and edit, default by location. */
public class AddressTest extends AppTest {

    private ActivityController<AddressListActivity> controller;
    private AddressListActivity screen;

    /**
     * The controller is kept so a test can later pause and resume the list.
     */
    private void openList() throws Exception {
        controller = openFromProfile(R.id.menuAddress, AddressListActivity.class);
        screen = controller.get();
    }

    private RecyclerView rows() {
        return screen.findViewById(R.id.rvAddress);
    }

    private void awaitRows(int count) throws Exception {
        // Both counts are needed because the adapter can report items before layout has created
        // the child views that getChildAt reads.
        idleUntil(() -> rows().getAdapter().getItemCount() == count && rows().getChildCount() == count);
    }

    private String text(int row, int id) {
        return ((TextView) rows().getChildAt(row).findViewById(id)).getText().toString();
    }

    private int image(int row, int id) {
        // getCreatedFromResId returns the resource id the drawable was loaded from, so rows
        // compare against R.drawable ids.
        return shadowOf(((ImageView) rows().getChildAt(row).findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private JSONArray saved() throws Exception {
        // account is the signed-in account's JSON, and the server's edits to its addresses show up
        // here.
        return account.getJSONArray("addresses");
    }

    @Test
    public void listShowsTheAddressesDefaultFirst() throws Exception {
        openList();
        awaitRows(2);
        // Row 0 must be the default, with a filled star and the work icon, while row 1 is the home
        // address with an outlined star.
        assertEquals("Tech Park, Outer Ring Road, Bengaluru, Karnataka - 560103", text(0, R.id.tvAddress));
        assertEquals(R.drawable.icx_star_filled, image(0, R.id.imgStar));
        assertEquals(R.drawable.icx_work, image(0, R.id.imgType));
        assertEquals("12 MG Road, Bengaluru, Karnataka - 560001", text(1, R.id.tvAddress));
        assertEquals(R.drawable.icx_star_outline, image(1, R.id.imgStar));
        assertEquals(R.drawable.icx_home, image(1, R.id.imgType));
        // The empty view is hidden once any row exists.
        assertEquals(View.GONE, screen.findViewById(R.id.tvEmpty).getVisibility());
    }

    @Test
    public void noAddressesOrALoadErrorShowTheEmptyView() throws Exception {
        // Account 3 has no addresses, so an empty list must show tvEmpty.
        signIn(3);
        openList();
        idleUntil(() -> screen.findViewById(R.id.tvEmpty).getVisibility() == View.VISIBLE);

        // A rejected token makes the load fail. That must also show the empty view, with a toast
        // beginning "NOK:".
        session().edit().putString("auth_token", "unknown-token").commit();
        openList();
        idleUntil(() -> screen.findViewById(R.id.tvEmpty).getVisibility() == View.VISIBLE);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("NOK:"));
    }

    @Test
    public void starOfAnotherAddressMakesItTheDefault() throws Exception {
        openList();
        awaitRows(2);
        // Tapping the outlined star of row 1 asks for it to become the default. The list then
        // reorders, and that address moves to row 0.
        rows().getChildAt(1).findViewById(R.id.imgStar).performClick();
        idleUntil(() -> rows().getChildCount() == 2 && text(0, R.id.tvAddress).startsWith("12 MG Road"));
        // Exactly one saved address has is_default 1 afterwards.
        assertEquals(1, saved().getJSONObject(0).getInt("is_default"));
        assertEquals(0, saved().getJSONObject(1).getInt("is_default"));
    }

    @Test
    public void deleteAsksThenRemovesTheAddress() throws Exception {
        openList();
        awaitRows(2);
        rows().getChildAt(1).findViewById(R.id.imgDelete).performClick();
        // The negative button cancels, so no delete is sent and two addresses remain.
        tapDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, saved().length());

        rows().getChildAt(1).findViewById(R.id.imgDelete).performClick();
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Once confirmed, the address leaves both the server and the list.
        awaitRows(1);
        assertEquals(1, saved().length());
        assertEquals("12", saved().getJSONObject(0).getString("id"));
    }

    @Test
    public void addThenEditAnAddress() throws Exception {
        openList();
        awaitRows(2);
        screen.findViewById(R.id.fabAdd).performClick();
        Intent add = shadowOf(screen).getNextStartedActivity();
        // The add button starts the form with no extras, which puts it in add mode.
        assertNull(add.getExtras());
        AddressAddEditActivity form = Robolectric.buildActivity(AddressAddEditActivity.class, add).setup().get();
        form.findViewById(R.id.btnSaveAddress).performClick();
        // Saving an empty form flags the first field, name, and sends nothing.
        assertEquals("Required", ((EditText) form.findViewById(R.id.etName)).getError());
        String[] values = {"Asha Verma", "9876543210", "3 Lake View", "Mysuru", "Karnataka", "570001"};
        int[] fields = {R.id.etName, R.id.etPhone, R.id.etAddress, R.id.etCity, R.id.etState, R.id.etPincode};
        for (int i = 0; i < fields.length; i++) ((EditText) form.findViewById(fields[i])).setText(values[i]);
        // Choosing Work makes the saved type 2.
        form.findViewById(R.id.rbWork).performClick();
        form.findViewById(R.id.btnSaveAddress).performClick();
        // The form finishes only in the success listener, so waiting on isFinishing waits for the
        // server's reply.
        idleUntil(form::isFinishing);
        // The new address is appended as the third saved entry.
        assertEquals("Mysuru", saved().getJSONObject(2).getString("city"));
        assertEquals(2, saved().getJSONObject(2).getInt("type"));

        // The list reloads when resumed, so pausing and resuming brings in the new third row.
        controller.pause().resume();
        awaitRows(3);
        assertEquals("3 Lake View, Mysuru, Karnataka - 570001", text(2, R.id.tvAddress));
        rows().getChildAt(2).findViewById(R.id.imgEdit).performClick();
        AddressAddEditActivity edit = Robolectric.buildActivity(AddressAddEditActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        EditText city = edit.findViewById(R.id.etCity);
        assertEquals("Mysuru", city.getText().toString());
        city.setText("Mandya");
        edit.findViewById(R.id.btnSaveAddress).performClick();
        idleUntil(edit::isFinishing);
        // Only the city changed. The other prefilled fields, including pincode and the Work type,
        // are sent back unchanged.
        assertEquals("Mandya", saved().getJSONObject(2).getString("city"));
        assertEquals("570001", saved().getJSONObject(2).getString("pincode"));
        assertEquals(2, saved().getJSONObject(2).getInt("type"));
    }

    /** Geocodes every point to the postal code a test sets. */
    @Implements(Geocoder.class)
    public static class PostalCodeGeocoder {
        /**
         * This is static and set by each test before the geocode runs. Every call returns this
         * value.
         */
        static String postalCode;

        @Implementation
        protected List<android.location.Address> getFromLocation(double latitude, double longitude, int max) {
            // Every coordinate maps to a single address whose only field is the postal code.
            android.location.Address address = new android.location.Address(Locale.getDefault());
            address.setPostalCode(postalCode);
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = PostalCodeGeocoder.class)
    public void withNoDefaultTheAddressAtTheCurrentPostalCodeBecomesDefaultOnceConfirmed() throws Exception {
        // Account 2 has no default address, which is the case that triggers the location match.
        signIn(2);
        // This code contains a space, and the test expects it to still match one saved address.
        PostalCodeGeocoder.postalCode = "411 004";
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(18.52);
        here.setLongitude(73.84);
        // Setting a last known location before the list opens lets the match use it directly.
        shadowOf(locationManager()).simulateLocation(here);

        openList();
        awaitRows(2);
        // Once the rows are loaded, the list asks for fine location with request code 5001.
        assertEquals(5001, shadowOf(screen).getLastRequestedPermission().requestCode);
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Robolectric does not answer permission requests, so the grant is made and the result is
        // delivered by hand.
        screen.onRequestPermissionsResult(5001, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(getMainLooper()).idle();

        // The positive button accepts the offered default.
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        idleUntil(() -> text(0, R.id.tvAddress).startsWith("7 FC Road"));
        // The second saved address is now the default.
        assertEquals(1, saved().getJSONObject(1).getInt("is_default"));
        // Only one dialog was shown, so the offer was not repeated.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    @Config(shadows = PostalCodeGeocoder.class)
    public void withNoLastLocationAFreshOneIsMatched() throws Exception {
        signIn(2);
        PostalCodeGeocoder.postalCode = "400020";
        // Granting the permission up front means no request is made. With no last location, the
        // match must wait for the fresh fix sent after the list opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        openList();
        awaitRows(2);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // A location at 0,0 is enough, since PostalCodeGeocoder ignores the coordinates.
        shadowOf(locationManager()).simulateLocation(here);
        shadowOf(getMainLooper()).idle();

        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        idleUntil(() -> image(0, R.id.imgStar) == R.drawable.icx_star_filled);
        // The matched address is now shown first, with a filled star.
        assertEquals("4 Marine Drive, Mumbai, Maharashtra - 400020", text(0, R.id.tvAddress));
        assertEquals(1, saved().getJSONObject(0).getInt("is_default"));
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }
}
