/*
 * Robolectric tests that run WeChat sign-in end to end. UserCredentialsManagerImpl sits over
 * FortressAuthenticationServiceImpl and talks to a FortressServer, which is started on
 * FortressServer.PORT before each test and closed after it. WeChat's reply is fed in through
 * WXEntryActivity. Tokens are checked by a local RSA-256 verifier built from the app's key and
 * issuer strings, and credentials are stored under "ac" in encrypted preferences. The tests cover
 * a successful login and its restore, refusal of expired or foreign-signed tokens, a second login
 * replacing a pending one, ChinaSignInHandler states, and how WeChat cancellation and HTTP
 * failures map to Status.
 */
package com.dravelin.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import com.dravelin.auth.AuthenticationService.FailureReason;
import com.dravelin.auth.AuthenticationService.Status;
import com.dravelin.auth.UserCredentialsManager.LoginResult;
import com.dravelin.auth.fortress.FortressApiFactory;
import com.dravelin.auth.fortress.FortressAuthenticationServiceImpl;
import com.dravelin.auth.fortress.FortressJWTVerifyer;
import com.dravelin.auth.fortress.FortressLocalRSA256JwtVerifyer;
import com.dravelin.auth.fortress.RetryPolicyProvider;
import com.dravelin.auth.wxapi.WXEntryActivity;
import com.dravelin.auth.wxapi.WeChatAuthenticationService;
import com.dravelin.quickshot.R;
import com.dravelin.quickshot.auth.ChinaSignInHandler;
import com.dravelin.quickshot.auth.SignInHandler;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.fortress.FortressServer;

/**
 * Sign-in wired as AuthenticationModule wires it, against the Fortress stand-in at
 * R.string.fortress_url; credentials kept in the app's encrypted preferences (their keystore is
 * the test one, FakeAndroidKeyStore).
 */
@RunWith(RobolectricTestRunner.class)
public class FortressSignInTest {
    /**
     * Given both to the verifier and to FortressServer.signToken, so tokens the tests sign carry
     * the audience the verifier is configured with.
     */
    private static final String AUDIENCE = "com.dravelin.quickshot.cn::a::production";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Reused by every service; weChatAndServerErrorsMapToStatus copies it with only the fourth
     * argument changed to "bad" so the failing local server answers 400.
     */
    private final FortressAuthenticationServiceImpl.Configuration config =
            new FortressAuthenticationServiceImpl.Configuration(
                    "com.dravelin.quickshot.cn", 1212L, 35, "production", 1, 'a');
    /**
     * Opens the same "auth_preferences" file under the same master key alias that manager() uses,
     * which lets the tests read and plant what the manager stores under "ac".
     */
    private final SharedPreferences prefs = encryptedPreferences();
    /**
     * A single instance shared by every manager() call, so a test can switch installed off and
     * read back the state of the last request sent.
     */
    private final WeChatReplies.InstalledWeChat weChat = new WeChatReplies.InstalledWeChat();
    /**
     * Built from the app's exponent, modulus and issuer strings, with "wechat" as the only entry
     * in its list and Date::new as its source of the current time.
     */
    private final FortressJWTVerifyer verifier = new FortressLocalRSA256JwtVerifyer(
            new FortressLocalRSA256JwtVerifyer.Configuration(
                    context.getString(R.string.fortress_jwks_public_key_exponent),
                    context.getString(R.string.fortress_jwks_public_key_modulus),
                    AUDIENCE, List.of("wechat"), context.getString(R.string.fortress_issuer), 300L),
            Date::new);
    /**
     * Created in startServer and closed in stopServer; weChatAndServerErrorsMapToStatus also
     * closes it early to leave the Fortress URL unanswered.
     */
    private FortressServer server;

    /** A provider that already handed over a code. */
    private final AuthenticationService codeGiven = new AuthenticationService() {
        // Resolves at once with code "c", so authenticate can reach the server without any WeChat
        // reply being played.
        @Override public Single<Status> observeStatus() { return Single.just(new Status.Success("c")); }
        @Override public Completable signOut() { return Completable.complete(); }
        @Override public Provider getProvider() { return Provider.WECHAT; }
    };

    /**
     * The service has only the given provider in its list, retries with backoff and runs on the io
     * scheduler; the error tests point it at another URL or a changed configuration.
     */
    private FortressAuthenticationServiceImpl service(String url, AuthenticationService provider,
            FortressAuthenticationServiceImpl.Configuration config) {
        return new FortressAuthenticationServiceImpl(List.of(provider), FortressApiFactory.create(url), config,
                verifier, RetryPolicyProvider::retryWithBackoff, Schedulers.io());
    }

    /**
     * Each call builds a fresh manager over the same preferences file and WeChat API, so calling
     * it again stands for the next app start.
     */
    private UserCredentialsManager manager() {
        return new UserCredentialsManagerImpl(service(context.getString(R.string.fortress_url),
                new WeChatAuthenticationService(context, weChat), config), verifier, encryptedPreferences());
    }

    /** The credentials file, encrypted as AuthenticationModule opens it (on the test keystore). */
    private SharedPreferences encryptedPreferences() {
        try {
            // The key is AES256_GCM under the default alias, so every call in the test reaches the
            // same key and can decrypt the same file.
            MasterKey key = new MasterKey.Builder(context, MasterKey.DEFAULT_MASTER_KEY_ALIAS)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build();
            return EncryptedSharedPreferences.create(context, "auth_preferences", key,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        } catch (Exception e) {
            // Any keystore or crypto failure fails the test here instead of surfacing later as
            // missing data.
            throw new AssertionError(e);
        }
    }

    /**
     * Each test gets a fresh server on the fixed FortressServer.PORT.
     */
    @Before public void startServer() throws Exception { server = new FortressServer(FortressServer.PORT).start(); }
    @After public void stopServer() { server.close(); }

    /** Plays WeChat's reply into WXEntryActivity and lets the main looper deliver it. */
    private void weChatReplies(String code, int errCode) {
        // Creating the activity with the reply intent hands the reply to it; the state comes from
        // the last SendAuth request weChat recorded, so the reply answers that request.
        Robolectric.buildActivity(WXEntryActivity.class,
                WeChatReplies.authReply(context, weChat.lastState(), code, errCode)).create();
        // Idling the main looper runs the callbacks the activity posted, letting the login go on
        // to the server.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void weChatCodeEndsInStoredObservedCredentials() {
        UserCredentialsManager manager = manager();
        // Subscribed before login so that it also sees the credentials published when login
        // succeeds.
        TestObserver<Optional<UserCredentials>> observed = manager.observeCredentials().test();
        TestObserver<LoginResult> login = manager.login(AuthenticationService.Provider.WECHAT).test();
        weChatReplies("wx-code-1", BaseResp.ErrCode.ERR_OK);
        // The server call runs on io threads, so the test blocks for up to ten seconds for the
        // result.
        login.awaitDone(10, TimeUnit.SECONDS);
        FortressCredentials credentials =
                (FortressCredentials) ((LoginResult.Success) login.values().get(0)).getUserCredentials();
        assertTrue(credentials.getUserId().startsWith("lt-"));
        assertEquals(credentials.getUserToken(), prefs.getString("ac", null));
        // The newest emission is compared, not the first, because earlier emissions may come from
        // before the login.
        assertEquals(credentials, observed.values().get(observed.values().size() - 1).get());
        // The next start restores the same user from the stored token.
        assertEquals(credentials, manager().getCurrentCredentials());
    }

    @Test
    public void expiredOrForeignSignedTokenIsRefusedAndSignsOutAtNextStart() throws Exception {
        // The planted token expired an hour ago (now minus 3,600,000 ms), so the new manager must
        // refuse it and also clear it from storage.
        long now = System.currentTimeMillis();
        prefs.edit().putString("ac", FortressServer.signToken("wechat", AUDIENCE, "lt-1", now - 3_600_000)).commit();
        assertNull(manager().getCurrentCredentials());
        assertNull(prefs.getString("ac", null));

        // A fresh 2048-bit RSA key plays a signer the verifier does not know; the token it signs
        // is otherwise well formed, with the right issuer and audience and an expiry an hour
        // ahead.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        PrivateKey foreignKey = generator.generateKeyPair().getPrivate();
        String foreign = FortressServer.signToken(foreignKey, FortressServer.ISSUER, "wechat", AUDIENCE, "lt-1",
                now + 3_600_000);
        // Checks the verifier directly first, so a failure here points at the signature check and
        // not at the manager.
        assertTrue(verifier.verify(foreign) instanceof FortressJWTVerifyer.VerificationResult.Invalid);
        prefs.edit().putString("ac", foreign).commit();
        assertNull(manager().getCurrentCredentials());
        assertNull(prefs.getString("ac", null));
    }

    @Test
    public void secondLoginCancelsThePendingOneAndLogoutClears() {
        UserCredentialsManager manager = manager();
        TestObserver<LoginResult> first = manager.login(AuthenticationService.Provider.WECHAT).test();
        // The second login starts before any reply, and the first must already have ended as a
        // user cancellation, with no waiting.
        TestObserver<LoginResult> second = manager.login(AuthenticationService.Provider.WECHAT).test();
        first.assertValue(new LoginResult.Failure(Status.UserCancelled.INSTANCE));
        // This reply answers the second login, because lastState reads the newest request sent.
        weChatReplies("wx-code-2", BaseResp.ErrCode.ERR_OK);
        second.awaitDone(10, TimeUnit.SECONDS);
        assertTrue(second.values().get(0) instanceof LoginResult.Success);

        // Logout must clear both the in-memory credentials and the stored token.
        manager.logout().test().assertComplete();
        assertNull(manager.getCurrentCredentials());
        assertNull(prefs.getString("ac", null));
    }

    @Test
    public void signInHandlerShowsEachOutcome() throws InterruptedException {
        ChinaSignInHandler handler = new ChinaSignInHandler(manager());
        // With WeChat reported missing, logIn must fail with the not-installed message once the
        // looper has run.
        weChat.installed = false;
        handler.logIn();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new SignInHandler.LoginState.FAILED(R.string.login_wechat_app_not_installed_message),
                handler.getLoginState().getValue());

        weChat.installed = true;
        handler.logIn();
        weChatReplies("wx-code-3", BaseResp.ErrCode.ERR_OK);
        // The handler publishes its state through the main looper, so the loop alternates short
        // sleeps with idling it until loading ends or ten seconds pass.
        long deadline = System.currentTimeMillis() + 10_000;
        while (handler.isLoading() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(new SignInHandler.LoginState.LOGGED_IN(R.string.login_success_message), handler.getLoginState().getValue());
        // logOut must return the state straight to INIT with no looper step.
        handler.logOut();
        assertEquals(SignInHandler.LoginState.INIT.INSTANCE, handler.getLoginState().getValue());
    }

    @Test
    public void weChatAndServerErrorsMapToStatus() throws Exception {
        TestObserver<LoginResult> login = manager().login(AuthenticationService.Provider.WECHAT).test();
        // A cancel reply carries no code, and the login must end as UserCancelled.
        weChatReplies(null, BaseResp.ErrCode.ERR_USER_CANCEL);
        login.awaitDone(10, TimeUnit.SECONDS);
        login.assertValue(new LoginResult.Failure(Status.UserCancelled.INSTANCE));

        // A second server on a free loopback port answers the token path with no body (length -1):
        // 400 when the query contains env=bad, otherwise 503.
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/auth/oauth/wechat/token", exchange -> {
            exchange.sendResponseHeaders(exchange.getRequestURI().getQuery().contains("env=bad") ? 400 : 503, -1);
            exchange.close();
        });
        failing.start();
        try {
            String url = "http://127.0.0.1:" + failing.getAddress().getPort() + "/";
            // codeGiven skips WeChat, so only the server's reply reaches the status: 503 together
            // with its reason phrase.
            assertEquals(new Status.Failure(new FailureReason.FortressNetworkErrorResponse(503, "Service Unavailable")),
                    service(url, codeGiven, config).authenticate(AuthenticationService.Provider.WECHAT).blockingGet());
            // Only the environment argument changes, to "bad", which the failing server answers
            // with 400.
            Status badRequest = service(url, codeGiven, config.copy("com.dravelin.quickshot.cn", 1212L, 35, "bad", 1, 'a'))
                    .authenticate(AuthenticationService.Provider.WECHAT).blockingGet();
            assertEquals(400, ((FailureReason.FortressNetworkErrorResponse)
                    ((Status.Failure) badRequest).getReason()).getResponseCode());
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            failing.stop(0);
        }
        // With the main server closed, nothing answers at the Fortress URL, and that case must map
        // to FortressNoResponse rather than to an error response.
        server.close();
        assertEquals(new Status.Failure(FailureReason.FortressNoResponse.INSTANCE),
                service(context.getString(R.string.fortress_url), codeGiven, config)
                        .authenticate(AuthenticationService.Provider.WECHAT).blockingGet());
    }
}
