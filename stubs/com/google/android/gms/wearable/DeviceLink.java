// Part of the stand-in for Play services' wearable data layer: the link between this app's watch
// screens and its phone side, which on devices runs through Play services on both and a Bluetooth
// pairing. The phone is the one node connected. A message sent to it reaches every listener service
// the manifest declares (action com.google.android.gms.wearable.BIND_LISTENER), bound as Play
// services binds them; a data item put reaches the data listeners of connected clients, on the
// link's own thread, and those services. The link belongs to one application.
package com.google.android.gms.wearable;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class DeviceLink {

	static final Node PHONE = new Node("phone");
	static final Status SUCCESS = new Status(0, null);

	private static DeviceLink link;
	private static Handler listenerHandler;

	private final Context app;
	private final Map<DataApi.DataListener, GoogleApiClient> listeners = new HashMap<DataApi.DataListener, GoogleApiClient>();
	private final Map<Uri, DataItem> items = new HashMap<Uri, DataItem>();
	private List<Binding> services;

	private DeviceLink(Context app) {
		this.app = app;
	}

	static synchronized DeviceLink of(GoogleApiClient client) {
		Context app = client.getContext().getApplicationContext();
		if (link == null || link.app != app) {
			link = new DeviceLink(app);
		}
		if (listenerHandler == null) {
			HandlerThread thread = new HandlerThread("WearableDataListener");
			thread.start();
			listenerHandler = new Handler(thread.getLooper());
		}
		return link;
	}

	synchronized void addListener(DataApi.DataListener listener, GoogleApiClient client) {
		listeners.put(listener, client);
	}

	synchronized void removeListener(DataApi.DataListener listener) {
		listeners.remove(listener);
	}

	boolean send(String nodeId, MessageEvent message) {
		if (!PHONE.getId().equals(nodeId)) {
			return false;
		}
		for (Binding service : services()) {
			service.deliver(message);
		}
		return true;
	}

	synchronized DataItem put(PutDataRequest request) {
		// Items always go under the phone's node id, even when the watch screens put them; Play
		// services uses the id of the node that put the item.
		DataItem item = new DataItem(new Uri.Builder().scheme("wear").authority(PHONE.getId()).path(request.path).build(),
				request.dataMap);
		items.put(item.getUri(), item);
		// Every put is delivered, even one that leaves the data as it was; Play services skips a
		// put that changes nothing.
		final DataEvent event = new DataEvent(item);
		for (Map.Entry<DataApi.DataListener, GoogleApiClient> entry : listeners.entrySet()) {
			if (entry.getValue().isConnected()) {
				final DataApi.DataListener listener = entry.getKey();
				listenerHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onDataChanged(new DataEventBuffer(event));
					}
				});
			}
		}
		for (Binding service : services()) {
			service.deliver(event);
		}
		return item;
	}

	synchronized DataItem item(Uri uri) {
		return items.get(uri);
	}

	/** Binds the listener services the first time something is sent. */
	private synchronized List<Binding> services() {
		if (services == null) {
			services = new ArrayList<Binding>();
			Intent bind = new Intent("com.google.android.gms.wearable.BIND_LISTENER").setPackage(app.getPackageName());
			for (ResolveInfo info : app.getPackageManager().queryIntentServices(bind, 0)) {
				Binding binding = new Binding();
				app.bindService(new Intent(bind).setClassName(info.serviceInfo.packageName, info.serviceInfo.name), binding,
						Context.BIND_AUTO_CREATE);
				services.add(binding);
			}
		}
		return services;
	}

	/** A bound listener service; what is sent before the binding completes waits for it. */
	private static class Binding implements ServiceConnection {
		private WearableListenerService.Receiver receiver;
		private final List<Object> waiting = new ArrayList<Object>();

		synchronized void deliver(Object event) {
			if (receiver != null) {
				receiver.deliver(event);
			} else {
				waiting.add(event);
			}
		}

		@Override
		public synchronized void onServiceConnected(ComponentName name, IBinder service) {
			receiver = (WearableListenerService.Receiver) service;
			if (receiver != null) {
				for (Object event : waiting) {
					receiver.deliver(event);
				}
				waiting.clear();
			}
		}

		@Override
		public synchronized void onServiceDisconnected(ComponentName name) {
			receiver = null;
		}
	}
}
