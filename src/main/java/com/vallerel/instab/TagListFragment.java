/*
 * Shows a paged list of tags that match a search string taken from the fragment arguments, loading
 * ten at a time with InstaBAPI.searchTag and opening ExtraFeedActivity for a tapped tag.
 * onCreateView binds tagList to the adapter, asks for page 1 and sets a scroll listener that asks
 * for the next page when the last row comes into view. The callbacks in retrieveTagList fill
 * tagList and clear loadingMore. The listener and the callbacks share listPage, loadingMore and
 * noMoreData, which stops a second scroll request while one is in flight.
 */
package com.vallerel.instab;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vallerel.instab.adapter.TagListAdapter;
import com.vallerel.instab.model.TagDTO;
import com.vallerel.instab.utils.DataHandler;
import com.vallerel.instab.utils.InstaBAPI;

import java.util.ArrayList;

public class TagListFragment extends Fragment{
    private ArrayList<TagDTO> tagList= new ArrayList<TagDTO>();
    private TagListAdapter adapter;
    private ListView listView;
    private int listPage = 1;
    /**
     * loadingMore starts true, so scrolling cannot ask for page 2 before the first response
     * arrives; with no search string no request is sent, it stays true, and the list never pages.
     */
    private boolean loadingMore= true,noMoreData=false;
    private String searchTagString=null;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle bundle = this.getArguments();
        if(bundle !=null) {
            searchTagString=bundle.getString("searchTagString");
        }
        View rootView = inflater.inflate(R.layout.fragment_taglist, container, false);
        listView=(ListView) rootView.findViewById(R.id.tag_list);
        // The adapter is given the same tagList instance, so the callbacks change that list in
        // place and then call notifyDataSetChanged.
        adapter = new TagListAdapter(getActivity(), tagList);
        listView.setAdapter(adapter);
        listView.setClickable(true);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Request the next page once the end of the list is visible
                if(tagList.size()>=10 && !noMoreData) {
                    // Example: firstVisibleItem 3 plus visibleItemCount 7 gives 10, which equals a
                    // totalItemCount of 10, so the last row is on screen.
                    int lastInScreen = firstVisibleItem + visibleItemCount;
                    if ((lastInScreen == totalItemCount) && (!loadingMore)) {
                        // Set before the request so the many onScroll calls made while this page
                        // loads don't raise listPage again.
                        loadingMore=true;
                        listPage = listPage + 1;
                        if (searchTagString != null) {
                            retrieveTagList(false,listPage);
                        }
                    }
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                TagDTO tagDto = (TagDTO) listView.getItemAtPosition(i);
                Intent expand;
                expand = new Intent(getActivity(), ExtraFeedActivity.class);
                expand.putExtra("tagKeyword",tagDto.tag);
                startActivity(expand);
            }
        });
        if(searchTagString !=null){
            retrieveTagList(true,listPage);
        }
        return rootView;
    }
    /**
     * clearAll true replaces the list for the first load; false appends a later page. The page
     * number is sent as given, with a page size of 10.
     */
    public void retrieveTagList(final boolean clearAll, int page) {
        InstaBAPI.searchTag(searchTagString, page, 10, new DataHandler<TagDTO>(TagDTO.class) {

            @Override
            public void onSuccess(TagDTO dataReceived) {

            }

            @Override
            public void onSuccessArray(ArrayList<TagDTO> fullList) {
                loadingMore=false;
                if(clearAll) {
                    tagList.clear();
                }
                // A page shorter than the page size of 10 ends paging: for example, 7 tags on page
                // 3 sets noMoreData, and an empty page does too. The short page is still appended.
                if(fullList.size()<10){
                    noMoreData=true;
                }
                for(TagDTO tagDto : fullList){
                    tagList.add(tagDto);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(TagDTO dataReceived) {
                loadingMore=false;
                // A failed next page is asked for again on the next scroll.
                if(page > 1) {
                    // Undoes the increment made in onScroll. Page 1 comes from the first load,
                    // which never incremented, so it is left as is.
                    listPage--;
                }
            }
        });
    }
}
