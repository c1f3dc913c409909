/*
 * Robolectric tests of the email change on UpdateEmailActivity, opened from the Profile tab. A new
 * address gets a one-time code, which the test reads straight from ApiServer.outbox, and entering
 * that code updates both the session and the account. The second test checks three things: refused
 * addresses never reach the server, a wrong code changes nothing, and resending waits for the
 * countdown. The screen field is shared by the helpers and must be set before they are called.
 */
package com.ixdarix;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdarix.stub.ApiServer;
import com.ixdarix.user.UpdateEmailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Job 9: update the email with a one-time code. */
public class UpdateEmailTest extends AppTest {

    private UpdateEmailActivity screen;

    private EditText field(int id) {
        return screen.findViewById(id);
    }

    /**
     * Types the address, asks for a code and waits until the layout for entering the code becomes
     * visible.
     */
    private void sendOtpTo(String email) throws Exception {
        field(R.id.etNewEmail).setText(email);
        screen.findViewById(R.id.btnSendOtp).performClick();
        idleUntil(() -> screen.findViewById(R.id.layoutOtp).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aCodeSentToTheNewEmailChangesIt() throws Exception {
        screen = openFromProfile(R.id.menuEmail, UpdateEmailActivity.class).get();
        assertEquals("asha@example.com", field(R.id.etCurrentEmail).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.layoutOtp).getVisibility());

        sendOtpTo("asha.new@example.com");
        // A countdown starts once a code is sent, and its label begins with Resend OTP in 0.
        assertTrue(((TextView) screen.findViewById(R.id.tvResend)).getText().toString().startsWith("Resend OTP in 0"));

        // The code generated for this address is typed as-is, so the test does not depend on its
        // random value.
        field(R.id.etOtp).setText(ApiServer.outbox.get("asha.new@example.com"));
        screen.findViewById(R.id.btnVerify).performClick();
        idleUntil(screen::isFinishing);
        assertEquals("asha.new@example.com", session().getString("email", null));
        assertEquals("asha.new@example.com", account.getString("email"));
    }

    @Test
    public void refusedEmailsAndCodesChangeNothingAndResendWaitsForTheCountdown() throws Exception {
        screen = openFromProfile(R.id.menuEmail, UpdateEmailActivity.class).get();
        field(R.id.etNewEmail).setText("not-an-email");
        screen.findViewById(R.id.btnSendOtp).performClick();
        assertEquals("Enter valid email", field(R.id.etNewEmail).getError());
        field(R.id.etNewEmail).setText("asha@example.com");
        screen.findViewById(R.id.btnSendOtp).performClick();
        assertEquals("Enter Different Email", field(R.id.etNewEmail).getError());
        // Both refusals happen in the app before any request, as the still-empty outbox shows.
        assertTrue(ApiServer.outbox.isEmpty());

        sendOtpTo("asha.two@example.com");
        String code = ApiServer.outbox.get("asha.two@example.com");
        // Codes are random digits, so one of two fixed values is typed, chosen to differ from the
        // real one: if the real code is 111111, 222222 is typed.
        field(R.id.etOtp).setText(code.equals("111111") ? "222222" : "111111");
        screen.findViewById(R.id.btnVerify).performClick();
        // The server's refusal appears as a toast prefixed with Err:, and the session keeps the
        // old address.
        idleUntil(() -> "Err:Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals("asha@example.com", session().getString("email", null));

        ApiServer.outbox.clear();
        screen.findViewById(R.id.tvResend).performClick();
        // The pause gives a request sent from a background thread time to reach the server, so an
        // empty outbox really means no resend happened during the countdown.
        Thread.sleep(200);
        shadowOf(getMainLooper()).idle();
        assertTrue(ApiServer.outbox.isEmpty());
        // Moves Robolectric's main-looper clock on three minutes, after which the label must read
        // plain Resend OTP and a tap must send a new code.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertEquals("Resend OTP", ((TextView) screen.findViewById(R.id.tvResend)).getText().toString());
        screen.findViewById(R.id.tvResend).performClick();
        idleUntil(() -> ApiServer.outbox.containsKey("asha.two@example.com"));
    }
}
