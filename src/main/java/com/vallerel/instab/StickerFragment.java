/*
 * Runs the sticker store screen: it lists sticker packs in three tabs, shows one pack's details
 * and grid, sells packs through in-app billing, downloads their PNGs into the external cache and
 * hands a chosen sticker back to the calling screen. Network reads run on plain threads and write
 * into the per-tab lists (myStickerList, designerStickerList, instabStickerList). Handlers created
 * on the UI thread then copy the chosen list into stickerBeanList and imagesList, which the list
 * adapter reads. Purchases are saved with Util.saveLocalPurchaseRecord and read back by
 * loadLocalPurchaseList into myStickerList, which hasPurchase searches. Restore is a chain: fetch
 * all refs, query the billing inventory, then match and save designer packs, then in-house packs.
 */
package com.vallerel.instab;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.ViewFlipper;

import com.astuetz.PagerSlidingTabStrip;
import com.vallerel.instab.adapter.StickerCategoryAdapter;
import com.vallerel.instab.adapter.StickerImageAdapter;
import com.vallerel.instab.component.AutoResizeTextView;
import com.vallerel.instab.component.OnSwipeTouchListener;
import com.vallerel.instab.model.StaticData;
import com.vallerel.instab.model.StatusDTO;
import com.vallerel.instab.model.StickerBean;
import com.vallerel.instab.utils.Constants;
import com.vallerel.instab.utils.DataHandler;
import com.vallerel.instab.utils.IabHelper;
import com.vallerel.instab.utils.IabResult;
import com.vallerel.instab.utils.ImageLoader;
import com.vallerel.instab.utils.InstaBAPI;
import com.vallerel.instab.utils.Inventory;
import com.vallerel.instab.utils.Purchase;
import com.vallerel.instab.utils.Util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * An Activity despite its name. Its layout holds a ViewFlipper with the pack list as child 0 and
 * the pack detail with its sticker grid as child 1. The pager's selected tab decides which cached
 * list fills child 0. It implements OnRefreshListener so a pull gesture reaches onRefreshStarted.
 */
public class StickerFragment extends FragmentActivity implements OnRefreshListener {
	/**
	 * The adapter is built over imagesList and stickerBeanList themselves. Those two lists must
	 * therefore be changed in place with clear and add, never reassigned, and each change must be
	 * followed by notifyDataSetChanged.
	 */
	private StickerImageAdapter mImageAdapter;
	private ListView stickerListView;
	
	/**
	 * The grid adapter is built over imagesGrid and stickerImageList with the extra flag true.
	 * setSelectedStickerBean tells it which pack the sticker ids in stickerImageList belong to.
	 */
	private StickerImageAdapter mImageAdapterGrid;
	private GridView stickerGridView;
	
	/**
	 * Dialog id passed to showDialog and dismissDialog. onCreateDialog builds the horizontal
	 * download progress dialog for this id and returns null for any other.
	 */
	public static final int progress_bar_type = 0;
	public static DefaultHttpClient client = new DefaultHttpClient();
	
	private final Handler mHandler = new Handler();
	public ImageLoader imageLoader;
	public ScrollView stickerScrollView;
	
	/**
	 * Holds the SKUs of owned items reported by the billing inventory, trimmed, with the
	 * unlock-all SKU left out. The two restore runnables compare server "ref" values against it
	 * ignoring case. Nothing in this class clears it, so entries from earlier restores stay.
	 */
	public ArrayList<String> restoreStickerListAll = new ArrayList<String>();
	/**
	 * Tab 0 data. After loadLocalPurchaseList it always begins with the three built-in packs from
	 * loadDefaultSticker, followed by one bean per stored purchase record that parses.
	 */
	public ArrayList<StickerBean> myStickerList = new ArrayList<StickerBean>();
	/**
	 * Tab 1 data. It is filled by mLoadStickerProcess when that load runs for mode 1, and it can
	 * also be handed over through StaticData.
	 */
	public ArrayList<StickerBean> designerStickerList = new ArrayList<StickerBean>();
	/**
	 * Tab 2 data. It is filled by mLoadStickerProcess for mode 2. When the unlock-all flag is not
	 * set, the entries from retrieveUnlockAllDetails come first.
	 */
	public ArrayList<StickerBean> instabStickerList = new ArrayList<StickerBean>();
	
	public IabHelper mHelper;
	public IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;
	public IabHelper.QueryInventoryFinishedListener mQueryFinishedListener;
	
	/**
	 * Index of the selected tab: 0 feeds the pack list from myStickerList, 1 from
	 * designerStickerList and 2 from instabStickerList. It also picks the URL in
	 * mLoadStickerProcess and decides whether onRefreshStarted does anything.
	 */
	public int stickerMode = 0;
	
	/**
	 * Blocking dialog for the restore chain. Every handler that ends a flow dismisses it inside a
	 * try block that swallows errors, so a dialog that is already gone does no harm.
	 */
	public ProgressDialog pd;
	
	/**
	 * Runs parallel to stickerBeanList, with one placeholder drawable per pack. Every place that
	 * fills stickerBeanList adds one placeholder for each bean, so both lists keep the same
	 * length.
	 */
	public ArrayList<Integer> imagesList = new ArrayList<Integer>();
	public ArrayList<StickerBean> stickerBeanList = new ArrayList<StickerBean>();
	
	/**
	 * Runs parallel to stickerImageList, with one placeholder per sticker id of the selected pack.
	 */
	public ArrayList<Integer> imagesGrid = new ArrayList<Integer>();
	/**
	 * Sticker ids of the selected pack as strings. The grid click passes one of them back as
	 * "imageID" and isStickerDownloaded looks up its file.
	 */
	public ArrayList<String> stickerImageList = new ArrayList<String>();
	
	public ViewPager pager;
	public ViewFlipper viewFlipper = null;
	public Button restoreButton = null;
	public Button purchaseButton = null;
	/**
	 * The pack on the detail screen. It is set by a pack-list click or restored from StaticData,
	 * and the purchase button, the grid, the download task and the purchase listener all read it.
	 */
	public StickerBean selectedStickerBean;
	public ImageView stickerIconView = null;
	public AutoResizeTextView stickerNameLabel = null;
	public AutoResizeTextView stickerCopyrightLabel = null;
	public AutoResizeTextView stickerDescLabel = null;
	public ImageView stickerSampleView1 = null;
	public ImageView stickerSampleView2 = null;
	
	public Button unlockAllStickerButton = null;
	public RelativeLayout unlockAllStickerView = null;
	
	private PullToRefreshLayout mPullToRefreshLayout; 
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.fragment_sticker);
        
        getActionBar().setDisplayHomeAsUpEnabled(true); 
        getActionBar().setTitle("Back");
        
        Util.setAnalyticsView(Constants.GA_StickerPage);
		
		// mHelper and both billing listeners must exist before any click, restore or
		// onActivityResult can use them.
		loadGoogleInApp();
		
		stickerMode = 0;
		imageLoader = new ImageLoader(getApplicationContext());
		
		// Now find the PullToRefreshLayout and set it up
		mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.ptr_sticker_layout);
        // Every child of the layout takes the pull gesture, and each pull calls onRefreshStarted
        // on this activity.
        ActionBarPullToRefresh.from(this)
                // Mark All Children as pullable
                .allChildrenArePullable()
                // Set the OnRefreshListener
                .listener(this)
                // Finally commit the setup to our PullToRefreshLayout
                .setup(mPullToRefreshLayout);
        
		mImageAdapter = new StickerImageAdapter(this, R.layout.stickerbanner_list_item, imagesList, stickerBeanList, this);
		stickerListView = (ListView) findViewById(R.id.stickerbanner_list);
		stickerListView.setAdapter(mImageAdapter);
		stickerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// position indexes stickerBeanList, the same list the adapter shows, so a click
				// always maps to the bean on screen.
				selectedStickerBean = stickerBeanList.get(position);
				// An entry whose ref matches Constants.unlockInstaBStickerRefID (the comparison
				// ignores case) does not open the detail screen. It starts the billing flow for
				// that SKU instead.
				if (!selectedStickerBean.getRef().equalsIgnoreCase(Constants.unlockInstaBStickerRefID)) {
					// Resets the detail scroll so each pack opens at its top.
					stickerScrollView.smoothScrollTo(0, 0); 
					// Label rules are checked in this order: built-in pack, then price "0.00",
					// then owned, then unlock-all flag with type 0, then paid. Built-in packs also
					// carry price "0.00", so this check must stay first to keep them on a disabled
					// "FREE". For example, a type 1 pack priced "1.99" that is not in
					// myStickerList falls through to "USD 1.99".
					if (selectedStickerBean.isDefaultSticker()) {
						purchaseButton.setText("FREE");
						purchaseButton.setEnabled(false);
					}
					else if ("0.00".equalsIgnoreCase(selectedStickerBean.getPrice())) {
						purchaseButton.setText("DOWNLOAD");
						purchaseButton.setEnabled(true);
					}
					else if (hasPurchase(selectedStickerBean.getRef())) {
						purchaseButton.setText("DOWNLOAD");
						purchaseButton.setEnabled(true);
					}
					else if (Util.isUnlockAllInhouseSticker(StickerFragment.this) && selectedStickerBean.getType() == 0) {
						purchaseButton.setText("DOWNLOAD");
						purchaseButton.setEnabled(true);
					}
					else {
						purchaseButton.setText("USD "+selectedStickerBean.getPrice());
						purchaseButton.setEnabled(true);
					}
					stickerNameLabel.setText(selectedStickerBean.getName());
					stickerCopyrightLabel.setText("\u00a9 "+selectedStickerBean.getCopyright());
					stickerDescLabel.setText(selectedStickerBean.getStory());
					// The server icon URL is used for downloaded packs. Built-in packs replace it
					// with a path relative to their cachePath.
					String imageurl = Constants.instaBserver+"/media/image/160/"+selectedStickerBean.getLogoID();
					if (selectedStickerBean.isDefaultSticker()) {
						// A width of 0 makes loadImage call the unsized DisplayImage. Both sample
						// views read entries 0 and 1 of getSampleList, so every pack needs at
						// least two samples or get(1) throws IndexOutOfBoundsException.
						imageurl = selectedStickerBean.getCachePath()+"160/"+selectedStickerBean.getLogoID()+".png";
						loadImage(stickerIconView, imageurl, 0, 0);
						loadImage(stickerSampleView1, selectedStickerBean.getCachePath()+selectedStickerBean.getSampleList().get(0)+".png", 145, 90);
						loadImage(stickerSampleView2, selectedStickerBean.getCachePath()+selectedStickerBean.getSampleList().get(1)+".png", 145, 90);
					}
					else {
						loadImage(stickerIconView, imageurl, 80, 80);
						loadImage(stickerSampleView1, Constants.instaBserver+"/media/image/O/"+selectedStickerBean.getSampleList().get(0), 145, 90);
						loadImage(stickerSampleView2, Constants.instaBserver+"/media/image/O/"+selectedStickerBean.getSampleList().get(1), 145, 90);
					}
					
					// Rebuilds the grid lists in place, one placeholder and one id string per
					// sticker. The grid adapter keeps references to these lists, so they are never
					// reassigned.
					imagesGrid.clear();
					stickerImageList.clear();
					for (int i=0; i < selectedStickerBean.getStickerList().size(); i++) {
						imagesGrid.add(R.drawable.placeholder);
						stickerImageList.add(""+selectedStickerBean.getStickerList().get(i));
					}
					mImageAdapterGrid.setSelectedStickerBean(selectedStickerBean);
					mImageAdapterGrid.notifyDataSetChanged();
					
					showStickerDetails();
				}
				else {
					// If billing setup has finished, the purchase launches at once. Otherwise
					// setup starts first and the launch happens in its callback, and only when
					// setup succeeds. A failed setup ends silently. The result arrives in
					// mPurchaseFinishedListener through onActivityResult.
					try {
						if (mHelper.isSetupDone()) {
							mHelper.flagEndAsync();
							mHelper.launchPurchaseFlow(StickerFragment.this, Constants.unlockInstaBStickerRefID, 0, mPurchaseFinishedListener, "");
						}
						else {
							mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
								public void onIabSetupFinished(IabResult result) {
									if (!result.isFailure()) {
										mHelper.flagEndAsync();
										mHelper.launchPurchaseFlow(StickerFragment.this, Constants.unlockInstaBStickerRefID, 0, mPurchaseFinishedListener, "");
									}
								}
							});  
						}
					}
					catch (Exception e) {
						e.printStackTrace();
						Util.showAlertDialog(StickerFragment.this, "Sorry", "Something is not right. Please try again later.");
					}
				}
			}
		} );
		
        viewFlipper = (ViewFlipper)findViewById(R.id.stickerViewFlipper);
        // Starts on the pack list. onCreate switches to the detail screen later only if a selected
        // pack was restored.
        viewFlipper.setDisplayedChild(0);
		
		purchaseButton = (Button) findViewById(R.id.stickerButton);
		
		stickerIconView = (ImageView) findViewById(R.id.stickerIconView);
		stickerNameLabel = (AutoResizeTextView) findViewById(R.id.stickerNameLabel);
		stickerCopyrightLabel = (AutoResizeTextView) findViewById(R.id.stickerCopyrightLabel);
		stickerDescLabel = (AutoResizeTextView) findViewById(R.id.stickerDescLabel);
		stickerSampleView1 = (ImageView) findViewById(R.id.stickerSampleView1);
		stickerSampleView2 = (ImageView) findViewById(R.id.stickerSampleView2);
		
		// Uses the same checks as the label, without the built-in check. For built-in packs the
		// button is disabled, so this handler never runs for them.
		purchaseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("0.00".equalsIgnoreCase(selectedStickerBean.getPrice())) {
					// A new task per click, so its finishCount starts at 0. It downloads every
					// sticker id in the selected pack.
					new DownloadFileFromURL().execute();
				}
				else if (hasPurchase(selectedStickerBean.getRef())) {
					new DownloadFileFromURL().execute();
				}
				else if (Util.isUnlockAllInhouseSticker(StickerFragment.this) && selectedStickerBean.getType() == 0) {
					new DownloadFileFromURL().execute();
				}
				else {
					try {
						if (mHelper.isSetupDone()) {
							mHelper.flagEndAsync();
							mHelper.launchPurchaseFlow(StickerFragment.this, selectedStickerBean.getRef(), 0, mPurchaseFinishedListener, "");
						}
						else {
							mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
								public void onIabSetupFinished(IabResult result) {
									if (!result.isFailure()) {
										mHelper.flagEndAsync();
										mHelper.launchPurchaseFlow(StickerFragment.this, selectedStickerBean.getRef(), 0, mPurchaseFinishedListener, "");
									}
								}
							});  
						}
					}
					catch (Exception e) {
						e.printStackTrace();
						Util.showAlertDialog(StickerFragment.this, "Sorry", "Something is not right. Please try again later.");
					}
				}
			}
		});
		
		stickerScrollView = (ScrollView) findViewById(R.id.stickerDetailScrollView);
		// A right swipe on the detail screen goes back to the list with the slide animation, like
		// the home button does.
		stickerScrollView.setOnTouchListener(new OnSwipeTouchListener() {
			@Override
            public boolean onSwipeRight() {
				showStickerList(true);
                return true;
            }
        });
		
		mImageAdapterGrid = new StickerImageAdapter(this, R.layout.stickergrid, imagesGrid, stickerImageList, this, true);
		stickerGridView = (GridView) findViewById(R.id.sticker_gridview);
		stickerGridView.setAdapter(mImageAdapterGrid);
		stickerGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// A sticker can be used when its pack is built in (its images come from cachePath)
				// or when its PNG already exists in the external cache directory.
				if (selectedStickerBean.isDefaultSticker() || isStickerDownloaded(stickerImageList.get(position))) {
					// Leaves the tab lists, the selected pack and the tab in StaticData. The next
					// onCreate of this screen reads them back and then clears them, so it reopens
					// on the same tab and pack without reloading from the network.
					StaticData.myStickerList = myStickerList;
					StaticData.designerStickerList = designerStickerList;
					StaticData.instabStickerList = instabStickerList;
					StaticData.selectedStickerBean = selectedStickerBean;
					StaticData.stickerMode = stickerMode;
					
					// The caller receives the sticker id, whether it is built in, and the pack's
					// cachePath, so it can build the image path for either kind.
					Intent intent = new Intent();
					intent.putExtra("imageID", stickerImageList.get(position));
					intent.putExtra("isDefaultSticker", selectedStickerBean.isDefaultSticker());
					intent.putExtra("cachePath", selectedStickerBean.getCachePath());
					// When this activity is embedded in a parent activity, the result must be set
					// on the parent, or the parent's caller never sees it.
					if (getParent() == null) {
				        setResult(RESULT_OK, intent);
				    } else {
				        getParent().setResult(RESULT_OK, intent);
				    }
					finish();
				}
				else {
					Util.showAlertDialog(StickerFragment.this, "Download", "You need to download the sticker first before you can use it. Thanks");
				}
			}
		});
		
		pager = (ViewPager)findViewById(R.id.stickerpager);
		// Each tab page comes from StickerCategoryAdapter. The pager is used only to pick a tab
		// here, and the shared ListView shows the packs.
		StickerCategoryAdapter adapter = new StickerCategoryAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip)findViewById(R.id.stickertabs);
		//Bind the tabs to the ViewPager
		tabs.setViewPager(pager);
		
		tabs.setTextColor(getResources().getColor(R.color.instaB_blue));
		tabs.setIndicatorColor(getResources().getColor(R.color.instaB_blue));
		tabs.setUnderlineColor(getResources().getColor(R.color.instaB_blue));
		tabs.setDividerColor(getResources().getColor(R.color.instaB_blue));
		
		// The tab strip forwards page changes to this listener. Each branch reuses its cached list
		// when that list is non-empty, and otherwise clears the list and loads from the network.
		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			public void onPageSelected(int position) {
				stickerScrollView.smoothScrollTo(0, 0);
				// For example, the first time tab 1 is opened, designerStickerList is empty, so
				// the else branch clears the screen and starts mLoadStickerProcess. Opening tab 1
				// again shows the cached packs without a request.
				stickerMode = position;
				if (stickerMode == 0 && myStickerList.size() > 0) {
					stickerBeanList.clear();
					imagesList.clear();
					for (int i = 0; i < myStickerList.size(); i++) {
						stickerBeanList.add(myStickerList.get(i));
						imagesList.add(R.drawable.placeholder);
					}
					mImageAdapter.notifyDataSetChanged();
					showStickerList(false);
				}
				else if (stickerMode == 1 && designerStickerList.size() > 0) {
					stickerBeanList.clear();
					imagesList.clear();
					for (int i = 0; i < designerStickerList.size(); i++) {
						stickerBeanList.add(designerStickerList.get(i));
						imagesList.add(R.drawable.placeholder);
					}
					mImageAdapter.notifyDataSetChanged();
					showStickerList(false);
				}
				else if (stickerMode == 2 && instabStickerList.size() > 0) {
					stickerBeanList.clear();
					imagesList.clear();
					for (int i = 0; i < instabStickerList.size(); i++) {
						stickerBeanList.add(instabStickerList.get(i));
						imagesList.add(R.drawable.placeholder);
					}
					mImageAdapter.notifyDataSetChanged();
					showStickerList(false);
				}
				else {
					stickerBeanList.clear();
					imagesList.clear();
					mImageAdapter.notifyDataSetChanged();
					// The runnable's handler fills stickerBeanList on the UI thread once the
					// request ends, whether it succeeded or not.
					new Thread(mLoadStickerProcess).start();
				}
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		// Builds myStickerList from the built-in packs and stored purchases before StaticData is
		// checked, so tab 0 has data even when nothing was handed over.
		loadLocalPurchaseList();
		// The handed-over list replaces the fresh one only when it is non-empty. A null or empty
		// value keeps the list that was just loaded.
		if (StaticData.myStickerList != null && StaticData.myStickerList.size() > 0) {
			myStickerList = StaticData.myStickerList;
		}
		
		if (StaticData.designerStickerList != null) {
			designerStickerList = StaticData.designerStickerList;
		}
		
		if (StaticData.instabStickerList != null) {
			instabStickerList = StaticData.instabStickerList;
		}
		
		if (StaticData.selectedStickerBean != null) {
			selectedStickerBean = StaticData.selectedStickerBean;
		}
		stickerMode = StaticData.stickerMode;
		
		// Clears what was handed over so that a later launch starts from tab 0 with nothing
		// selected.
		StaticData.myStickerList = null;
		StaticData.designerStickerList = null;
		StaticData.instabStickerList = null;
		StaticData.selectedStickerBean = null;
		StaticData.stickerMode = 0;
		
		
		// setCurrentItem notifies onPageSelected only when the page actually changes. Page 0 is
		// already current, so tab 0 gets no callback and is filled below. Other tabs are filled by
		// the listener.
		pager.setCurrentItem(stickerMode);
		if (stickerMode == 0) {
			stickerBeanList.clear();
			imagesList.clear();
			for (int i = 0; i < myStickerList.size(); i++) {
				stickerBeanList.add(myStickerList.get(i));
				imagesList.add(R.drawable.placeholder);
			}
			mImageAdapter.notifyDataSetChanged();
			showStickerList(false);
		}
		// Same label logic as the pack-list click. It restores the detail screen of the pack
		// chosen before the sticker was sent back.
		if (selectedStickerBean != null) {
			if (selectedStickerBean.isDefaultSticker()) {
				purchaseButton.setText("FREE");
				purchaseButton.setEnabled(false);
			}
			else if ("0.00".equalsIgnoreCase(selectedStickerBean.getPrice())) {
				purchaseButton.setText("DOWNLOAD");
				purchaseButton.setEnabled(true);
			}
			else if (hasPurchase(selectedStickerBean.getRef())) {
				purchaseButton.setText("DOWNLOAD");
				purchaseButton.setEnabled(true);
			}
			else if (Util.isUnlockAllInhouseSticker(StickerFragment.this) && selectedStickerBean.getType() == 0) {
				purchaseButton.setText("DOWNLOAD");
				purchaseButton.setEnabled(true);
			}
			else {
				purchaseButton.setText("USD "+selectedStickerBean.getPrice());
				purchaseButton.setEnabled(true);
			}
			stickerNameLabel.setText(selectedStickerBean.getName());
			stickerCopyrightLabel.setText("\u00a9 "+selectedStickerBean.getCopyright());
			stickerDescLabel.setText(selectedStickerBean.getStory());
			String imageurl = Constants.instaBserver+"/media/image/160/"+selectedStickerBean.getLogoID();
			if (selectedStickerBean.isDefaultSticker()) {
				// Unlike the pack-list click, this built-in icon path has no "160/" segment and
				// the icon is loaded at a fixed 160 by 160.
				imageurl = selectedStickerBean.getCachePath()+selectedStickerBean.getLogoID()+".png";
				loadImage(stickerIconView, imageurl, 160, 160);
				loadImage(stickerSampleView1, selectedStickerBean.getCachePath()+selectedStickerBean.getSampleList().get(0)+".png", 145, 90);
				loadImage(stickerSampleView2, selectedStickerBean.getCachePath()+selectedStickerBean.getSampleList().get(1)+".png", 145, 90);
			}
			else {
				loadImage(stickerIconView, imageurl, 80, 80);
				loadImage(stickerSampleView1, Constants.instaBserver+"/media/image/O/"+selectedStickerBean.getSampleList().get(0), 145, 90);
				loadImage(stickerSampleView2, Constants.instaBserver+"/media/image/O/"+selectedStickerBean.getSampleList().get(1), 145, 90);
			}
			
			imagesGrid.clear();
			stickerImageList.clear();
			for (int i=0; i < selectedStickerBean.getStickerList().size(); i++) {
				imagesGrid.add(R.drawable.placeholder);
				stickerImageList.add(""+selectedStickerBean.getStickerList().get(i));
			}
			mImageAdapterGrid.setSelectedStickerBean(selectedStickerBean);
			mImageAdapterGrid.notifyDataSetChanged();
			showStickerDetails();
		}
	}
	
	@Override
	public void onDestroy() {
		// Frees the image memory caches of both adapters and the detail loader before the activity
		// goes away.
		mImageAdapter.clearCacheMemory();
		mImageAdapterGrid.clearCacheMemory();
		imageLoader.clearCacheMemory();
		super.onDestroy();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the menu that holds the restore action.
		getMenuInflater().inflate(R.layout.stickermenu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
			case android.R.id.home:
				// On the detail screen (child 1), home goes back to the pack list. On the list, it
				// closes the activity.
				if (viewFlipper.getDisplayedChild() == 1) {
					showStickerList(true);
				}
				else {
					finish();
				}
			break;
			case R.id.action_restore:
				// The dialog cannot be cancelled. It stays up through the restore chain: ref list,
				// inventory query, designer restore, then in-house restore. The handler that ends
				// the chain, or an error handler, dismisses it.
				pd = ProgressDialog.show(StickerFragment.this, "", "Please wait..", true, false);
				new Thread(mGetStickerRefListProcess).start();
			break;
		default:
			ret = super.onOptionsItemSelected(item);
		break;
		}
		return ret;
	}
	
	/**
	 * Runs on the caller's worker thread. It requests up to 10 packs of type -1. Only a non-empty
	 * array clears instabStickerList and refills it. Any 200 response returns true, even an empty
	 * one. Any other status or an exception returns false, and if the exception came mid-loop the
	 * list may already be partly filled.
	 */
	private boolean retrieveUnlockAllDetails() {
        boolean res = false;
		String url = Constants.instaBserver+"/api/sticker/list?page=0&length=10&type=-1";
        HttpGet httpRequest = new HttpGet(url);
        try {
	        HttpResponse httpResponse = StaticData.client.execute(httpRequest);
	        int statusCode = httpResponse.getStatusLine().getStatusCode();
	        if (statusCode == 200) {
		        HttpEntity entity = httpResponse.getEntity();
		        InputStream is = entity.getContent();
		        
		        BufferedReader rd = new BufferedReader(new InputStreamReader(is), 4096);
		        String line;
		        StringBuilder sb = new StringBuilder();
		        while ((line = rd.readLine()) != null) {
		        	sb.append(line);
		        }
		        rd.close();
		        String response = sb.toString();
		        JSONArray finalResult = new JSONArray(response);
		        if (finalResult != null && finalResult.length() > 0) {
		        	//remove all first
		        	instabStickerList.clear();
		        	// load fresh
			        for (int i = 0; i < finalResult.length(); i++) {
				    	JSONObject feedItem = finalResult.getJSONObject(i);
				    	StickerBean stickerBean = new StickerBean();
				    	stickerBean.init(feedItem);
				    	instabStickerList.add(stickerBean);
			        }
		        }
	        	res = true;
	        }
		}
		catch (Exception e) {
        	e.printStackTrace();
        	httpRequest.abort();
        }
        return res;
	}
	
	public void showStickerDetails() {
		// Slides the detail in from the right. The list side uses the mirror animations so going
		// back looks reversed.
		viewFlipper.setInAnimation(this, R.anim.sticker_slide_in_from_right);
		viewFlipper.setOutAnimation(this, R.anim.sticker_slide_out_to_left);
		viewFlipper.setDisplayedChild(1);
	}
	
	public void showStickerList(boolean withAnimation) {
		if (withAnimation) {
			viewFlipper.setInAnimation(this, R.anim.sticker_slide_in_from_left);
			viewFlipper.setOutAnimation(this, R.anim.sticker_slide_out_to_right);
			viewFlipper.setDisplayedChild(0);
		}
		else {
			// Without animation, the switch to the list is immediate. Tab changes and load results
			// use this so the list doesn't slide each time.
			viewFlipper.clearAnimation();
			viewFlipper.setDisplayedChild(0);
		}
	}
	
	/**
	 * The Handler binds to the calling thread's Looper, so callers must be on a Looper thread. All
	 * callers here run on the UI thread. Posting puts the image request after the current pass of
	 * the message loop, so it does not run inside the click or onCreate code.
	 */
	private void loadImage(final ImageView imageView, String imageUrl, int width, int height) {
		final ImageView thisimageView = imageView;
		final int mywidth = width;
		final int myheight = height;
		final String myimageUrl = imageUrl;
	    
		Handler loadImageHandler = new Handler();
		loadImageHandler.post(new Runnable() {  
		     @Override
		     public void run() {  
		    	// A positive width selects the sized DisplayImage call. Zero or less uses the
		    	// loader's own size. In both branches the view's tag is set to the URL first.
		    	if (mywidth > 0) {
		    		thisimageView.setTag(myimageUrl);
		    		imageLoader.DisplayImage(myimageUrl, StickerFragment.this, thisimageView, mywidth, myheight);
		    	}
		    	else {
		    		thisimageView.setTag(myimageUrl);
		    		imageLoader.DisplayImage(myimageUrl, StickerFragment.this, thisimageView);
		    	}
		     }  
		}); 
	}
	
   
    /**
     * Loads the current tab's packs on a worker thread and hands the UI work to the two handlers
     * below. Both handlers are created when the activity is constructed, so they run on the UI
     * thread.
     */
    private final Runnable mLoadStickerProcess = new Runnable() {
        @Override
        public void run() {
            // The tab this load is for, even if the user moves to another one meanwhile
            final int mode = stickerMode;
            // Tab 1 asks for type=1. Tab 2 and the default case ask for type=0, each for up to 100
            // packs from page 0.
            String url = Constants.instaBserver+"/api/sticker/list?page=0&length=100&type=0";
            if (mode == 1) {
            	url = Constants.instaBserver+"/api/sticker/list?page=0&length=100&type=1";
            }
            else if (mode == 2) {
            	url = Constants.instaBserver+"/api/sticker/list?page=0&length=100&type=0";
            }
            HttpGet httpRequest = new HttpGet(url);
            try {
	            HttpResponse httpResponse = StaticData.client.execute(httpRequest);
	            int statusCode = httpResponse.getStatusLine().getStatusCode();
	            if (statusCode == 200) {
			        HttpEntity entity = httpResponse.getEntity();
			        InputStream is = entity.getContent();
			        
			        BufferedReader rd = new BufferedReader(new InputStreamReader(is), 4096);
			        String line;
			        StringBuilder sb = new StringBuilder();
			        while ((line = rd.readLine()) != null) {
			        	sb.append(line);
			        }
			        rd.close();
			        String response = sb.toString();
			        JSONArray finalResult = new JSONArray(response);
			        // An empty array leaves the tab's cached list unchanged. For mode 0 the
			        // response is parsed, but no list is written.
			        if (finalResult != null && finalResult.length() > 0) {
			        	if (mode == 1) {
	        				designerStickerList.clear();
	        			}
	        			else if (mode == 2) {
	        				instabStickerList.clear();
	        				// retrieveUnlockAllDetails clears and fills instabStickerList first,
	        				// so its entries come before the type 0 packs added by the loop below.
	        				// If the unlock-all flag is already set, the list holds only the type
	        				// 0 packs.
	        				if (mode == 2 && !Util.isUnlockAllInhouseSticker(StickerFragment.this)) {
	        					boolean isDownload = retrieveUnlockAllDetails();
	        					if (!isDownload) {
	        						// drop what was read before the failure
	        			        	instabStickerList.clear();
	        					}
	        				}
	        			}
				        for (int i = 0; i < finalResult.length(); i++) {
					    	JSONObject feedItem = finalResult.getJSONObject(i);
					    	StickerBean stickerBean = new StickerBean();
					    	stickerBean.init(feedItem);
					    	
					    	if (mode == 1) {
				        		designerStickerList.add(stickerBean);
				        	}
				        	else if (mode == 2) {
				        		instabStickerList.add(stickerBean);
				        	}
				        }
			        }
	            }
	            
	            // A 403 shows the error alert, and the normal handler message below is still sent
	            // afterwards.
	            if (statusCode == 403) {
	            	errorHandler.sendEmptyMessage(0);
	            }
            } catch (Exception e) {
            	e.printStackTrace();
            	httpRequest.abort();
            }
            // This message is sent on every path, including errors and exceptions. That ensures
            // the progress dialog and the pull-to-refresh indicator always end.
            handler.sendEmptyMessage(0);
        }
        // Reads stickerMode when the message arrives, not the mode the load ran for. If the user
        // switched tabs in between, the list shows the newly current tab's cache.
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (pd != null) {
                    try {
                        pd.dismiss();
                    }
                    catch (Exception e) {} 
                }
                // The lists the adapter reads change only here, on the UI thread
                if (stickerMode == 1 || stickerMode == 2) {
                	stickerBeanList.clear();
                	stickerBeanList.addAll(stickerMode == 1 ? designerStickerList : instabStickerList);
                	imagesList.clear();
                	for (int i = 0; i < stickerBeanList.size(); i++) {
                		imagesList.add(R.drawable.placeholder);
                	}
                }
                mImageAdapter.notifyDataSetChanged();
                // Ends the pull indicator whether the load was started by a pull or by a tab
                // change.
                mPullToRefreshLayout.setRefreshComplete();
                showStickerList(false);
            }
        };
        private Handler errorHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (pd != null) {
                    try {
                        pd.dismiss();
                    }
                    catch (Exception e) {} 
                }
                mPullToRefreshLayout.setRefreshComplete();
                Util.showAlertDialog(StickerFragment.this, "Sorry", "Something is not right. Please try again later.");
            }
        };
    };
   
    /**
     * First step of restore. It fetches every sticker ref from the server and then queries the
     * billing inventory for them.
     */
    private final Runnable mGetStickerRefListProcess = new Runnable() {
        @Override
        public void run() {
            String url = Constants.instaBserver+"/api/sticker/all";
            HttpGet httpRequest = new HttpGet(url);
            try {
	            HttpResponse httpResponse = StaticData.client.execute(httpRequest);
	            int statusCode = httpResponse.getStatusLine().getStatusCode();
	            if (statusCode == 200) {
			        HttpEntity entity = httpResponse.getEntity();
			        InputStream is = entity.getContent();
			        
			        BufferedReader rd = new BufferedReader(new InputStreamReader(is), 4096);
			        String line;
			        StringBuilder sb = new StringBuilder();
			        while ((line = rd.readLine()) != null) {
			        	sb.append(line);
			        }
			        rd.close();
			        String response = sb.toString();
			        JSONObject finalResult = new JSONObject(response);
			        // The response must be an object with a "stickers" array of ref strings. Any
			        // other shape throws, and the exception is logged without an alert.
			        JSONArray stickerRefList = finalResult.getJSONArray("stickers");
			        refList.clear();
			        // include the unlock all in-house sticker
			        refList.add(Constants.unlockInstaBStickerRefID);
			        if (stickerRefList != null && stickerRefList.length() > 0) {
				        for (int i = 0; i < stickerRefList.length(); i++) {
				        	String refID = stickerRefList.getString(i);
				        	refList.add(refID);
				        }
			        }
	            }
	            
	            if (statusCode == 403) {
	            	errorHandler.sendEmptyMessage(0);
	            }
            } catch (Exception e) {
            	e.printStackTrace();
            	httpRequest.abort();
            }
            handler.sendEmptyMessage(0);
        }
        // Belongs to this runnable. The worker rebuilds it, and the UI-thread handler reads it
        // only after the message is delivered.
        ArrayList<String> refList = new ArrayList<String>();
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
            	// Queries the inventory with refList and the true flag, and the results go to
            	// mQueryFinishedListener. The restore dialog stays open while the chain continues.
            	// If setup fails, the chain stops here without dismissing it.
            	if (mHelper.isSetupDone()) {
            		mHelper.flagEndAsync();
            		mHelper.queryInventoryAsync(true, refList, mQueryFinishedListener);
            	}
            	else {
            		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            			public void onIabSetupFinished(IabResult result) {
            				if (!result.isFailure()) {
            					mHelper.flagEndAsync();
            					mHelper.queryInventoryAsync(true, refList, mQueryFinishedListener);
            				}
            			}
            		});  
            	}
            }
        };
        private Handler errorHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (pd != null) {
                    try {
                        pd.dismiss();
                    }
                    catch (Exception e) {} 
                }
                Util.showAlertDialog(StickerFragment.this, "Sorry", "Something is not right. Please try again later.");
            }
        };
    };
    
    /**
     * Second restore step. Each designer pack (type=1) whose ref matches an owned SKU is saved as
     * a local purchase record, stored under its ref with the pack's full JSON.
     */
    private final Runnable mRestoreDesignerStickerProcess = new Runnable() {
        @Override
        public void run() {
        	String url = Constants.instaBserver+"/api/sticker/list?page=0&length=100&type=1";
        	HttpGet httpRequest = new HttpGet(url);
            try {
	            HttpResponse httpResponse = StaticData.client.execute(httpRequest);
	            int statusCode = httpResponse.getStatusLine().getStatusCode();
	            if (statusCode == 200) {
			        HttpEntity entity = httpResponse.getEntity();
			        InputStream is = entity.getContent();
			        
			        BufferedReader rd = new BufferedReader(new InputStreamReader(is), 4096);
			        String line;
			        StringBuilder sb = new StringBuilder();
			        while ((line = rd.readLine()) != null) {
			        	sb.append(line);
			        }
			        rd.close();
			        String response = sb.toString();
			        JSONArray finalResult = new JSONArray(response);
			        if (finalResult != null && finalResult.length() > 0) {
				        for (int i = 0; i < finalResult.length(); i++) {
				        	// Compares every server pack with every owned SKU, ignoring case. With
				        	// n matching SKU entries, a pack is saved n times under the same ref.
				        	for (int x = 0; x < restoreStickerListAll.size(); x++) {
					        	if (restoreStickerListAll.get(x).equalsIgnoreCase(finalResult.getJSONObject(i).getString("ref"))) {
					        		// save the local memory
									Util.saveLocalPurchaseRecord(StickerFragment.this, finalResult.getJSONObject(i).getString("ref"), finalResult.getJSONObject(i).toString());
								}
				        	}
				        }
			        }
	            }
	            
	            if (statusCode == 403) {
	            	errorHandler.sendEmptyMessage(0);
	            }
            } catch (Exception e) {
            	e.printStackTrace();
            	httpRequest.abort();
            }
            handler.sendEmptyMessage(0);
        }
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
            	// Always continues to the in-house step, even after a failed request, because this
            	// message is sent on every path.
            	new Thread(mRestoreInHouseStickerProcess).start();
            }
        };
        private Handler errorHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (pd != null) {
                    try {
                        pd.dismiss();
                    }
                    catch (Exception e) {} 
                }
                Util.showAlertDialog(StickerFragment.this, "Sorry", "Something is not right. Please try again later.");
            }
        };
    };
    
    /**
     * Last restore step, for in-house packs (type=0). With the unlock-all flag set, each pack is
     * saved without a ref match. Otherwise only matching refs are saved.
     */
    private final Runnable mRestoreInHouseStickerProcess = new Runnable() {
        @Override
        public void run() {
            String url = Constants.instaBserver+"/api/sticker/list?page=0&length=100&type=0";
            HttpGet httpRequest = new HttpGet(url);
            try {
	            HttpResponse httpResponse = StaticData.client.execute(httpRequest);
	            int statusCode = httpResponse.getStatusLine().getStatusCode();
	            if (statusCode == 200) {
			        HttpEntity entity = httpResponse.getEntity();
			        InputStream is = entity.getContent();
			        
			        BufferedReader rd = new BufferedReader(new InputStreamReader(is), 4096);
			        String line;
			        StringBuilder sb = new StringBuilder();
			        while ((line = rd.readLine()) != null) {
			        	sb.append(line);
			        }
			        rd.close();
			        String response = sb.toString();
			        JSONArray finalResult = new JSONArray(response);
			        if (finalResult != null && finalResult.length() > 0) {
				        for (int i = 0; i < finalResult.length(); i++) {
				        	for (int x = 0; x < restoreStickerListAll.size(); x++) {
					        	// The flag check sits inside the SKU loop. If
					        	// restoreStickerListAll is empty, nothing is saved even with the
					        	// flag set. With n entries, each pack is saved n times.
					        	if (Util.isUnlockAllInhouseSticker(StickerFragment.this)) {
					        		// save the local memory
									Util.saveLocalPurchaseRecord(StickerFragment.this, finalResult.getJSONObject(i).getString("ref"), finalResult.getJSONObject(i).toString());
					        	}
					        	else if (restoreStickerListAll.get(x).equalsIgnoreCase(finalResult.getJSONObject(i).getString("ref"))) {
					        		// save the local memory
									Util.saveLocalPurchaseRecord(StickerFragment.this, finalResult.getJSONObject(i).getString("ref"), finalResult.getJSONObject(i).toString());
								}
				        	}
				        }
			        }
	            }
	            
	            if (statusCode == 403) {
	            	errorHandler.sendEmptyMessage(0);
	            }
            } catch (Exception e) {
            	e.printStackTrace();
            	httpRequest.abort();
            }
            handler.sendEmptyMessage(0);
        }
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
            	// Rebuilds myStickerList from the saved records, then switches to tab 0 and fills
            	// it directly. The explicit fill covers the case where tab 0 is already current
            	// and the pager sends no callback.
            	loadLocalPurchaseList();
				pager.setCurrentItem(0);
				stickerBeanList.clear();
				imagesList.clear();
				for (int i = 0; i < myStickerList.size(); i++) {
					stickerBeanList.add(myStickerList.get(i));
					imagesList.add(R.drawable.placeholder);
				}
				mImageAdapter.notifyDataSetChanged();
				showStickerList(false);
				
                if (pd != null) {
                    try {
                        pd.dismiss();
                    }
                    catch (Exception e) {} 
                }
                Util.showAlertDialog(StickerFragment.this, "Completed", "Restore completed. Thanks");
            }
        };
        private Handler errorHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (pd != null) {
                    try {
                        pd.dismiss();
                    }
                    catch (Exception e) {} 
                }
                Util.showAlertDialog(StickerFragment.this, "Sorry", "Something is not right. Please try again later.");
            }
        };
    };
    
    /**
     * Runs after the unlock-all purchase succeeds. It saves every in-house pack (type=0) as a
     * local purchase record, so each one passes hasPurchase and shows "DOWNLOAD".
     */
    private final Runnable mSaveInHouseStickerProcess = new Runnable() {
        @Override
        public void run() {
            String url = Constants.instaBserver+"/api/sticker/list?page=0&length=100&type=0";
            HttpGet httpRequest = new HttpGet(url);
            try {
	            HttpResponse httpResponse = StaticData.client.execute(httpRequest);
	            int statusCode = httpResponse.getStatusLine().getStatusCode();
	            if (statusCode == 200) {
			        HttpEntity entity = httpResponse.getEntity();
			        InputStream is = entity.getContent();
			        
			        BufferedReader rd = new BufferedReader(new InputStreamReader(is), 4096);
			        String line;
			        StringBuilder sb = new StringBuilder();
			        while ((line = rd.readLine()) != null) {
			        	sb.append(line);
			        }
			        rd.close();
			        String response = sb.toString();
			        JSONArray finalResult = new JSONArray(response);
			        if (finalResult != null && finalResult.length() > 0) {
				        for (int i = 0; i < finalResult.length(); i++) {
				        	Util.saveLocalPurchaseRecord(StickerFragment.this, finalResult.getJSONObject(i).getString("ref"), finalResult.getJSONObject(i).toString());
				        }
			        }
	            }
	            
	            if (statusCode == 403) {
	            	errorHandler.sendEmptyMessage(0);
	            }
            } catch (Exception e) {
            	e.printStackTrace();
            	httpRequest.abort();
            }
            handler.sendEmptyMessage(0);
        }
        // Runs on every path, like the other runnables, so a failed save still reloads tab 0 and
        // shows the thank-you alert.
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
            	loadLocalPurchaseList();
				pager.setCurrentItem(0);
				stickerBeanList.clear();
				imagesList.clear();
				for (int i = 0; i < myStickerList.size(); i++) {
					stickerBeanList.add(myStickerList.get(i));
					imagesList.add(R.drawable.placeholder);
				}
				mImageAdapter.notifyDataSetChanged();
				showStickerList(false);
				Util.showAlertDialog(StickerFragment.this, "Thanks", "Transaction completed. Now you can download the stickers. Thanks");
            }
        };
        private Handler errorHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Util.showAlertDialog(StickerFragment.this, "Sorry", "Something is not right. Please try again later.");
            }
        };
    };
    
    /**
     * POSTs the selected pack's id with platform ANDROID to the purchase endpoint. The status code
     * is read and dropped, and failures are only logged. It does nothing when no pack is selected.
     */
    private final Runnable mRegisterStickerPurchaseProcess = new Runnable() {
        @Override
        public void run() {
        	if (selectedStickerBean != null) {
        		String url = Constants.instaBserver+"/api/sticker/purchase?id="+selectedStickerBean.getStickerID()+"&platform=ANDROID";
	            HttpPost httpRequest = new HttpPost(url);
	            try {
		            HttpResponse httpResponse = StaticData.client.execute(httpRequest);
		            httpResponse.getStatusLine().getStatusCode();
	            } catch (Exception e) {
	            	e.printStackTrace();
	            	httpRequest.abort();
	            }
        	}
            handler.sendEmptyMessage(0);
        }
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
            }
        };
    };
	
    private final Runnable mRegisterStickerPurchaseUnlockAllProcess = new Runnable() {
        @Override
        public void run() {
        	if (selectedStickerBean != null) {
        		// Same request with id -1, which the purchase listener also sends through
        		// InstaBAPI for the unlock-all item. It needs a selected pack only as a guard.
        		String url = Constants.instaBserver+"/api/sticker/purchase?id=-1&platform=ANDROID";
				HttpPost httpRequest = new HttpPost(url);
				try {
					HttpResponse httpResponse = StaticData.client.execute(httpRequest);
					httpResponse.getStatusLine().getStatusCode();
				} catch (Exception e) {
					e.printStackTrace();
					httpRequest.abort();
				}
        	}
            handler.sendEmptyMessage(0);
        }
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
            }
        };
    };
    
    public boolean isStickerDownloaded(String stickerID) {
    	boolean isDownloaded = false;
    	// The same path that downloadSticker writes to: the external cache directory, then
    	// "instabstickers/", then the id with ".png". Only the file's existence is checked, not
    	// its size.
    	File stickerFile = new File(getApplicationContext().getExternalCacheDir()+"/instabstickers/"+stickerID+".png");
    	if (stickerFile.exists()) {
        	isDownloaded = true;
    	}
    	return isDownloaded;
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
    	Dialog rtDlg;
        switch (id) {
            case progress_bar_type:
                pDialog = new ProgressDialog(this);
                pDialog.setMessage("Downloading stickers. Please wait...");
                pDialog.setIndeterminate(false);
                // A maximum of 100 matches the percentages sent by publishProgress.
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // Cancelling the dialog does not stop the task. Downloads continue, and
                // onPostExecute still reports the result.
                pDialog.setCancelable(true);
                pDialog.show();
                rtDlg = pDialog;
                break;
            default:
            	rtDlg = null;
        }
        return rtDlg;
    }
    
    /**
     * Download dialog, separate from pd. onProgressUpdate moves its bar.
     */
    private ProgressDialog pDialog;
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
    	/**
    	 * Counts only stickers whose file was fully written. onPostExecute compares it with the
    	 * pack size to choose the alert.
    	 */
    	public int finishCount = 0;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog(progress_bar_type);
        }
        @Override
        protected String doInBackground(String... f_url) {
            try {
            	// Creates the sticker directory before any file is opened in it.
            	File directory = new File(getApplicationContext().getExternalCacheDir()+"/instabstickers/");
            	if (!directory.exists()) {
            		directory.mkdirs();
            	}
	            // Downloads run one after another on the task's thread. downloadSticker catches
	            // its own exceptions, so one failed sticker does not stop the rest.
	            for (int i=0; i < selectedStickerBean.getStickerList().size(); i++) {
	            	downloadSticker(""+selectedStickerBean.getStickerList().get(i));
	            }
            }
            catch (Exception e) {
                e.printStackTrace();
                Util.showAlertDialog(StickerFragment.this, "Download Failed", "Stickers download failed. Please kindly try again. Thanks");
            }
            return null;
        }
        /**
         * Takes one sticker id in fileName[0]. On any failure the exception is logged, the count
         * stays the same, and the next id follows.
         */
        protected void downloadSticker(String... fileName) {
        	try {
        		File stickerDir = new File(getApplicationContext().getExternalCacheDir()+"/instabstickers/");
        		File stickerFile = new File(stickerDir, fileName[0]+".png");
        		// The file must resolve to a direct entry under the sticker directory. An id whose
        		// canonical path leaves it, for example one containing "../", is skipped without
        		// writing anything and is not counted.
        		if (!stickerFile.getCanonicalPath().startsWith(stickerDir.getCanonicalPath()+File.separator)) {
        			return;
        		}
        		// Downloads from the server's "O" image path, the same path the detail screen uses
        		// for sample images.
        		URL url = new URL(Constants.instaBserver+"/media/image/O/"+fileName[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                connection.getContentLength();
                // download the file; the streams close even when it fails
                try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                        OutputStream output = new FileOutputStream(stickerFile)) {
                    byte data[] = new byte[1024];
                    long total = 0;
                    int count;
                    // Copies in 1024-byte chunks until read returns -1 at end of stream.
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // writing data to file
                        output.write(data, 0, count);
                    }
                    output.flush();
                }
                // Counted only after the streams close without error, so a partly written file is
                // not counted.
                finishCount++;
                // Integer percent of the pack done. For example, 3 of 20 stickers gives 3*100/20 =
                // 15, and 7 of 20 gives 35.
                publishProgress(""+(finishCount*100/selectedStickerBean.getStickerList().size()));
                
        	}
        	catch (Exception e) {
        		e.printStackTrace();
        	}
        }
        protected void onProgressUpdate(String... progress) {
        	// setting progress percentage
            pDialog.setProgress(Integer.parseInt(progress[0]));
       }
       @Override
       protected void onPostExecute(String file_url) {
           // Hides the download dialog, then reports success only when every sticker in the pack
           // was written.
           dismissDialog(progress_bar_type);
           // finishCount counts only the stickers that were written whole
           if (finishCount < selectedStickerBean.getStickerList().size()) {
               Util.showAlertDialog(StickerFragment.this, "Download Failed", "Stickers download failed. Please kindly try again. Thanks");
           }
           else {
               Util.showAlertDialog(StickerFragment.this, "Download Completed", "Stickers download completed. Now you can start using the stickers, enjoy!");
           }
       }
    }
    
    public void loadGoogleInApp() {
    	// Reads the text of the raw resource R.drawable.unlock and passes it as the second
    	// IabHelper constructor argument.
    	mHelper = new IabHelper(this, loadUnLockAssets(this, R.drawable.unlock));
    	// Continues the restore chain after the inventory query. Only a successful query reaches
    	// mRestoreDesignerStickerProcess.
    	mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
			public void onQueryInventoryFinished(IabResult result, Inventory inv) {
				if (!result.isFailure()) {
					ArrayList<String> purchasedSKU = inv.getAllPurchasesSKU(); 
					for (int i=0; i < purchasedSKU.size(); i++) {
						// The unlock-all SKU only sets the in-house flag. Every other owned SKU is
						// queued for matching by the restore runnables.
						if (purchasedSKU.get(i).equalsIgnoreCase(Constants.unlockInstaBStickerRefID)) {
							// unlock all sticker at in-house category
							Util.setAllInhouseStickerPurchase(StickerFragment.this, true);
						}
						else {
							restoreStickerListAll.add(purchasedSKU.get(i).trim());
						}
					}
					new Thread(mRestoreDesignerStickerProcess).start();
				}
				else {
					// A failed query ends the restore here, closing its dialog without an alert.
					if (pd != null) {
						try {
							pd.dismiss();
						}
						catch (Exception e) {} 
					}
				}
			}
		};
		mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
			public void onIabPurchaseFinished(IabResult result, Purchase info) {
				// A failure is logged. Response 7 additionally shows the already-owned message
				// that points to Restore. Any other failure ends without an alert.
				if (result.isFailure()) {
					System.out.println("error: "+result.getResponse());
					System.out.println("msg: "+result.getMessage());
					if (result.getResponse() == 7) {
						Util.showAlertDialog(StickerFragment.this, "Already Puchased", "You already own this sticker. Please click on Restore button to restore your previous purchase. Thanks");
					}
					return;
				}
				else {
					// Unlock-all success sets the flag at once, saves all in-house packs in the
					// background, and reports the purchase with id -1.
					if (Constants.unlockInstaBStickerRefID.equalsIgnoreCase(info.getSku())) {
						Util.setAllInhouseStickerPurchase(StickerFragment.this, true);
						new Thread(mSaveInHouseStickerProcess).start();
						InstaBAPI.purchaseSticker(-1l, new DataHandler<StatusDTO>(StatusDTO.class) {
							@Override
							public void onSuccess(StatusDTO data) {
							}
							@Override
							public void onFailure(StatusDTO data) {
							}
						});
					}
					else if (info.getSku().equalsIgnoreCase(selectedStickerBean.getRef())) {
						// save the local memory
						Util.saveLocalPurchaseRecord(StickerFragment.this, selectedStickerBean.getRef(), selectedStickerBean.getJsonString());
						loadLocalPurchaseList();
						pager.setCurrentItem(0);
						stickerBeanList.clear();
						imagesList.clear();
						for (int i = 0; i < myStickerList.size(); i++) {
							stickerBeanList.add(myStickerList.get(i));
							imagesList.add(R.drawable.placeholder);
						}
						mImageAdapter.notifyDataSetChanged();
						showStickerList(true);
						Util.showAlertDialog(StickerFragment.this, "Thanks", "Transaction completed. Now you can download the stickers. Thanks");
						// Reports the purchase with the pack's numeric id. Long.valueOf throws
						// NumberFormatException if the id is not a whole number. Both callbacks
						// are empty.
						InstaBAPI.purchaseSticker(Long.valueOf(selectedStickerBean.getStickerID()), new DataHandler<StatusDTO>(StatusDTO.class) {
							@Override
							public void onSuccess(StatusDTO data) {
							}
							@Override
							public void onFailure(StatusDTO data) {
							}
						});
					}
				}
			}
		};
    }
	
	/**
	 * Joins the resource's lines without line breaks. On a read error it returns whatever was read
	 * before the error.
	 */
	public String loadUnLockAssets(Context ctx, int resId) {
		String res = "";
		InputStream inputStream = ctx.getResources().openRawResource(resId);
		InputStreamReader inputreader = new InputStreamReader(inputStream);
		BufferedReader buffreader = new BufferedReader(inputreader);
		String line;
		StringBuilder text = new StringBuilder();
		try {
			while (( line = buffreader.readLine()) != null) {
				text.append(line);
			}
			buffreader.close();
			inputreader.close();
			inputStream.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		res = text.toString();
		return res;
	}
	
	/**
	 * myStickerList always ends up as the three built-in packs, followed by one bean per stored
	 * record. A record that fails to parse is logged and skipped.
	 */
	public void loadLocalPurchaseList() {
		myStickerList.clear();
    	loadDefaultSticker();
    	ArrayList localPurchaseList = Util.loadLocalPurchaseRecord(this);
    	for (int i = 0; i < localPurchaseList.size(); i++) {
    		try {
    			StickerBean bean = new StickerBean();
    	    	bean.init(new JSONObject(""+localPurchaseList.get(i)));
    	    	myStickerList.add(bean);
    		}
    		catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
	}
	
	/**
	 * Case-insensitive search of myStickerList by ref. The built-in packs carry ref "0", so "0"
	 * always counts as owned. A null refID throws NullPointerException.
	 */
	public boolean hasPurchase(String refID) {
		boolean hasPurchase = false;
		for (int i=0; i < myStickerList.size(); i++) {
			StickerBean bean = myStickerList.get(i);
			if (refID.equalsIgnoreCase(bean.getRef())) {
				hasPurchase = true;
				break;
			}
		}
		return hasPurchase;
	}
	
	/**
	 * Clears myStickerList and adds three built-in packs. Each has 20 stickers, two samples, price
	 * "0.00", ref "0" and the default flag. Their images are found as cachePath plus a name plus
	 * ".png".
	 */
	private void loadDefaultSticker() {
		myStickerList.clear();
		StickerBean stickerBean = new StickerBean();
    	stickerBean.setName("Baby Toy and Stuff");
    	stickerBean.setPrice("0.00");
    	stickerBean.setRef("0");
    	stickerBean.setStory("Baby love toys! We bring you the collection of baby toy and stuffs that will give your baby photo with extra bit of spice!");
    	stickerBean.setCoverID("toy-cover");
    	ArrayList<String> sampleList = new ArrayList<String>();
    	sampleList.add("toy-sample-1");
    	sampleList.add("toy-sample-2");
    	stickerBean.setSampleList(sampleList);
    	stickerBean.setType(0);
    	stickerBean.setCopyright("InstaB");
    	stickerBean.setStickerID("0");
    	stickerBean.setLogoID("baby_acc-17");
    	stickerBean.setDefaultSticker(true);
    	// A relative path. Callers build image paths by appending the logo, sample or sticker
    	// name, and ".png" to it.
    	stickerBean.setCachePath("sticker/defaultsticker-babytoy/");
    	ArrayList<String> stickerList = new ArrayList<String>();
    	stickerList.add("baby_acc-01");
    	stickerList.add("baby_acc-02");
    	stickerList.add("baby_acc-03");
    	stickerList.add("baby_acc-04");
    	stickerList.add("baby_acc-05");
    	stickerList.add("baby_acc-06");
    	stickerList.add("baby_acc-07");
    	stickerList.add("baby_acc-08");
    	stickerList.add("baby_acc-09");
    	stickerList.add("baby_acc-10");
    	stickerList.add("baby_acc-11");
    	stickerList.add("baby_acc-12");
    	stickerList.add("baby_acc-13");
    	stickerList.add("baby_acc-14");
    	stickerList.add("baby_acc-15");
    	stickerList.add("baby_acc-16");
    	stickerList.add("baby_acc-17");
    	stickerList.add("baby_acc-18");
    	stickerList.add("baby_acc-19");
    	stickerList.add("baby_acc-20");
    	stickerBean.setStickerList(stickerList);
    	myStickerList.add(stickerBean);
    	StickerBean stickerBean2 = new StickerBean();
    	stickerBean2.setName("Siong");
    	stickerBean2.setPrice("0.00");
    	stickerBean2.setRef("0");
    	stickerBean2.setStory("Siong is the main character of InstaB. See him in all kinds of funny actions. Siong stickers go perfectly with all kind of baby photos.");
    	stickerBean2.setCoverID("siong-cover");
    	ArrayList<String> sampleList2 = new ArrayList<String>();
    	sampleList2.add("siong-sample-1");
    	sampleList2.add("siong-sample-2");
    	stickerBean2.setSampleList(sampleList2);
    	stickerBean2.setType(0);
    	stickerBean2.setCopyright("InstaB");
    	stickerBean2.setStickerID("0");
    	stickerBean2.setLogoID("siong-11");
    	stickerBean2.setDefaultSticker(true);
    	stickerBean2.setCachePath("sticker/defaultsticker-siong/");
    	ArrayList<String> stickerList2 = new ArrayList<String>();
    	stickerList2.add("siong-01");
    	stickerList2.add("siong-02");
    	stickerList2.add("siong-03");
    	stickerList2.add("siong-04");
    	stickerList2.add("siong-05");
    	stickerList2.add("siong-06");
    	stickerList2.add("siong-07");
    	stickerList2.add("siong-08");
    	stickerList2.add("siong-09");
    	stickerList2.add("siong-10");
    	stickerList2.add("siong-11");
    	stickerList2.add("siong-12");
    	stickerList2.add("siong-13");
    	stickerList2.add("siong-14");
    	stickerList2.add("siong-15");
    	stickerList2.add("siong-16");
    	stickerList2.add("siong-17");
    	stickerList2.add("siong-18");
    	stickerList2.add("siong-19");
    	stickerList2.add("siong-20");
    	stickerBean2.setStickerList(stickerList2);
    	myStickerList.add(stickerBean2);
    	StickerBean stickerBean3 = new StickerBean();
    	stickerBean3.setName("Colorful Shape");
    	stickerBean3.setPrice("0.00");
    	stickerBean3.setRef("0");
    	stickerBean3.setStory("Colorful and glittery shapes in all kind of designs. These are perfect for putting extra excitement into your baby photo.");
    	stickerBean3.setCoverID("shape-cover");
    	ArrayList<String> sampleList3 = new ArrayList<String>();
    	sampleList3.add("shape-sample-1");
    	sampleList3.add("shape-sample-2");
    	stickerBean3.setSampleList(sampleList3);
    	stickerBean3.setType(0);
    	stickerBean3.setCopyright("InstaB");
    	stickerBean3.setStickerID("0");
    	stickerBean3.setLogoID("shape-17");
    	stickerBean3.setDefaultSticker(true);
    	stickerBean3.setCachePath("sticker/defaultsticker-shape/");
    	ArrayList<String> stickerList3 = new ArrayList<String>();
    	stickerList3.add("shape-01");
    	stickerList3.add("shape-02");
    	stickerList3.add("shape-03");
    	stickerList3.add("shape-04");
    	stickerList3.add("shape-05");
    	stickerList3.add("shape-06");
    	stickerList3.add("shape-07");
    	stickerList3.add("shape-08");
    	stickerList3.add("shape-09");
    	stickerList3.add("shape-10");
    	stickerList3.add("shape-11");
    	stickerList3.add("shape-12");
    	stickerList3.add("shape-13");
    	stickerList3.add("shape-14");
    	stickerList3.add("shape-15");
    	stickerList3.add("shape-16");
    	stickerList3.add("shape-17");
    	stickerList3.add("shape-18");
    	stickerList3.add("shape-19");
    	stickerList3.add("shape-20");
    	stickerBean3.setStickerList(stickerList3);
    	myStickerList.add(stickerBean3);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("onActivityResult StickerActivity");
	    if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
	        System.out.println("onActivityResult StickerActivity-mHelper");
	    	super.onActivityResult(requestCode, resultCode, data);
	    }
	    else {
	    	System.out.println("onActivityResult handled by IABUtil");
	    }
	}
	
	/**
	 * Turns 120 dp into pixels for the current display. At density 2.0 that gives 240 px. Hiding
	 * sets the height to 0, and requestLayout applies either change.
	 */
	public void showUnlockAll(boolean show) {
		if (show) {
			int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());
			this.unlockAllStickerView.getLayoutParams().height = height;
			this.unlockAllStickerView.requestLayout();
		}
		else {
			this.unlockAllStickerView.getLayoutParams().height = 0;
			this.unlockAllStickerView.requestLayout();
		}
	}

	@Override
	public void onRefreshStarted(View view) {
		if (stickerMode == 0) {
			// my stickers are loaded locally, nothing to refresh
			mPullToRefreshLayout.setRefreshComplete();
		}
		else {
			new Thread(mLoadStickerProcess).start();
		}
	}
}
