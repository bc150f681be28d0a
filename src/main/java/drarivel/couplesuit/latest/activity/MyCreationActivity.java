/*
 * Shows the images saved in the app's external folder as a two-column grid, and lets the user
 * open, share or delete each one through the adapter's callbacks. onCreate clears the static path
 * list, fills it from the folder and builds the grid. It also starts loading a Facebook banner, a
 * Facebook interstitial and an AdMob interstitial. Opening an image hands its bitmap and path to
 * the share screen through static fields. Every second open also shows an interstitial, taking
 * turns between the two ad networks through a stored preference, and the ad views are paused,
 * resumed and destroyed with the activity.
 */
package drarivel.couplesuit.latest.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import drarivel.couplesuit.latest.AdPreferences;
import drarivel.couplesuit.latest.AdType;
import drarivel.couplesuit.latest.AppLinks;
import drarivel.couplesuit.latest.ImageGridAdapter;
import drarivel.couplesuit.latest.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MyCreationActivity extends AppCompatActivity implements ImageGridAdapter.OnImageActionListener {
    /**
     * Static, so its contents outlive the activity; onCreate clears it before reloading so entries
     * are not added twice when the screen is created again. The indices passed to the click, share
     * and delete callbacks refer to this list.
     */
    public static ArrayList<String> imagePaths = new ArrayList<>();
    ImageView iv_back;
    ImageGridAdapter adapter;
    RecyclerView recyclerView;
    private InterstitialAd interstitialAd;
    /**
     * AdMob interstitial, kept apart from the Facebook one in interstitialAd; both are loaded up
     * front so either can be shown when its turn comes.
     */
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    AdView bannerAdView;
    /**
     * Stays null unless the Facebook banner fails and NativeAdFallbackListener creates it; the
     * null checks in onPause, onResume and onDestroy cover that case.
     */
    com.google.android.gms.ads.AdView adMobBannerView;

    /**
     * Builds the AdMob interstitial with a listener that requests a new ad whenever the shown one
     * is closed, so one is ready for the next turn.
     */
    private com.google.android.gms.ads.InterstitialAd createInterstitial() {
        com.google.android.gms.ads.InterstitialAd interstitial = new com.google.android.gms.ads.InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("failed to load", "failed");
            }

            @Override
            public void onAdClosed() {
                // Reload once the interstitial is closed
                MyCreationActivity.this.loadInterstitial();
            }
        });
        return interstitial;
    }

    @Override
    public void onImageClick(int i) {
        // The decoded bitmap and its path are passed on through static fields rather than the
        // intent, so they are set before the share screen is started.
        GirlPhotoEditorActivity.sharedBitmap = BitmapFactory.decodeFile(imagePaths.get(i));
        GirlPhotoEditorActivity.savedImagePath = imagePaths.get(i);
        Intent intent = new Intent(this, ShareActivity.class);
        // The counter lives in AppLinks, so it is shared across screens; going from 1 to 2 gives
        // an even count and shows an ad, while going from 2 to 3 does not.
        AppLinks.clickCount++;
        // Show an interstitial on every second open
        if (AppLinks.clickCount % 2 == 0) {
            // The share screen is started first, then the interstitial is shown over it.
            startActivity(intent);
            showInterstitial();
            return;
        }
        startActivity(intent);
    }

    @Override
    public void confirmDelete(final int i) {
        // Asks before deleting; on YES the file is removed from storage if it is still there, then
        // its path is dropped from the list at the same index and the grid is refreshed.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want delete this?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                File file = new File(MyCreationActivity.imagePaths.get(i));
                if (file.exists()) {
                    file.delete();
                }
                // Removed even when the file was already gone, so the list and the grid stay in
                // step.
                MyCreationActivity.imagePaths.remove(i);
                MyCreationActivity.this.adapter.notifyDataSetChanged();
                // Only a toast appears when the last image goes; the tv_noImages label is set just
                // once, in onCreate.
                if (MyCreationActivity.imagePaths.size() == 0) {
                    Toast.makeText(MyCreationActivity.this, "No Image Found..", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        builder.show();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_creation);
        this.interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));
        loadFbInterstitial();
        this.adMobInterstitial = createInterstitial();
        loadInterstitial();
        LinearLayout layout = (LinearLayout) findViewById(R.id.layad);
        this.bannerAdView = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        this.bannerAdView.setAdListener(new NativeAdFallbackListener(this, layout));
        this.bannerAdView.loadAd();
        final TextView textView = (TextView) findViewById(R.id.tv_noImages);
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Light);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.creationzoom);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyCreationActivity.this.finish();
            }
        });
        // Clearing first matters because the list is static and would otherwise still hold paths
        // from a previous visit.
        imagePaths.clear();
        loadImages(new File(Environment.getExternalStorageDirectory().getPath() + "/Couple Photo Suit Editor/"));
        recyclerView = (RecyclerView) findViewById(R.id.rv_mycreation);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // This ascending sort runs after loadImages' own sort and reverse, so the grid ends up in
        // ascending path order.
        Collections.sort(imagePaths);
        adapter = new ImageGridAdapter(this, imagePaths);
        recyclerView.setAdapter(adapter);
        // Hides the empty-folder label when at least one image was found.
        if (adapter.getItemCount() > 0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Each ad object is released only if it was created; adMobBannerView exists only after a
        // Facebook banner error.
        if (this.bannerAdView != null) {
            this.bannerAdView.destroy();
        }
        if (this.adMobBannerView != null) {
            this.adMobBannerView.destroy();
        }
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.adMobBannerView != null) {
            this.adMobBannerView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.adMobBannerView != null) {
            this.adMobBannerView.resume();
        }
    }

    /**
     * Builds a request with the listed test devices and loads the AdMob interstitial; it is called
     * from onCreate and again after each close.
     */
    public void loadInterstitial() {
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        requestBuilder.addTestDevice(getString(R.string.SamsungTest));
        requestBuilder.addTestDevice(getString(R.string.HonorTest));
        requestBuilder.addTestDevice(getString(R.string.HonorTest));
        requestBuilder.addTestDevice(getString(R.string.HonorTest));
        requestBuilder.addTestDevice(getString(R.string.Realme));
        requestBuilder.addTestDevice(getString(R.string.Realme));
        this.adMobInterstitial.loadAd(requestBuilder.build());
    }

    public void loadFbInterstitial() {
        // The listener is attached before loadAd; on dismissal it calls this method again, which
        // attaches a fresh listener and loads the next ad.
        this.interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("fb_load", "");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("fb_err", adError.getErrorCode() + adError.getErrorMessage());
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                MyCreationActivity.this.loadFbInterstitial();
            }
        });
        this.interstitialAd.loadAd();
    }

    // Alternates between AdMob and Facebook interstitials
    public void showInterstitial() {
        // A stored value of 1 picks AdMob and any other value picks Facebook; each show method
        // then stores the other network's value. For example, 1 shows AdMob and stores 2, so the
        // next call goes to Facebook and stores 1.
        if (AdPreferences.getInt(AdType.ADS) == 1) {
            Log.e("admobads", "done");
            showAdMobInterstitial();
            return;
        }
        Log.e("fbads", "done");
        showFbInterstitial();
    }

    public void showAdMobInterstitial() {
        if (this.adMobInterstitial != null && this.adMobInterstitial.isLoaded()) {
            this.adMobInterstitial.show();
        }
        // The turn passes even when no ad was loaded and nothing was shown.
        AdPreferences.setInt(AdType.ADS, 2);
    }

    public void showFbInterstitial() {
        Log.e("showclick", "click");
        if (this.interstitialAd != null && this.interstitialAd.isAdLoaded()) {
            this.interstitialAd.show();
        }
        AdPreferences.setInt(AdType.ADS, 1);
    }

    @Override
    public void shareImage(int i) {
        // Shares the file as a FileProvider content URI so the receiving app can read it without a
        // raw file path; the authority must match a provider declared for the app, or
        // getUriForFile throws.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, "Police Photo Suit Create By :https://play.google.com/store/apps/details?id=" + getPackageName());
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "drarivel.couplesuit.latest", new File(imagePaths.get(i))));
        startActivity(Intent.createChooser(intent, "Share Image using"));
    }

    private void loadImages(File file) {
        // listFiles returns null when the folder is missing or cannot be read, and then nothing is
        // added.
        File[] listFiles = file.listFiles();
        if (listFiles != null) {
            // Walks the listing from its last entry back to the first; the walking order does not
            // matter because the list is sorted afterwards.
            for (int i = listFiles.length - 1; i >= 0; i--) {
                String fileName = listFiles[i].toString();
                File imageFile = new File(fileName);
                Log.d(imageFile.length() + "", imageFile.length() + "");
                // Files of 1024 bytes or less are taken as broken and skipped; the rest are kept
                // only if .jpg, .png or .jpeg appears anywhere in the path.
                if (imageFile.length() <= 1024) {
                    Log.e("Invalid Image", "Delete Image");
                } else if (imageFile.toString().contains(".jpg") || imageFile.toString().contains(".png")
                        || imageFile.toString().contains(".jpeg")) {
                    imagePaths.add(fileName);
                }
                System.out.println(fileName);
            }
            // Leaves the list in descending path order, though onCreate sorts it again.
            Collections.sort(imagePaths);
            Collections.reverse(imagePaths);
            return;
        }
        System.out.println("Empty Folder");
    }
}
