// Stand-in for Play services' Api (com.google.android.gms.common.api): names an API a
// GoogleApiClient is built for (Wearable.API is the only one here).
package com.google.android.gms.common.api;

public final class Api {
}
