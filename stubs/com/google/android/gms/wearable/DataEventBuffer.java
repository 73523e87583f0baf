// Stand-in for Play services' DataEventBuffer (com.google.android.gms.wearable): the data events a
// listener is given at once.
package com.google.android.gms.wearable;

import java.util.Collections;
import java.util.Iterator;

public class DataEventBuffer implements Iterable<DataEvent> {

	private final DataEvent event;

	DataEventBuffer(DataEvent event) {
		this.event = event;
	}

	@Override
	public Iterator<DataEvent> iterator() {
		// Always holds exactly one event; a Play services buffer may hold several.
		return Collections.singletonList(event).iterator();
	}
}
