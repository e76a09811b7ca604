// Plain stand-in for the VK sign-in SDK's access token.
package com.vk.api.sdk.auth;

/**
 * Only stores the three values given to its constructor, unchanged.
 */
public class VKAccessToken {
    private final String accessToken;
    private final int userId;
    private final long created;

    public VKAccessToken(String accessToken, int userId, long created) {
        this.accessToken = accessToken;
        this.userId = userId;
        this.created = created;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public int getUserId() {
        return userId;
    }

    public long getCreated() {
        return created;
    }
}
