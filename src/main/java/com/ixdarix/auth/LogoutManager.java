/*
 * Ends the session by clearing every key in user_session and blanking the in-memory AUTH_TOKEN. It
 * then starts MainActivity as a new task and clears the old one, so Back cannot return to
 * signed-in screens. NEW_TASK also lets a non-activity context start it.
 */
package com.ixdarix.auth;

import android.content.Context;
import android.content.Intent;

import com.ixdarix.api.ApiController;
import com.ixdarix.user.MainActivity;

/**
 * Ends the session and returns to the app's start.
 */
public class LogoutManager {

    public static void logout(Context context) {
        context.getSharedPreferences("user_session", Context.MODE_PRIVATE).edit().clear().apply();
        ApiController.AUTH_TOKEN = "";

        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
