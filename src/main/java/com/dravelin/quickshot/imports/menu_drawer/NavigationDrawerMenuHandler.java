/*
 * Connects the navigation drawer rows to their actions. bindMenuClickListeners puts one shared
 * listener on every row. A click closes the drawer, and the action runs on the next drawer state
 * change, through handleMenuClick into dispatchMenuItem. Dispatch checks that the id is a key of
 * menuItemNames, logs two analytics events, then opens a page, screen, share sheet or mail, or
 * calls one of the three host delegates. A new row needs a map entry, or dispatch throws, and also
 * a switch case and a binding.
 */
package com.dravelin.quickshot.imports.menu_drawer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.Navigation;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.dravelin.common.utils.android.IntentUtils;
import com.dravelin.common.utils.android.OnSingleClickListener;
import com.dravelin.quickshot.R;
import com.dravelin.quickshot.analytics.AnalyticsEventManager;
import com.dravelin.quickshot.settings.SettingsActivity;
import com.dravelin.quickshot.utils.FeedBackMailSender;

import timber.log.Timber;

/***
 * Handles clicks on the rows of the navigation drawer menu.
 */
public final class NavigationDrawerMenuHandler {

    /**
     * These three delegate interfaces let the host screen supply the subscription, login and
     * logout actions, which dispatch only invokes.
     */
    public interface LogInDelegate {
        void logIn();
    }

    public interface LogoutDelegate {
        void logOut();
    }

    public interface SubscriptionDelegate {
        void showSubscription();
    }

    /**
     * Keys are row view ids, and values are the first analytics name logged for each click; the
     * key set is also the set of ids dispatchMenuItem accepts.
     */
    public static final ImmutableMap<Integer, String> menuItemNames =
            ImmutableMap.<Integer, String>builder()
                    .put(R.id.navigation_menu_become_pro, "become_pro")
                    .put(R.id.navigation_menu_help, "help")
                    .put(R.id.navigation_menu_facebook, "facebook")
                    .put(R.id.navigation_menu_instagram, "instagram")
                    .put(R.id.navigation_menu_settings, "settings")
                    .put(R.id.navigation_menu_rate_us, "rate_us")
                    .put(R.id.navigation_menu_share_quickshot, "share_quickshot")
                    .put(R.id.navigation_menu_contact_us, "contact_us")
                    .put(R.id.navigation_menu_login, "wechat_login")
                    .put(R.id.navigation_menu_logout, "wechat_logout")
                    .build();

    /**
     * Passes the same arguments straight to dispatchMenuItem; the drawer callback in
     * bindMenuClickListeners calls this entry point.
     */
    public static void handleMenuClick(int id, Context context,
                                       SubscriptionDelegate subscriptionDelegate,
                                       LogInDelegate logInDelegate,
                                       LogoutDelegate logoutDelegate,
                                       AnalyticsEventManager analyticsEventManager, View view) {
        dispatchMenuItem(id, context, subscriptionDelegate, logInDelegate, logoutDelegate,
                         analyticsEventManager, view);
    }

    public static void dispatchMenuItem(int menuItemId, Context context,
                                        SubscriptionDelegate subscriptionDelegate,
                                        LogInDelegate logInDelegate,
                                        LogoutDelegate logoutDelegate,
                                        AnalyticsEventManager analyticsEventManager, View view) {
        // An id outside menuItemNames throws IllegalArgumentException here, before any event is
        // logged.
        Preconditions.checkArgument(menuItemNames.containsKey(menuItemId));
        // Each click logs two events: this generic name, then the main_menu_ name inside its case,
        // so help logs "help" and then "main_menu_help".
        analyticsEventManager.logButtonPressed(menuItemNames.get(menuItemId));
        switch (menuItemId) {
            case R.id.navigation_menu_become_pro:
                analyticsEventManager.logButtonPressed("main_menu_become_pro");
                showProSubscription(subscriptionDelegate);
                break;
            case R.id.navigation_menu_help:
                analyticsEventManager.logButtonPressed("main_menu_help");
                // Help navigates using the controller found from the drawer view, so that view
                // must sit inside a navigation host, or findNavController throws.
                showHelp(view);
                break;
            case R.id.navigation_menu_contact_us:
                analyticsEventManager.logButtonPressed("main_menu_contact_us");
                sendFeedback(context);
                break;
            case R.id.navigation_menu_facebook:
                analyticsEventManager.logButtonPressed("main_menu_facebook");
                openFacebook(context);
                break;
            case R.id.navigation_menu_instagram:
                analyticsEventManager.logButtonPressed("main_menu_instagram");
                openInstagram(context);
                break;
            case R.id.navigation_menu_rate_us:
                analyticsEventManager.logButtonPressed("main_menu_rate_us");
                rateApp(context);
                break;
            case R.id.navigation_menu_settings:
                analyticsEventManager.logButtonPressed("main_menu_settings");
                openSettings(context);
                break;
            case R.id.navigation_menu_share_quickshot:
                analyticsEventManager.logButtonPressed("main_menu_share_quickshot");
                shareApp(context);
                break;
            case R.id.navigation_menu_login:
                analyticsEventManager.logButtonPressed("main_menu_login");
                logInDelegate.logIn();
                break;
            case R.id.navigation_menu_logout:
                analyticsEventManager.logButtonPressed("main_menu_logout");
                logoutDelegate.logOut();
                break;
        }
    }

    public static void showProSubscription(SubscriptionDelegate subscriptionDelegate) {
        subscriptionDelegate.showSubscription();
    }

    public static void sendFeedback(Context context) {
        FeedBackMailSender.sendFeedbackEmail(context);
    }

    public static void openFacebook(Context context) {
        String pagesCode = context.getString(R.string.quickshot_facebook_profile_code);
        String pageUrl = String.format("http://m.facebook.com/%s", pagesCode);
        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl));
        context.startActivity(browser);
    }

    public static void showHelp(View view) {
        Navigation.findNavController(view).navigate(R.id.action_show_help);
    }

    public static void openInstagram(Context context) {
        String userName = context.getString(R.string.quickshot_instagram_profile_code);

        // The first intent carries the /_u/ path and is limited to the Instagram package by
        // setPackage.
        Uri uri = Uri.parse(String.format("http://instagram.com/_u/%s", userName));
        Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);
        instagramIntent.setPackage("com.instagram.android");

        // When isIntentResolvable reports that nothing in that package handles it, a second intent
        // without /_u/ and without a package goes to any handler for the web URL.
        if (IntentUtils.isIntentResolvable(context, instagramIntent)) {
            context.startActivity(instagramIntent);
        } else {
            Intent instagramIntentforChrome =
                    new Intent(Intent.ACTION_VIEW,
                               Uri.parse(String.format("http://instagram.com/%s", userName)));
            context.startActivity(instagramIntentforChrome);
        }
    }

    public static void rateApp(Context context) {
        IntentUtils.openRateAppPage(context);
    }

    public static void openSettings(Context context) {
        // An explicit intent opens SettingsActivity inside this app.
        Intent intent = new Intent(context, SettingsActivity.class);
        context.startActivity(intent);
    }

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");

        String link = context.getResources().getString(R.string.share_us_play_store_link);
        String windowTitle = context.getResources().getString(R.string.share_us_window_title);
        String subject = context.getResources().getString(R.string.share_us_subject);
        // The body is the body text, a newline, then the store link; the chooser shows windowTitle
        // and lets the user pick the app to share with.
        String body = context.getResources().getString(R.string.share_us_body) + "\n" + link;

        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);

        context.startActivity(Intent.createChooser(intent, windowTitle));
    }

    public static void bindMenuClickListeners(View view,
                                              DrawerLayout drawerLayout,
                                              Context context,
                                              SubscriptionDelegate subscriptionDelegate,
                                              LogInDelegate logInDelegate,
                                              LogoutDelegate logoutDelegate,
                                              AnalyticsEventManager analyticsEventManager) {
        // One listener serves every row and tells rows apart only by clickedView.getId(), which
        // must therefore be a key of menuItemNames.
        View.OnClickListener listener = clickedView -> {
            // The try covers only closing the drawer and adding the drawer listener; the menu
            // action runs later in the drawer callback, outside this block.
            try {
                // The action is not run here; it waits for the first drawer state change reported
                // after the close request, not for onDrawerClosed.
                drawerLayout.closeDrawer(Gravity.START);
                drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
                    @Override
                    public void onDrawerOpened(@NonNull View drawerView) { }

                    @Override
                    public void onDrawerClosed(@NonNull View drawerView) { }

                    @Override
                    public void onDrawerStateChanged(int newState) {
                        // Removing itself first makes the listener fire once, so later drawer
                        // movement does not repeat the action, and listeners do not pile up across
                        // clicks.
                        drawerLayout.removeDrawerListener(this);
                        handleMenuClick(clickedView.getId(), context, subscriptionDelegate,
                                logInDelegate, logoutDelegate, analyticsEventManager, view);
                    }

                    @Override
                    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) { }
                });
            } catch (Exception e) {
                Timber.tag("NavigationDrawerMenuHandler").e(e, "Error while handling menu click");
            }
        };
        // Each row gets its own OnSingleClickListener wrapper around the shared listener; the ten
        // ids bound here are the same ten keys as menuItemNames.
        view.findViewById(R.id.navigation_menu_become_pro).setOnClickListener(OnSingleClickListener.create(listener));
        view.findViewById(R.id.navigation_menu_help).setOnClickListener(OnSingleClickListener.create(listener));
        view.findViewById(R.id.navigation_menu_facebook).setOnClickListener(OnSingleClickListener.create(listener));
        view.findViewById(R.id.navigation_menu_instagram).setOnClickListener(OnSingleClickListener.create(listener));
        view.findViewById(R.id.navigation_menu_settings).setOnClickListener(OnSingleClickListener.create(listener));
        view.findViewById(R.id.navigation_menu_rate_us).setOnClickListener(OnSingleClickListener.create(listener));
        view.findViewById(R.id.navigation_menu_share_quickshot).setOnClickListener(OnSingleClickListener.create(listener));
        view.findViewById(R.id.navigation_menu_contact_us).setOnClickListener(OnSingleClickListener.create(listener));
        view.findViewById(R.id.navigation_menu_login).setOnClickListener(OnSingleClickListener.create(listener));
        view.findViewById(R.id.navigation_menu_logout).setOnClickListener(OnSingleClickListener.create(listener));
    }
}
