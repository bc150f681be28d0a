/*
 * Runs the couple-suit editing screen, where two face photos sit over a chosen background and suit
 * image. The faces can be picked, cropped, erased, flipped and dragged, and the stacked result is
 * captured to a bitmap for the next screen. Bitmaps pass between screens through static fields on
 * AppLinks. MainActivity.pickedImageType marks which face is being worked on: 1 is the boy slot
 * and 2 the girl slot. Picking a face runs a gallery pick, a decode, a screen-fit scale and then
 * FreeCropActivity, and the returned bitmap is shown when that screen comes back. One click
 * handler drives the tool panels, which hide each other, and each photo pick alternates the
 * interstitial between AdMob and Facebook.
 */
package drarivel.couplesuit.latest.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import drarivel.couplesuit.latest.AdPreferences;
import drarivel.couplesuit.latest.AdType;
import drarivel.couplesuit.latest.AppLinks;
import drarivel.couplesuit.latest.BackgroundAdapter;
import drarivel.couplesuit.latest.FrameAdapter;
import drarivel.couplesuit.latest.OnBackgroundSelectedListener;
import drarivel.couplesuit.latest.OnFrameSelectedListener;
import drarivel.couplesuit.latest.R;
import drarivel.couplesuit.latest.mytouch.TouchListener;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

import java.io.InputStream;

public class PhotoSuitActivity extends AppCompatActivity implements View.OnClickListener, OnBackgroundSelectedListener, OnFrameSelectedListener {


    /**
     * Set in onCreate from the private "Hint" preferences file; here it holds only the first-run
     * flag for the move prompt.
     */
    public static SharedPreferences prefs = null;
    /**
     * Set true once a picked photo has been decoded and scaled; nothing in this class reads it
     * back.
     */
    public static Boolean imageReady = false;
    /**
     * Index into backgroundResIds of the last background tapped; being static, it keeps its value
     * across instances of this activity.
     */
    public static int backgroundIndex;
    public static int frameIndex;
    /**
     * Fourteen background drawables; BackgroundAdapter receives this array, a tapped row's
     * position indexes straight into it, and the first entry is shown at startup.
     */
    private int backgroundResIds[] = new int[]{R.drawable.f1, R.drawable.f2, R.drawable.f3, R.drawable.f4, R.drawable.f5,
            R.drawable.f6, R.drawable.f7, R.drawable.f8, R.drawable.f9, R.drawable.f10, R.drawable.f11,
            R.drawable.f12, R.drawable.f13, R.drawable.f14};
    /**
     * Nineteen suit overlays, used by FrameAdapter and onSuitSelected the same way
     * backgroundResIds is used for backgrounds.
     */
    private int suitResIds[] = new int[]{R.drawable.suit1, R.drawable.suit2, R.drawable.suit3, R.drawable.suit4, R.drawable.suit5,
            R.drawable.suit6, R.drawable.suit7, R.drawable.suit8, R.drawable.suit9, R.drawable.suit10, R.drawable.suit11, R.drawable.suit12,
            R.drawable.suit13, R.drawable.suit14, R.drawable.suit15, R.drawable.suit16, R.drawable.suit17, R.drawable.suit18, R.drawable.suit19};
    private FrameLayout parentLayout;
    private LinearLayout flipLayout;
    private Dialog genderDialog;
    private BackgroundAdapter backgroundAdapter;
    private RecyclerView backgroundList;
    private FrameAdapter frameAdapter;
    private RecyclerView frameList;
    private ImageView boyImage, girlImage, backgroundImage, suitImage, doneButton, boyChangeButton, girlChangeButton;
    private ImageView backButton;
    /**
     * Fully qualified because the imported InterstitialAd name belongs to the Facebook SDK.
     */
    private com.google.android.gms.ads.InterstitialAd admobInterstitial;
    private InterstitialAd fbInterstitial;

    /**
     * Binds the views and wires every tool button, plus the two rows inside the gender dialog, to
     * this activity's onClick; it must run before the list setup in onCreate, which reads fields
     * assigned here.
     */
    private void initViews() {
        parentLayout = (FrameLayout) findViewById(R.id.fl_Parent);
        backgroundList = (RecyclerView) findViewById(R.id.rv_Background);
        frameList = (RecyclerView) findViewById(R.id.rv_Frames);
        LinearLayout layoutFrame = (LinearLayout) findViewById(R.id.ll_FlipFrame);
        LinearLayout flipBoy = (LinearLayout) findViewById(R.id.ll_FlipBoy);
        LinearLayout flipGirl = (LinearLayout) findViewById(R.id.ll_FlipGirl);
        flipLayout = (LinearLayout) findViewById(R.id.ll_FlipSelect);
        LinearLayout layoutForFrames = (LinearLayout) findViewById(R.id.ll_Frames);
        LinearLayout layoutBg = (LinearLayout) findViewById(R.id.ll_Bg);
        LinearLayout layoutErase = (LinearLayout) findViewById(R.id.ll_Erase);
        LinearLayout layoutFlip = (LinearLayout) findViewById(R.id.ll_Flip);

        backButton = (ImageView) findViewById(R.id.iv_Back);
        doneButton = (ImageView) findViewById(R.id.iv_Done);

        girlChangeButton = (ImageView) findViewById(R.id.iv_GirlChange);
        boyChangeButton = (ImageView) findViewById(R.id.iv_BoyChange);

        backgroundImage = (ImageView) findViewById(R.id.ivBackground);
        suitImage = (ImageView) findViewById(R.id.iv_Suits);
        backgroundImage.setImageResource(backgroundResIds[0]);
        suitImage.setImageResource(suitResIds[0]);

        boyImage = (ImageView) findViewById(R.id.iv_Boy);
        girlImage = (ImageView) findViewById(R.id.iv_Girl);

        layoutForFrames.setOnClickListener(this);
        layoutBg.setOnClickListener(this);
        layoutErase.setOnClickListener(this);
        layoutFlip.setOnClickListener(this);
        flipBoy.setOnClickListener(this);
        flipGirl.setOnClickListener(this);
        girlChangeButton.setOnClickListener(this);
        boyChangeButton.setOnClickListener(this);
        layoutFrame.setOnClickListener(this);


        // Shows whichever face was prepared before this screen opened: type 1 fills the boy slot,
        // type 2 the girl slot, and any other value leaves both empty, so the done button refuses
        // until both are picked.
        if (MainActivity.pickedImageType == 1) {
            boyImage.setImageBitmap(AppLinks.boyBitmap);
        } else if (MainActivity.pickedImageType == 2) {
            girlImage.setImageBitmap(AppLinks.girlBitmap);
        }

        // Built once and reused: the erase tool shows it, the other panel buttons dismiss it, and
        // its boy and girl rows are handled by the ll_Boy and ll_Girl cases in onClick.
        genderDialog = new Dialog(PhotoSuitActivity.this, android.R.style.Theme_Light);
        genderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        genderDialog.setContentView(R.layout.gender_dialog);
        genderDialog.setCancelable(true);
        genderDialog.setCanceledOnTouchOutside(true);
        genderDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

        LinearLayout boylayout = (LinearLayout) genderDialog.findViewById(R.id.ll_Boy);
        LinearLayout girllayout = (LinearLayout) genderDialog.findViewById(R.id.ll_Girl);
        boylayout.setOnClickListener(this);
        girllayout.setOnClickListener(this);
    }

    /**
     * Lets the user choose which face responds to dragging. The chosen image gets a fresh
     * TouchListener and stays enabled while the other is disabled; a disabled view does not pass
     * touches to its OnTouchListener, so only one face can be moved at a time. An empty slot shows
     * a toast and leaves the dialog open.
     */
    private void showMoveDialog() {
        final Dialog moveDialog = new Dialog(PhotoSuitActivity.this, android.R.style.Theme_Light);
        moveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        moveDialog.setContentView(R.layout.move_image_dialog);
        moveDialog.setCancelable(true);
        moveDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        LinearLayout boylayout = (LinearLayout) moveDialog.findViewById(R.id.ll_Boys);
        moveDialog.show();
        boylayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (boyImage.getDrawable() == null) {
                    Toast.makeText(PhotoSuitActivity.this, "Please Select Image First.", Toast.LENGTH_LONG).show();
                } else {
                    girlImage.setEnabled(false);
                    boyImage.setEnabled(true);
                    boyImage.setOnTouchListener(new TouchListener());
                    moveDialog.dismiss();
                }
            }
        });
        LinearLayout girllayout = (LinearLayout) moveDialog.findViewById(R.id.ll_Girls);
        girllayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (girlImage.getDrawable() == null) {
                    Toast.makeText(PhotoSuitActivity.this, "Please Select Image First.", Toast.LENGTH_LONG).show();
                } else {
                    boyImage.setEnabled(false);
                    girlImage.setEnabled(true);
                    girlImage.setOnTouchListener(new TouchListener());
                    moveDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_suit);

        // Must be assigned before the first-run check further down reads it.
        prefs = getSharedPreferences("Hint", MODE_PRIVATE);

        initViews();

        // Each interstitial is created before its load call, since loadFbAd and loadAdmobAd use
        // the fields directly; both start loading now so an ad may be ready by the first photo
        // pick.
        fbInterstitial = new InterstitialAd(this, getString(R.string.fb_interstitial));
        loadFbAd();
        admobInterstitial = createAdmobInterstitial();
        loadAdmobAd();

        backgroundList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        backgroundList.setLayoutManager(layoutManager);
        backgroundAdapter = new BackgroundAdapter(backgroundResIds, this);
        backgroundList.setAdapter(backgroundAdapter);

        frameList.setHasFixedSize(true);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        frameList.setLayoutManager(layoutManager1);
        frameAdapter = new FrameAdapter(suitResIds, this);
        frameList.setAdapter(frameAdapter);
        // On the first run, point the user at the move icon
        if (prefs.getBoolean("firstrun", true)) {
            new MaterialTapTargetPrompt.Builder(this)
                    .setTarget(R.id.ivmove)
                    .setPrimaryText("How to Move Face Image?")
                    .setSecondaryText("Tap on Move icon.")
                    .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                        @Override
                        public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                        }
                    })
                    .show();
            // The flag is cleared as soon as the prompt is shown, so the hint appears on the first
            // launch only, whether or not the user taps the target.
            prefs.edit().putBoolean("firstrun", false).apply();
        }

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A slot counts as empty while its ImageView has no drawable, and both must be
                    // filled before anything is captured.
                    if (girlImage.getDrawable() == null || boyImage.getDrawable() == null) {
                        Toast.makeText(PhotoSuitActivity.this, "Please Select Both Image.", Toast.LENGTH_SHORT).show();
                    } else {
                        // Views set to GONE are not drawn. Any of these inside parentLayout is
                        // therefore left out of the capture below. The change buttons come back
                        // after it; the lists and flip bar open again from their buttons.
                        frameList.setVisibility(View.GONE);
                        backgroundList.setVisibility(View.GONE);
                        flipLayout.setVisibility(View.GONE);
                        boyChangeButton.setVisibility(View.GONE);
                        girlChangeButton.setVisibility(View.GONE);
                        // The capture is handed to GirlPhotoEditorActivity through the static
                        // AppLinks.finalBitmap rather than through the intent.
                        AppLinks.finalBitmap = captureLayout(parentLayout);
                        boyChangeButton.setVisibility(View.VISIBLE);
                        girlChangeButton.setVisibility(View.VISIBLE);
                        Intent saveImageIntent = new Intent(PhotoSuitActivity.this, GirlPhotoEditorActivity.class);
                        startActivity(saveImageIntent);
                    }
                } catch (Exception e) {
                    // Any failure during capture or launch is only logged, and no screen is
                    // opened.
                    e.printStackTrace();
                }

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        findViewById(R.id.ivmove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMoveDialog();
            }
        });
    }

    /**
     * Handles four flows by request code. Codes 1001 and 1002 return a gallery pick for the boy or
     * girl slot; it is decoded, scaled and sent on to FreeCropActivity with 1003 or 1004. Codes
     * 1003 and 1004, and the eraser codes 1000 and 2000, reshow the bitmap held in AppLinks.
     * Example: a boy pick returns 1001 with RESULT_OK, the crop screen then returns 1003, and
     * boyImage shows AppLinks.boyBitmap.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick (1001 without RESULT_OK) falls through to the last branch, where no
        // code matches, so nothing changes.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            if (null == data) return;
            if (data != null && data.getData() != null) {
                Uri selectedImageUri;
                try {

                    selectedImageUri = data.getData();
                    InputStream inputStream = getContentResolver().openInputStream(selectedImageUri);
                    // decodeStream returns null for data it cannot decode; scaleBitmap then throws
                    // on the null bitmap, the catch logs it, and the crop screen is not started.
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    // Stored in the shared static so later screens can work on it, and
                    // pickedImageType 1 marks the boy slot as the one being edited.
                    AppLinks.boyBitmap = scaleBitmap(bitmap);
                    imageReady = true;
                    MainActivity.pickedImageType = 1;
                    Intent cropImageIntent = new Intent(this, FreeCropActivity.class);
                    startActivityForResult(cropImageIntent, 1003);
                    // Each successful pick advances the ad rotation, whether or not an ad was
                    // ready to show.
                    showInterstitialAd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 1002 && resultCode == RESULT_OK) {
            if (null == data) return;
            if (data != null && data.getData() != null) {
                Uri selectedImageUri;
                try {
                    selectedImageUri = data.getData();
                    InputStream inputStream = getContentResolver().openInputStream(selectedImageUri);
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    // Same steps as the boy branch, writing the girl bitmap and type 2 and
                    // cropping with code 1004.
                    AppLinks.girlBitmap = scaleBitmap(bitmap);
                    imageReady = true;
                    MainActivity.pickedImageType = 2;
                    Intent cropImageIntent = new Intent(this, FreeCropActivity.class);
                    startActivityForResult(cropImageIntent, 1004);
                    showInterstitialAd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // These branches ignore the result code, so leaving the crop or erase screen without a
            // result still reshows the current shared bitmap.
            if (requestCode == 1000) {
                boyImage.setImageBitmap(AppLinks.boyBitmap);
            } else if (requestCode == 2000) {
                girlImage.setImageBitmap(AppLinks.girlBitmap);
            } else if (requestCode == 1003) {
                boyImage.setImageBitmap(AppLinks.boyBitmap);
            } else if (requestCode == 1004) {
                girlImage.setImageBitmap(AppLinks.girlBitmap);
            }
        }
    }

    /**
     * Both the system back key and the on-screen back button ask for confirmation; only the
     * positive button finishes the activity.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Exit");
        alertDialogBuilder.setMessage("Are You Sure You Want to Exit ?");
        alertDialogBuilder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                finish();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Builds the AdMob interstitial and reloads it each time one is closed, so a fresh ad is
     * fetched after every showing; load failures are only logged.
     */
    private com.google.android.gms.ads.InterstitialAd createAdmobInterstitial() {
        final com.google.android.gms.ads.InterstitialAd interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("failed to load", "failed");
            }

            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }
        });
        return interstitialAd;
    }

    /**
     * Shows the tapped background, records its index in the static field and asks the adapter to
     * rebind all rows. The return type is Void, so null is the only value it can return.
     */
    @Override
    public Void onBackgroundSelected(View view, int position) {
        backgroundImage.setImageResource(backgroundResIds[position]);
        backgroundIndex = position;
        backgroundAdapter.notifyDataSetChanged();
        return null;
    }

    /**
     * Same steps for the suit overlay, recording frameIndex and rebinding the suit list.
     */
    @Override
    public Void onSuitSelected(View view, int position) {
        suitImage.setImageResource(suitResIds[position]);
        frameIndex = position;
        frameAdapter.notifyDataSetChanged();
        return null;
    }

    /**
     * Single handler for the toolbar, flip bar and gender dialog rows. The erase, flip, suit and
     * background buttons each hide the other panels, so at most one of the flip bar, suit list and
     * background list is visible, and pressing the same button again hides its own panel.
     * Exceptions are only logged.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.ll_Erase: {
                    flipLayout.setVisibility(View.GONE);
                    frameList.setVisibility(View.GONE);
                    backgroundList.setVisibility(View.GONE);
                    genderDialog.show();
                    break;
                }
                case R.id.ll_Flip: {
                    genderDialog.dismiss();
                    frameList.setVisibility(View.GONE);
                    backgroundList.setVisibility(View.GONE);
                    if (flipLayout.getVisibility() == View.VISIBLE) {
                        flipLayout.setVisibility(View.GONE);
                    } else {
                        flipLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                case R.id.ll_FlipFrame: {
                    // The suit overlay needs no empty check, since it holds a drawable from
                    // startup.
                    FlipImage(suitImage);
                    break;
                }
                case R.id.ll_FlipBoy: {
                    if (boyImage.getDrawable() == null) {
                        Toast.makeText(this, "Please Select Image First.", Toast.LENGTH_LONG).show();
                    } else {
                        FlipImage(boyImage);
                    }
                    break;
                }
                case R.id.ll_FlipGirl: {
                    if (girlImage.getDrawable() == null) {
                        Toast.makeText(this, "Please Select Image First.", Toast.LENGTH_LONG).show();
                    } else {
                        FlipImage(girlImage);
                    }
                    break;
                }
                case R.id.ll_Frames: {
                    genderDialog.dismiss();
                    flipLayout.setVisibility(View.GONE);
                    backgroundList.setVisibility(View.GONE);
                    if (frameList.getVisibility() == View.VISIBLE) {
                        frameList.setVisibility(View.GONE);
                    } else {
                        frameList.setVisibility(View.VISIBLE);
                    }
                    break;
                }

                case R.id.ll_Bg: {
                    genderDialog.dismiss();
                    flipLayout.setVisibility(View.GONE);
                    frameList.setVisibility(View.GONE);
                    if (backgroundList.getVisibility() == View.VISIBLE) {
                        backgroundList.setVisibility(View.GONE);
                    } else {
                        backgroundList.setVisibility(View.VISIBLE);
                    }
                    break;
                }

                // Gallery pick for the boy slot; the result returns to onActivityResult as code
                // 1001, and the girl button below uses 1002.
                case R.id.iv_BoyChange: {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_PICK);
                    startActivityForResult(intent, 1001);
                    break;
                }

                case R.id.iv_GirlChange: {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_PICK);
                    startActivityForResult(intent, 1002);
                    break;
                }

                // pickedImageType is set to 2 before EraseActivity starts, matching the slot being
                // erased; on return, code 2000 makes onActivityResult reshow AppLinks.girlBitmap.
                case R.id.ll_Girl: {
                    if (girlImage.getDrawable() == null) {
                        Toast.makeText(this, "Please Select Image First.", Toast.LENGTH_LONG).show();
                    } else {
                        MainActivity.pickedImageType = 2;
                        genderDialog.dismiss();
                        Intent intent = new Intent(this, EraseActivity.class);
                        startActivityForResult(intent, 2000);
                    }
                    break;
                }
                // Boy counterpart: type 1 and code 1000, which reshows AppLinks.boyBitmap on
                // return.
                case R.id.ll_Boy: {
                    if (boyImage.getDrawable() == null) {
                        Toast.makeText(this, "Please Select Image First.", Toast.LENGTH_LONG).show();
                    } else {
                        MainActivity.pickedImageType = 1;
                        genderDialog.dismiss();
                        Intent intent = new Intent(this, EraseActivity.class);
                        startActivityForResult(intent, 1000);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        if (fbInterstitial != null) {
            fbInterstitial.destroy();
        }
        super.onDestroy();
    }

    /**
     * Requests a new AdMob interstitial; the added test device ids come from string resources.
     */
    public void loadAdmobAd() {
        admobInterstitial.loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.SamsungTest)).addTestDevice(getString(R.string.HonorTest)).addTestDevice(getString(R.string.HonorTest)).addTestDevice(getString(R.string.HonorTest)).addTestDevice(getString(R.string.Realme)).addTestDevice(getString(R.string.Realme)).build());
    }

    /**
     * Installs a listener and starts loading the Facebook interstitial; on dismissal the listener
     * calls this method again, so a new ad loads after each showing. Errors are only logged.
     */
    public void loadFbAd() {
        fbInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                loadFbAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("fb_err", adError.getErrorCode() + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.e("fb_load", "");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
        fbInterstitial.loadAd();
    }

    /**
     * Alternates networks through the stored ADS value: 1 shows AdMob and stores 2, and any other
     * value shows Facebook and stores 1. Example: starting at 1, successive picks try AdMob, then
     * Facebook, then AdMob.
     */
    public void showInterstitialAd() {
        if (AdPreferences.getInt(AdType.ADS) == 1) {
            Log.e("admobads", "done");
            showAdmobAd();
        } else {
            Log.e("fbads", "done");
            showFbAd();
        }
    }

    public void showAdmobAd() {
        if (admobInterstitial != null && admobInterstitial.isLoaded()) {
            admobInterstitial.show();
        }
        // The turn passes to Facebook even when no AdMob ad was loaded, so a missing ad is skipped
        // rather than retried.
        AdPreferences.setInt(AdType.ADS, 2);
    }

    public void showFbAd() {
        Log.e("showclick", "click");
        if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
            fbInterstitial.show();
        }
        // Same hand-off back to AdMob, made whether or not a Facebook ad was shown.
        AdPreferences.setInt(AdType.ADS, 1);
    }

    /**
     * Returns a copy sized from the display metrics so it fits the screen while keeping its aspect
     * ratio; the display size, not the size of any view, sets the bounds.
     */
    public Bitmap scaleBitmap(Bitmap bm) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        float width = (float) metrics.widthPixels;
        float height = (float) metrics.heightPixels;

        float bit_width = (float) bm.getWidth();
        float bit_height = (float) bm.getHeight();

        float bit_ratio = bit_width / bit_height;
        float ratio = bit_height / bit_width;

        // Fit to the screen width, or to the screen height for tall images, keeping the aspect ratio
        if (bit_width > width || bit_height <= height && (bit_ratio > .75f || ratio <= 1.50f)) {
            // Width is fitted when the photo is wider than the screen, or when it fits within the
            // screen height and height/width is at most 1.5; the .75 test only passes in cases the
            // 1.5 test already covers. On a 1080x1920 screen, 2000x3000 gives 1080x1620, and
            // 600x800 is enlarged to 1080x1440.
            height = width * ratio;
        } else {
            // Otherwise height is fitted: on a 1080x1920 screen, 500x1000 fails the 1.5 test and
            // becomes 960x1920, and 800x2500 is taller than the screen and becomes 614x1920 after
            // the int cast.
            width = height * bit_ratio;
        }
        // The false flag turns off bilinear filtering, and the casts drop any fraction.
        bm = Bitmap.createScaledBitmap(bm, (int) width, (int) height, false);
        return bm;
    }

    // Mirrors the image horizontally, alternating with each call for that same image
    public void FlipImage(ImageView image) {
        // Each image alternates on its own: 180 mirrors it, and 360 draws it as it was.
        if (image.getRotationY() != 180) {
            image.setRotationY(180);
        } else {
            image.setRotationY(360);
        }
    }

    /**
     * Draws the whole FrameLayout, with every child that is not GONE, into a new ARGB_8888 bitmap
     * of its current size. A width or height of zero, as before the first layout, makes
     * createBitmap throw IllegalArgumentException.
     */
    private Bitmap captureLayout(FrameLayout parentLayout) {
        //Define a bitmap with the same size as the view
        Bitmap returnedBitmap = Bitmap.createBitmap(parentLayout.getWidth(), parentLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        parentLayout.draw(canvas);
        return returnedBitmap;
    }
}
