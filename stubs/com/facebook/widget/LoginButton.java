// Stand-in for the Facebook SDK 3.x log-in button (sign-in service, not rebuilt): a tap opens a new
// active Session, which starts the stand-in log-in screen for a result.
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.Session;

import java.util.List;

public class LoginButton extends Button {

	public LoginButton(Context context) {
		this(context, null);
	}

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("Log in with Facebook");
		setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens a new session even when one is open, where the SDK's button offers
				// log-out.
				Session.openActiveSession((Activity) getContext(), true, null);
			}
		});
	}

	// The local account grants every read permission.
	public void setReadPermissions(List<String> permissions) {
	}
}
