/*
 * Drives the app through its first screens and dumps the text shown on each. It goes from the
 * splash to the login screen, clicks the sign-in button, then opens the rooms screen. Each screen
 * is printed by walking its window's view tree depth first, keeping every visible, non-empty text
 * view.
 */
package com.miritix.aplus;

import static com.miritix.aplus.Steps.next;
import static com.miritix.aplus.Steps.settle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miritix.aplus.activity.ActivityLogin;
import com.miritix.aplus.activity.ActivityPrincipal;
import com.miritix.aplus.activity.ActivitySplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app from its launcher in Robolectric, against the backend replacement, signs in the
 * person that -Dfacebook.id and -Dfacebook.name give, and prints each screen it reaches. Not a test:
 * the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() {
        Activity login = next(Robolectric.buildActivity(ActivitySplash.class).setup().get(), ActivityLogin.class).get();
        print(login);
        login.findViewById(R.id.authButton).performClick();
        settle();
        // No activity queued after the click means the sign-in did not finish, so the run stops at
        // the login screen instead of failing to find the next screen.
        if (shadowOf(login).peekNextStartedActivity() == null) {
            System.out.println("Not signed in: give -Dfacebook.id=... -Dfacebook.name=...");
            return;
        }
        Activity rooms = next(login, ActivityPrincipal.class).get();
        settle();
        print(rooms);
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            // Line breaks become " | " so that each text view prints on a single line.
            System.out.println("   " + ((TextView) view).getText().toString().replace("\n", " | "));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
