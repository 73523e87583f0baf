/*
 * Feeds an AdapterView with sticker images in one of two modes chosen by the constructor: a list
 * of sticker pack covers from StickerBean entries, or a grid of one pack's stickers by image name.
 * The row count comes from the Integer list given to ArrayAdapter, so it must match the length of
 * the list read by position. Each row reuses a ViewHolder and hands an image path to ImageLoader.
 * That path points at the server, a pack's local cache path or a bundled asset.
 */
package com.vallerel.instab.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.vallerel.instab.R;
import com.vallerel.instab.model.StickerBean;
import com.vallerel.instab.utils.Constants;
import com.vallerel.instab.utils.ImageLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * Adapter listing sticker images: either the covers of sticker packs, or the stickers of one pack in a grid.
 */
public class StickerImageAdapter extends ArrayAdapter<Integer> {


	String TAG = "ImageAdapter";
	private int resource;
	private Activity activity;
	private ArrayList<Integer> mImgList;
	private ArrayList<String> stickerImageList;
	private ArrayList<StickerBean> stickerBeanList;
	private boolean isGrid;
	private ImageLoader imageLoader;
	private File cacheDir;
	/**
	 * The pack whose stickers the grid shows. When it is a default pack the grid loads from its
	 * cache path; when it is null the server URL is used.
	 */
	private StickerBean selectedStickerBean;
	
	

	public void setSelectedStickerBean(StickerBean selectedStickerBean) {
		this.selectedStickerBean = selectedStickerBean;
	}



	/**
	 * Cover-list mode: isGrid is false and stickerImageList stays null, so only stickerBeanList is
	 * read.
	 */
	public StickerImageAdapter(Context context, int resorce, ArrayList<Integer> mImgList,ArrayList<StickerBean> newStickerBeanList, Activity activity) {
		super(context, resorce, mImgList);
		this.resource = resorce;
		this.mImgList = mImgList;
		this.stickerBeanList = newStickerBeanList;
		this.activity = activity;
		this.isGrid = false;
		cacheDir = new File(Environment.getExternalStorageDirectory(),
				"Voting/data/LazyList");
		imageLoader= new ImageLoader(context);

	}

	/**
	 * Grid mode when isGrid is true: stickerImageList holds the image names of one pack's
	 * stickers.
	 */
	public StickerImageAdapter(Context context, int resorce, ArrayList<Integer> mImgList,ArrayList<String> newStickerImageList, Activity activity, boolean isGrid) {
		super(context, resorce, mImgList);
		this.resource = resorce;
		this.mImgList = mImgList;
		this.stickerImageList = newStickerImageList;
		this.activity = activity;
		this.isGrid = isGrid;
		cacheDir = new File(Environment.getExternalStorageDirectory(),
				"Voting/data/LazyList");
		imageLoader= new ImageLoader(context);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View mView = convertView;
		// Rows are recycled: a new view gets a holder stored as its tag, and a reused view gets
		// its holder back from the tag.
		if (mView == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(getContext());
			mView =  layoutInflater.inflate(resource, parent, false);
			holder = new ViewHolder();
			holder.imgList = (ImageView) mView.findViewById(R.id.imgList);
			mView.setTag(holder);
		} else {
			holder = (ViewHolder) mView.getTag();
		}
		try {

			if(isGrid)
			{
				String imageurl = Constants.instaBserver+"/media/image/160/"+stickerImageList.get(position);

				// default sticker packs are loaded from their local cache path
				if(selectedStickerBean!= null && selectedStickerBean.isDefaultSticker() == true){

						// For example, a cache path ending in a slash plus name n gives
						// path/160/n.png, the 160 size matching the server URL used otherwise.
						imageurl = selectedStickerBean.getCachePath() + "160/"+stickerImageList.get(position)+".png";
						holder.imgList.setTag(imageurl);					
						imageLoader.DisplayImage(imageurl, activity, holder.imgList);
					}
				else
				{
					holder.imgList.setTag(imageurl);
					imageLoader.DisplayImage(imageurl, activity, holder.imgList);
				}

			}
			else
			{

				StickerBean stickerBean = stickerBeanList.get(position);
                // The cover URL points at the server by default. The unlock-all entry, matched by
                // ref, uses a bundled image instead, and default packs use their cached cover
                // file.
                String imageurl = Constants.instaBserver + "/media/image/O/"+stickerBean.getCoverID();

                if (stickerBean.getRef().equalsIgnoreCase(Constants.unlockInstaBStickerRefID)) {
                    imageurl = "sticker/stickerpage_unlockall.png";
                    // the unlock-all entry uses a bundled icon
                    holder.imgList.setTag(imageurl);					
                    imageLoader.DisplayImage(imageurl, activity, holder.imgList,0,0);
                } else {
                    if (stickerBean.isDefaultSticker() == true) {

                        imageurl = stickerBean.getCachePath() +stickerBean.getCoverID() + ".png";
                        holder.imgList.setTag(imageurl);					
                        imageLoader.DisplayImage(imageurl, activity, holder.imgList,0,0);
                    } else {
                        holder.imgList.setTag(imageurl);					
                        imageLoader.DisplayImage(imageurl, activity, holder.imgList);
                    }
                }
			}

		} catch (Exception e) {
			e.printStackTrace();
		}


		return mView;
	}

	public static class ViewHolder {
		private ImageView imgList;
	}

	/**
	 * Frees the ImageLoader's in-memory cache.
	 */
	public void clearCacheMemory()
	{	
		imageLoader.clearCacheMemory();
	}

}
