// Stand-in for Play services' WearableListenerService (com.google.android.gms.wearable): a service
// the manifest declares with the BIND_LISTENER action; the device link binds it and hands it what
// arrives, which it passes on on its own worker thread, as Play services runs it.
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

public abstract class WearableListenerService extends Service {

	/** What the device link holds while bound: messages and data events go to the worker thread. */
	class Receiver extends Binder {
		void deliver(final Object event) {
			worker.post(new Runnable() {
				@Override
				public void run() {
					if (event instanceof MessageEvent) {
						onMessageReceived((MessageEvent) event);
					} else {
						onDataChanged(new DataEventBuffer((DataEvent) event));
					}
				}
			});
		}
	}

	private HandlerThread thread;
	private Handler worker;

	@Override
	public void onCreate() {
		super.onCreate();
		thread = new HandlerThread(getClass().getSimpleName());
		thread.start();
		worker = new Handler(thread.getLooper());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new Receiver();
	}

	@Override
	public void onDestroy() {
		thread.quit();
		super.onDestroy();
	}

	public void onDataChanged(DataEventBuffer dataEvents) {
	}

	public void onMessageReceived(MessageEvent messageEvent) {
	}

	/**
	 * This link never calls either peer method; Play services calls them when a node connects or
	 * disconnects.
	 */
	public void onPeerConnected(Node peer) {
	}

	public void onPeerDisconnected(Node peer) {
	}
}
