// Stand-in for Play services' wearable data layer (com.google.android.gms.wearable; no registry
// serves Play services, and the real one links a watch to a phone through a host program and a
// paired device that can't be had here). The watch screens and the phone's listener services of
// this app are linked inside the app instead, as the device link would (DeviceLink).
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

public class Wearable {

	public static final Api API = new Api();
	public static final DataApi DataApi = new DataApi();
	public static final MessageApi MessageApi = new MessageApi();
	public static final NodeApi NodeApi = new NodeApi();
}
