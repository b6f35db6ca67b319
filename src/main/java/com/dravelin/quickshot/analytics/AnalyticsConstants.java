/*
 * Groups analytics name categories as nested static classes: buttons, drawer buttons, screens,
 * events, launch and subscription sources, export targets, and what's-new type, source and action.
 * Every group shown is empty.
 */
package com.dravelin.quickshot.analytics;

public class AnalyticsConstants {

    public static final class ButtonsNames {
    }

    public static final class NavigationDrawerButtonsNames {
    }

    public static final class ScreenNames {
    }

    public static final class EventsNames {
    }

    public static final class LaunchSources {
    }

    public static final class ExportTargets {
    }

    public static final class SubscriptionEventsFields {
    }

    public static final class SubscriptionSources {
    }

    public static final class SubscriptionDismissedReasons {
    }

    public static final class WhatsNew {

        public static final class Type {
        }

        public static final class Source {
        }

        public static final class Action {
        }
    }
}
