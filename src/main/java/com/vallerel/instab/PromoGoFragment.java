/*
 * Shows a button that, when tapped, looks up the promo for this fragment's row and sends its URL
 * as a wearable message to a connected node. The row is handed in through init, stored in the
 * fragment arguments and read back in onCreate, so a fragment built with the bare constructor
 * always uses row 0. Sending runs as two chained asynchronous steps: first the connected nodes are
 * listed, then the message goes to one of them. The client is disconnected at the end of either
 * path.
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

public class PromoGoFragment extends Fragment {
    /**
     * Row index into Cache.promoList; set in onCreate and read again on each button tap.
     */
    int counter;

    static PromoGoFragment init(int row) {
        PromoGoFragment fragment = new PromoGoFragment();
        Bundle args = new Bundle();
        args.putInt("counter", row);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * An empty public constructor lets the framework re-create the fragment itself, after which
     * the row comes back from the saved arguments.
     */
    public PromoGoFragment() {
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Falls back to row 0 when no arguments were set.
        counter = getArguments() != null ? getArguments().getInt("counter") : 0;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the returned view to container to the fragment manager.
        View layoutView = inflater.inflate(R.layout.getpromolayout, container, false);
        Button button = (Button) layoutView.findViewById(R.id.getpromobutton);

        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Send this row's promo URL to the phone
                String promoURL = Cache.promoList.get(counter).getPromoURL();
                System.out.println("On promo : " + promoURL);
                callPromo(promoURL);
            }
        });

        return layoutView;
    }

    public void callPromo(String promoURL) {

        final GoogleApiClient client;
        // Each tap builds its own client. It is disconnected inside the send-result callback, or at
        // once when no node is connected.
        client = new GoogleApiClient.Builder(getActivity())
                .addApi(Wearable.API)
                .build();
        // The toast's context is taken now, as the fragment may be detached when the result comes.
        final Context context = getActivity().getApplicationContext();

        // connect() returns before the connection is made, and the node query below is issued
        // without waiting for it.
        client.connect();

        // The URL is encoded once, as UTF-8, so the bytes sent do not depend on the platform's
        // default charset; a null promoURL would throw here.
        final byte[] promoURLBytes = promoURL.getBytes(Charset.forName("UTF-8"));

        Wearable.NodeApi.getConnectedNodes(client).setResultCallback(new ResultCallback<NodeApi.GetConnectedNodesResult>() {
            @Override
            public void onResult(NodeApi.GetConnectedNodesResult getConnectedNodesResult) {
                final List<Node> nodes = getConnectedNodesResult.getNodes();
                if (nodes.size() > 0) {
                    // Only the first node in the list gets the message: with two connected nodes,
                    // the second receives nothing.
                    final Node node = nodes.get(0);
                    System.out.println(MainActivity.class.getSimpleName()  + "WEAR sending " + "/gotopromo" + " to " + node);

                    // The URL bytes go out under the fixed path /gotopromo, addressed by the
                    // chosen node's id.
                    Wearable.MessageApi.sendMessage(client, node.getId(), "/gotopromo", promoURLBytes).setResultCallback(new ResultCallback<MessageApi.SendMessageResult>() {
                        @Override
                        public void onResult(MessageApi.SendMessageResult sendMessageResult) {
                            System.out.println(MainActivity.class.getSimpleName() + "WEAR Result " + sendMessageResult.getStatus());

                            // This runs on callback after the send completes; a failed send shows
                            // no toast.
                            if (sendMessageResult.getStatus().isSuccess()) {
                                Toast toast = Toast.makeText(context,
                                        "Promo opened on your phone.", Toast.LENGTH_SHORT);
                                toast.show();
                            }

                            // Reached on both success and failure, so the client is closed once
                            // the send has settled.
                            client.disconnect();
                        }
                    });
                } else {
                    System.out.println(MainActivity.class.getSimpleName()  + "WEAR no node connected");
                    // With no node there is no send callback to close the client, so it is closed
                    // here instead.
                    client.disconnect();
                }
            }
        });

    }
}
