package com.miritix.aplus;

import static com.miritix.aplus.Steps.next;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.miritix.aplus.activity.ActivityLogin;
import com.miritix.aplus.activity.ActivityPrincipal;
import com.miritix.aplus.activity.ActivitySplash;
import com.miritix.aplus.model.TCodes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J1: the launcher opens the login, or the rooms once signed in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void notSignedInOpensLogin() {
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        next(splash, ActivityLogin.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void signedInOpensRooms() {
        RuntimeEnvironment.getApplication().getSharedPreferences(TCodes.SHARED_PREFERENCES, Context.MODE_PRIVATE)
                .edit().putString(TCodes.LOGADO_SUCESSO, "true").commit();
        next(Robolectric.buildActivity(ActivitySplash.class).setup().get(), ActivityPrincipal.class);
    }
}
