/*
 * Holds one event payload as a mutable, Serializable bean whose fields Gson fills by their
 * @SerializedName keys. It can carry tokens (access, refresh and the previous refresh token, with
 * expires_in) and event details (uuid, event, view, stateKey, ts). It also carries error details
 * (message, messages, code, httpStatus) and a nested user whose primary email sits three levels
 * down. Nothing checks presence, so any getter may return null.
 */
package com.jalsalix.unite.sdk.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * JSON keys mix snake_case (expires_in, refresh_token, access_token) and camelCase
 * (oldRefreshToken, stateKey, httpStatus); each annotation must match the payload's key exactly or
 * the field stays null.
 */
public class UniteEventResponse implements Serializable {
    @SerializedName("expires_in")
    private String expiresIn;

    @SerializedName("refresh_token")
    private String refreshToken;

    @SerializedName("oldRefreshToken")
    private String oldRefreshToken;

    @SerializedName("uuid")
    private String uuid;

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("event")
    private String event;

    @SerializedName("view")
    private String view;

    @SerializedName("stateKey")
    private String stateKey;

    /**
     * The JSON key is the short "ts" while the Java name is timestamp; the value is stored as a
     * string with no parsing.
     */
    @SerializedName("ts")
    private String timestamp;

    @SerializedName("message")
    private String message;

    @SerializedName("messages")
    private List<ErrorMessage> messages;

    @SerializedName("code")
    private String code;

    /**
     * Boxed Integer, so a payload without httpStatus leaves null rather than 0, letting callers
     * tell an absent status from a real one.
     */
    @SerializedName("httpStatus")
    private Integer httpStatus;

    @SerializedName("user")
    private User user;

    public String getAccessToken() {
        return accessToken;
    }

    public String getCode() {
        return code;
    }

    public String getEvent() {
        return event;
    }

    public String getExpiresIn() {
        return expiresIn;
    }

    public Integer getHttpStatus() {
        return httpStatus;
    }

    public String getMessage() {
        return message;
    }

    public List<ErrorMessage> getMessages() {
        return messages;
    }

    public String getOldRefreshToken() {
        return oldRefreshToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getStateKey() {
        return stateKey;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public User getUser() {
        return user;
    }

    public String getUuid() {
        return uuid;
    }

    public String getView() {
        return view;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setExpiresIn(String expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setHttpStatus(Integer httpStatus) {
        this.httpStatus = httpStatus;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessages(List<ErrorMessage> messages) {
        this.messages = messages;
    }

    public void setOldRefreshToken(String oldRefreshToken) {
        this.oldRefreshToken = oldRefreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setStateKey(String stateKey) {
        this.stateKey = stateKey;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * The no-argument constructor lets Gson create the object and then set its fields from the
     * JSON.
     */
    public UniteEventResponse() {
    }

    public void setView(String view) {
        this.view = view;
    }

    /**
     * Parameters follow the field declaration order, starting with expiresIn and refreshToken;
     * most are Strings, so a misplaced argument still compiles. The list and user are stored as
     * given.
     */
    public UniteEventResponse(
            String expiresIn,
            String refreshToken,
            String oldRefreshToken,
            String uuid,
            String accessToken,
            String event,
            String view,
            String stateKey,
            String timestamp,
            String message,
            List<ErrorMessage> messages,
            String code,
            Integer httpStatus,
            User user
    ) {
        this.expiresIn = expiresIn;
        this.refreshToken = refreshToken;
        this.oldRefreshToken = oldRefreshToken;
        this.uuid = uuid;
        this.accessToken = accessToken;
        this.event = event;
        this.view = view;
        this.stateKey = stateKey;
        this.timestamp = timestamp;
        this.message = message;
        this.messages = messages;
        this.code = code;
        this.httpStatus = httpStatus;
        this.user = user;
    }

    /**
     * Static nested types need no enclosing instance, so Gson and Java serialization can create
     * them on their own; each implements Serializable because serializing the outer object also
     * serializes user and what it holds.
     */
    public static class User implements Serializable {
        @SerializedName("emails")
        private Emails emails;

        public Emails getEmails() {
            return emails;
        }

        public void setEmails(Emails emails) {
            this.emails = emails;
        }

        public User() {
        }

        public User(Emails emails) {
            this.emails = emails;
        }

        /**
         * Mirrors the JSON object under user.emails; only its primary member is mapped, so other
         * members there are ignored when reading.
         */
        public static class Emails implements Serializable {
            @SerializedName("primary")
            private Email primary;

            public Email getPrimary() {
                return primary;
            }

            public void setPrimary(Email primary) {
                this.primary = primary;
            }

            public Emails() {
            }

            public Emails(Email primary) {
                this.primary = primary;
            }

            /**
             * Leaf of the chain: the address is reached as
             * getUser().getEmails().getPrimary().getEmail(), and any link may be null.
             */
            public static class Email implements Serializable {
                @SerializedName("email")
                private String email;

                public String getEmail() {
                    return email;
                }

                public void setEmail(String email) {
                    this.email = email;
                }

                public Email() {
                }

                public Email(String email) {
                    this.email = email;
                }
            }

        }

    }

}
