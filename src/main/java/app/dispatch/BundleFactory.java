/*
 * Acts as several singleton strategies told apart by kind: a listener event that forwards to
 * onEvent, bundle creators that rebuild a percentage rating (kind 2), a track group (kind 3) or
 * audio attributes (any other kind), and extractor factories returning no extractors (kind 5) or
 * one stream extractor (any other kind). Every method exists on every constant, so using a
 * constant in a role its name does not suggest takes the default branch rather than failing.
 */
package app.dispatch;

import android.os.Bundle;

import java.util.Objects;

import n3.PercentageRating;
import n3.PlaybackControl;
import n3.Tracks;

import p4.TrackGroupInfo;

/** Shared implementation whose behaviour is picked by {@link #kind}. */
public final class BundleFactory implements m5.ListenerSet.Event, n3.Bundleable.Creator, s3.ExtractorsFactory {
    public static final BundleFactory PLAYER_EVENT = new BundleFactory(0);
    public static final BundleFactory AUDIO_ATTRIBUTES_CREATOR = new BundleFactory(1);
    public static final BundleFactory PERCENTAGE_RATING_CREATOR = new BundleFactory(2);
    public static final BundleFactory TRACKS_GROUP_CREATOR = new BundleFactory(3);
    public static final BundleFactory EXTRACTORS_FACTORY = new BundleFactory(4);
    public static final BundleFactory EMPTY_EXTRACTORS_FACTORY = new BundleFactory(5);
    public static final BundleFactory LISTENER_EVENT = new BundleFactory(6);
    public final int kind;

    /**
     * Ignores kind: every constant casts the argument to PlaybackControl.Listener and calls
     * onEvent, so any other argument type throws ClassCastException.
     */
    @Override
    public final void invoke(Object obj) {
        ((PlaybackControl.Listener) obj).onEvent();
    }

    public BundleFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final n3.Bundleable fromBundle(Bundle bundle) {
        boolean typeMatches;
        int i = this.kind;
        switch (i) {
            case 2:
                // Stored field 0 must equal 1 for the bundle to describe a percentage rating; a
                // missing key reads as -1 and fails the check.
                if (bundle.getInt(PercentageRating.keyForField(0), -1) == 1) {
                    typeMatches = true;
                } else {
                    typeMatches = false;
                }
                m5.Assertions.checkArgument(typeMatches);
                float percent = bundle.getFloat(PercentageRating.keyForField(1), -1.0f);
                // -1 marks an unset rating, both as the getFloat default and as a stored value,
                // and gives the no-argument rating; a stored 42.5 gives PercentageRating(42.5).
                if (percent == -1.0f) {
                    return new PercentageRating();
                }
                return new PercentageRating(percent);
            case 3:
                BundleFactory groupCreator = Tracks.Group.CREATOR;
                TrackGroupFactory trackGroupCreator = TrackGroupInfo.CREATOR;
                Bundle groupBundle = bundle.getBundle(Tracks.Group.keyForField(0));
                // The nested track group bundle is required; without it requireNonNull throws
                // NullPointerException before the other keys are read.
                Objects.requireNonNull(groupBundle);
                TrackGroupInfo trackGroupInfo = (TrackGroupInfo) trackGroupCreator.fromBundle(groupBundle);
                int[] intArray = bundle.getIntArray(Tracks.Group.keyForField(1));
                // Missing arrays default to zero or false entries sized to trackGroupInfo.length,
                // so a group of length 3 gets {0, 0, 0} and {false, false, false}.
                if (intArray == null) {
                    intArray = new int[trackGroupInfo.length];
                }
                boolean[] booleanArray = bundle.getBooleanArray(Tracks.Group.keyForField(3));
                if (booleanArray == null) {
                    booleanArray = new boolean[trackGroupInfo.length];
                }
                boolean adaptiveSupported = bundle.getBoolean(Tracks.Group.keyForField(4), false);
                return new Tracks.Group(trackGroupInfo, adaptiveSupported, intArray, booleanArray);
            default:
                // containsKey is checked because usage and capture policy default to 1, which
                // getInt's own 0 default cannot give; an empty bundle yields 0, 0, 1, 1, 0 in
                // constructor order.
                int contentType = bundle.containsKey(p3.AudioAttributes.keyForField(0))
                        ? bundle.getInt(p3.AudioAttributes.keyForField(0)) : 0;
                int flags = bundle.containsKey(p3.AudioAttributes.keyForField(1))
                        ? bundle.getInt(p3.AudioAttributes.keyForField(1)) : 0;
                int usage = bundle.containsKey(p3.AudioAttributes.keyForField(2))
                        ? bundle.getInt(p3.AudioAttributes.keyForField(2)) : 1;
                int capturePolicy = bundle.containsKey(p3.AudioAttributes.keyForField(3))
                        ? bundle.getInt(p3.AudioAttributes.keyForField(3)) : 1;
                int spatialization = bundle.containsKey(p3.AudioAttributes.keyForField(4))
                        ? bundle.getInt(p3.AudioAttributes.keyForField(4)) : 0;
                return new p3.AudioAttributes(contentType, flags, usage, capturePolicy, spatialization);
        }
    }

    @Override
    public final s3.Extractor[] getExtractors() {
        int i = this.kind;
        switch (i) {
            // Kind 5 yields an empty array; every other kind yields a fresh array holding one new
            // StreamExtractor on each call.
            case 5:
                return new s3.Extractor[0];
            default:
                return new s3.Extractor[]{new c4.StreamExtractor()};
        }
    }
}
