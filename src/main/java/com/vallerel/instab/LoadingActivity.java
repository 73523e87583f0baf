/*
 * Waiting screen that asks the phone for either the feed or the promo list and builds the cache
 * from the reply. The requested kind comes from the intent's "action" extra into Cache.action;
 * once the Wearable client connects, onConnected sends "/getfeed" or "/getpromo", and the reply is
 * expected as a change to the "/feed" or "/promo" data item delivered to onDataChanged. A
 * background thread decodes each image asset into Cache.feedList or Cache.promoList, removes the
 * listener, then on the main thread opens GalleryActivity or PromoActivity, or finishes when the
 * list is empty. Cache.alreadyLoadedFeed lets only the first matching change be handled.
 */
package com.vallerel.instab;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.FreezableUtils;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LoadingActivity extends Activity implements GoogleApiClient.ConnectionCallbacks, DataApi.DataListener {

    /**
     * True until onConnected has sent the request for the current connection; onRestart sets it
     * again so a fresh connection resends the request.
     */
    public boolean firstLoad=true;
    private GoogleApiClient client;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loadinglayout);

        // When extras exist, their "action" string replaces Cache.action; without extras the
        // previous value stays, which starts as "gallery".
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            Cache.action=bundle.getString("action");
        }

        setupConnection();
    }

    /**
     * Builds a new client each time, with this activity as both connection callback and data
     * listener. The listener is added before connect, so that call is queued with the client and
     * issued once it connects.
     */
    public void setupConnection() {
        client = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addApi(Wearable.API).build();
        Wearable.DataApi.addListener(client, this);
        client.connect();
    }


    /**
     * Same lookup as GalleryActivity.getBitmap: reads asset "feedimage" plus id from the "/feed"
     * item on the node named in the intent's data URI, blocking on both awaits.
     */
    public Bitmap getBitmap(String id){
        String path="/feed";
        Uri.Builder builder= getIntent().getData().buildUpon().encodedPath(path);
        DataApi.DataItemResult dataItemResult = Wearable.DataApi.getDataItem(client, builder.build()).await();
        DataMapItem dataMapItem = DataMapItem.fromDataItem(dataItemResult.getDataItem());
        Asset asset=dataMapItem.getDataMap().getAsset("feedimage"+id);

        DataApi.GetFdForAssetResult getFdForAssetResult = Wearable.DataApi.getFdForAsset(client, asset).await();
        InputStream assetInputStream = getFdForAssetResult.getInputStream();


        Bitmap bitmap = BitmapFactory.decodeStream(assetInputStream);
        try {
            assetInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEventBuffer) {
        // Data events are valid only while the buffer is open, so they are frozen into a list that
        // the worker thread can still read after this method returns.
        List<DataEvent> events = FreezableUtils.freezeIterable(dataEventBuffer);
        // The data listener runs on the main thread, where the blocking connect and await in
        // loadBitmapFromAsset are refused, so the event is handled on a thread of its own.
        new Thread(new Runnable() {
            @Override
            public void run() {
                System.out.println("===wear : onDataChanged : " + events.size() + " with action : " + Cache.action);
                // Only the first event is handled
                Iterator<DataEvent> iterator = events.iterator();
                if (iterator.hasNext()) {
                    DataEvent event = iterator.next();
                    // A change is handled only when its path matches the requested action: "/feed"
                    // with "gallery", "/promo" with "promo".
                    if (event.getType() == DataEvent.TYPE_CHANGED &&
                            event.getDataItem().getUri().getPath().equals("/feed") && Cache.action.equalsIgnoreCase("gallery")) {

                        // A later matching change, after one has already been taken, just closes
                        // this screen without reloading.
                        if(Cache.alreadyLoadedFeed){
                            System.out.println("Cache.alreadyLoadedFeed");
                            finish();
                            return;
                        }
                        Cache.alreadyLoadedFeed=true;
                        System.out.println("==wear : Data Change in here..");
                        //method to load data from Cloud (DataMap)
                        Cache.feedList.clear();
                        DataMapItem dataMapItem = DataMapItem.fromDataItem(event.getDataItem());
                        // A missing "islogin" key counts as logged out.
                        boolean loggedIn=dataMapItem.getDataMap().getBoolean("islogin", false);
                        if(loggedIn) {
                            // Reads at most five feeds, "feedid0" to "feedid4" with images
                            // "feedimage0" to "feedimage4"; the first missing ID ends the list, so
                            // IDs 0 and 1 present and 2 absent give two feeds.
                            for(int c=0;c<5;c++) {
                                String feedID = dataMapItem.getDataMap().getString("feedid"+c, null);
                                Asset feedAsset = dataMapItem.getDataMap().getAsset("feedimage"+ c);
                                if (feedID == null) {
                                    System.out.println("==wear :Done data");
                                    break; //done data
                                }
                                System.out.println("==wear :New Data : " + feedID);
                                Feed feed = new Feed();
                                feed.setFeedID(feedID);
                                // A failed connect or unknown asset yields null, and the feed is
                                // still added with a null image.
                                Bitmap feedImage = loadBitmapFromAsset(feedAsset);
                                feed.setFeedImage(feedImage);
                                Cache.feedList.add(feed);
                                System.out.println("Data changed");
                            }
                        }else{
                            // Logged out: the toast and finish are posted to the main thread, and
                            // this thread then falls through to the cleanup below with an empty
                            // list.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast toast = Toast
                                            .makeText(LoadingActivity.this
                                                    .getApplicationContext(), "You need to login on your phone first.", Toast.LENGTH_SHORT);
                                    toast.show();
                                    finish();
                                }
                            });

                        }

                    }else if (event.getType() == DataEvent.TYPE_CHANGED &&
                            event.getDataItem().getUri().getPath().equals("/promo") && Cache.action.equalsIgnoreCase("promo")) {

                        if (Cache.alreadyLoadedFeed) {
                            System.out.println("Cache.alreadyLoadedFeed promo");
                            finish();
                            return;
                        }
                        Cache.alreadyLoadedFeed = true;
                        System.out.println("==wear : Data Change in here..");
                        //method to load data from Cloud (DataMap)
                        Cache.promoList.clear();
                        DataMapItem dataMapItem = DataMapItem.fromDataItem(event.getDataItem());
                        boolean loggedIn = dataMapItem.getDataMap().getBoolean("islogin", false);
                        if (loggedIn) {
                            // Reads only index 0, so at most one promo is loaded.
                            for (int c = 0; c < 1; c++) {

                                String promoName = dataMapItem.getDataMap().getString("promoname" + c, null);
                                Asset promoAsset = dataMapItem.getDataMap().getAsset("promoimage" + c);
                                String promoURL = dataMapItem.getDataMap().getString("promourl" + c, null);
                                // The URL, not the name, decides whether a promo exists; the name
                                // may still be null.
                                if (promoURL == null) {
                                    System.out.println("==wear :Done data");
                                    break; //done data
                                }
                                System.out.println("==wear :New Data : " + promoName);
                                Promo promo = new Promo();
                                Bitmap promoImage = loadBitmapFromAsset(promoAsset);
                                promo.setPromoImage(promoImage);
                                promo.setPromoName(promoName);
                                promo.setPromoURL(promoURL);
                                Cache.promoList.add(promo);
                                System.out.println("Data changed");
                            }
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast toast = Toast
                                            .makeText(LoadingActivity.this
                                                    .getApplicationContext(), "You need to login on your phone first.", Toast.LENGTH_SHORT);
                                    toast.show();
                                    finish();
                                }
                            });

                        }
                    }else{
                        // Any other event, such as a deletion or a path that does not match the
                        // action, returns here and leaves the listener and client in place, so a
                        // later change can still be handled.
                        System.out.println("force close for stupid callback");
                        return;
                    }
                }

                System.out.println("removing listener...");

                // Reached after a handled event or an empty event list; stops listening so no
                // further changes arrive, then disconnects.
                Wearable.DataApi.removeListener(client, LoadingActivity.this).setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        System.out.println("On result to remove listener");
                        System.out.println("remove listener status = "+status.getStatusMessage());
                    }
                });
                client.disconnect();

                // Navigation must run on the main thread; it reads Cache.action again, so the
                // target follows the action the event matched.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(Cache.action.equalsIgnoreCase("gallery")) {
                            // An empty feed list, as after a logged-out reply, just closes the
                            // screen.
                            if (Cache.feedList.size() > 0) {
                                Intent intent = new Intent(LoadingActivity.this, GalleryActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                finish();
                            }
                        }else if(Cache.action.equalsIgnoreCase("promo")){
                            if(Cache.promoList.size()>0){
                                Intent intent = new Intent(LoadingActivity.this, PromoActivity.class);
                                startActivity(intent);
                                finish();
                            }else{
                                Toast toast = Toast
                                        .makeText(LoadingActivity.this
                                                .getApplicationContext(), "Sorry, no promotion available now.", Toast.LENGTH_SHORT);
                                toast.show();
                                finish();
                            }
                        }
                    }
                });

            }
        }).start();
    }

    @Override
    protected void onStop() {
        if (null != client && client.isConnected()) {
            client.disconnect();
        }
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The disconnect in onStop dropped the listener, so a reply sent meanwhile was missed:
        // unless a reply is already being handled, the client connects anew and asks again.
        if (!Cache.alreadyLoadedFeed && !client.isConnected()) {
            // Reset so the fresh client built by setupConnection sends the request again from
            // onConnected.
            firstLoad = true;
            setupConnection();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        System.out.println("GalleryActivity OnConnected");
        // Sends the request once per connection made in setupConnection. Callbacks are unregistered
        // because loadBitmapFromAsset reconnects the client for every image, which would fire
        // onConnected again.
        if(firstLoad){
            System.out.println("On Connected Inside");
            client.unregisterConnectionCallbacks(this);
            firstLoad=false;

            if (Cache.action.equalsIgnoreCase("gallery")) {
                // Requests carry no payload; the path alone names what is asked for.
                sendMessage("/getfeed", null);
            }else{
                sendMessage("/getpromo", null);
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    protected void onDestroy() {
        System.out.println("On destroy for watch");
        try {
            // Any exception from removing the listener or disconnecting is printed and ignored so
            // that super.onDestroy still runs.
            Wearable.DataApi.removeListener(client, this);
            client.disconnect();
        }catch (Exception ex){
                ex.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Sends a message with the given path and no payload to the first connected node, after
     * looking nodes up asynchronously. The send result is only logged, and when no node is
     * connected nothing is sent, so this screen keeps waiting for a data change.
     */
    private void sendMessage(final String name, final byte[] data) {
        System.out.println(MainActivity.class.getSimpleName() + "WEAR Sending message " + name);
        // The client is already connected when this runs from onConnected, and connect() on a
        // connected client does nothing.
        client.connect();
        Wearable.NodeApi.getConnectedNodes(client).setResultCallback(new ResultCallback<NodeApi.GetConnectedNodesResult>() {
            @Override
            public void onResult(NodeApi.GetConnectedNodesResult getConnectedNodesResult) {

                    List<Node> nodes = getConnectedNodesResult.getNodes();
                    if (nodes.size() > 0) { //a device is connected

                        final Node node = nodes.get(0);
                        System.out.println(MainActivity.class.getSimpleName() + "WEAR sending " + name + " to " + node);
                        Wearable.MessageApi.sendMessage(client, node.getId(), name, null)
                                .setResultCallback(
                                        new ResultCallback<MessageApi.SendMessageResult>() {
                                            @Override
                                            public void onResult(MessageApi.SendMessageResult sendMessageResult) {
                                                System.out.println(MainActivity.class.getSimpleName() + "WEAR Result " + sendMessageResult.getStatus());

                                            }
                                        }
                                );
                    } else {
                        System.out.println(MainActivity.class.getSimpleName() + "WEAR no node connected");
                    }
                }
        });
    }

    /**
     * Blocking fetch of one asset as a bitmap, for the worker thread only. It connects the client,
     * opens the asset's stream, then disconnects before decoding; a failed connect or a null
     * stream returns null, and a null asset throws.
     */
    public Bitmap loadBitmapFromAsset(Asset asset) {
        if (asset == null) {
            throw new IllegalArgumentException("Asset must be non-null");
        }

        // blockingConnect must not run on the main thread; the 1000 ms limit caps each connect, so
        // five feed images wait at most five seconds on connecting.
        ConnectionResult result =
                client.blockingConnect(1000, TimeUnit.MILLISECONDS);
        if (!result.isSuccess()) {
            return null;
        }
        // convert asset into a file descriptor and block until it's ready
        InputStream assetInputStream = Wearable.DataApi.getFdForAsset(
                client, asset).await().getInputStream();
        // Each image disconnects here and the next call reconnects, so the client is down between
        // images.
        client.disconnect();

        if (assetInputStream == null) {
            System.out.println("Requested an unknown Asset.");
            return null;
        }
        // decode the stream into a bitmap
        Bitmap bitmap = BitmapFactory.decodeStream(assetInputStream);
        try {
            assetInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

}
