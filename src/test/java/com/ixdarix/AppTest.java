/*
 * Base class for the Robolectric tests. Before each test it starts ApiServer and writes seed
 * account 1 into user_session as the sign-in screens do, keeping that account's JSON in account
 * for assertions. startApp builds MainActivity through its whole lifecycle. selectTab and
 * openFromProfile click through the bottom navigation and Profile entries, and openFromProfile
 * builds the started screen from the captured intent. Replies arrive on the main looper
 * asynchronously, so idleUntil polls while running that looper.
 */
package com.ixdarix;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;


import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixdarix.stub.ApiServer;
import com.ixdarix.user.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** Runs the API stand-in with its seed data and signs a seed account in, as the sign-in screens would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * signIn replaces this, and tests read the server's later changes to the account through it.
     */
    protected JSONObject account;

    @Before
    public void signInFirstAccount() throws Exception {
        signIn(1);
    }

    protected void signIn(int id) throws Exception {
        // start is called on every signIn, including a second signIn within one test.
        ApiServer.start();
        account = ApiServer.account(id);
        // Clearing first drops keys left by an earlier signIn. commit writes synchronously, so the
        // next getInstance reads the new token.
        session().edit().clear()
                .putInt("user_id", id)
                .putString("auth_token", account.getString("token"))
                .putString("user_name", account.getString("full_name"))
                .putString("email", account.getString("email"))
                .commit();
    }

    protected static android.content.SharedPreferences session() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_session", Context.MODE_PRIVATE);
    }

    /** Runs the main looper until the condition holds, as Volley delivers there. */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The loop runs up to 1000 rounds of 10 ms, roughly ten seconds plus looper work, before
        // giving up.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A final check makes a timeout fail the test instead of passing silently.
        assertTrue(condition.getAsBoolean());
    }

    /** Taps a button (DialogInterface.BUTTON_...) of the dialog shown last. */
    protected static void tapDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Idling runs the work queued on the main thread by the click, such as dismissing the
        // dialog or starting a request.
        shadowOf(getMainLooper()).idle();
    }

    protected static MainActivity startApp() {
        // setup takes the activity through create, start, resume and visible, so its resume-time
        // registrations have already run.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    protected static void selectTab(MainActivity main, int itemId) {
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigation)).findViewById(itemId).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Starts the app, taps the Profile tab's entry and brings up the screen it opens. */
    protected static <T extends Activity> ActivityController<T> openFromProfile(int entryId, Class<T> screen) {
        MainActivity main = startApp();
        selectTab(main, R.id.nav_profile);
        main.findViewById(entryId).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Checking the started class first makes a wrong menu entry fail here, not later with a
        // confusing error.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The controller is returned so callers can drive later lifecycle steps such as pause and
        // resume.
        return Robolectric.buildActivity(screen, intent).setup();
    }
}
