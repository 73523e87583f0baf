// Stand-in for the Facebook SDK 3.x log-in screen (sign-in service, not rebuilt): it signs the one
// local account in at once and finishes with RESULT_OK and a new access token.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LoginActivity extends Activity {

	static final String EXTRA_ACCESS_TOKEN = "com.facebook.stand-in.accessToken";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent result = new Intent();
		result.putExtra(EXTRA_ACCESS_TOKEN, "local-token-" + System.currentTimeMillis());
		setResult(RESULT_OK, result);
		finish();
	}
}
