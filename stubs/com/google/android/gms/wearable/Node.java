// Stand-in for Play services' Node (com.google.android.gms.wearable): a device on the link.
package com.google.android.gms.wearable;

public class Node {

	private final String id;

	Node(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	@Override
	public String toString() {
		return "Node{" + id + "}";
	}
}
