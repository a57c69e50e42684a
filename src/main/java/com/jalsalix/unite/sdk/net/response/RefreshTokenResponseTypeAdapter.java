/*
 * Reads and writes RefreshTokenResponse as JSON through Gson's streaming API, covering three
 * string members: access_token, refresh_token and expires_in. read gathers them while skipping
 * anything else and insists all three appear. It then passes them to the constructor as refresh
 * token, expires in, access token. write reflects over the value's class and its superclasses and
 * writes each field whose @SerializedName matches one of the three names, taking the value from
 * the getter.
 */
package com.jalsalix.unite.sdk.net.response;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Class is used for serialization/deserialization purposes
public final class RefreshTokenResponseTypeAdapter extends TypeAdapter<RefreshTokenResponse> {
    /**
     * Collects the declared fields of type and of every superclass into the caller's list, from
     * the subclass upward.
     */
    private static List<Field> getAllFields(final List<Field> fields, Class<?> type) {
        fields.addAll(Arrays.asList(type.getDeclaredFields()));

        if (type.getSuperclass() != null) {
            getAllFields(fields, type.getSuperclass());
        }

        return fields;
    }

    @Override
    public RefreshTokenResponse read(JsonReader in) throws IOException {
        if (in == null) {
            throw new IOException("JsonReader must be set!");
        }

        String refreshToken = null;
        String expiresIn = null;
        String accessToken = null;

        in.beginObject();
        // Loops until the object's closing brace; for a known name, a value that is neither a
        // string nor a number makes nextString throw IllegalStateException instead of being
        // skipped.
        while (in.hasNext()) {
            switch (in.nextName()) {
                case "access_token": {
                    accessToken = in.nextString();
                    break;
                }
                case "refresh_token": {
                    refreshToken = in.nextString();
                    break;
                }
                case "expires_in": {
                    expiresIn = in.nextString();
                    break;
                }
                default: {
                    // Skip unknown fields
                    in.skipValue();
                    break;
                }
            }
        }
        in.endObject();

        // With input {"access_token":"a"} this first check fires, so the caller sees the
        // refresh_token message even though expires_in is also missing.
        if (refreshToken == null) {
            throw new IOException("refresh_token must be set!");
        }
        if (expiresIn == null) {
            throw new IOException("expires_in must be set!");
        }
        if (accessToken == null) {
            throw new IOException("access_token must be set!");
        }

        return new RefreshTokenResponse(refreshToken, expiresIn, accessToken);
    }

    @Override
    public void write(JsonWriter out, RefreshTokenResponse value) throws IOException {
        if (out == null) {
            throw new IOException("JsonWriter must be set!");
        }

        out.beginObject();

        List<Field> allFields = new ArrayList<>();
        getAllFields(allFields, value.getClass());

        // The class's annotations drive the output rather than this adapter, so a field renamed
        // with another @SerializedName value silently drops out of the JSON.
        for (Field field : allFields) {
            SerializedName serializedName = field.getAnnotation(SerializedName.class);

            if (serializedName == null) {
                continue;
            }

            switch (serializedName.value()) {
                case "access_token": {
                    out.name(serializedName.value()).value(value.getAccessToken());
                    break;
                }
                case "refresh_token": {
                    out.name(serializedName.value()).value(value.getRefreshToken());
                    break;
                }
                case "expires_in": {
                    out.name(serializedName.value()).value(value.getExpiresIn());
                    break;
                }
            }
        }

        out.endObject();
    }
}
