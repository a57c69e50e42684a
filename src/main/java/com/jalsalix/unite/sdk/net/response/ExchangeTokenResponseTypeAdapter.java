/*
 * Maps the token-exchange response between JSON and ExchangeTokenResponse with Gson's streaming
 * API. read collects five string members (access_token, refresh_token, token_type, user_id,
 * expires_in), ignores any other member, and fails unless all five are present. It then passes
 * them to the constructor in the order user id, access token, refresh token, expires in, token
 * type. write reflects over the value's class hierarchy with getAllFields. For each field
 * annotated with one of those five names, it writes the name with its getter's value, so the JSON
 * shape follows the annotations on the response class.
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
public final class ExchangeTokenResponseTypeAdapter extends TypeAdapter<ExchangeTokenResponse> {
    /**
     * Recursive collector that adds the type's declared fields, then those of each ancestor,
     * stopping when getSuperclass returns null.
     */
    private static List<Field> getAllFields(final List<Field> fields, Class<?> type) {
        fields.addAll(Arrays.asList(type.getDeclaredFields()));

        if (type.getSuperclass() != null) {
            getAllFields(fields, type.getSuperclass());
        }

        return fields;
    }

    @Override
    public ExchangeTokenResponse read(JsonReader in) throws IOException {
        if (in == null) {
            throw new IOException("JsonReader must be set!");
        }

        String refreshToken = null;
        String expiresIn = null;
        String accessToken = null;
        String tokenType = null;
        String userId = null;

        in.beginObject();
        while (in.hasNext()) {
            // Names are matched exactly and case-sensitively; for example "expiresIn" falls to the
            // default branch and is skipped, leaving expiresIn null so the later check fails.
            switch (in.nextName()) {
                case "access_token": {
                    accessToken = in.nextString();
                    break;
                }
                case "refresh_token": {
                    refreshToken = in.nextString();
                    break;
                }
                case "token_type": {
                    tokenType = in.nextString();
                    break;
                }
                case "user_id": {
                    userId = in.nextString();
                    break;
                }
                case "expires_in": {
                    // expires_in is kept as text: nextString turns a numeric value such as 3600
                    // into "3600" rather than parsing it.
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

        // Only presence is checked, in this fixed order; an empty string passes.
        if (refreshToken == null) {
            throw new IOException("refresh_token must be set!");
        }
        if (expiresIn == null) {
            throw new IOException("expires_in must be set!");
        }
        if (accessToken == null) {
            throw new IOException("access_token must be set!");
        }
        if (tokenType == null) {
            throw new IOException("token_type must be set!");
        }
        if (userId == null) {
            throw new IOException("user id must be set!");
        }

        // The constructor's argument order differs from the order the members were read, so
        // swapping two of these same-typed strings would compile but mix up the fields.
        return new ExchangeTokenResponse(userId, accessToken, refreshToken, expiresIn, tokenType);
    }

    @Override
    public void write(JsonWriter out, ExchangeTokenResponse value) throws IOException {
        if (out == null) {
            throw new IOException("JsonWriter must be set!");
        }

        out.beginObject();

        List<Field> allFields = new ArrayList<>();
        getAllFields(allFields, value.getClass());

        // A field with no @SerializedName, or with a name not matched below, is left out of the
        // output.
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
                case "token_type": {
                    out.name(serializedName.value()).value(value.getTokenType());
                    break;
                }
                case "user_id": {
                    out.name(serializedName.value()).value(value.getUserId());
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
