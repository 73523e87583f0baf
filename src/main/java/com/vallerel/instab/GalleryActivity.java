/*
 * Shows the loaded feeds as a two-dimensional pager on the watch, with one row per feed built by
 * GalleryGridPagerAdapter from Cache.feedList. On create it sets page margins from the screen
 * shape once window insets arrive, then connects a Wearable client that getBitmap uses to read a
 * feed image straight from the "/feed" data item. The client is disconnected in onDestroy.
 */
package com.vallerel.instab;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.wearable.view.GridViewPager;
import android.view.View;
import android.view.WindowInsets;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Wearable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Displays an interactive paged user interface.
 */
public class GalleryActivity extends Activity {

    public GridViewPager pager;
    public boolean firstLoad=true;
    public GalleryGridPagerAdapter galleryGridPagerAdapter;
    private GoogleApiClient client;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallerylayout);

        final Resources res = getResources();

        pager = (GridViewPager) findViewById(R.id.gallerypager);

        // Listens to insets to determine if the watch face is round.
        pager.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                // Sets page margins. Round screens use their own column margin.
                boolean round = insets.isRound();
                int rowMargin = res.getDimensionPixelOffset(R.dimen.page_row_margin);
                int colMargin = res.getDimensionPixelOffset(round ?
                        R.dimen.page_column_margin_round : R.dimen.page_column_margin);
                pager.setPageMargins(rowMargin, colMargin);
                return insets;
            }
        });

        // The adapter reads Cache.feedList, which LoadingActivity has filled with at least one
        // feed before it starts this activity.
        galleryGridPagerAdapter=new GalleryGridPagerAdapter(this, getFragmentManager());
        pager.setAdapter(galleryGridPagerAdapter);

        // getBitmap reads the data layer through this client.
        client = new GoogleApiClient.Builder(this).addApi(Wearable.API).build();
        client.connect();
    }

    /**
     * Fetches the asset named "feedimage" plus the id from the "/feed" data item, so for id "3" it
     * reads "feedimage3". It needs a launch intent with a data URI and a connected client, and
     * both await calls block, so it must not run on the main thread.
     */
    public Bitmap getBitmap(String id){
        String path="/feed";
        // Keeps the scheme and authority of the intent's URI and replaces only the path.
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
    protected void onDestroy() {
        System.out.println("On destroy for watch");
        // Releases the client connected in onCreate before the activity is torn down.
        client.disconnect();
        super.onDestroy();
    }
}
