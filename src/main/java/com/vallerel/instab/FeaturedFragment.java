/*
 * Displays a list of featured items fetched through InstaBAPI, with a circular spinner shown in
 * place of the list while the request runs. The adapter is bound to the same featuredList that the
 * fetch callback fills, so clearing and adding items followed by notifyDataSetChanged refreshes
 * the view.
 */
package com.vallerel.instab;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.vallerel.instab.adapter.FeaturedListAdapter;
import com.vallerel.instab.model.FeaturedDTO;
import com.vallerel.instab.utils.Constants;
import com.vallerel.instab.utils.DataHandler;
import com.vallerel.instab.utils.InstaBAPI;
import com.vallerel.instab.utils.Util;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

public class FeaturedFragment extends Fragment {

	private ArrayList<FeaturedDTO> featuredList;
	private FeaturedListAdapter adapter;
	
	private ListView listView;
	// Loading
	private CircularProgressBar circularLoadingView;

	public FeaturedFragment()
	{
		// Created here rather than in onCreateView so every adapter built for this fragment shares
		// this one list.
		featuredList = new ArrayList<FeaturedDTO>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_featured, container,
				false);

		Util.setAnalyticsView(Constants.GA_FeaturePage);

		listView = (ListView) rootView.findViewById(R.id.featured_list);
		
		// Loading
		circularLoadingView = (CircularProgressBar) rootView.findViewById(R.id.featuredLoadingView);		
		circularLoadingView.setVisibility(View.INVISIBLE);
		
		adapter = new FeaturedListAdapter(getActivity(), featuredList);
		listView.setAdapter(adapter);

		retrieveFeatured(true);

		return rootView;
	}

	/**
	 * Needs the views set up in onCreateView first. With clearAll true the fetched items replace
	 * the current ones; with false they are appended, so fetching the same items again adds them
	 * twice.
	 */
	public void retrieveFeatured(final boolean clearAll) {

		// Show Loading
		circularLoadingView.setVisibility(View.VISIBLE);		
		listView.setVisibility(View.INVISIBLE);				

		InstaBAPI.fetchFeatured(new DataHandler<FeaturedDTO>(FeaturedDTO.class) {
			@Override
			public void onSuccess(FeaturedDTO data) {

			}

			@Override
			public void onSuccessArray(ArrayList<FeaturedDTO> array) {
				if(clearAll)
					featuredList.clear();
				for(FeaturedDTO data: array)
					featuredList.add(data);		
				
				circularLoadingView.setVisibility(View.INVISIBLE);						
				listView.setVisibility(View.VISIBLE);				
			
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(FeaturedDTO data) {
				circularLoadingView.setVisibility(View.INVISIBLE);						
				listView.setVisibility(View.VISIBLE);				
			
			}
		});

	}

}
