// Stand-in for AnimatedListView (com.kylewbanks.animlv; no registry serves it): binds one list object to its row view.
package com.kylewbanks.animlv;

import android.view.View;

public interface AnimatedListViewObjectMapper {

	void bindObjectToView(Object object, View view);
}
