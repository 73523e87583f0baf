/*
 * Page with one button that sends a "/startapp" message to the phone. A click builds a Wearable
 * client, finds connected nodes asynchronously, and sends the payload-less message to the first
 * one; a successful send shows a toast. It takes no arguments, so the gallery adapter can create
 * it for the final row and for unmatched columns alike.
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

import java.util.List;

public class MoreActionFragment extends Fragment {

    /**
     * With no arguments or state, a plain new instance is enough and nothing needs restoring when
     * the platform recreates it.
     */
    static MoreActionFragment init() {
        return new MoreActionFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout containing the "more" button.
        View layoutView = inflater
                .inflate(R.layout.morelayout, container, false);
        // The layout must contain a view with id morebutton, or the listener setup below fails.
        Button button = (Button)layoutView.findViewById(R.id.morebutton);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callOpenApp();
            }
        });

        return layoutView;
    }

    /**
     * Returns at once; the node lookup and the send finish later in nested result callbacks, and
     * every path through them ends by disconnecting the client, so no client outlives one click.
     */
    public void callOpenApp(){
        // A new client per click; it is disconnected in the send result callback, or at once when
        // no node is found.
        final GoogleApiClient client = new GoogleApiClient.Builder(getActivity()).addApi(Wearable.API).build();
        // The toast's context is taken now, as the fragment may be detached when the result comes.
        final Context context = getActivity().getApplicationContext();
        client.connect();

        // Queued on the client until the connection started above completes, since connect() only
        // begins connecting.
        Wearable.NodeApi.getConnectedNodes(client).setResultCallback(new ResultCallback<NodeApi.GetConnectedNodesResult>() {
                    @Override
                    public void onResult(NodeApi.GetConnectedNodesResult getConnectedNodesResult) {

                        List<Node> nodes = getConnectedNodesResult.getNodes();
                        if (nodes.size() > 0) { //a device is connected

                            // Only the first node in the returned list receives the message.
                            final Node node = nodes.get(0);
                            System.out.println(MainActivity.class.getSimpleName() + "WEAR sending " + "/startapp" + " to " + node);
                            // The path alone carries the request; no payload is sent.
                            Wearable.MessageApi.sendMessage(client, node.getId(), "/startapp", null)
                                    .setResultCallback(
                                            new ResultCallback<MessageApi.SendMessageResult>() {
                                                @Override
                                                public void onResult(MessageApi.SendMessageResult sendMessageResult) {
                                                    System.out.println(MainActivity.class.getSimpleName() + "WEAR Result " + sendMessageResult.getStatus());

                                                    // A failed send shows no toast.
                                                    if (sendMessageResult.getStatus().isSuccess()) {
                                                        Toast toast = Toast
                                                                .makeText(context, "App opened on phone", Toast.LENGTH_SHORT);
                                                        toast.show();
                                                    }
                                                    // Disconnected after success and failure alike.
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
