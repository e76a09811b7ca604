// Plain stand-in for the VK sign-in SDK's scopes: VK's documented permission names.
package com.vk.api.sdk.auth;

public enum VKScope {
    NOTIFY, FRIENDS, PHOTOS, AUDIO, VIDEO, STORIES, PAGES, STATUS, NOTES, MESSAGES, WALL, ADS, OFFLINE,
    DOCS, GROUPS, NOTIFICATIONS, STATS, EMAIL, MARKET
}
