// Stand-in for the Play in-app billing v3 helper's inventory (the store can't be had here): the items the user owns.
package com.vallerel.instab.utils;

import java.util.ArrayList;
import java.util.List;

public class Inventory {

	private final List<String> ownedSkus;

	Inventory(List<String> ownedSkus) {
		this.ownedSkus = ownedSkus;
	}

	public ArrayList<String> getAllPurchasesSKU() {
		return new ArrayList<String>(ownedSkus);
	}
}
