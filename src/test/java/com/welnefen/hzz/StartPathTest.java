/*
 * Robolectric tests of the app's entry path. Each test gets a fresh local server and IP prefs from
 * the AppTestSupport rule. It then drives the real SplashActivity, LoginActivity and MainActivity.
 * The checks cover saved preferences, the user data cached in CCPAppManager, toasts, dialogs and
 * which activity is started next. Waiting means idling the main looper through AppTestSupport
 * until a condition holds or a fixed time has passed.
 */
package com.welnefen.hzz;

import static com.welnefen.hzz.AppTestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.google.android.material.textfield.TextInputLayout;
import com.welnefen.hzz.app.activity.MainActivity;
import com.welnefen.hzz.app.activity.SplashActivity;
import com.welnefen.hzz.chat.fragment.ChatFragment;
import com.welnefen.hzz.home.fragment.HomeFragment;
import com.welnefen.hzz.login.activity.LoginActivity;
import com.welnefen.hzz.patrol.fragment.PatrolFragment;
import com.welnefen.hzz.pending.fragment.PendingFragment;
import com.welnefen.hzz.user.fragment.UserFragment;
import com.welnefen.hzz.utils.AesUtils;
import com.welnefen.hzz.utils.CCPAppManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start path: splash, login against the server stand-in, the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {
    /**
     * Before each test the rule starts the server; after it, the rule destroys the screens it
     * built and stops the server.
     */
    @Rule
    public final AppTestSupport support = new AppTestSupport();

    @Test
    public void splashOpensLoginAndStoresTheConfig() {
        LoginActivity login = support.openLogin();
        assertFalse(login.isFinishing());
        // SplashPresenter.doResultConfig stored the server's logo path and text
        AppTestSupport.waitUntil(() -> !prefs().getString("logoRrl", "").isEmpty());
        // Asserted without a further wait, so the description must be stored no later than
        // logoRrl.
        assertFalse(prefs().getString("description", "").isEmpty());
    }

    @Test
    public void leavingTheSplashScreenOpensNoLogin() {
        // The splash is destroyed at once, before any delayed navigation it scheduled can run.
        Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy();
        // 1.5 s of idling gives any pending navigation time to fire; none may have started.
        AppTestSupport.settle(1500);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void loginOpensMainWithFiveTabsAndCachesTheUser() {
        MainActivity main = support.loginToMain("zhangsan");

        // Login stores the typed name, a user id equal to the cached person's id, a token and the
        // encrypted password.
        assertEquals("zhangsan", prefs().getString("last_user_name", ""));
        assertNotNull(CCPAppManager.getPersonInfoBean().getId());
        assertEquals(CCPAppManager.getPersonInfoBean().getId(), prefs().getString("user_id", ""));
        // Only the space in the token is checked, not its content.
        assertTrue(prefs().getString("token", "").contains(" "));
        // Decrypting last_pw with user_key must give back the typed password.
        assertEquals("123456", AesUtils.decrypt(prefs().getString("user_key", ""), prefs().getString("last_pw", "")));
        // the start-up cache MainPresenter checks before the IM login
        assertNotNull(CCPAppManager.getOrganizationBean());
        assertNotNull(CCPAppManager.getPatrolFromBean());

        ViewPager pager = main.findViewById(R.id.main_viewpager);
        // Five pages whose classes are, in order, home, patrol, pending, chat and user.
        assertEquals(5, pager.getAdapter().getCount());
        Class<?>[] tabs = {HomeFragment.class, PatrolFragment.class, PendingFragment.class, ChatFragment.class, UserFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            assertEquals(tabs[i], ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i).getClass());
        }
        // choosing the last tab shows the user page, which loads when it first becomes visible
        ((BottomNavigationBar) main.findViewById(R.id.main_bottom_nav)).selectTab(4);
        // A short idle lets the pager switch and the user page load its data.
        AppTestSupport.settle(200);
        assertEquals(4, pager.getCurrentItem());
        TextView name = main.findViewById(R.id.user_name_tv);
        // The user page's name field shows the real name of the cached person.
        assertEquals(CCPAppManager.getPersonInfoBean().getRealname(), name.getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheRefusalAndStaysOnLogin() {
        LoginActivity login = support.openLogin();
        AppTestSupport.typeAndLogin(login, "zhangsan", "wrong-password");
        String refusal = login.getString(R.string.login_error);
        // The refusal arrives as a toast, so the test waits for its text instead of a fixed time.
        AppTestSupport.waitUntil(() -> refusal.equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(login.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // A refused login caches no person and starts no activity.
        assertNull(CCPAppManager.getPersonInfoBean());
    }

    @Test
    public void emptyUserNameShowsItsCheck() {
        LoginActivity login = support.openLogin();
        AppTestSupport.typeAndLogin(login, "", "123456");
        // A short fixed idle is enough here; the error then sits on the username's
        // TextInputLayout.
        AppTestSupport.settle(200);

        TextInputLayout wrapper = login.findViewById(R.id.login_username_wrapper);
        assertEquals(login.getString(R.string.username_not_null), String.valueOf(wrapper.getError()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void kickOffDialogRestartsAtSplash() {
        MainActivity main = support.loginToMain("lisi");
        // The kick-off broadcast action makes the main screen show an AlertDialog.
        main.sendBroadcast(new Intent("com.welnefen.Intent_ACTION_KICK_OFF"));
        AppTestSupport.settle(200);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Confirming must start SplashActivity and finish the main screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitForStarted(SplashActivity.class);
        assertTrue(main.isFinishing());
    }
}
