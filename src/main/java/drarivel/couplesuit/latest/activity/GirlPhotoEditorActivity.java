/*
 * The editing screen runs as one flow. onCreate starts loading both interstitials and the
 * com.facebook.ads banner, then wires the toolbar buttons. Stickers arrive by two paths, a
 * resource id through addSticker or a text bitmap returned from Text_screen under request code
 * 1212, and both end in selectSticker, which moves the edit state onto the new StickerView and
 * records it in selectedSticker. The save button clears that edit state, captures mainFrame,
 * writes the JPEG and only then opens ShareActivity and shows an interstitial.
 * NativeAdBannerListener fills adMobBanner only when the com.facebook.ads banner fails, and
 * onPause, onResume and onDestroy forward the lifecycle to whichever ad objects exist.
 */
package drarivel.couplesuit.latest.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import drarivel.couplesuit.latest.R;
import drarivel.couplesuit.latest.EffectAdapter;
import drarivel.couplesuit.latest.ImageFilters;
import drarivel.couplesuit.latest.AppLinks;
import drarivel.couplesuit.latest.AdType;
import drarivel.couplesuit.latest.AdPreferences;
import drarivel.couplesuit.latest.StickerDialog;
import drarivel.couplesuit.latest.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Editor screen. It shows AppLinks.finalBitmap as the background, applies one of effectNames to it,
 * layers stickers in mainFrame and saves a capture of mainFrame. Interstitials alternate between
 * the com.facebook.ads and gms SDKs through AdPreferences.
 */
public class GirlPhotoEditorActivity extends AppCompatActivity implements EffectAdapter.EffectSelectionListener {


    /**
     * Created once in onCreate and reused for every load, including the reload that its own
     * onAdClosed callback starts.
     */
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    LinearLayout effectButton;


    /**
     * Redrawn through notifyDataSetChanged after each selection, once selectedEffectIndex has been
     * updated.
     */
    EffectAdapter effectAdapter;
    LinearLayout stickerButton;
    /**
     * Stays null unless the com.facebook.ads banner fails, when NativeAdBannerListener.onError
     * creates it; the lifecycle methods check for null for that reason.
     */
    com.google.android.gms.ads.AdView adMobBanner;
    /**
     * The position in this array is the effect index handled by onEffectSelected: its 23 entries
     * map to indices 0 to 22, and index 0 restores the plain image.
     */
    String[] effectNames = new String[]{"None", "Flea", "HueFilter1", "SaturationFilter2", "ShadingFilter", "Snow",
            "Contrast1", "SepiaToningEffect1", "SepiaToningEffect2", "SepiaToningEffect3", "SepiaToningEffect4",
            "ColorDepth1", "ColorDepth3", "ColorFilter5", "Gama2", "Grey", "Invert",
            "emboss", "engrave", "MeanRemoval", "Effect1", "Effect2", "Effect3"};

    /**
     * The capture source for saving, and the parent of every sticker; it is resized to
     * editedImage's size before a sticker or text is added.
     */
    FrameLayout mainFrame;

    /**
     * Null until the first sticker is added. deselectSticker clears its edit state but keeps the
     * reference, so the next selection still raises it.
     */
    StickerView selectedSticker;
    ImageView backButton;
    RecyclerView effectList;
    /**
     * The target of every filter in onEffectSelected.
     */
    private ImageView backgroundImage;
    /**
     * Only its width and height are read here, to size mainFrame.
     */
    ImageView editedImage;
    LinearLayout textButton;
    LinearLayout saveButton;
    /**
     * A tap on it deselects the current sticker.
     */
    FrameLayout parentFrame;
    /**
     * Set by saveBitmapToFile before the JPEG is written, so it holds the path of the latest save
     * attempt.
     */
    public static String savedImagePath;
    /**
     * Keeps stickers in raise order: a new sticker is appended, and onRaise moves the raised one
     * to the end.
     */
    private ArrayList<View> stickerViews = new ArrayList<>();
    /**
     * Package-visible because NativeAdBannerListener.onAdLoaded adds this view to the ad
     * container.
     */
    AdView fbBannerAd;
    private InterstitialAd fbInterstitialAd;
    /**
     * Written by onEffectSelected with the last chosen index, including values that match no
     * filter.
     */
    public static int selectedEffectIndex;
    /**
     * Holds the latest capture of mainFrame, which is what saveBitmapToFile writes.
     */
    public static Bitmap sharedBitmap;


    /**
     * Order matters here. The capture must come before the save, because the save writes the
     * captured bitmap. savedImagePath is set before ShareActivity starts. The ad is requested only
     * after ShareActivity has been launched. A failed save opens neither.
     */
    private void shareEditedImage() {

        // captureFrame needs mainFrame to have a non-zero size, which it has once the screen has
        // been laid out.
        sharedBitmap = captureFrame(mainFrame);
        if (!saveBitmapToFile(sharedBitmap)) {
            return;
        }
        startActivity(new Intent(GirlPhotoEditorActivity.this, ShareActivity.class));
        // showSaveAd picks which SDK shows the interstitial from the value stored in
        // AdPreferences.
        showSaveAd();
    }

    /**
     * Builds and configures the interstitial but does not load it. The onAdClosed callback calls
     * loadAdMobInterstitial, so a new request follows that event. A load failure is only logged
     * and starts no retry.
     */
    private com.google.android.gms.ads.InterstitialAd createAdMobInterstitial() {
        com.google.android.gms.ads.InterstitialAd interstitialAdMob = new com.google.android.gms.ads.InterstitialAd(this);

        // The ad unit id comes from a string resource; the request itself is built in
        // loadAdMobInterstitial.
        interstitialAdMob.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAdMob.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("failed to load", "failed");
            }

            @Override
            public void onAdClosed() {
                loadAdMobInterstitial();
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }
        });
        return interstitialAdMob;
    }

    private void addStickerFromResource(int stickerResId) {
        // The frame is resized to editedImage's current size, which is 0 by 0 if editedImage has
        // not been laid out yet.
        mainFrame.setLayoutParams(new FrameLayout.LayoutParams(editedImage.getWidth(), editedImage.getHeight(), Gravity.CENTER));

        final StickerView stickerView = new StickerView(this);
        stickerView.setImageResource(stickerResId);
        stickerView.setOperationListener(new StickerView.OperationListener() {
                                             @Override
                                             public void onDelete() {
                                                 // The sticker leaves both the order list and the
                                                 // frame; selectedSticker may still refer to it
                                                 // afterwards.
                                                 stickerViews.remove(stickerView);
                                                 mainFrame.removeView(stickerView);
                                             }

                                             @Override
                                             public void onRaise(StickerView stickerView1) {
                                                 // Example: with the list [a, b, c], raising a gives
                                                 // index 0, which is not 2, so a is removed and
                                                 // appended to give [b, c, a]. Raising c changes
                                                 // nothing. Only the list changes here, not the child
                                                 // order in mainFrame.
                                                 int index = stickerViews.indexOf(stickerView1);
                                                 if (index != stickerViews.size() - 1) {
                                                     stickerViews.add(stickerViews.remove(index));
                                                 }
                                             }

                                             @Override
                                             public void onEdit(StickerView stickerView1) {
                                                 // The sticker losing the selection is brought to the
                                                 // front of mainFrame before its edit state is
                                                 // cleared, and the tapped sticker then takes the
                                                 // edit state.
                                                 selectedSticker.bringToFront();
                                                 selectedSticker.setInEdit(false);
                                                 selectedSticker = stickerView1;
                                                 selectedSticker.setInEdit(true);
                                             }
                                         }
        );
        // The sticker view covers the whole frame.
        mainFrame.addView(stickerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Appended last, so a new sticker starts at the top of the raise order, and selectSticker
        // then gives it the edit state.
        stickerViews.add(stickerView);
        selectSticker(stickerView);
    }

    public void showFbInterstitial() {

        Log.e("showclick", "click");
        // Nothing is shown if the ad has not finished loading, yet the flag below is set either
        // way.
        if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
            fbInterstitialAd.show();
        }
        // A value of 1 makes the next showSaveAd choose the gms interstitial, so each save
        // alternates between the two SDKs.
        AdPreferences.setInt(AdType.ADS, 1);
    }


    /**
     * Adds a sticker from a drawable resource id after clearing the current edit state.
     */
    public void addSticker(int stickerResId) {

        deselectSticker();
        addStickerFromResource(stickerResId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // 1212 is the request code that the text button uses to launch Text_screen, so only a
        // successful return from that screen adds a sticker.
        if (requestCode == 1212 && resultCode == RESULT_OK) {
            if (data != null) {
                // The bitmap is read from the static Text_screen.capturedBitmap rather than from
                // the Intent; the null check on data only gates the call.
                addBitmapSticker(Text_screen.capturedBitmap);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_girl_photo_editor);

        // Constructed once; its listener is attached, and replaced on each reload, inside
        // loadFbInterstitial.
        fbInterstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));
        loadFbInterstitial();


        // The instance has to be created first, because loadAdMobInterstitial loads into this
        // field.
        adMobInterstitial = createAdMobInterstitial();
        loadAdMobInterstitial();


        //adview
        LinearLayout nativeAdContainer = findViewById(R.id.layad);
        // The listener receives the container, so it can add this banner on load or switch to the
        // gms fallback on error.
        fbBannerAd = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        fbBannerAd.setAdListener(new NativeAdBannerListener(this, nativeAdContainer));
        fbBannerAd.loadAd();


        mainFrame = findViewById(R.id.mainframe1);
        parentFrame = findViewById(R.id.fl_Parent);
        stickerButton = findViewById(R.id.ll_Sticker);
        editedImage = findViewById(R.id.iv_editedimage);

        backgroundImage = findViewById(R.id.ivBackground);
        // The background comes from the static AppLinks.finalBitmap.
        backgroundImage.setImageBitmap(AppLinks.finalBitmap);

        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Goes through onBackPressed so that the back button and the system back key
                // behave the same way.
                onBackPressed();
            }
        });


        effectList = findViewById(R.id.rv_effect);

        effectList.setHasFixedSize(true);

        // Effects scroll in one horizontal row.
        LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(GirlPhotoEditorActivity.this, RecyclerView.HORIZONTAL, false);
        effectList.setLayoutManager(mLayoutManager1);

        // onEffectSelected receives indices into this same effectNames array.
        effectAdapter = new EffectAdapter(this, this, effectNames);
        effectList.setAdapter(effectAdapter);

        mainFrame = findViewById(R.id.mainframe1);
        effectButton = findViewById(R.id.ll_effect);
        textButton = findViewById(R.id.ll_text);
        saveButton = findViewById(R.id.ll_save);

        mainFrame = findViewById(R.id.mainframe1);

        //Click Listner

        effectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap toggles the effect strip between shown and gone.
                if (effectList.getVisibility() == View.GONE) {
                    effectList.setVisibility(View.VISIBLE);
                } else {
                    effectList.setVisibility(View.GONE);
                }
            }
        });

        stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each toolbar action hides the effect strip before it runs.
                effectList.setVisibility(View.GONE);
                StickerDialog stickerDialog = new StickerDialog();
                stickerDialog.show(getSupportFragmentManager(), stickerDialog.getTag());
            }
        });
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                effectList.setVisibility(View.GONE);
                // mainFrame is sized to the image before Text_screen opens, so the text sticker
                // returned later is laid over the picture's area.
                mainFrame.setLayoutParams(new FrameLayout.LayoutParams(editedImage.getWidth(), editedImage.getHeight(), Gravity.CENTER));
                effectList.setVisibility(View.GONE);
                Intent i = new Intent(getApplicationContext(), Text_screen.class);
                // The result comes back in onActivityResult under this request code.
                startActivityForResult(i, 1212);

            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No sticker stays in edit state while mainFrame is drawn into the saved image.
                deselectSticker();
                effectList.setVisibility(View.GONE);
                shareEditedImage();

            }
        });
        parentFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deselectSticker();
            }
        });

    }


    @Override
    protected void onDestroy() {
        // Every ad object that was created is released; adMobBanner exists only after a
        // com.facebook.ads banner error.
        if (fbBannerAd != null) {
            fbBannerAd.destroy();
        }
        if (adMobBanner != null) {
            adMobBanner.destroy();
        }

        if (fbInterstitialAd != null) {
            fbInterstitialAd.destroy();
        }
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the activity's pause to the fallback banner, if one exists.
        if (adMobBanner != null) {
            adMobBanner.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Forwards the activity's resume to the fallback banner, if one exists.
        if (adMobBanner != null) {
            adMobBanner.resume();
        }
    }


    /**
     * Reuses the single adMobInterstitial instance. This is called from onCreate and again from
     * that instance's onAdClosed callback.
     */
    public void loadAdMobInterstitial() {
        // A fresh request is built on each call, and the listed test device ids are registered on
        // it.
        com.google.android.gms.ads.AdRequest.Builder builder = new com.google.android.gms.ads.AdRequest.Builder();
        builder.addTestDevice(getString(R.string.SamsungTest));
        builder.addTestDevice(getString(R.string.HonorTest));
        builder.addTestDevice(getString(R.string.HonorTest));
        builder.addTestDevice(getString(R.string.HonorTest));
        builder.addTestDevice(getString(R.string.Realme));
        builder.addTestDevice(getString(R.string.Realme));
        // A later load reuses the same instance, so the object created in onCreate serves the
        // whole screen.
        adMobInterstitial.loadAd(builder.build());
    }


    public void loadFbInterstitial() {
        // Each call attaches a new listener before loading, and every reload comes back through
        // this method.
        fbInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

                // Each dismissal starts the next load, so an ad can be ready for the next save.
                loadFbInterstitial();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // A failed load is only logged; no retry follows until the next dismissal.
                Log.e("fb_err", adError.getErrorCode() + adError.getErrorMessage());

            }

            @Override
            public void onAdLoaded(Ad ad) {

                Log.e("fb_load", "");


            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        fbInterstitialAd.loadAd();
    }


    /**
     * Only the edit state is cleared; selectedSticker keeps its reference.
     */
    public void deselectSticker() {
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }

    }

    public void showSaveAd() {

        // Trace: a stored value of 1 shows the gms ad and then stores 2, so the next save shows
        // the com.facebook.ads ad and stores 1 again. Any value other than 1 takes the
        // com.facebook.ads branch.
        if (AdPreferences.getInt(AdType.ADS) == 1) {
            Log.e("admobads", "done");
            showAdMobInterstitial();
        } else {
            Log.e("fbads", "done");
            showFbInterstitial();
        }
    }
    public void showAdMobInterstitial() {
        // As on the other branch, the ad is shown only if loaded, but the flag still flips.
        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
        }
        AdPreferences.setInt(AdType.ADS, 2);
    }

    /**
     * Writes the bitmap as a JPEG at quality 100. JPEG keeps no alpha, so transparent pixels in
     * the ARGB capture are not preserved. The name has second resolution (pattern
     * yyyyMMdd_HHmmss), so two saves within the same second write the same file. Returns whether
     * the file was written.
     */
    private boolean saveBitmapToFile(Bitmap bitmap) {
        File currentExternalStorageDirectory = Environment.getExternalStorageDirectory();
        File file = new File(currentExternalStorageDirectory.getAbsolutePath() + "/Couple Photo Suit Editor");

        // Its result is not checked; if the folder is missing, opening the stream below throws and
        // the catch handles it.
        file.mkdirs();

        String filename = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        File outputFile = new File(file, filename);

        outputFile.renameTo(outputFile);
        // This string is used only in the debug log below.
        String cacheURI = "file://".concat(currentExternalStorageDirectory.getAbsolutePath() + "/Couple Photo Suit Editor/" + filename);
        String cacheName = currentExternalStorageDirectory.getAbsolutePath() + "/Couple Photo Suit Editor/" + filename;

        // Set before the write, so after a failed save it names the deleted file; shareEditedImage
        // opens ShareActivity only when this method returns true.
        savedImagePath = currentExternalStorageDirectory.getAbsolutePath() + "/Couple Photo Suit Editor/" + filename;
        Log.d("cache uri=", cacheURI);
        // try-with-resources closes the stream on both the success path and the failure path.
        try (FileOutputStream fileOutputStream = new FileOutputStream(outputFile)) {
            // compress answers false when the stream fails, e.g. on a full storage.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)) {
                throw new IOException("Image not written");
            }
            fileOutputStream.flush();
            // Asks the media scanner to index the new file so that it shows up in the gallery.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outputFile)));
            return true;
        } catch (Exception e) {
            // A partial file is removed, and the user is told.
            e.printStackTrace();
            outputFile.delete();
            Toast.makeText(this, "Image not saved", Toast.LENGTH_LONG).show();
            return false;
        }
    }

    @Override
    public void onEffectSelected(int effectIndex) {

        // Example: effectIndex 7 reaches the branch for effectNames[7], "SepiaToningEffect1", and
        // calls applySepiaToningEffect1. An index outside 0 to 22 matches no branch, so
        // effectNames is never indexed out of range, but the index is still stored below.
        if (effectIndex == 0) {
            Log.e("event", effectIndex + "");

            ImageFilters.applyNone(backgroundImage);
        } else if (effectIndex == 1) {
            Log.e("log", effectNames[effectIndex] + "");
            ImageFilters.applyFlea(backgroundImage);
        } else if (effectIndex == 2) {
            Log.e("log", effectNames[effectIndex] + "");
            ImageFilters.applyHueFilter1(backgroundImage);
        } else if (effectIndex == 3) {
            Log.e("log", effectNames[effectIndex] + "");
            ImageFilters.applySaturationFilter2(backgroundImage);
        } else if (effectIndex == 4) {
            Log.e("log", effectNames[effectIndex] + "");
            ImageFilters.applyShadingFilter(backgroundImage);
        } else if (effectIndex == 5) {
            Log.e("log", effectNames[effectIndex] + "");
            ImageFilters.applySnow(backgroundImage);
        } else if (effectIndex == 6) {
            Log.e("log", effectNames[effectIndex] + "");
            ImageFilters.applyContrast1(backgroundImage);
        } else if (effectIndex == 7) {
            Log.e("log", effectNames[effectIndex] + "");
            ImageFilters.applySepiaToningEffect1(backgroundImage);
        } else if (effectIndex == 8) {
            Log.e("log", effectNames[effectIndex] + "");
            ImageFilters.applySepiaToningEffect2(backgroundImage);
        } else if (effectIndex == 9) {
            Log.e("log", effectNames[effectIndex] + "");
            ImageFilters.applySepiaToningEffect3(backgroundImage);
        } else if (effectIndex == 10) {
            Log.e("log", effectNames[effectIndex] + "");
            ImageFilters.applySepiaToningEffect4(backgroundImage);
        } else if (effectIndex == 11) {
            Log.e("log", effectNames[effectIndex] + "");
            ImageFilters.applyColorDepth1(backgroundImage);
        } else if (effectIndex == 12) {
            Log.e("log", effectNames[effectIndex] + "");
            ImageFilters.applyColorDepth3(backgroundImage);
        } else if (effectIndex == 13) {
            Log.e("log", effectNames[effectIndex] + "");
            ImageFilters.applyColorFilter5(backgroundImage);
        } else if (effectIndex == 14) {
            Log.e("log", effectNames[effectIndex] + "");
            ImageFilters.applyGama2(backgroundImage);
        } else if (effectIndex == 15) {
            Log.e("log", effectNames[effectIndex] + "");
            ImageFilters.applyGrey(backgroundImage);
        } else if (effectIndex == 16) {
            Log.e("log", effectNames[effectIndex] + "");
            ImageFilters.applyInvert(backgroundImage);
        } else if (effectIndex == 17) {
            Log.e("log", effectNames[effectIndex] + "");
            ImageFilters.applyEmboss(backgroundImage);
        } else if (effectIndex == 18) {
            Log.e("log", effectNames[effectIndex] + "");
            ImageFilters.applyEngrave(backgroundImage);
        } else if (effectIndex == 19) {
            Log.e("log", effectNames[effectIndex] + "");
            ImageFilters.applyMeanRemoval(backgroundImage);
        } else if (effectIndex == 20) {
            Log.e("log", effectNames[effectIndex] + "");
            ImageFilters.applyEffect1(backgroundImage);
        } else if (effectIndex == 21) {
            Log.e("log", effectNames[effectIndex] + "");
            ImageFilters.applyEffect2(backgroundImage);
        } else if (effectIndex == 22) {
            Log.e("log", effectNames[effectIndex] + "");
            ImageFilters.applyEffect3(backgroundImage);
        }


        // Stored before the adapter redraws, so the adapter sees the new choice.
        selectedEffectIndex = effectIndex;
        effectAdapter.notifyDataSetChanged();
    }

    /**
     * Same as addStickerFromResource except for the bitmap source. addView(View) uses
     * FrameLayout's default params, which match the parent both ways, like those used there.
     */
    private void addBitmapSticker(Bitmap stickerBitmap) {
        mainFrame.setLayoutParams(new FrameLayout.LayoutParams(editedImage.getWidth(), editedImage.getHeight(), Gravity.CENTER));

        final StickerView stickerView = new StickerView(this);
        // Unlike the resource path, the sticker here is drawn from a bitmap, which comes from
        // Text_screen.
        stickerView.setBitmap(stickerBitmap);
        stickerView.setOperationListener(new StickerView.OperationListener() {
                                             @Override
                                             public void onDelete() {
                                                 stickerViews.remove(stickerView);
                                                 mainFrame.removeView(stickerView);
                                             }

                                             @Override
                                             public void onRaise(StickerView stickerView1) {
                                                 int index = stickerViews.indexOf(stickerView1);
                                                 if (index != stickerViews.size() - 1) {
                                                     stickerViews.add(stickerViews.remove(index));
                                                 }
                                             }

                                             @Override
                                             public void onEdit(StickerView stickerView1) {
                                                 selectedSticker.bringToFront();
                                                 selectedSticker.setInEdit(false);
                                                 selectedSticker = stickerView1;
                                                 selectedSticker.setInEdit(true);
                                             }
                                         }
        );
        mainFrame.addView(stickerView);
        stickerViews.add(stickerView);
        selectSticker(stickerView);
    }


    private Bitmap captureFrame(FrameLayout frameLayout) {
        // Bitmap.createBitmap throws IllegalArgumentException for a zero width or height, so
        // mainFrame must already be laid out.
        Bitmap createBitmap = Bitmap.createBitmap(frameLayout.getWidth(), frameLayout.getHeight(), Bitmap.Config.ARGB_8888);
        // draw renders the frame together with its children, so every sticker appears in the
        // capture.
        frameLayout.draw(new Canvas(createBitmap));
        return createBitmap;
    }


    private void selectSticker(StickerView stickerView) {
        // The outgoing sticker loses its edit state and is raised in mainFrame, and the new one
        // takes the edit state.
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
            selectedSticker.bringToFront();
        }
        selectedSticker = stickerView;
        stickerView.setInEdit(true);
    }
}
