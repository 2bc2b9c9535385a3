/*
 * Drives the login screen, reached from the splash, and checks what sign-in and start-up leave in
 * the user settings. A completed sign-in stores the name, id and email and opens the rooms screen.
 * A cancelled one stores nothing and stays on the login screen. The push registration stores the
 * device ids only when the phone-state permission is granted. Telephony changes made through
 * phone() have to come before openLogin, so that the login screen reads the new values.
 */
package com.miritix.aplus;

import static com.miritix.aplus.Steps.api;
import static com.miritix.aplus.Steps.next;
import static com.miritix.aplus.Steps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.miritix.aplus.activity.ActivityLogin;
import com.miritix.aplus.activity.ActivityPrincipal;
import com.miritix.aplus.activity.ActivitySplash;
import com.miritix.aplus.control.App;
import com.miritix.aplus.model.TCodes;
import com.miritix.aplus.model.TUserSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

/** J2 sign in, J3 push and device ids. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private ActivityLogin openLogin() {
        return next(Robolectric.buildActivity(ActivitySplash.class).setup().get(), ActivityLogin.class).get();
    }

    private static ShadowTelephonyManager phone() {
        // The shadow of the application's telephony service lets a test set the device id and the
        // phone-state permission.
        return shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE));
    }

    @Test
    public void signInStoresThePersonRegistersAndOpensRooms() {
        ActivityPrincipal rooms = Steps.signIn("2001", "Ana Lima").get();
        TUserSettings settings = App.getUserSettings();
        assertEquals("Ana Lima", settings.getData(rooms, TCodes.NOME));
        assertEquals("2001", settings.getData(rooms, TCodes.FACEBOOK_ID_MINE));
        assertEquals("nobody@mail.example", settings.getData(rooms, TCodes.EMAIL));
        assertTrue(rooms.getApp().isLogado(rooms));
        // the server knows the student: it lets him join a room
        api("/createRoom?nome=J2&semestre=1&descricao=d&owner_id=9&password=abcd");
        assertEquals("0", api("/insertStudentAtRoom?facebook_id=2001&nome_sala=J2&password=abcd").trim());
    }

    @Test
    public void cancelledSignInStoresNothingAndStays() {
        ActivityLogin login = openLogin();
        // This click does not go through Steps.signIn, and the test expects it to act as a
        // cancelled sign-in: the screen stays open, starts nothing and stores no id.
        login.findViewById(R.id.authButton).performClick();
        waitFor(() -> true);
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(((App) login.getApplication()).isLogado(login));
        assertNull(App.getUserSettings().getData(login, TCodes.FACEBOOK_ID_MINE));
    }

    @Test
    public void loginRegistersPushAndStoresDeviceIds() {
        phone().setDeviceId("356938035643809");
        ActivityLogin login = openLogin();
        App app = (App) login.getApplication();
        // Push registration completes after the screen opens, so the test waits for a push id
        // before reading the stored device ids.
        waitFor(() -> app.getPushId(login) != null);
        TUserSettings settings = App.getUserSettings();
        String phoneName = settings.getData(login, TCodes.PHONE_NAME);
        assertNotNull(phoneName);
        assertEquals("356938035643809", settings.getData(login, TCodes.UNIQUE_DEVICE_ID));
        // The stored device id is hex text that decodes to the platform, the device id and the
        // phone name, joined by "&".
        assertEquals("android&356938035643809&" + phoneName,
                app.hexToString(settings.getData(login, TCodes.DEVICE_ID)));
        // the next start keeps the stored registration id
        openLogin();
        assertEquals(app.getPushId(login), app.getRegid());
    }

    @Test
    public void withoutPhoneStatePermissionTheDeviceIdsAreSkipped() {
        // With the permission denied, the phone name is still stored, but both values derived from
        // the device id stay unset.
        phone().setReadPhoneStatePermission(false);
        ActivityLogin login = openLogin();
        TUserSettings settings = App.getUserSettings();
        assertNotNull(settings.getData(login, TCodes.PHONE_NAME));
        assertNull(settings.getData(login, TCodes.UNIQUE_DEVICE_ID));
        assertNull(settings.getData(login, TCodes.DEVICE_ID));
    }
}
