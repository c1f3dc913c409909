/*
 * Robolectric tests for the disable and delete account screens, each opened from the Profile tab.
 * A shared helper checks that the confirm checkbox gates the action button, then confirms the
 * dialog. The tests then wait until auth_token leaves the session. Success is judged by the
 * account's state in ApiServer and by MainActivity being started, and a token the server rejects
 * must leave both the session and the account untouched.
 */
package com.ixdarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.ixdarix.stub.ApiServer;
import com.ixdarix.user.DeleteAccountActivity;
import com.ixdarix.user.DisableAccountActivity;
import com.ixdarix.user.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 15 and 16: disable and delete the account. */
public class AccountTest extends AppTest {

    /** Ticks the box, checks that it enables the button, taps it and confirms the dialog. */
    private static void confirm(Activity screen, int boxId, int buttonId) {
        // The action button must start disabled and be enabled only by ticking the box.
        assertFalse(screen.findViewById(buttonId).isEnabled());
        ((CheckBox) screen.findViewById(boxId)).setChecked(true);
        assertTrue(screen.findViewById(buttonId).isEnabled());
        screen.findViewById(buttonId).performClick();
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void disableSendsTheRequestAndEndsTheSession() throws Exception {
        Activity screen = openFromProfile(R.id.menuDisable, DisableAccountActivity.class).get();
        confirm(screen, R.id.cbConfirm, R.id.btnDisable);
        // The reply arrives asynchronously, so the test polls the main looper until the token is
        // gone instead of sleeping for a fixed time.
        idleUntil(() -> !session().contains("auth_token"));
        // account is the JSONObject kept by signIn, and this reading shows the server's change
        // reached it.
        assertFalse(account.getBoolean("active"));
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteSendsTheRequestAndEndsTheSession() throws Exception {
        Activity screen = openFromProfile(R.id.menuDelete, DeleteAccountActivity.class).get();
        confirm(screen, R.id.cbConfirmDelete, R.id.btnDeleteAccount);
        idleUntil(() -> !session().contains("auth_token"));
        // account(1) returns null once the server has deleted that account.
        assertNull(ApiServer.account(1));
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefusedRequestKeepsTheSession() throws Exception {
        // The token is overwritten after signIn and is reloaded by getInstance when the screen
        // opens, so the request carries a token the server does not know.
        session().edit().putString("auth_token", "unknown-token").commit();
        Activity disable = openFromProfile(R.id.menuDisable, DisableAccountActivity.class).get();
        confirm(disable, R.id.cbConfirm, R.id.btnDisable);
        idleUntil(() -> "Failed to disable account".equals(ShadowToast.getTextOfLatestToast()));

        Activity delete = openFromProfile(R.id.menuDelete, DeleteAccountActivity.class).get();
        confirm(delete, R.id.cbConfirmDelete, R.id.btnDeleteAccount);
        idleUntil(() -> "Failed to delete account".equals(ShadowToast.getTextOfLatestToast()));
        // An unchanged token shows that the failure path does not log out.
        assertEquals("unknown-token", session().getString("auth_token", null));
        assertTrue(account.getBoolean("active"));
    }
}
