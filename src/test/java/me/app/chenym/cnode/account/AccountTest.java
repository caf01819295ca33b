/*
 * Robolectric tests of token login: the drawer header of MainActivity, LoginActivity's checks and
 * result, what AccountHelper keeps across a reload, the refresh of a saved user, and logout. Each
 * test calls TestSupport.server() first, drives screens by clicks, and uses waitFor where the
 * outcome arrives later. Results are handed from LoginActivity back to MainActivity by hand.
 * restart() re-initialises AccountHelper so assertions see what was stored, not what is cached.
 * Network state is switched by swapping the active NetworkInfo.
 */
package me.app.chenym.cnode.account;

import static me.app.chenym.cnode.TestSupport.TOKEN_LIHUA;
import static me.app.chenym.cnode.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.app.chenym.cnode.R;
import me.app.chenym.cnode.TestSupport;
import me.app.chenym.cnode.bean.User;
import me.app.chenym.cnode.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * These are read once when the test object is built, so network keeps the original active
     * NetworkInfo and setOnline(true) can put it back after setOnline(false) cleared it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    private final NetworkInfo network = connectivity.getActiveNetworkInfo();

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    static View header(MainActivity main, int id) {
        // The drawer has one header view, at index 0; every header widget the tests touch is
        // looked up inside it.
        return ((NavigationView) main.findViewById(R.id.drawer_navigation)).getHeaderView(0).findViewById(id);
    }

    /** Asserts the drawer header shows that user, or the logged-out state for null. */
    static void assertHeader(MainActivity main, String name) {
        String nick = ((TextView) header(main, R.id.tv_nick)).getText().toString();
        // Logged out means the nick shows the unlogin string, the logout link is GONE and the QR
        // logo is VISIBLE; a logged-in user shows the reverse.
        assertEquals(name == null ? main.getString(R.string.unlogin) : name, nick);
        assertEquals(name == null ? View.GONE : View.VISIBLE, header(main, R.id.tv_logout).getVisibility());
        assertEquals(name == null ? View.VISIBLE : View.GONE, header(main, R.id.iv_logo_zxing).getVisibility());
    }

    /** Forgets the in-memory user, as a new process would, so the store is read again. */
    private User restart() {
        AccountHelper.init(app);
        return AccountHelper.getUser();
    }

    private void setOnline(boolean online) {
        shadowOf(connectivity).setActiveNetworkInfo(online ? network : null);
    }

    private void saveUser(String name, String token) {
        User user = new User();
        user.loginname = name;
        user.accesstoken = token;
        AccountHelper.saveUser(user);
        // Reloading right after saving makes the test start from the stored user, as after a fresh
        // launch.
        restart();
    }

    private LoginActivity submit(LoginActivity login, String token) {
        ((EditText) login.findViewById(R.id.et_accesstoken)).setText(token);
        // The click only starts the login; callers check toasts, finishing or results themselves,
        // with waitFor where the answer comes later.
        login.findViewById(R.id.bt_login_submit).performClick();
        return login;
    }

    @Test
    public void tokenLoginFromDrawerHeaderShowsUserAndSurvivesRestart() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertHeader(main, null);
        header(main, R.id.profile_image).performClick();
        // Tapping the avatar must start LoginActivity for a result with request code 1.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);
        assertEquals(LoginActivity.class.getName(), request.intent.getComponent().getClassName());

        // LoginActivity is built with the very intent main sent, so it runs as if main had opened
        // it.
        LoginActivity login = submit(Robolectric.buildActivity(LoginActivity.class, request.intent).setup().get(), TOKEN_LIHUA);
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // Robolectric does not route results between activities, so the result intent of the
        // finished login is fed to main directly.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(login).getResultIntent());

        assertHeader(main, "lihua");
        User saved = restart();
        assertEquals("lihua", saved.loginname);
        assertEquals(TOKEN_LIHUA, saved.accesstoken);
        // Only the name and token are typed in; a non-empty avatar URL shows the stored user came
        // from the server's answer.
        assertTrue(saved.avatarUrl.length() > 0);
    }

    @Test
    public void badTokensAreRefusedWithToasts() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String invalid = login.getString(R.string.vaildaccesstoken);
        // A blank token and a non-UUID string are both refused locally with the invalid-token
        // toast; resetting toasts each round ties the check to that one submit.
        for (String token : new String[]{"  ", "not-a-uuid"}) {
            ShadowToast.reset();
            submit(login, token);
            assertTrue(token, ShadowToast.showedToast(invalid));
        }

        setOnline(false);
        ShadowToast.reset();
        // Offline, a well-formed token gives the network toast and the invalid-token toast
        // together.
        submit(login, TOKEN_LIHUA);
        assertTrue(ShadowToast.showedToast(login.getString(R.string.common_network_unreach)));
        assertTrue(ShadowToast.showedToast(invalid));

        setOnline(true);
        submit(login, "00000000-0000-0000-0000-000000000000");
        // Online, the server's refusal reaches the user as this toast, the screen stays open and
        // nothing is saved.
        waitFor(() -> ShadowToast.showedToast("错误的accessToken (401)"));
        assertFalse(login.isFinishing());
        assertFalse(AccountHelper.isLoggedIn());
    }

    @Test
    public void savedUserShowsAtOnceAndIsRefreshedWhenOnline() {
        saveUser("stale", TOKEN_LIHUA);
        setOnline(false);
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Offline, the saved user is shown straight away from the store.
        assertHeader(offline, "stale");

        setOnline(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Online, the header changes from the stored "stale" to the name the server returns, and
        // that name is saved too.
        waitFor(() -> "lihua".equals(((TextView) header(main, R.id.tv_nick)).getText().toString()));
        assertHeader(main, "lihua");
        assertEquals("lihua", restart().loginname);
    }

    @Test
    public void refusedSavedTokenShowsLoggedOutHeader() {
        saveUser("gone", "00000000-0000-0000-0000-000000000000");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The saved token is refused, so the header falls back to logged out and the stored token
        // is cleared.
        waitFor(() -> header(main, R.id.tv_logout).getVisibility() == View.GONE);
        assertHeader(main, null);
        assertFalse(AccountHelper.isLoggedIn());
        assertNull(restart().accesstoken);
    }

    @Test
    public void logoutAsksThenClearsUser() {
        saveUser("lihua", TOKEN_LIHUA);
        setOnline(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        header(main, R.id.tv_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the work posted by the dialog button; the negative button
        // keeps the user.
        shadowOf(Looper.getMainLooper()).idle();
        assertHeader(main, "lihua");

        header(main, R.id.tv_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button logs out: header, in-memory state and store are all cleared.
        shadowOf(Looper.getMainLooper()).idle();
        assertHeader(main, null);
        assertFalse(AccountHelper.isLoggedIn());
        assertNull(restart().accesstoken);
    }
}
