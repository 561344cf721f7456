package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' API client, which GameHelper hands to Games.
 */
public class GoogleApiClient {
}
