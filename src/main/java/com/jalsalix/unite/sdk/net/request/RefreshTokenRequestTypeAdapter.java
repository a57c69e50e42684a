/*
 * Converts a refresh-token request to and from a JSON object by hand, using Gson's streaming
 * reader and writer. Reading picks out three string members and skips every other member. It then
 * rejects the input if any of the three is absent, and builds the request through its constructor.
 * Writing walks the declared fields of the value's class and its superclasses. For each field
 * whose @SerializedName is one of the three known names, it emits an entry whose value comes from
 * the matching getter.
 */
package com.jalsalix.unite.sdk.net.request;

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
public final class RefreshTokenRequestTypeAdapter extends TypeAdapter<RefreshTokenRequest> {
    /**
     * Appends the type's own declared fields, then recurses into each superclass until
     * getSuperclass returns null, so fields inherited from a parent class are seen too; the same
     * list is returned for chaining.
     */
    private static List<Field> getAllFields(final List<Field> fields, Class<?> type) {
        fields.addAll(Arrays.asList(type.getDeclaredFields()));

        if (type.getSuperclass() != null) {
            getAllFields(fields, type.getSuperclass());
        }

        return fields;
    }

    @Override
    public RefreshTokenRequest read(JsonReader in) throws IOException {
        if (in == null) {
            throw new IOException("JsonReader must be set!");
        }

        String grantType = null;
        String refreshToken = null;
        String clientID = null;

        in.beginObject();
        // A member that appears twice overwrites the earlier value; nextString also accepts a JSON
        // number and returns its text, but throws on null, objects or arrays.
        while (in.hasNext()) {
            switch (in.nextName()) {
                case "grant_type": {
                    grantType = in.nextString();
                    break;
                }
                case "refresh_token": {
                    refreshToken = in.nextString();
                    break;
                }
                case "client_id": {
                    clientID = in.nextString();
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

        // Only presence is checked, in this order, so input missing both refresh_token and
        // client_id fails with the refresh_token message.
        if (refreshToken == null) {
            throw new IOException("refresh_token must be set!");
        }
        if (clientID == null) {
            throw new IOException("client_id must be set!");
        }
        if (grantType == null) {
            throw new IOException("grant_type must be set!");
        }

        return new RefreshTokenRequest(refreshToken, clientID, grantType);
    }

    @Override
    public void write(JsonWriter out, RefreshTokenRequest value) throws IOException {
        if (out == null) {
            throw new IOException("JsonWriter must be set!");
        }

        out.beginObject();

        List<Field> allFields = new ArrayList<>();
        getAllFields(allFields, value.getClass());

        // Entries come out in the order getDeclaredFields reports them, own fields before
        // inherited ones; a field with none of the three names writes nothing.
        for (Field field : allFields) {
            SerializedName serializedName = field.getAnnotation(SerializedName.class);

            if (serializedName == null) {
                continue;
            }

            switch (serializedName.value()) {
                case "refresh_token": {
                    out.name(serializedName.value()).value(value.getRefreshToken());
                    break;
                }
                case "client_id": {
                    out.name(serializedName.value()).value(value.getClientId());
                    break;
                }
                case "grant_type": {
                    out.name(serializedName.value()).value(value.getGrantType());
                    break;
                }
            }
        }

        out.endObject();
    }
}
