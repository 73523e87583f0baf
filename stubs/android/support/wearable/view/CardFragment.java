// Stand-in for the wearable UI library's CardFragment (android.support.wearable.view, wearable 1.0;
// no registry serves it): a card of a title and a text at the card gravity of its page. Without
// expansion the text is cut to one page height; with it, the text runs to expansion factor times
// the page height and the page scrolls to show it, down (1) or up (-1) as the expansion direction
// says.
package android.support.wearable.view;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class CardFragment extends Fragment {

	private int cardGravity = Gravity.BOTTOM;
	private boolean expansionEnabled = true;
	private int expansionDirection = 1;
	private float expansionFactor = 1;

	public static CardFragment create(CharSequence title, CharSequence text) {
		CardFragment fragment = new CardFragment();
		Bundle args = new Bundle();
		args.putCharSequence("title", title);
		args.putCharSequence("text", text);
		fragment.setArguments(args);
		return fragment;
	}

	public void setCardGravity(int gravity) {
		cardGravity = gravity;
	}

	public void setExpansionEnabled(boolean enabled) {
		expansionEnabled = enabled;
	}

	public void setExpansionDirection(int direction) {
		expansionDirection = direction;
	}

	public void setExpansionFactor(float factor) {
		expansionFactor = factor;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = inflater.getContext();
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		int pageHeight = context.getResources().getDisplayMetrics().heightPixels;
		LinearLayout card = new LinearLayout(context);
		card.setOrientation(LinearLayout.VERTICAL);
		card.setBackgroundColor(Color.WHITE);
		card.setPadding(padding, padding, padding, padding);
		TextView title = new TextView(context);
		title.setText(getArguments().getCharSequence("title"));
		title.setTextColor(Color.BLACK);
		card.addView(title);
		TextView text = new TextView(context);
		text.setText(getArguments().getCharSequence("text"));
		text.setTextColor(Color.DKGRAY);
		text.setMaxHeight((int) (pageHeight * (expansionEnabled ? expansionFactor : 1)));
		card.addView(text);

		FrameLayout page = new FrameLayout(context);
		page.addView(card, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, cardGravity));
		if (!expansionEnabled) {
			return page;
		}
		final ScrollView scroll = new ScrollView(context);
		scroll.setFillViewport(true);
		scroll.addView(page);
		if (expansionDirection < 0) {
			scroll.post(new Runnable() {
				@Override
				public void run() {
					scroll.fullScroll(View.FOCUS_DOWN);
				}
			});
		}
		return scroll;
	}
}
