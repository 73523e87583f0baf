// Stand-in for the Play in-app billing v3 helper (IabHelper; Play's billing service can't be had
// here). This store takes no payment: the user owns nothing and every purchase flow ends unpaid,
// unless a test's own call to markOwnedForTest(sku) has made the user the owner of that item; then
// the inventory lists it and its purchase flow succeeds. Results come on the main thread after the
// call has returned, as the real helper's do.
package com.vallerel.instab.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class IabHelper {

	// Play billing response codes
	static final int BILLING_RESPONSE_RESULT_OK = 0;
	static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	private static final Set<String> ownedSkus = new LinkedHashSet<String>();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private boolean setupDone;
	private boolean asyncInProgress;

	public IabHelper(Context context, String base64PublicKey) {
		// This store signs no purchase, so the key that checks the signatures is not needed.
	}

	/** For tests only: the user now owns the item. */
	public static synchronized void markOwnedForTest(String sku) {
		ownedSkus.add(sku);
	}

	/** For tests only: the user owns nothing again. */
	public static synchronized void clearOwnedForTest() {
		ownedSkus.clear();
	}

	private static synchronized List<String> ownedSkus() {
		return new ArrayList<String>(ownedSkus);
	}

	public boolean isSetupDone() {
		return setupDone;
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		mainHandler.post(new Runnable() {
			public void run() {
				setupDone = true;
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}
		});
	}

	public void launchPurchaseFlow(Activity act, final String sku, int requestCode,
			final OnIabPurchaseFinishedListener listener, String extraData) {
		flagStartAsync("launchPurchaseFlow");
		mainHandler.post(new Runnable() {
			public void run() {
				flagEndAsync();
				// An owned item's flow reports success with a purchase here; Play billing answers
				// 7, item already owned, for an item the user already has.
				if (ownedSkus().contains(sku)) {
					listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(sku));
				}
				else {
					listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Purchase not paid."), null);
				}
			}
		});
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
			final QueryInventoryFinishedListener listener) {
		flagStartAsync("queryInventoryAsync");
		mainHandler.post(new Runnable() {
			public void run() {
				flagEndAsync();
				// querySkuDetails and moreSkus are ignored, so no item details are fetched; the
				// real helper looks up details for those items.
				listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
						new Inventory(ownedSkus()));
			}
		});
	}

	/** The stand-in opens no purchase screen, so no activity result is its own. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void flagEndAsync() {
		asyncInProgress = false;
	}

	private void flagStartAsync(String operation) {
		if (!setupDone) {
			throw new IllegalStateException("Billing helper is not set up. Can't perform operation: " + operation);
		}
		if (asyncInProgress) {
			throw new IllegalStateException("Can't start async operation (" + operation + ") because another async operation is in progress.");
		}
		asyncInProgress = true;
	}
}
