package com.dravelin.common.experiments;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.common.collect.Sets;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.Set;

/**
 * Stores the token, the activated and displayed experiment names, and one entry per experiment
 * holding its persisted variant name, all in one preferences file. Experiment names must not clash
 * with the fixed keys "ExperimentsToken", "ActivatedExperiments", "DisplayedExperiments" or
 * "RemappedVariants".
 */
public class ExperimentsManager {
    public final Context appContext;
    public final SharedPreferences preferences;
    public final InstallationInfo installationInfo;
    public final ExperimentEventListener listener;
    public final Logger logger;
    public JsonAdapter<Map<String, Map<String, String>>> remappedVariantsAdapter;
    public final boolean hasGlobalControlGroup;

    private static final String EXPERIMENTS_TOKEN_PREF_KEY = "ExperimentsToken";
    private static final String ACTIVATED_EXPERIMENTS_PREF_KEY = "ActivatedExperiments";
    private static final String DISPLAYED_EXPERIMENTS_PREF_KEY = "DisplayedExperiments";


    /** The right side of the token range that is reserved for the global control group.
     *  With a global control group, experiments whose ranges end beyond 0.8 will throw. */
    private static final float TOKEN_RESERVED_FOR_CONTROL_GROUP = 0.8f;

    public interface Logger {
        void info(String tag, String message);
    }

    public interface ExperimentEventListener {
        void onVariantActivated(Experiment experiment, Experiment.Variant variant);
        void onVariantDisplayed(Experiment experiment, Experiment.Variant variant);
    }

    /**
     * Init the experiments manager. The manager controls which experiment variants are active and manages
     * the user token.
     * @param experiments all the experiments, for each experiment we ensure a valid token range.
     *                    so any overlaps will throw
    * @param hasGlobalControlGroup indicates if this app has a global control group.
    *                                  This means that experiments will not be able to access the
    *                                  right side of the token range (as it is reserved for the global
    *                                  control group). If this parameter is set to true any
    *                                  experiment that attempts to occupy tokens that are reserved
    *                                  for the control group will cause an exception to be thrown.
     */
    public ExperimentsManager(Context context,
                              Set<Experiment> experiments,
                              Logger logger,
                              ExperimentEventListener listener,
                              boolean hasGlobalControlGroup) {
        appContext = context.getApplicationContext();
        this.listener = listener;
        this.logger = logger;
        preferences = context.getSharedPreferences("ExperimentsToken", Context.MODE_PRIVATE);
        this.remappedVariantsAdapter = this.createRemappedVariantsAdapter();
        this.hasGlobalControlGroup = hasGlobalControlGroup;
        // installationInfo must be built before activateForFreshInstall, which reads it. getToken
        // creates and stores the token on first launch.
        installationInfo = InstallationInfo.builder()
                .setExperimentsToken(getToken())
                .setFreshInstall(isFreshInstall())
                .build();

        logger.info("ExperimentsManager", "Experiments manager initialized, " + installationInfo);

        // Validation runs before activation, so an invalid experiment set throws before anything
        // is written to preferences.
        validateRanges(experiments);
        activateForFreshInstall(experiments);
        getActivatedExperiments().forEach(
                experimentName -> {
                    String persisted = preferences.getString(experimentName, null);
                    logger.info("ExperimentsManager", String.format(Locale.ENGLISH, "Experiment %s is active with variant %s",
                            experimentName,
                            persisted));
                }
        );
    }

    /**
     * On a fresh installation of a user who hasn't seen any experiment yet, activate the first
     * experiment whose token range contains the user's token
     * @param experimentsSet all the relevant experiments
     */
    @VisibleForTesting
    public final void activateForFreshInstall(Set<Experiment> experimentsSet) {
        if (!installationInfo.isFreshInstall()) {
            logger.info("ExperimentsManager", "This is not a fresh installation, not activating any experiments.");
            return;
        }

        if (!getDisplayedExperiments().isEmpty()) {
            logger.info("ExperimentsManager", "User already participated in an experiment, opting out.");
            return;
        }

        float token = installationInfo.getExperimentsToken();

        // validateRanges guarantees the ranges do not overlap, so at most one experiment contains
        // the token. This means set iteration order does not affect the result.
        for (Experiment currentExperiment : experimentsSet) {
            if (!currentExperiment.containsToken(token)) {
                // Current user does not belong in the current experiment range
                continue;
            }

            activate(currentExperiment);
            return; // only one experiment should be activated
        }
    }

    public final Set<String> getActivatedExperiments() {
        return preferences.getStringSet(ACTIVATED_EXPERIMENTS_PREF_KEY, Sets.newHashSet());
    }

    /**
     * Given an experiment, if it is active, try to find the matching variant given installation info
     * and experiment infrastructure
     * @return the found variant or null if not active.
     */
    @Nullable
    public <T> Experiment.Variant<T> getVariant(Experiment<T> experiment) {
        if (!getActivatedExperiments().contains(experiment.getName())) {
            return null;
        }

        // A persisted variant wins over token-based selection, so a user keeps a variant chosen
        // earlier even if weights change.
        Experiment.Variant<T> variant = getPersistedVariant(experiment);

        if (variant == null) {
            variant = experiment.selectVariant(installationInfo.getExperimentsToken());
        }

        if (variant == null) {
            return null;
        }
        // Remapping is applied last. If the remap target names no variant of this experiment, the
        // original variant is kept.
        return getRemappedVariant(experiment, variant).orElse(variant);
    }

    @Nullable
    public final <T> Experiment.Variant<T> getPersistedVariant(Experiment<T> experiment) {
        String name = preferences.getString(experiment.getName(), null);
        if (name == null) return null;
        for (Experiment.Variant<T> variant: experiment.getVariants()) {
            if (name.equals(variant.getName())) return variant;
        }
        return null;
    }

    @SuppressWarnings("OptionalUsedAsFieldOrParameterType")
    public final <T> Optional<Experiment.Variant<T>> getRemappedVariant(Experiment<T> experiment, Experiment.Variant<T> variant) {
        String name = experiment.getName();
        Map<String, Map<String, String>> remappedVariants = getRemappedVariants();
        Map<String, String> perExpMaps = remappedVariants.get(name);
        if (perExpMaps == null) {
            return Optional.empty();
        }
        String reassignedVariant = perExpMaps.get(variant.getName());
        if (reassignedVariant == null) {
            return Optional.empty();
        } else {
            return experiment.getVariants().stream().filter(v -> v.getName().equals(reassignedVariant)).findFirst();
        }
    }

    /**
     * Expected JSON shape is {"experimentName": {"fromVariant": "toVariant"}}. When the key is
     * absent, "{}" yields an empty map. When parsing throws IOException, the empty map is returned
     * and the text is logged.
     */
    public final Map<String, Map<String, String>> getRemappedVariants() {
        String remappedVariantsString = this.preferences.getString("RemappedVariants", "{}");
        Map<String, Map<String, String>> map = new HashMap<>();
        try {
            map = this.remappedVariantsAdapter.fromJson(remappedVariantsString);
        } catch (IOException e) {
            this.logger.info("ExperimentsManager", "could not parse: " + remappedVariantsString);
        }

        return map;
    }

    public final Set<String> getDisplayedExperiments() {
        return preferences.getStringSet(DISPLAYED_EXPERIMENTS_PREF_KEY, Sets.newHashSet());
    }

    @VisibleForTesting
    public synchronized float getToken() {
        // -1 serves as the "no token yet" marker. nextFloat only returns values in [0, 1), so it
        // never collides with a real token.
        float experimentsToken = preferences.getFloat(EXPERIMENTS_TOKEN_PREF_KEY, -1);
        if (experimentsToken != -1) {
            return experimentsToken;
        }

        experimentsToken = new Random().nextFloat();
        // apply() updates the in-memory preferences at once and writes to disk asynchronously. A
        // later getToken in the same process therefore sees this value.
        preferences.edit()
                .putFloat(EXPERIMENTS_TOKEN_PREF_KEY, experimentsToken)
                .apply();

        return experimentsToken;
    }

    public final JsonAdapter<Map<String, Map<String, String>>> createRemappedVariantsAdapter() {
        return new Moshi.Builder()
                .build()
                .adapter(Types.newParameterizedType(Map.class,
                        String.class,
                        Types.newParameterizedType(Map.class, String.class, String.class)));
    }

    public final boolean isFreshInstall() {
        try {
            return InstallationInfo.isNewInstallation(appContext);
        } catch (PackageManager.NameNotFoundException exception) {
            logger.info("ExperimentsManager",
                    "Can't determine if this a new installation due to PackageManager exception."
                    + " Assuming it's not and opting user out of new experiments :(");
            return false;
        }
    }

    /**
     * Persist the selected variant and return true if a different variant was persisted before
     * @param experiment to persist
     * @param variant to persist
     * @param <T> variant config type
     */
    @VisibleForTesting
    public synchronized <T> boolean persistVariant(Experiment<T> experiment, Experiment.Variant<T> variant) {
        boolean remapped = false;
        String name = experiment.getName();
        String persisted = preferences.getString(name, null);

        // Only a different, already stored name counts as remapped. The first persist, or
        // persisting the same variant again, returns false.
        if (persisted != null && !persisted.equals(variant.getName())) {
            remapped = true;
            logger.info("ExperimentsManager", String.format("Experiment %s had persisted variant %s but is now overridden to variant %s",
                    name,
                    persisted,
                    variant.getName()));
        }

        preferences.edit()
                .putString(experiment.getName(), variant.getName())
                .apply();

        return remapped;
    }

    /**
     * Activates an experiment and notifies the listener of its selected variant
     * @param experiment {@code Experiment} to activate
     */
    @VisibleForTesting
    public synchronized void activate(Experiment experiment) {
        // A copy: the set getStringSet returns must not be changed, or the change is not saved.
        Set<String> activatedExperiments = Sets.newHashSet(getActivatedExperiments());

        // Activation is idempotent: a second call neither rewrites preferences nor notifies the
        // listener again.
        if (activatedExperiments.contains(experiment.getName())) {
            return;
        }

        activatedExperiments.add(experiment.getName());

        // The name is saved before getVariant runs, because getVariant returns null for
        // experiments not yet in the activated set.
        preferences.edit()
                .putStringSet(ACTIVATED_EXPERIMENTS_PREF_KEY, activatedExperiments)
                .apply();

        Experiment.Variant variant = getVariant(experiment);

        // The listener is not called when the token falls outside the experiment range and nothing
        // is persisted.
        if (variant != null) {
            listener.onVariantActivated(experiment, variant);
        }
    }

    @VisibleForTesting
    public synchronized <T> void markDisplayed(Experiment<T> experiment, Experiment.Variant<T> variant, boolean remapped) {
        Set<String> displayedExperiments = Sets.newHashSet(getDisplayedExperiments());
        // An already displayed experiment is reported to the listener again only when its
        // persisted variant just changed.
        if (displayedExperiments.contains(experiment.getName()) && !remapped) {
            return;
        }

        this.listener.onVariantDisplayed(experiment, variant);

        displayedExperiments.add(experiment.getName());

        preferences.edit()
                .putStringSet(DISPLAYED_EXPERIMENTS_PREF_KEY, displayedExperiments)
                .apply();
    }

    public <T> void onVariantSelected(Experiment<T> experiment, Experiment.Variant<T> variant) {
        // persistVariant must run first, because its result tells markDisplayed whether to notify
        // again.
        boolean remapped = persistVariant(experiment, variant);
        markDisplayed(experiment, variant, remapped);
    }

    @VisibleForTesting
    public final void validateRanges(Set<Experiment> experimentsSet) {
        for (Experiment firstCandidate:  experimentsSet) {
            for (Experiment secondCandidate:  experimentsSet) {
                // Compares by identity, so every other experiment is checked, including one equal
                // by value. Each pair is checked twice.
                if (firstCandidate == secondCandidate){
                    continue;
                }

                // Ranges must not overlap
                if (firstCandidate.getTokenRange().overlaps(secondCandidate.getTokenRange())) {
                    throw new InvalidExperimentRangeException(String.format("Experiment %s and %s have overlapping token ranges. Shame!",
                            firstCandidate.getName(),
                            secondCandidate.getName()));
                }
            }

            // An end of exactly 0.8 is allowed. Any end above it intrudes on the control group's
            // [0.8, 1.0] share.
            if (this.hasGlobalControlGroup &&
                    firstCandidate.getTokenRange().end > TOKEN_RESERVED_FOR_CONTROL_GROUP) {
                throw new InvalidExperimentRangeException(
                        String.format("The token range of %f -" +
                                " 1.0 is reserved for the global control group, experiment %s is " +
                                "out of bounds",
                                TOKEN_RESERVED_FOR_CONTROL_GROUP,
                                firstCandidate.getName()));
            }
        }
    }
}
