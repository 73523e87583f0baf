package com.vallerel.instab;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * First column of a feed row: that feed's image from Cache.feedList.
 */
public class FeedImageFragment extends Fragment {

    int counter;

    static FeedImageFragment init(int row) {
        FeedImageFragment fragment = new FeedImageFragment();
        Bundle args = new Bundle();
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
        imageView.setImageBitmap(Cache.feedList.get(counter).getFeedImage());
        return imageView;
    }
}
