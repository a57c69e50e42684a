/*
 * Acts as several singleton strategies told apart by kind: bundle creators that rebuild a playback
 * error (kind 1), cue group (kind 4), track selection parameters (kind 5) or color info (any other
 * kind), plus a decoder ranker and an extractor factory that both ignore kind.
 */
package app.dispatch;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Pattern;

import n3.PlaybackError;

import u6.ArrayFrozenList;

/** Shared implementation whose behaviour is picked by {@link #kind}. */
public final class MediaBundleFactory implements n3.Bundleable.Creator, s3.ExtractorsFactory, e4.CodecUtil.DecoderRanker {
    public static final MediaBundleFactory COLOR_INFO_CREATOR = new MediaBundleFactory(0);
    public static final MediaBundleFactory PLAYBACK_ERROR_CREATOR = new MediaBundleFactory(1);
    public static final MediaBundleFactory DECODER_RANKER = new MediaBundleFactory(2);
    public static final MediaBundleFactory EXTRACTORS_FACTORY = new MediaBundleFactory(3);
    public static final MediaBundleFactory CUE_GROUP_CREATOR = new MediaBundleFactory(4);
    public static final MediaBundleFactory PARAMETERS_CREATOR = new MediaBundleFactory(5);
    public static final MediaBundleFactory DEFAULT_DECODER_RANKER = new MediaBundleFactory(6);
    public final int kind;

    @Override
    public final int rankDecoder(Object obj) {
        boolean preferred;
        e4.CodecInfo codecInfo = (e4.CodecInfo) obj;
        Pattern pattern = e4.CodecUtil.CODEC_PATTERN;
        String name = codecInfo.name;
        // Decoders whose name starts with either listed prefix rank 1, above every other decoder.
        if (name.startsWith("OMX.google") || name.startsWith("c2.android")) {
            preferred = true;
        } else {
            preferred = false;
        }
        if (!preferred) {
            int sdkInt = m5.Platform.SDK_INT;
            int rank = 0;
            // Below SDK 26 this one named decoder ranks -1, under the 0 given to every other
            // non-preferred decoder; from SDK 26 on it ranks 0 as well.
            if (sdkInt < 26 && name.equals("OMX.MTK.AUDIO.DECODER.RAW")) {
                rank = -1;
            }
            return rank;
        }
        return 1;
    }

    @Override
    public final s3.Extractor[] getExtractors() {
        // Every kind returns a new one-element array holding a FragmentExtractor built from 0, two
        // nulls and an empty list.
        return new s3.Extractor[]{new a4.FragmentExtractor(0, null, null, Collections.emptyList())};
    }

    public MediaBundleFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final n3.Bundleable fromBundle(Bundle bundle) {
        u6.FrozenList list;
        int i = this.kind;
        switch (i) {
            case 1:
                return new PlaybackError(bundle);
            case 4:
                z4.CueGroup emptyGroup = z4.CueGroup.EMPTY;
                // The cue list sits under key "0", the base-36 form of 0; when it is absent the
                // group is built from the empty frozen list.
                ArrayList parcelableArrayList = bundle.getParcelableArrayList(Integer.toString(0, 36));
                if (parcelableArrayList == null) {
                    u6.FrozenList.Cursor emptyCursor = u6.FrozenList.EMPTY_CURSOR;
                    list = ArrayFrozenList.EMPTY;
                } else {
                    list = m5.BundleUtil.fromBundleList(z4.Cue.CREATOR, parcelableArrayList);
                }
                return new z4.CueGroup(list);
            case 5:
                j5.TrackSelector.Parameters defaults = j5.TrackSelector.Parameters.DEFAULT;
                j5.TrackSelector.Parameters.Builder builder = new j5.TrackSelector.Parameters.Builder(bundle);
                return new j5.TrackSelector.Parameters(builder);
            default:
                // Fields 0 to 2 default to -1 when missing and the byte array to null, so an empty
                // bundle gives ColorInfo(-1, -1, -1, null).
                return new n5.ColorInfo(bundle.getInt(n5.ColorInfo.keyForField(0), -1),
                        bundle.getInt(n5.ColorInfo.keyForField(1), -1),
                        bundle.getInt(n5.ColorInfo.keyForField(2), -1),
                        bundle.getByteArray(n5.ColorInfo.keyForField(3)));
        }
    }
}
