/*
 * Shows a paged list of users from one of four sources chosen by the fragment arguments: users who
 * liked a feed (feedID), a user's friends (userID), a user-name search (searchUserString), or
 * friends to pick as a message receiver (userIDforMessage). The same order of checks picks the
 * source for the first load in onCreateView and for each later page in the scroll listener, so
 * only the first matching argument is used. Each retrieve method calls InstaBAPI with a page size
 * of 10 and shares listPage, loadingMore and noMoreData with the scroll listener. Tapping a row
 * opens messaging when userIDforMessage is set, and otherwise the user's profile.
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
import android.widget.RelativeLayout;

import com.vallerel.instab.adapter.UserListAdapter;
import com.vallerel.instab.model.UserDTO;
import com.vallerel.instab.utils.DataHandler;
import com.vallerel.instab.utils.InstaBAPI;

import java.util.ArrayList;

public class UserListFragment extends Fragment{
    private ArrayList<UserDTO> userList= new ArrayList<UserDTO>();
    private UserListAdapter adapter;
    private ListView listView;
    private RelativeLayout noItemView;
    private int listPage = 1;
    /**
     * loadingMore starts true, so no page is asked for on scroll until the first response clears
     * it.
     */
    private boolean loadingMore= true,noMoreData=false;
    /**
     * Zero means not given: Bundle.getLong returns 0 for a missing key, and each id is only used
     * when it is greater than 0.
     */
    private long feedID=0,userID=0, userIDforMessage = 0;
    private String searchUserString=null;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle bundle = this.getArguments();

        if(bundle!=null) {
            feedID=bundle.getLong("feedID");
            userID=bundle.getLong("userID");
            searchUserString=bundle.getString("searchUserString");
            userIDforMessage=bundle.getLong("userIDforMessage");
        }
        View rootView = inflater.inflate(R.layout.fragment_userlist, container, false);
        listView=(ListView) rootView.findViewById(R.id.user_list);
        noItemView=(RelativeLayout) rootView.findViewById(R.id.user_noItemsView);
        // Hidden at the start; only the callbacks of retrieveFriendListForMessage show it.
        noItemView.setVisibility(View.INVISIBLE);
        adapter = new UserListAdapter(getActivity(), userList);
        listView.setAdapter(adapter);
        listView.setClickable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserDTO userDto = (UserDTO)listView.getItemAtPosition(position);
                // This check ignores which source filled the list, so if userIDforMessage is set,
                // a tap goes to messaging even when the rows came from feedID or userID.
                if(userIDforMessage > 0) {
                    Intent messaging = new Intent(getActivity(), MessageFragment.class);
                    messaging.putExtra("receiverID",userDto.id);
                    startActivity(messaging);
                } else {
                    Intent profile = new Intent(getActivity(), ExtraProfileActivity.class);
                    profile.putExtra("profileUserID",userDto.id);
                    startActivity(profile);
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Request the next page once the end of the list is visible
                if(userList.size()>=10 && !noMoreData) {
                    int lastInScreen = firstVisibleItem + visibleItemCount;
                    if ((lastInScreen == totalItemCount) && (!loadingMore)) {
                        loadingMore=true;
                        listPage = listPage + 1;
                        // This chain keeps the same order as the first-load chain below, so each
                        // next page comes from the source that filled the list.
                        if (feedID > 0) {
                            retrieveFeedLikes(false,listPage);
                        } else if (userID > 0) {
                            retrieveFriendList(false,listPage);
                        } else if (searchUserString != null) {
                            retrieveSearchUsers(false,listPage);
                        } else if (userIDforMessage > 0) {
                            retrieveFriendListForMessage(false,listPage);
                        }
                    }
                }
            }
        });

        // Only one source is loaded. If no argument matches, nothing is requested, loadingMore
        // stays true, and the list stays empty and never pages.
        if(feedID > 0) {
            retrieveFeedLikes(true,listPage);
        } else if (userID > 0) {
            retrieveFriendList(true,listPage);
        } else if (searchUserString != null){
            retrieveSearchUsers(true,listPage);
        } else if (userIDforMessage > 0){
            retrieveFriendListForMessage(false,listPage);
        }
        return rootView;
    }
    /**
     * Loads the users who liked feedID. clearAll true replaces the list and false appends to it.
     */
    public void retrieveFeedLikes(final boolean clearAll, int page) {
        InstaBAPI.fetchFeedLikes(feedID, page, 10, new DataHandler<UserDTO>(UserDTO.class) {

            @Override
            public void onSuccess(UserDTO dataReceived) {

            }

            @Override
            public void onSuccessArray(ArrayList<UserDTO> fullList) {
                loadingMore=false;
                if(clearAll) {
                    userList.clear();
                }
                // Fewer than 10 results ends paging: for example, 4 users on page 2 sets
                // noMoreData, and those 4 are still appended below.
                if(fullList.size()<10){
                    noMoreData=true;
                }
                for(UserDTO userDto : fullList){
                    userList.add(userDto);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(UserDTO dataReceived) {
                loadingMore=false;
                // A failed next page is asked for again on the next scroll.
                if(page > 1) {
                    // Undoes the increment made in onScroll. The first load used page 1 without
                    // incrementing, so page 1 is not rolled back.
                    listPage--;
                }
            }
        });
    }
    /**
     * Loads the friends of userIDforMessage. Unlike the other loaders, it also shows or hides
     * noItemView, the empty-state view.
     */
    public void retrieveFriendListForMessage(final boolean clearAll, int page) {
        InstaBAPI.fetchFriendList(userIDforMessage, page, 10, new DataHandler<UserDTO>(UserDTO.class) {
            @Override
            public void onSuccess(UserDTO dataReceived) {
            }
            @Override
            public void onSuccessArray(ArrayList<UserDTO> fullList) {
                loadingMore=false;
                if(clearAll) {
                    userList.clear();
                }
                if(fullList.size()<10){
                    noMoreData=true;
                }
                for(UserDTO userDto : fullList){
                    userList.add(userDto);
                }
                // This tests the whole accumulated list, not just this page, so an empty later
                // page leaves the shown rows in place with the placeholder hidden.
                if (userList.size() > 0) {
                    noItemView.setVisibility(View.INVISIBLE);
                    adapter.notifyDataSetChanged();
                } else {
                    noItemView.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onFailure(UserDTO dataReceived) {
                loadingMore=false;
                // A failed next page is asked for again on the next scroll.
                if(page > 1) {
                    listPage--;
                }
                // Shown after every failure, however many rows are already listed.
                noItemView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Loads the friends of userID with the same API call as retrieveFriendListForMessage, but it
     * never touches noItemView.
     */
    public void retrieveFriendList(final boolean clearAll, int page) {
        InstaBAPI.fetchFriendList(userID, page, 10, new DataHandler<UserDTO>(UserDTO.class) {
            @Override
            public void onSuccess(UserDTO dataReceived) {
            }
            @Override
            public void onSuccessArray(ArrayList<UserDTO> fullList) {
                loadingMore=false;
                if(clearAll) {
                    userList.clear();
                }
                if(fullList.size()<10){
                    noMoreData=true;
                }
                for(UserDTO userDto : fullList){
                    userList.add(userDto);
                }
                adapter.notifyDataSetChanged();
            }
            @Override
            public void onFailure(UserDTO dataReceived) {
                loadingMore=false;
                // A failed next page is asked for again on the next scroll.
                if(page > 1) {
                    listPage--;
                }
            }
        });
    }
    /**
     * Searches users by searchUserString, with the same rules for replacing, appending and ending
     * paging as retrieveFeedLikes.
     */
    public void retrieveSearchUsers(final boolean clearAll, int page) {
        InstaBAPI.searchUser(searchUserString, page, 10, new DataHandler<UserDTO>(UserDTO.class) {
            @Override
            public void onSuccess(UserDTO dataReceived) {
            }
            @Override
            public void onSuccessArray(ArrayList<UserDTO> fullList) {
                loadingMore=false;
                if(clearAll) {
                    userList.clear();
                }
                if(fullList.size()<10){
                    noMoreData=true;
                }
                for(UserDTO userDto : fullList){
                    userList.add(userDto);
                }
                adapter.notifyDataSetChanged();
            }
            @Override
            public void onFailure(UserDTO dataReceived) {
                loadingMore=false;
                // A failed next page is asked for again on the next scroll.
                if(page > 1) {
                    listPage--;
                }
            }
        });
    }
}
