package com.dravelin.common.experiments;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.auto.value.AutoValue;

@AutoValue
abstract public class InstallationInfo {
    /** The user experiment token, between 0 to 1 defines where the user is placed in different
     * experiments */
    abstract public float getExperimentsToken();

    /** If true, the app has not been updated since it was installed */
    abstract public boolean isFreshInstall();

    @AutoValue.Builder
    abstract static public class Builder {
        abstract public InstallationInfo.Builder setExperimentsToken(float value);
        abstract public InstallationInfo.Builder setFreshInstall(boolean value);
        abstract public InstallationInfo build();
    }

    public static Builder builder() {
        return new AutoValue_InstallationInfo.Builder();
    }

    /** An installation is new when its last update time is within 10 seconds of its first install time */
    public static boolean isNewInstallation(Context context) throws PackageManager.NameNotFoundException {
        String packageName = context.getPackageName();
        // Throws NameNotFoundException if the package manager cannot resolve this package.
        // isFreshInstall treats that as not fresh.
        PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);

        return Math.abs(info.lastUpdateTime - info.firstInstallTime)
                < 10000L;
    }

}
