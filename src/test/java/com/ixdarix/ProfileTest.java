/*
 * Robolectric tests that drive the Profile tab of MainActivity and the screens it opens, on the
 * setup that AppTest supplies. Each test either starts the app or opens a screen from a profile
 * entry. It then clicks and types on real views and lets the main looper and background work run
 * with idleUntil. Finally it checks views, toasts, started intents, the session preferences and
 * the account object. The type and text helpers read and write views by id so that each check
 * stays on one line.
 */
package com.ixdarix;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixdarix.api.ApiController;
import com.ixdarix.auth.ChangePasswordActivity;
import com.ixdarix.user.AddressListActivity;
import com.ixdarix.user.DeleteAccountActivity;
import com.ixdarix.user.DisableAccountActivity;
import com.ixdarix.user.EditProfileActivity;
import com.ixdarix.user.MainActivity;
import com.ixdarix.user.UpdateEmailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5–8: the Profile tab, logout, edit profile and change password. */
public class ProfileTest extends AppTest {

    /**
     * Replaces the whole content of the view with that id; the view must be an EditText or the
     * cast throws.
     */
    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Accepts any TextView, EditText included, so it reads both labels and input fields.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsCachedUserAndEachEntryOpensItsScreen() {
        MainActivity main = startApp();
        selectTab(main, R.id.nav_profile);
        assertEquals("Asha Verma", text(main, R.id.tvName));
        assertEquals("asha@example.com", text(main, R.id.tvEmail));

        // Each row holds the menu item id, the expected title, the expected icon resource and the
        // activity its click must start. Several rows share a target screen, so the class alone
        // does not identify a row.
        Object[][] entries = {
                {R.id.menuPersonal, "Personal Info", R.drawable.icx_person, EditProfileActivity.class},
                {R.id.menuChangePassword, "Change Password", R.drawable.icx_password, ChangePasswordActivity.class},
                {R.id.menuEmail, "Update Email", R.drawable.icx_email, UpdateEmailActivity.class},
                {R.id.menuPhone, "Update Phone", R.drawable.icx_phone, EditProfileActivity.class},
                {R.id.menuAddress, "Update Address", R.drawable.icx_location, AddressListActivity.class},
                {R.id.menuNotifications, "Notifications", R.drawable.icx_notification, AddressListActivity.class},
                {R.id.menuReviewRating, "Review & Ratings", R.drawable.icx_ratings, AddressListActivity.class},
                {R.id.menuDisable, "Disable Account", R.drawable.icx_disable_account, DisableAccountActivity.class},
                {R.id.menuDelete, "Delete Account", R.drawable.icx_delete, DeleteAccountActivity.class},
        };
        for (Object[] entry : entries) {
            // Title and icon are looked up inside this item's view, so each row reads its own
            // tvTitle and imgIcon rather than the first match in the activity.
            android.view.View item = main.findViewById((int) entry[0]);
            assertEquals(entry[1], ((TextView) item.findViewById(R.id.tvTitle)).getText().toString());
            ImageView icon = item.findViewById(R.id.imgIcon);
            // Robolectric records the resource a drawable was created from, which lets the icons
            // be compared by id instead of by pixels.
            assertEquals((int) entry[2], shadowOf(icon.getDrawable()).getCreatedFromResId());
            item.performClick();
            // getNextStartedActivity takes the oldest recorded start off Robolectric's list, so
            // each pass sees only the intent its own click produced. A click that started nothing
            // gives null and fails here with a NullPointerException.
            assertEquals(((Class<?>) entry[3]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void logoutEndsTheSessionAndReturnsToTheStart() {
        MainActivity main = startApp();
        selectTab(main, R.id.nav_profile);
        main.findViewById(R.id.btnLogout).performClick();
        // Logout goes through a dialog, which is answered here with its positive button.
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);

        assertFalse(session().contains("user_id"));
        assertFalse(session().contains("auth_token"));
        // Besides the stored user id and token, the static token that ApiController holds must be
        // emptied to "".
        assertEquals("", ApiController.AUTH_TOKEN);
        Intent start = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
        // The exact flag set is compared, so MainActivity must start in a fresh task with the old
        // stack cleared and no other flags added.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, start.getFlags());
    }

    @Test
    public void editProfileLoadsPicksADateAndSaves() throws Exception {
        EditProfileActivity screen = openFromProfile(R.id.menuPersonal, EditProfileActivity.class).get();
        // The profile arrives asynchronously, so the test waits until the first-name field is
        // filled before reading any field.
        idleUntil(() -> !text(screen, R.id.etFirstName).isEmpty());
        assertEquals("Asha Verma", text(screen, R.id.etFirstName));
        assertEquals("14/07/1992", text(screen, R.id.etDateOfBirth));
        assertEquals(R.id.rbFemale, ((RadioGroup) screen.findViewById(R.id.rgGender)).getCheckedRadioButtonId());

        screen.findViewById(R.id.etDateOfBirth).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(1992, picker.getDatePicker().getYear());
        // DatePicker months count from zero, so July, shown as 07 above, is 6 here.
        assertEquals(6, picker.getDatePicker().getMonth());
        // Picks 9 January 2001, since month 0 is January.
        picker.updateDate(2001, 0, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the date-set callback and any view update posted to the main looper before the
        // field is read.
        shadowOf(getMainLooper()).idle();
        // The picked date is written back as day/month/year without padding: month 0 plus one
        // gives 9/1/2001, unlike the loaded 14/07/1992.
        assertEquals("9/1/2001", text(screen, R.id.etDateOfBirth));

        // A name that is only a space is expected to be refused, as an empty one would be.
        type(screen, R.id.etFirstName, " ");
        screen.findViewById(R.id.btnSave).performClick();
        assertEquals("Name required", ((EditText) screen.findViewById(R.id.etFirstName)).getError());

        type(screen, R.id.etFirstName, "Asha Rao");
        ((RadioGroup) screen.findViewById(R.id.rgGender)).check(R.id.rbOther);
        screen.findViewById(R.id.btnSave).performClick();
        // The screen finishes only after saving, so waiting for isFinishing keeps the checks below
        // after the server round trip.
        idleUntil(screen::isFinishing);
        assertEquals("Asha Rao", account.getString("full_name"));
        // The same date is saved as year-month-day, again unpadded: 2001-1-9.
        assertEquals("2001-1-9", account.getString("date_of_birth"));
        assertEquals("Other", account.getString("gender"));
        // The saved name is also copied into the session preferences under user_name.
        assertEquals("Asha Rao", session().getString("user_name", null));
    }

    @Test
    public void changePasswordChecksFieldsAndTheCurrentPassword() throws Exception {
        ChangePasswordActivity screen = openFromProfile(R.id.menuChangePassword, ChangePasswordActivity.class).get();
        // An empty form is expected to flag the current-password field.
        screen.findViewById(R.id.btnUpdatePassword).performClick();
        assertEquals("Current password required", ((EditText) screen.findViewById(R.id.etCurrentPassword)).getError());
        type(screen, R.id.etCurrentPassword, "wrong-one");
        // abc has 3 characters, below the minimum of 6, so this click fails on the new-password
        // field now that the current one is filled.
        type(screen, R.id.etNewPassword, "abc");
        screen.findViewById(R.id.btnUpdatePassword).performClick();
        assertEquals("Minimum 6 characters", ((EditText) screen.findViewById(R.id.etNewPassword)).getError());
        type(screen, R.id.etNewPassword, "new-pass-1");
        // new-pass-1 passes the length check, so the mismatch with the confirmation is the next
        // error.
        type(screen, R.id.etConfirmPassword, "new-pass-2");
        screen.findViewById(R.id.btnUpdatePassword).performClick();
        assertEquals("Passwords do not match", ((EditText) screen.findViewById(R.id.etConfirmPassword)).getError());

        type(screen, R.id.etConfirmPassword, "new-pass-1");
        // All field checks pass now, so the request reaches the server, which refuses the wrong
        // current password. The screen stays open and the stored password keeps asha@123.
        screen.findViewById(R.id.btnUpdatePassword).performClick();
        idleUntil(() -> "Current password is incorrect".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals("asha@123", account.getString("password"));

        type(screen, R.id.etCurrentPassword, "asha@123");
        // With the right current password the change is saved, the screen finishes and a
        // confirming toast is shown.
        screen.findViewById(R.id.btnUpdatePassword).performClick();
        idleUntil(screen::isFinishing);
        assertEquals("new-pass-1", account.getString("password"));
        assertTrue(ShadowToast.showedToast("Password changed"));
    }
}
