/*
 * A fragment that lists the user's notifications, loaded with InstaBAPI.fetchNotification each
 * time its view is created. Only notifications whose type is one of fifteen known constants are
 * kept, and each of those fifteen has a branch in the click handler that opens a screen. Feed
 * types open ExtraFeedActivity with objId. Friend types open ExtraProfileActivity with the
 * sender's id. Question and answer types open AnswerFragment with objId. A new message opens
 * MessageFragment with the sender's id, and product and offer types open OfferFragment with objId.
 */
package com.vallerel.instab;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vallerel.instab.adapter.NotificationListAdapter;
import com.vallerel.instab.model.NotificationDTO;
import com.vallerel.instab.utils.Constants;
import com.vallerel.instab.utils.DataHandler;
import com.vallerel.instab.utils.InstaBAPI;
import com.vallerel.instab.utils.Util;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

public class NotificationFragment extends Fragment
{
    private ListView listView;
    private CircularProgressBar circularLoadingView;

    private NotificationListAdapter adapter;
    /**
     * The adapter is built on this list; retrieveNotification changes it and then calls
     * notifyDataSetChanged so the ListView redraws.
     */
    private ArrayList<NotificationDTO> notificationList = new ArrayList<NotificationDTO>();

    // OnCreateView
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_notification, container, false);

        // Google Analytics
        Util.setAnalyticsView(Constants.GA_NotificationPage);

        // Declare
        listView = (ListView)rootView.findViewById(R.id.notification_list);
        circularLoadingView = (CircularProgressBar)rootView.findViewById(R.id.notificationLoadingView);
        // The spinner starts hidden, but retrieveNotification, called at the end of onCreateView,
        // shows it again at once.
        circularLoadingView.setVisibility(View.INVISIBLE);

        // Set Adapter
        adapter = new NotificationListAdapter(getActivity().getApplicationContext(), notificationList);
        listView.setAdapter(adapter);

        listView.setClickable(true);
        listView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The tapped item is read back from the ListView and cast; the type test below
                // decides which screen and which extra it gets.
                NotificationDTO notificationDTO = (NotificationDTO)listView.getItemAtPosition(position);

                // Feed notifications pass objId as "feedID".
                if(notificationDTO.type == NotificationDTO.notificationTypeFeedLike)
                {
                    Intent intent = new Intent(getActivity(), ExtraFeedActivity.class);
                    intent.putExtra("feedID", notificationDTO.objId);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                else if(notificationDTO.type == NotificationDTO.notificationTypeFeedComment)
                {
                    Intent intent = new Intent(getActivity(), ExtraFeedActivity.class);
                    intent.putExtra("feedID", notificationDTO.objId);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                else if(notificationDTO.type == NotificationDTO.notificationTypeFriendFollowed)
                {
                    // Friend notifications use sender.id as "profileUserID", not objId, so the
                    // profile opened is the sender's.
                    Intent intent = new Intent(getActivity(), ExtraProfileActivity.class);
                    intent.putExtra("profileUserID", notificationDTO.sender.id);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                else if(notificationDTO.type == NotificationDTO.notificationTypeFriendRequest)
                {
                    Intent intent = new Intent(getActivity(), ExtraProfileActivity.class);
                    intent.putExtra("profileUserID", notificationDTO.sender.id);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                else if(notificationDTO.type == NotificationDTO.notificationTypeFriendApproved)
                {
                    Intent intent = new Intent(getActivity(), ExtraProfileActivity.class);
                    intent.putExtra("profileUserID", notificationDTO.sender.id);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                else if(notificationDTO.type == NotificationDTO.notificationTypeQuestionAnswer)
                {
                    // Question and answer notifications pass objId as "answerID".
                    Intent intent = new Intent(getActivity(), AnswerFragment.class);
                    intent.putExtra("answerID", notificationDTO.objId);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                else if(notificationDTO.type == NotificationDTO.notificationTypeQuestionNotify)
                {
                    Intent intent = new Intent(getActivity(), AnswerFragment.class);
                    intent.putExtra("answerID", notificationDTO.objId);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                else if(notificationDTO.type == NotificationDTO.notificationTypeAnswerComment)
                {
                    Intent intent = new Intent(getActivity(), AnswerFragment.class);
                    intent.putExtra("answerID", notificationDTO.objId);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                else if(notificationDTO.type == NotificationDTO.notificationTypeAnswerLike)
                {
                    Intent intent = new Intent(getActivity(), AnswerFragment.class);
                    intent.putExtra("answerID", notificationDTO.objId);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                else if(notificationDTO.type == NotificationDTO.notificationTypeAnswerQuestionFollowed)
                {
                    Intent intent = new Intent(getActivity(), AnswerFragment.class);
                    intent.putExtra("answerID", notificationDTO.objId);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                else if(notificationDTO.type == NotificationDTO.notificationTypeNewMessage)
                {
                    // Only "receiverID" is set here, so MessageFragment reads roomID as 0 and
                    // works from receiverID alone.
                    Intent intent = new Intent(getActivity(), MessageFragment.class);
                    intent.putExtra("receiverID", notificationDTO.sender.id);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                else if(notificationDTO.type == NotificationDTO.notificationTypeProductOffer)
                {
                    // Product and offer notifications pass objId as "productID".
                    Intent intent = new Intent(getActivity(), OfferFragment.class);
                    intent.putExtra("productID", notificationDTO.objId);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                else if(notificationDTO.type == NotificationDTO.notificationTypeProductNotify)
                {
                    Intent intent = new Intent(getActivity(), OfferFragment.class);
                    intent.putExtra("productID", notificationDTO.objId);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                else if(notificationDTO.type == NotificationDTO.notificationTypeProductFollowed)
                {
                    Intent intent = new Intent(getActivity(), OfferFragment.class);
                    intent.putExtra("productID", notificationDTO.objId);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                else if(notificationDTO.type == NotificationDTO.notificationTypeOfferComment)
                {
                    Intent intent = new Intent(getActivity(), OfferFragment.class);
                    intent.putExtra("productID", notificationDTO.objId);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });

        // notificationList is a field, so it outlives the view; fetching with clearAll true
        // replaces the old entries each time the view is made instead of adding copies.
        retrieveNotification(true);
        return rootView;
    }

    // Fetch
    public void retrieveNotification(final boolean clearAll)
    {
        circularLoadingView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.INVISIBLE);

        // This handler's single-object onSuccess is left empty; the list arrives through
        // onSuccessArray.
        InstaBAPI.fetchNotification(new DataHandler<NotificationDTO>(NotificationDTO.class)
        {
            @Override
            public void onSuccess(NotificationDTO data)
            {

            }

            @Override
            public void onSuccessArray(ArrayList<NotificationDTO> array)
            {
                // clearAll runs inside the callback, so the old entries stay visible until the new
                // ones arrive.
                if(clearAll)
                {
                    notificationList.clear();
                }

                for(NotificationDTO data : array)
                {
                    // Any type not named here is dropped. This set and the click handler's
                    // branches name the same fifteen types, so a new type must be added in both
                    // places to be listed and to open a screen.
                    if(data.type == NotificationDTO.notificationTypeFeedComment  ||
                       data.type == NotificationDTO.notificationTypeFeedLike     ||
                       data.type == NotificationDTO.notificationTypeFriendApproved ||
                       data.type == NotificationDTO.notificationTypeFriendFollowed ||
                       data.type == NotificationDTO.notificationTypeFriendRequest ||
                       data.type == NotificationDTO.notificationTypeQuestionAnswer ||
                       data.type == NotificationDTO.notificationTypeQuestionNotify ||
                       data.type == NotificationDTO.notificationTypeAnswerLike ||
                       data.type == NotificationDTO.notificationTypeAnswerComment ||
                       data.type == NotificationDTO.notificationTypeAnswerQuestionFollowed ||
                       data.type == NotificationDTO.notificationTypeNewMessage ||
                       data.type == NotificationDTO.notificationTypeProductOffer ||
                       data.type == NotificationDTO.notificationTypeProductNotify ||
                       data.type == NotificationDTO.notificationTypeProductFollowed ||
                       data.type == NotificationDTO.notificationTypeOfferComment)
                    {
                        notificationList.add(data);
                    }
                }

                // The spinner is hidden and the list shown only after the filtered items are in
                // place, and then the adapter is told to redraw.
                circularLoadingView.setVisibility(View.INVISIBLE);
                listView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(NotificationDTO data)
            {
                // On failure the previous list is kept and only the views are restored; nothing is
                // shown to the user.
                circularLoadingView.setVisibility(View.INVISIBLE);
                listView.setVisibility(View.VISIBLE);
            }
        });
    }
}
