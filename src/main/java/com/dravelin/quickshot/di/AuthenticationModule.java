/*
 * Wires the sign-in stack: a local RSA-256 JWT verifier built from string resources and the shared
 * configuration, an authentication service backed by a single WeChat provider, a credentials
 * manager over encrypted preferences, and a sign-in handler on top of that manager. The build
 * order follows the dependencies. The verifier comes first, then the authentication service, which
 * needs the verifier, then the credentials manager, which needs both, and last the sign-in
 * handler, which needs the credentials manager. The static configuration object is read by both
 * the verifier and the authentication service. Every provider except the sign-in handler is
 * @Singleton.
 */
package com.dravelin.quickshot.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import com.google.common.collect.ImmutableList;
import com.dravelin.auth.AuthenticationService;
import com.dravelin.auth.UserCredentialsManager;
import com.dravelin.auth.UserCredentialsManagerImpl;
import com.dravelin.auth.fortress.FortressAPI;
import com.dravelin.auth.fortress.FortressApiFactory;
import com.dravelin.auth.fortress.FortressAuthenticationService;
import com.dravelin.auth.fortress.FortressAuthenticationServiceImpl;
import com.dravelin.auth.fortress.FortressJWTVerifyer;
import com.dravelin.auth.fortress.FortressLocalRSA256JwtVerifyer;
import com.dravelin.auth.fortress.RetryPolicyProvider;
import com.dravelin.auth.wxapi.WeChatAuthenticationService;
import com.dravelin.common.debugMenu.DebugIdentifiersKt;
import com.dravelin.quickshot.R;
import com.dravelin.quickshot.analytics.AnalyticsEventManager;
import com.dravelin.quickshot.auth.ChinaSignInHandler;
import com.dravelin.quickshot.auth.SignInHandler;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import dagger.Provides;

import io.reactivex.schedulers.Schedulers;

import java.util.Date;

import javax.inject.Singleton;

@dagger.Module
public class AuthenticationModule {

    /**
     * Shared by provideJwtVerifyer and provideAuthenticationService. It is built once when the
     * class is initialized, so Build.VERSION.SDK_INT and the result of the isDebug check are
     * captured at that moment and never re-read.
     */
    public static FortressAuthenticationServiceImpl.Configuration configuration =
            new FortressAuthenticationServiceImpl.Configuration(
                    "com.dravelin.quickshot.cn",
                    1212L,
                    Build.VERSION.SDK_INT,
                    "production",
                    1,
                    DebugIdentifiersKt.isDebug("release") ? 'i' : 'a');


    @Provides
    @Singleton
    public static FortressJWTVerifyer provideJwtVerifyer(Context context) {
        // Joins three fields of the shared configuration with "::" separators; for example, the
        // values X, Y and Z give "X::Y::Z". Changing any of these configuration fields changes the
        // identifier handed to the verifier.
        String configIdentifier = configuration.getAppPackage()
                + "::" + configuration.getPlatform()
                + "::" + configuration.getEnvironment();

        String jwtIssuer = context.getResources().getString(R.string.fortress_issuer);
        // The audience list holds only the WeChat provider value, matching the single WeChat
        // service registered in provideAuthenticationService.
        ImmutableList<String> audiences = ImmutableList.of(AuthenticationService.Provider.WECHAT.getValue()
        );

        // The RSA public key is given as two separate string resources, exponent and modulus, so
        // replacing the key means changing both resources together.
        FortressLocalRSA256JwtVerifyer.Configuration jwtVerifyerConfiguration =
                new FortressLocalRSA256JwtVerifyer.Configuration(
                        context.getString(R.string.fortress_jwks_public_key_exponent),
                        context.getString(R.string.fortress_jwks_public_key_modulus),
                        configIdentifier,
                        audiences,
                        jwtIssuer,
                        300L);

        // Date::new supplies a new current time whenever the verifier calls it, rather than one
        // timestamp fixed when the verifier is constructed.
        return new FortressLocalRSA256JwtVerifyer(jwtVerifyerConfiguration, Date::new);
    }

    @Provides
    @Singleton
    public static FortressAuthenticationService provideAuthenticationService(
            Context context,
            AnalyticsEventManager analyticsEventManager,
            FortressJWTVerifyer jwtVerifyer) {
        // The API client's base URL comes from a string resource, so the endpoint changes through
        // resources rather than code.
        FortressAPI fortressAPI = FortressApiFactory.create(context.getString(R.string.fortress_url));

        // Exactly one service is registered. To add another sign-in provider, both this list and
        // the audience list in provideJwtVerifyer need an entry.
        ImmutableList<AuthenticationService> services =
                ImmutableList.of(createWeChatAuthenticationService(context, analyticsEventManager)
                );

        // Retries go through RetryPolicyProvider.retryWithBackoff, and work is scheduled on the
        // RxJava io scheduler. The injected verifier is the same singleton that
        // provideUserCredentialsManager receives.
        return new FortressAuthenticationServiceImpl(
                services, fortressAPI, configuration, jwtVerifyer, RetryPolicyProvider::retryWithBackoff,
                Schedulers.io());
    }

    @Provides
    public static SignInHandler provideSignInHandler(UserCredentialsManager userCredentialsManager) {
        // Unscoped, so each injection point gets its own handler. All of these handlers wrap the
        // same singleton credentials manager.
        return new ChinaSignInHandler(userCredentialsManager);
    }

    @Provides
    @Singleton
    public static UserCredentialsManager provideUserCredentialsManager(
            Context context, FortressJWTVerifyer jwtVerifyer, FortressAuthenticationService authenticationService) {
        try {
            // The default alias means the preferences file is always opened with the key stored
            // under that one alias.
            MasterKey.Builder masterKeyBuilder = new MasterKey.Builder(context,
                    MasterKey.DEFAULT_MASTER_KEY_ALIAS);
            masterKeyBuilder.setKeyScheme(MasterKey.KeyScheme.AES256_GCM);

            // Preference names are encrypted with deterministic AES256_SIV, so a given name always
            // maps to the same stored key and can be looked up; values use AES256_GCM. The file
            // name and both schemes must stay fixed, or data that is already stored can no longer
            // be read.
            SharedPreferences encryptedSharedPreferences = EncryptedSharedPreferences.create(
                    context, "auth_preferences", masterKeyBuilder.build(),
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);

            return new UserCredentialsManagerImpl(authenticationService, jwtVerifyer,
                    encryptedSharedPreferences);
        } catch (Exception e) {
            // Any checked failure while building the key or opening the file, such as a
            // GeneralSecurityException or IOException, is rethrown unchecked. No credentials
            // manager is produced without its storage.
            throw new RuntimeException("Failed to initialize CachedAuthenticationService", e);
        }
    }

    public static WeChatAuthenticationService createWeChatAuthenticationService(
            Context context,
            AnalyticsEventManager analyticsEventManager) {
        // The app id is read once and used for both creating and registering the API object, so
        // the two steps always use the same id.
        String wechatAppID = context.getResources().getString(R.string.wechat_app_id);
        // Uses the application context rather than the passed one, so the API object never holds a
        // shorter-lived context.
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), wechatAppID, false);
        // Registration runs before the service is built, so the service always receives an API
        // object that is already registered.
        api.registerApp(wechatAppID);
        return new WeChatAuthenticationService(context.getApplicationContext(), api);
    }
}
