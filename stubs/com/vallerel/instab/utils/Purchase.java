// Stand-in for the Play in-app billing v3 helper's purchase (the store can't be had here): the item bought.
package com.vallerel.instab.utils;

public class Purchase {

	private final String sku;

	Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
