/*
 * Shows the image files from the screenshot folder in a grid, with a select mode for sharing or
 * deleting chosen images, plus a Facebook native ad and an AdMob banner. onCreate scans the folder
 * with listImages into the pictures list and hands it to PictureAdapter through refreshGrid.
 * onClick toggles selectMode, which shows or hides the share and discard buttons. Share builds a
 * send intent from the adapter's selected paths, and discard opens a confirm dialog whose positive
 * listener gets this activity. The lifecycle callbacks forward pause, resume and destroy to the ad
 * objects.
 */
package com.calderel.screenshot;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.calderel.commonlib.dialog.ConfirmDialogBuilder;
import com.calderel.screenshotzwb.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * This Activity lists the images within the screenshot folder.
 */

public class BrowseActivity extends Activity implements OnClickListener {
    GridView gridView;
    LinearLayout adUnitView;
    LinearLayout adContainer;
    /**
     * Resolved once, when the activity instance is constructed, not on each scan.
     */
    private String folderPath = ScreenshotDirectory.getScreenshotDir();
    /**
     * Holds absolute path strings. The same list instance is given to the adapter, so the grid
     * shows it after refreshGrid.
     */
    private List pictures;
    PictureAdapter adapter;
    private ProgressDialog progressDialog = null;
    private boolean reservedFlagF = false;
    /**
     * Read in onCreate before any click can change it, so the share and discard buttons always
     * start hidden.
     */
    boolean selectMode = false;
    private TextView titleText = null;
    private ImageView reservedImageI = null;
    private ImageView discardButton = null;
    private ImageView shareButton = null;
    AdView adView = null;
    /**
     * Created with the activity on the main thread, so posted runnables run on the UI thread.
     */
    private Handler handler = new Handler();
    boolean nativeAdShown = false;
    NativeAd nativeAd;

    /**
     * Find AdMob ad on the layout and load banner ad.
     */
    private void loadAdMobBanner() {
        // Any exception is swallowed, so a missing view or a load failure leaves adView null or
        // hidden instead of crashing. The banner starts GONE, and nothing in this method makes it
        // visible.
        try {
            adView = (AdView) findViewById(R.id.browse_admob_adView);
            adView.setVisibility(View.GONE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } catch (Exception e) {
        }
    }

    /**
     * Bind mini native ad to its view.
     *
     * @param ad        nativeAd object
     * @param adView    the view that will be bound
     * @param mActivity context
     */
    public static void bindNativeAd(final NativeAd ad, View adView, final Context mActivity) {
        // Each call adds a new AdChoicesView to the container, so binding the same view twice
        // stacks two of them.
        ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.nativeAdIcon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.nativeAdTitle);
        TextView nativeAdBody = (TextView) adView.findViewById(R.id.nativeAdBody);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.nativeAdCallToAction);

        LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.mini_adChoicesView);
        AdChoicesView adChoicesView = new AdChoicesView(mActivity, ad, true);
        adChoicesContainer.addView(adChoicesView);

        // Setting the Text
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);
        nativeAdTitle.setText(ad.getAdTitle());
        nativeAdBody.setText(ad.getAdBody());

        // Downloading and setting the ad icon.
        NativeAd.downloadAndDisplayImage(ad.getAdIcon(), nativeAdIcon);
        // Register the whole ad view to listen for clicks.
        ad.registerViewForInteraction(adView);
    }

    /**
     * Must run after any change to pictures so the adapter redraws.
     */
    private void refreshGrid() {
        adapter.setPictures(pictures);
        adapter.notifyDataSetChanged();
    }

    private void loadFacebookAd() {
        nativeAd = new NativeAd(this, "YOUR_PLACEMENT_ID");
        nativeAd.setMediaViewAutoplay(false);

        // The listener receives this activity so it can reach the ad container and fields.
        nativeAd.setAdListener(new BrowseAdListener(this));

        // Request an ad
        nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
    }

    /**
     * list all images under given folder.
     *
     * @param folderPath the folder to scan
     * @return the absolute paths of the images, or null if the folder can't be read
     */
    public List listImages(String folderPath) {
        // Returns null, not an empty list, for a null or empty path, a missing folder, or a folder
        // whose listFiles fails. An existing folder with no images gives an empty list.
        List imagesPathList = null;

        if (folderPath == null || TextUtils.isEmpty(folderPath)) {
            return imagesPathList;
        }
        File folder = new File(folderPath);

        if (folder.exists()) {
            File[] pictures = folder.listFiles();
            if (pictures != null) {
                imagesPathList = new ArrayList();
                for (File picFile : pictures) {
                    // The match is case-sensitive and not recursive, so "a.PNG" or images in
                    // subfolders are left out.
                    if (picFile.isFile() && (
                                                    picFile.getName().endsWith(".png")
                                                    || picFile.getName().endsWith(".jpg")
                                                    || picFile.getName().endsWith(".jpeg")
                                                    || picFile.getName().endsWith(".bmp")
                                            )) {
                        imagesPathList.add(picFile.getAbsolutePath());
                    }
                }
            }
        }

        return imagesPathList;
    }

    public void shareSelected(Context mContext) {
        ArrayList selectedItemList = adapter.getSelectedPaths();

        // With nothing selected, no intent is built at all.
        if (selectedItemList.size() == 0) {
            return;
        }

        ArrayList uris = new ArrayList();

        for (int i = 0; i < selectedItemList.size(); i++) {
            File f = new File((String) selectedItemList.get(i));
            Uri uri = Uri.fromFile(f);
            uris.add(uri);
        }

        // For example, one selected path sends ACTION_SEND with a single EXTRA_STREAM Uri, while
        // three paths send ACTION_SEND_MULTIPLE with an ArrayList of three Uris.
        boolean multiple = uris.size() > 1;
        Intent intent = new Intent(multiple ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);

        if (multiple) {
            intent.setType("image/*");
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        } else {
            Uri uri = (Uri) uris.get(0);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        }

        // NEW_TASK lets the chooser start as its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, "Share"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.browse_select_all:
                //change mode
                if (selectMode)   //quit select mode, change it back to normal
                {
                    // Leaving select mode clears the adapter's selection and hides the buttons.
                    // Entering it keeps whatever is already selected.
                    selectMode = false;
                    titleText.setText(getResources().getString(R.string.common_lang_edit));
                    adapter.clearSelection();
                    shareButton.setVisibility(View.INVISIBLE);
                    discardButton.setVisibility(View.INVISIBLE);
                } else {
                    selectMode = true;
                    titleText.setText(getResources().getString(R.string.multi_select));
                    shareButton.setVisibility(View.VISIBLE);
                    discardButton.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.browse_discard:
                //discard selected
                int totalItems = adapter.getSelectedItems().size();
                // The confirm dialog is shown only when at least one item is selected; otherwise
                // the tap does nothing.
                if (totalItems > 0) {
                    ConfirmDialogBuilder builder = new ConfirmDialogBuilder(this)
                            .setMessage(R.string.delete_picture_confirm_msg)
                            .setIcon(0)
                            .setNegativeButton(R.string.common_lang_cancel, null)
                            .setPositiveButton(R.string.common_lang_delete, new BrowseDialogClickListener(this));

                    builder.create().show();
                }
                break;

            case R.id.browse_share:
                //share
                shareSelected(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse);

        pictures = new ArrayList();

        gridView = (GridView) findViewById(R.id.browse_grid);
        pictures.clear();

        // The adapter gets the same list instance, so images added later appear after refreshGrid.
        adapter = new PictureAdapter(this, pictures, gridView);

        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new BrowseItemClickListener(this));

        shareButton = (ImageView) findViewById(R.id.browse_share);
        shareButton.setOnClickListener(this);

        View v = findViewById(R.id.browse_select_all);
        v.setOnClickListener(this);

        discardButton = (ImageView) findViewById(R.id.browse_discard);
        discardButton.setOnClickListener(this);

        if (selectMode) {
            shareButton.setVisibility(View.VISIBLE);
            discardButton.setVisibility(View.VISIBLE);
        } else {
            shareButton.setVisibility(View.INVISIBLE);
            discardButton.setVisibility(View.INVISIBLE);
        }

        titleText = (TextView) findViewById(R.id.browse_title_text);

        // A null result leaves the grid empty.
        List list = listImages(folderPath);
        if (list != null) {
            pictures.addAll(list);
        }

        refreshGrid();
        nativeAdShown = false;

        adContainer = (LinearLayout) findViewById(R.id.main_nativeAdContainer);

        LayoutInflater inflater = getLayoutInflater();
        // Because a root is passed, inflate attaches the layout to adContainer and returns
        // adContainer itself, so adUnitView and adContainer are the same view.
        adUnitView = (LinearLayout) inflater.inflate(R.layout.ad_unit_facebook_mini, adContainer);
        // Hidden until an ad is shown.
        adContainer.setVisibility(View.GONE);
        loadFacebookAd();
        loadAdMobBanner();
        // After 7000 ms, AdHideRunnable runs with this activity on the main thread.
        handler.postDelayed(new AdHideRunnable(this), 7000L);
    }

    @Override
    protected void onDestroy() {
        // The null check covers a banner whose lookup failed in loadAdMobBanner. Setting the
        // fields to null stops later code from touching destroyed ads.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }

        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }

        adContainer = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The banner is paused before super.onPause, and in onResume it is resumed after
        // super.onResume.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
