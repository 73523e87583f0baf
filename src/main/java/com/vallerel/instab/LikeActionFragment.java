/*
 * Page that sends a like for one feed to the phone. The adapter creates it with the feed's row
 * index, which travels in the fragment arguments; a button click looks up that row's feed ID in
 * Cache.feedList and sends it as the payload of a "/likefeed" message to the first connected node.
 * A short toast confirms a successful send.
 */
package com.vallerel.instab;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import java.nio.charset.Charset;
import java.util.List;

public class LikeActionFragment extends Fragment {

    /**
     * Row index into Cache.feedList; 0 when no arguments were set.
     */
    int counter;

    /**
     * Factory that stores the row in the argument bundle rather than a field, since the platform
     * recreates fragments with their arguments but not with constructor-set fields.
     */
    static LikeActionFragment init(int val) {
        LikeActionFragment fragment = new LikeActionFragment();

        // Supply val input as an argument.
        Bundle args = new Bundle();
        args.putInt("counter", val);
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

        // Inflate the layout containing the like button.
        View layoutView = inflater
                .inflate(R.layout.feedlikelayout, container, false);
        Button button = (Button)layoutView.findViewById(R.id.likebutton);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ID is looked up at click time, not at creation, so it reflects whatever
                // Cache.feedList holds at this row when the button is pressed.
                String feedID=Cache.feedList.get(counter).getFeedID();
                System.out.println("On like : "+feedID);
                callLike(feedID);
            }
        });

        return layoutView;
    }

    /**
     * Looks up connected nodes, then sends to the first; both steps finish in result callbacks, so
     * this method returns before anything is sent.
     */
    public void callLike(final String feedID){
        // A new client per click; it is disconnected in the send result callback, or at once when
        // no node is connected.
        final GoogleApiClient client = new GoogleApiClient.Builder(getActivity()).addApi(Wearable.API).build();
        // The toast's context is taken now, as the fragment may be detached when the result comes.
        final Context context = getActivity().getApplicationContext();
        client.connect();
        // The message payload is the feed ID encoded as UTF-8 bytes; an ID such as "123_456"
        // becomes seven bytes.
        final byte[] myFeedID= feedID.getBytes(Charset.forName("UTF-8"));

        // The lookup is queued on the client and runs once the connection started above completes.
        Wearable.NodeApi.getConnectedNodes(client).setResultCallback(new ResultCallback<NodeApi.GetConnectedNodesResult>() {
                @Override
                public void onResult(NodeApi.GetConnectedNodesResult getConnectedNodesResult) {

                    List<Node> nodes = getConnectedNodesResult.getNodes();
                    if (nodes.size() > 0) { //a device is connected

                        // With several nodes only the first in the returned list receives the
                        // like.
                        final Node node = nodes.get(0);
                        System.out.println(MainActivity.class.getSimpleName() + "WEAR sending " + "/likefeed" + " to " + node);
                        Wearable.MessageApi.sendMessage(client, node.getId(), "/likefeed", myFeedID)
                                .setResultCallback(
                                        new ResultCallback<MessageApi.SendMessageResult>() {
                                            @Override
                                            public void onResult(MessageApi.SendMessageResult sendMessageResult) {
                                                System.out.println(MainActivity.class.getSimpleName() + "WEAR Result " + sendMessageResult.getStatus());

                                                // Runs after the send completes; a failed send
                                                // shows no toast.
                                                if (sendMessageResult.getStatus().isSuccess()) {
                                                    Toast toast = Toast
                                                            .makeText(context, "Feed liked", Toast.LENGTH_SHORT);
                                                    toast.show();
                                                }
                                                client.disconnect();
                                            }
                                        }
                                );
                    } else {
                        System.out.println(MainActivity.class.getSimpleName() + "WEAR no node connected");
                        client.disconnect();
                    }
                }
            }
        );
    }
}
