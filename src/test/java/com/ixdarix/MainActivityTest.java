/*
 * Robolectric tests of MainActivity. It opens on the Shop tab, and each bottom-navigation item
 * swaps the fragment in main_container. The notification permission result decides whether a push
 * token is stored in app_prefs and posted to the server, and NetworkMonitor's static flag follows
 * the connectivity callbacks. The last test removes the active network before opening a screen, to
 * check that an offline screen toasts and sends no request.
 */
package com.ixdarix;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixdarix.user.CartFragment;
import com.ixdarix.user.EditProfileActivity;
import com.ixdarix.user.MainActivity;
import com.ixdarix.user.OrdersFragment;
import com.ixdarix.user.ProfileFragment;
import com.ixdarix.user.ShopFragment;
import com.ixdarix.utils.NetworkMonitor;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1–4: the start, the tabs, the push token and the network state. */
public class MainActivityTest extends AppTest {

    private static Fragment shown(MainActivity main) {
        // Returns the fragment currently placed in the main container.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    @Test
    public void startShowsShopTab() {
        MainActivity main = startApp();

        assertEquals(R.id.nav_shop, ((BottomNavigationView) main.findViewById(R.id.bottomNavigation)).getSelectedItemId());
        assertTrue(shown(main) instanceof ShopFragment);
    }

    @Test
    public void eachTabShowsItsFragment() {
        MainActivity main = startApp();
        // The arrays pair by index, and ending on Shop checks that returning to the start tab
        // works too.
        int[] tabs = {R.id.nav_orders, R.id.nav_cart, R.id.nav_profile, R.id.nav_shop};
        Class<?>[] fragments = {OrdersFragment.class, CartFragment.class, ProfileFragment.class, ShopFragment.class};

        for (int i = 0; i < tabs.length; i++) {
            selectTab(main, tabs[i]);
            assertEquals(fragments[i], shown(main).getClass());
        }
    }

    @Test
    public void grantedNotificationsKeepAndPostTheToken() throws Exception {
        MainActivity main = startApp();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // On start, MainActivity asks for POST_NOTIFICATIONS with request code 101.
        assertEquals(101, asked.requestCode);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, asked.requestedPermissions[0]);

        // The permission result is delivered by hand because Robolectric does not answer the
        // request.
        main.onRequestPermissionsResult(101, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // The test waits until the server has stored a token on the account.
        idleUntil(() -> account.has("fcm_token"));

        String kept = main.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getString("fcm_token", null);
        // The token kept locally must be the one posted, sent with the device "android".
        assertEquals(kept, account.getString("fcm_token"));
        assertEquals("android", account.getString("fcm_device"));
    }

    @Test
    public void deniedNotificationsPostNothing() throws Exception {
        MainActivity main = startApp();

        main.onRequestPermissionsResult(101, new String[]{Manifest.permission.POST_NOTIFICATIONS},
                new int[]{PackageManager.PERMISSION_DENIED});
        // Absence has no condition to wait on, so a fixed sleep followed by idling gives any stray
        // request time to land.
        Thread.sleep(200);
        shadowOf(getMainLooper()).idle();

        assertNull(main.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getString("fcm_token", null));
        assertFalse(account.has("fcm_token"));
    }

    @Test
    public void networkStateFollowsCallbacksAndOfflineScreensSendNothing() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager)
                org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        MainActivity main = startApp();
        // The constructor set the flag true from the active network that Robolectric provides by
        // default.
        assertTrue(NetworkMonitor.IsNetworkAvailable);
        // Exactly one callback is registered while MainActivity is resumed.
        assertEquals(1, shadowOf(connectivity).getNetworkCallbacks().size());

        // The test calls the registered callback directly, and the callback ignores its network
        // argument, so null is enough.
        shadowOf(connectivity).getNetworkCallbacks().iterator().next().onLost(null);
        assertFalse(NetworkMonitor.IsNetworkAvailable);
        shadowOf(connectivity).getNetworkCallbacks().iterator().next().onAvailable(null);
        assertTrue(NetworkMonitor.IsNetworkAvailable);

        // With no active network, the next NetworkMonitor built reads the connection as down.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        EditProfileActivity screen = openFromProfile(R.id.menuPersonal, EditProfileActivity.class).get();
        // Building the new screen's monitor overwrote the flag even though the last callback had
        // reported the network available.
        assertFalse(NetworkMonitor.IsNetworkAvailable);
        assertEquals("Internet Connection Lost !", ShadowToast.getTextOfLatestToast());
        // The progress view stays hidden, showing no load was started.
        assertEquals(View.GONE, screen.findViewById(R.id.progress).getVisibility());
        // The name field stays empty: no profile was fetched.
        Thread.sleep(200);
        shadowOf(getMainLooper()).idle();
        assertEquals("", ((android.widget.EditText) screen.findViewById(R.id.etFirstName)).getText().toString());
    }
}
