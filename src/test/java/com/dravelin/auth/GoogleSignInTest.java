/*
 * Robolectric tests that run GoogleAuthenticationService through GoogleAuthActivity and check the
 * Status it emits after a successful, a failed and a cancelled sign-in. Each case subscribes to
 * the status, builds the activity from the intent the application recorded, and answers the screen
 * that activity launched.
 */
package com.dravelin.auth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import com.dravelin.auth.AuthenticationService.Status;
import com.dravelin.auth.google.GoogleAuthActivity;
import com.dravelin.auth.google.GoogleAuthenticationService;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import io.reactivex.observers.TestObserver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Google sign-in through GoogleAuthActivity, on the Google Sign-In stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GoogleSignInTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts a sign-in and answers Google's sign-in screen with [resultCode] and [data]. */
    private Status signIn(int resultCode, Intent data) {
        GoogleAuthenticationService service = new GoogleAuthenticationService(app, "client-id");
        // Subscribing is what starts GoogleAuthActivity, whose intent the next line takes from the
        // application shadow; setup runs the activity far enough to launch its sign-in screen.
        TestObserver<Status> status = service.observeStatus().test();
        Activity activity = Robolectric.buildActivity(GoogleAuthActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        Intent signInScreen = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The answer arrives through the activity's result callback, and idling the main looper
        // lets the status reach the observer; the first emitted value is returned.
        shadowOf(activity).receiveResult(signInScreen, resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
        return status.values().get(0);
    }

    @Test
    public void signInSucceedsWithTheAccountsIdToken() {
        Intent result = new Intent().putExtra(GoogleSignInAccount.EXTRA_ACCOUNT, new GoogleSignInAccount("id-token", false));
        assertEquals(new Status.Success("id-token"), signIn(Activity.RESULT_OK, result));
    }

    @Test
    public void failedOrCancelledSignInMapsToItsStatus() {
        // RESULT_OK without an account extra maps to Denied with UNKNOWN, and RESULT_CANCELED with
        // no data maps to UserCancelled.
        assertEquals(new Status.Denied(AuthenticationService.DeniedReason.UNKNOWN), signIn(Activity.RESULT_OK, new Intent()));
        assertEquals(Status.UserCancelled.INSTANCE, signIn(Activity.RESULT_CANCELED, null));
    }
}
