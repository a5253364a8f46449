/*
 * Immutable settings bundle for the rhythm feature: per-category on/off flags and minute values, a
 * daily limit and cooldown, quiet hours, a daily review time, three further daily limits and a
 * list of ambient candidates. Apart from the null check on the list, the class only stores values
 * and compares, hashes and prints them. equals, hashCode and toString all walk the 24 fields in
 * constructor order, so all three must be kept in step whenever a field is added or removed.
 */
package app.overlay;

import util.HashUtil;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class RhythmConfig {
    /**
     * Stored as given; nothing in this class reads it except equals, hashCode and toString.
     */
    public final boolean enabled;
    public final boolean generalEnabled;
    public final boolean gameEnabled;
    /**
     * Like every numeric field here, the minute values carry no range check, so zero or negative
     * values are kept as they are.
     */
    public final long generalMinutes;
    public final long gameMinutes;
    public final long shoppingMinutes;
    public final boolean shoppingEnabled;
    public final long cooldownMinutes;
    /**
     * Neither hour is checked to lie within 0 to 23 or to precede the other, and a wrapping window
     * such as 22 to 7 is stored exactly as passed.
     */
    public final int quietStartHour;
    public final int quietEndHour;
    /**
     * dailyReviewHour and dailyReviewMinute are kept even when this flag is false, and they still
     * take part in equals and hashCode.
     */
    public final boolean dailyReviewEnabled;
    public final int dailyReviewHour;
    public final int dailyReviewMinute;
    /**
     * These three limits are plain ints that are compared, hashed and printed like the others.
     */
    public final int knowledgeDailyLimit;
    public final int companionDailyLimit;
    public final int weatherDailyLimit;
    /**
     * A raw List whose reference is stored as passed, so later changes made to that same list show
     * up in equals, hashCode and toString.
     */
    public final List ambientCandidates;
    /**
     * Declared after the list but passed fourteenth to the constructor, between generalMinutes and
     * cooldownMinutes.
     */
    public final int dailyLimit;
    public final long studyMinutes;
    public final long videoMinutes;
    public final long socialMinutes;
    public final boolean studyEnabled;
    public final boolean videoEnabled;
    public final boolean socialEnabled;

    /**
     * The parameter order differs from the field declaration order: seven booleans, six minute
     * longs, then dailyLimit, cooldownMinutes, the hours, the review settings, three limits and
     * the list. Because many neighbours share a type, two swapped arguments still compile and are
     * only caught by a caller's tests.
     */
    public RhythmConfig(boolean enabled, boolean studyEnabled, boolean gameEnabled, boolean videoEnabled, boolean socialEnabled, boolean shoppingEnabled, boolean generalEnabled, long studyMinutes, long gameMinutes, long videoMinutes, long socialMinutes, long shoppingMinutes, long generalMinutes, int dailyLimit, long cooldownMinutes, int quietStartHour, int quietEndHour, boolean dailyReviewEnabled, int dailyReviewHour, int dailyReviewMinute, int knowledgeDailyLimit, int companionDailyLimit, int weatherDailyLimit, List ambientCandidates) {
        // This is the only argument check; the list must be non-null because hashCode calls its
        // hashCode directly.
        Intrinsics.checkNotNullParameter(ambientCandidates, "ambientCandidates");
        this.enabled = enabled;
        this.studyEnabled = studyEnabled;
        this.gameEnabled = gameEnabled;
        this.videoEnabled = videoEnabled;
        this.socialEnabled = socialEnabled;
        this.shoppingEnabled = shoppingEnabled;
        this.generalEnabled = generalEnabled;
        this.studyMinutes = studyMinutes;
        this.gameMinutes = gameMinutes;
        this.videoMinutes = videoMinutes;
        this.socialMinutes = socialMinutes;
        this.shoppingMinutes = shoppingMinutes;
        this.generalMinutes = generalMinutes;
        this.dailyLimit = dailyLimit;
        this.cooldownMinutes = cooldownMinutes;
        this.quietStartHour = quietStartHour;
        this.quietEndHour = quietEndHour;
        this.dailyReviewEnabled = dailyReviewEnabled;
        this.dailyReviewHour = dailyReviewHour;
        this.dailyReviewMinute = dailyReviewMinute;
        this.knowledgeDailyLimit = knowledgeDailyLimit;
        this.companionDailyLimit = companionDailyLimit;
        this.weatherDailyLimit = weatherDailyLimit;
        this.ambientCandidates = ambientCandidates;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RhythmConfig)) {
            return false;
        }
        // Each nested test compares one field in constructor order. The first mismatch drops
        // through to the final false without checking any later field.
        RhythmConfig config = (RhythmConfig) other;
        if (this.enabled == config.enabled) {
            if (this.studyEnabled == config.studyEnabled) {
                if (this.gameEnabled == config.gameEnabled) {
                    if (this.videoEnabled == config.videoEnabled) {
                        if (this.socialEnabled == config.socialEnabled) {
                            if (this.shoppingEnabled == config.shoppingEnabled) {
                                if (this.generalEnabled == config.generalEnabled) {
                                    if (this.studyMinutes == config.studyMinutes) {
                                        if (this.gameMinutes == config.gameMinutes) {
                                            if (this.videoMinutes == config.videoMinutes) {
                                                if (this.socialMinutes == config.socialMinutes) {
                                                    if (this.shoppingMinutes == config.shoppingMinutes) {
                                                        if (this.generalMinutes == config.generalMinutes) {
                                                            if (this.dailyLimit == config.dailyLimit) {
                                                                if (this.cooldownMinutes == config.cooldownMinutes) {
                                                                    if (this.quietStartHour == config.quietStartHour) {
                                                                        if (this.quietEndHour == config.quietEndHour) {
                                                                            if (this.dailyReviewEnabled == config.dailyReviewEnabled) {
                                                                                if (this.dailyReviewHour == config.dailyReviewHour) {
                                                                                    if (this.dailyReviewMinute == config.dailyReviewMinute) {
                                                                                        if (this.knowledgeDailyLimit == config.knowledgeDailyLimit) {
                                                                                            if (this.companionDailyLimit == config.companionDailyLimit) {
                                                                                                if (this.weatherDailyLimit == config.weatherDailyLimit) {
                                                                                                    // The list is compared with Intrinsics.areEqual,
                                                                                                    // which falls back to the list's own equals, so two
                                                                                                    // lists with equal elements in the same order match.
                                                                                                    if (Intrinsics.areEqual(this.ambientCandidates, config.ambientCandidates)) {
                                                                                                        return true;
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from any failed comparison above.
        return false;
    }

    @Override
    public final int hashCode() {
        // Starts from the hash of enabled times 31 and folds in each of the other six flags
        // through HashUtil.mixBoolean with multiplier 31, in constructor order.
        int flags = HashUtil.mixBoolean(HashUtil.mixBoolean(HashUtil.mixBoolean(HashUtil.mixBoolean(HashUtil.mixBoolean(HashUtil.mixBoolean(Boolean.hashCode(this.enabled) * 31, 31, this.studyEnabled), 31, this.gameEnabled), 31, this.videoEnabled), 31, this.socialEnabled), 31, this.shoppingEnabled), 31, this.generalEnabled);
        // From here each long is added and the total multiplied by 31, keeping the order used in
        // equals.
        int result = (Long.hashCode(this.studyMinutes) + flags) * 31;
        result = (Long.hashCode(this.gameMinutes) + result) * 31;
        result = (Long.hashCode(this.videoMinutes) + result) * 31;
        result = (Long.hashCode(this.socialMinutes) + result) * 31;
        result = (Long.hashCode(this.shoppingMinutes) + result) * 31;
        result = (Long.hashCode(this.generalMinutes) + result) * 31;
        // Int fields are folded in through HashUtil.mixInt, and dailyReviewEnabled through
        // mixBoolean, all with the same multiplier.
        result = HashUtil.mixInt(this.dailyLimit, result, 31);
        result = (Long.hashCode(this.cooldownMinutes) + result) * 31;
        result = HashUtil.mixInt(this.quietStartHour, result, 31);
        result = HashUtil.mixBoolean(HashUtil.mixInt(this.quietEndHour, result, 31), 31, this.dailyReviewEnabled);
        result = HashUtil.mixInt(this.dailyReviewHour, result, 31);
        result = HashUtil.mixInt(this.dailyReviewMinute, result, 31);
        result = HashUtil.mixInt(this.knowledgeDailyLimit, result, 31);
        result = HashUtil.mixInt(this.companionDailyLimit, result, 31);
        result = HashUtil.mixInt(this.weatherDailyLimit, result, 31);
        // The list hash is added last without a further multiply.
        return this.ambientCandidates.hashCode() + result;
    }

    @Override
    public final String toString() {
        // Prints every field in constructor order, with the list rendered by its own toString.
        return "RhythmConfig(enabled=" + this.enabled + ", studyEnabled=" + this.studyEnabled + ", gameEnabled=" + this.gameEnabled + ", videoEnabled=" + this.videoEnabled
                + ", socialEnabled=" + this.socialEnabled + ", shoppingEnabled=" + this.shoppingEnabled + ", generalEnabled=" + this.generalEnabled + ", studyMinutes=" + this.studyMinutes
                + ", gameMinutes=" + this.gameMinutes + ", videoMinutes=" + this.videoMinutes + ", socialMinutes=" + this.socialMinutes + ", shoppingMinutes=" + this.shoppingMinutes
                + ", generalMinutes=" + this.generalMinutes + ", dailyLimit=" + this.dailyLimit + ", cooldownMinutes=" + this.cooldownMinutes + ", quietStartHour=" + this.quietStartHour
                + ", quietEndHour=" + this.quietEndHour + ", dailyReviewEnabled=" + this.dailyReviewEnabled + ", dailyReviewHour=" + this.dailyReviewHour
                + ", dailyReviewMinute=" + this.dailyReviewMinute + ", knowledgeDailyLimit=" + this.knowledgeDailyLimit + ", companionDailyLimit=" + this.companionDailyLimit
                + ", weatherDailyLimit=" + this.weatherDailyLimit + ", ambientCandidates=" + this.ambientCandidates + ")";
    }
}
