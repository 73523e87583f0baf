/*
 * Shows one promo image as a full page: init records the row, onCreate reads it back, and
 * onCreateView fetches the bitmap for that row from Cache.promoList.
 */
package com.vallerel.instab;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Second column of a promo row: that promo's image from Cache.promoList.
 */
public class PromoImageFragment extends Fragment {

    int counter;

    static PromoImageFragment init(int row) {
        PromoImageFragment fragment = new PromoImageFragment();
        Bundle args = new Bundle();
        // Kept in the arguments rather than only in a field, so the row survives when the system
        // re-creates the fragment.
        args.putInt("counter", row);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        counter = (getArguments() != null) ? getArguments().getInt("counter") : 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        // The list is read when the view is built, so it must still hold an entry at counter by
        // then.
        imageView.setImageBitmap(Cache.promoList.get(counter).getPromoImage());
        return imageView;
    }
}
