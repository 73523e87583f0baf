/*
 * Button that shows a user's role as a text label with a matching text color and background;
 * loadRoleTag compares the given string, ignoring case, with the UserRoles names and picks one of
 * four styles.
 */
package com.vallerel.instab.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;

import com.vallerel.instab.R;
import com.vallerel.instab.model.UserRoles;

public class IBButton extends Button {

	public IBButton(Context context) {
		super(context);
	}

	public IBButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IBButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Founder and Specialist share the blue reverse style, and Elite and Angel share the light red
	 * style; only the label differs, with Elite shown as "Elite User". A null, empty or unknown
	 * role clears the text and makes the background transparent, so a reused button loses the
	 * previous user's tag. The text color is left as it was in that case.
	 */
	public void loadRoleTag(String userRole) {
		
		if (userRole != null && userRole.length() > 0) {
			if (UserRoles.Founder.toString().equalsIgnoreCase(userRole)) {
				this.setText("Founder");
				this.setTextColor(getResources().getColor(R.color.instaB_blue));
				this.setBackgroundResource(R.drawable.instab_button_reverse); 
			} else if (UserRoles.Specialist.toString().equalsIgnoreCase(userRole)){
				this.setText("Specialist");
				this.setTextColor(getResources().getColor(R.color.instaB_blue));
				this.setBackgroundResource(R.drawable.instab_button_reverse); 
			} else if (UserRoles.Elite.toString().equalsIgnoreCase(userRole)){
				this.setText("Elite User");
				this.setTextColor(getResources().getColor(R.color.instaB_lightRed));
				this.setBackgroundResource(R.drawable.instab_button_red); 
			} else if (UserRoles.Angel.toString().equalsIgnoreCase(userRole)){
				this.setText("Angel");
				this.setTextColor(getResources().getColor(R.color.instaB_lightRed));
				this.setBackgroundResource(R.drawable.instab_button_red);
			} else {
				this.setText("");
				this.setBackgroundColor(Color.TRANSPARENT); 
			}
		} else {
			this.setText("");
			this.setBackgroundColor(Color.TRANSPARENT); 
		}
	}
	
}
