/*
 * Lets the user type text, choose a font from a grid and a color from a picker dialog, and shows
 * the result live in a preview TextView. The done button returns the text, color and font path to
 * the caller as result extras, and stores a bitmap of the preview in a static field. The font
 * listener, the color OK button and the done button share state through fontPath, lastFontPath and
 * textColor. Interstitial ads from two networks are loaded in onCreate and reloaded after each is
 * dismissed, and showAd takes turns between them using a stored preference flag.
 */
package drarivel.couplesuit.latest.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import drarivel.couplesuit.latest.AdPreferences;
import drarivel.couplesuit.latest.AdType;
import drarivel.couplesuit.latest.ColorOkListener;
import drarivel.couplesuit.latest.ColorPickerDialog;
import drarivel.couplesuit.latest.ColorPickerOptions;
import drarivel.couplesuit.latest.ColorSelectedListener;
import drarivel.couplesuit.latest.FontStyleAdapter;
import drarivel.couplesuit.latest.R;

public class Text_screen extends Activity {
    private TextView previewText;
    private EditText textInput;

    /**
     * The grid listener overwrites this with one of its asset paths before the done button can
     * succeed, so this starting value never reaches the result.
     */
    String fontPath = "fonts_01.TTF";
    /**
     * Holds the font path in use before the latest grid tap; here it mainly shows whether a font
     * has been picked at least once, since it stays null until the first grid tap.
     */
    String lastFontPath;
    /**
     * Changed only by the picker's OK button; it opens the picker on this color and is returned
     * under "color".
     */
    int textColor = Color.WHITE;
    int selectedColor = Color.WHITE;

    // Declare InterstitialAd globally
    private com.facebook.ads.InterstitialAd fbInterstitial;
    private InterstitialAd adMobInterstitial;

    /**
     * Being static, it outlives this activity and keeps the latest capture until the next done tap
     * overwrites it.
     */
    public static Bitmap capturedBitmap;

    /**
     * Builds the AdMob interstitial from the resource unit id; the listener reloads after each
     * close so the next showAdMobAd call can find a loaded ad.
     */
    private InterstitialAd createAdMobInterstitial() {
        InterstitialAd interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load is only logged with no retry, so isLoaded stays false and
                // showAdMobAd shows nothing until a later load succeeds.
                Log.e("failed to load","failed");

            }

            @Override
            public void onAdClosed() {
                loadAdMobRequest();
            }

            @Override
            public void onAdLoaded() {
            }
            @Override
            public void onAdOpened() {

            }
        });
        return interstitial;
    }
    /**
     * A flag of 1 picks AdMob and any other value picks Facebook; each show method then writes the
     * other network's value. Example: flag 1 shows AdMob and stores 2, so the next call shows
     * Facebook and stores 1.
     */
    public void showAd() {
        if (AdPreferences.getInt(AdType.ADS) == 1) {
            Log.e("admobads","done");
            showAdMobAd();
        } else {
            Log.e("fbads","done");
            showFacebookAd();
        }
    }
    public void showAdMobAd() {
        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
        }
        // The flag flips even when no ad was loaded, so the turn passes to the other network
        // either way.
        AdPreferences.setInt(AdType.ADS, 2);
    }
    public void showFacebookAd() {
        Log.e("showclick","click");
        if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
            fbInterstitial.show();
        }
        // As with AdMob, the turn passes back even if nothing was shown.
        AdPreferences.setInt(AdType.ADS, 1);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_screen);

        previewText = findViewById(R.id.edited_text);
        textInput = findViewById(R.id.text_h);
        ImageView fontStyleButton = findViewById(R.id.font_style);
        ImageView colorPickerButton = findViewById(R.id.color_p);
        ImageView doneButton = findViewById(R.id.done);
        ImageView close = findViewById(R.id.close);
        GridView fontStyleList = findViewById(R.id.fontstyle);

        // Must be created before loadFacebookAd, which dereferences fbInterstitial to set its
        // listener and load.
        fbInterstitial = new com.facebook.ads.InterstitialAd(this, getString(R.string.fb_interstitial));
        loadFacebookAd();
        // Must be created before loadAdMobRequest, which calls loadAd on this field.
        adMobInterstitial = createAdMobInterstitial();
        loadAdMobRequest();

        // The grid stays hidden until the font button is tapped; no shown code hides it again.
        fontStyleList.setVisibility(View.GONE);
        fontStyleButton.setOnClickListener(v -> {
            fontStyleList.setVisibility(View.VISIBLE);
        });

        fontStyleList.setAdapter(new FontStyleAdapter(Text_screen.this));
        fontStyleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Intent intent = new Intent();
                intent.putExtra("id", position);
                startActivity(intent);
            }
        });
        // Each tap records the old path in lastFontPath and then loads the chosen asset into the
        // preview, so after the first tap lastFontPath is non-null and the done button is enabled.
        fontStyleList.setOnItemClickListener((parent, view, position, id) -> {
            lastFontPath = fontPath;

            // Asset paths must match file names exactly, including the case of each extension.
            // Positions 22 to 28 map to f24 to f30, for example position 22 loads "fonts/f24.TTF",
            // so no position loads an f23 file.
            switch (position) {
                case 0:
                    Typeface typeface1 = Typeface.createFromAsset(getAssets(), "fonts/f1.ttf");
                    previewText.setTypeface(typeface1);
                    fontPath = "fonts/f1.ttf";
                    break;
                case 1:
                    Typeface typeface2 = Typeface.createFromAsset(getAssets(), "fonts/f2.ttf");
                    previewText.setTypeface(typeface2);

                    fontPath = "fonts/f2.ttf";
                    break;
                case 2:
                    Typeface typeface3 = Typeface.createFromAsset(getAssets(), "fonts/f3.TTF");
                    previewText.setTypeface(typeface3);

                    fontPath = "fonts/f3.TTF";
                    break;
                case 3:
                    Typeface typeface4 = Typeface.createFromAsset(getAssets(), "fonts/f4.TTF");
                    previewText.setTypeface(typeface4);
                    fontPath = "fonts/f4.TTF";
                    break;
                case 4:
                    Typeface typeface5 = Typeface.createFromAsset(getAssets(), "fonts/f5.ttf");
                    previewText.setTypeface(typeface5);

                    fontPath = "fonts/f5.ttf";
                    break;
                case 5:
                    Typeface typeface6 = Typeface.createFromAsset(getAssets(), "fonts/f6.ttf");
                    previewText.setTypeface(typeface6);

                    fontPath = "fonts/f6.ttf";
                    break;
                case 6:
                    Typeface typeface7 = Typeface.createFromAsset(getAssets(), "fonts/f7.ttf");
                    previewText.setTypeface(typeface7);
                    fontPath = "fonts/f7.ttf";
                    break;
                case 7:
                    Typeface typeface8 = Typeface.createFromAsset(getAssets(), "fonts/f8.ttf");
                    previewText.setTypeface(typeface8);

                    fontPath = "fonts/f8.ttf";
                    break;
                case 8:
                    Typeface typeface9 = Typeface.createFromAsset(getAssets(), "fonts/f9.TTF");
                    previewText.setTypeface(typeface9);
                    fontPath = "fonts/f9.TTF";
                    break;
                case 9:
                    Typeface typeface10 = Typeface.createFromAsset(getAssets(), "fonts/f10.TTF");
                    previewText.setTypeface(typeface10);

                    fontPath = "fonts/f10.TTF";
                    break;
                case 10:
                    Typeface typeface11 = Typeface.createFromAsset(getAssets(), "fonts/f11.ttf");
                    previewText.setTypeface(typeface11);
                    fontPath = "fonts/f11.ttf";
                    break;

                case 11:
                    Typeface typeface12 = Typeface.createFromAsset(getAssets(), "fonts/f12.TTF");
                    previewText.setTypeface(typeface12);
                    fontPath = "fonts/f12.TTF";
                    break;
                case 12:
                    Typeface typeface13 = Typeface.createFromAsset(getAssets(), "fonts/f13.TTF");
                    previewText.setTypeface(typeface13);
                    fontPath = "fonts/f13.TTF";
                    break;
                case 13:
                    Typeface typeface14 = Typeface.createFromAsset(getAssets(), "fonts/f14.ttf");
                    previewText.setTypeface(typeface14);
                    fontPath = "fonts/f14.ttf";
                    break;
                case 14:
                    Typeface typeface15 = Typeface.createFromAsset(getAssets(), "fonts/f15.TTF");
                    previewText.setTypeface(typeface15);
                    fontPath = "fonts/f15.TTF";
                    break;
                case 15:
                    Typeface typeface16 = Typeface.createFromAsset(getAssets(), "fonts/f16.ttf");
                    previewText.setTypeface(typeface16);
                    fontPath = "fonts/f16.ttf";
                    break;
                case 16:
                    Typeface typeface17 = Typeface.createFromAsset(getAssets(), "fonts/f17.TTF");
                    previewText.setTypeface(typeface17);
                    fontPath = "fonts/f17.TTF";
                    break;
                case 17:
                    Typeface typeface18 = Typeface.createFromAsset(getAssets(), "fonts/f18.TTF");
                    previewText.setTypeface(typeface18);
                    fontPath = "fonts/f18.TTF";
                    break;
                case 18:
                    Typeface typeface19 = Typeface.createFromAsset(getAssets(), "fonts/f19.TTF");
                    previewText.setTypeface(typeface19);
                    fontPath = "fonts/f19.TTF";
                    break;
                case 19:
                    Typeface typeface20 = Typeface.createFromAsset(getAssets(), "fonts/f20.otf");
                    previewText.setTypeface(typeface20);
                    fontPath = "fonts/f20.otf";
                    break;


                case 20:
                    Typeface typeface21 = Typeface.createFromAsset(getAssets(), "fonts/f21.ttf");
                    previewText.setTypeface(typeface21);
                    fontPath = "fonts/f21.ttf";
                    break;
                case 21:
                    Typeface typeface22 = Typeface.createFromAsset(getAssets(), "fonts/f22.TTF");
                    previewText.setTypeface(typeface22);
                    fontPath = "fonts/f22.TTF";
                    break;

                case 22:
                    Typeface typeface24 = Typeface.createFromAsset(getAssets(), "fonts/f24.TTF");
                    previewText.setTypeface(typeface24);
                    fontPath = "fonts/f24.TTF";
                    break;
                case 23:
                    Typeface typeface25 = Typeface.createFromAsset(getAssets(), "fonts/f25.ttf");
                    previewText.setTypeface(typeface25);
                    fontPath = "fonts/f25.ttf";
                    break;
                case 24:
                    Typeface typeface26 = Typeface.createFromAsset(getAssets(), "fonts/f26.TTF");
                    previewText.setTypeface(typeface26);
                    fontPath = "fonts/f26.TTF";
                    break;
                case 25:
                    Typeface typeface27 = Typeface.createFromAsset(getAssets(), "fonts/f27.TTF");
                    previewText.setTypeface(typeface27);
                    fontPath = "fonts/f27.TTF";
                    break;
                case 26:
                    Typeface typeface28 = Typeface.createFromAsset(getAssets(), "fonts/f28.TTF");
                    previewText.setTypeface(typeface28);
                    fontPath = "fonts/f28.TTF";
                    break;
                case 27:
                    Typeface typeface29 = Typeface.createFromAsset(getAssets(), "fonts/f29.TTF");
                    previewText.setTypeface(typeface29);
                    fontPath = "fonts/f29.TTF";
                    break;
                case 28:
                    Typeface typeface30 = Typeface.createFromAsset(getAssets(), "fonts/f30.TTF");
                    previewText.setTypeface(typeface30);
                    fontPath = "fonts/f30.TTF";
                    break;
                // Any position above 28 falls back to the same font as position 0.
                default:
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/f1.ttf");
                    previewText.setTypeface(typeface);
                    fontPath = "fonts/f1.ttf";
                    break;
            }

        });
        // Update the preview text view when the user types in the text input
        textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                // Do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field leaves the preview unchanged, so clearing the input keeps the
                // last non-empty text. Example: typing "Hi" then deleting both letters leaves the
                // preview showing "H", and that is what done returns.
                if (!textInput.getText().toString().equalsIgnoreCase("")) {
                    previewText.setText(textInput.getText());
                }
            }
        });

        // Show the color picker dialog when the color picker button is clicked
        colorPickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog opens on the last confirmed color and lays out its swatches in 12
                // columns.
                ColorPickerDialog picker = ColorPickerDialog.with(Text_screen.this);
                picker.setTitle("Choose color");
                picker.setDefaultColor(textColor);
                picker.setShape(ColorPickerOptions.PickerShape.FLOWER);
                picker.setColumns(12);
                picker.setOnColorSelectedListener(new ColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColors) {

                        // Every tap lands here, including taps in a dialog that is later
                        // cancelled. The done button returns textColor under "color" instead.
                        selectedColor = selectedColors;

                    }
                });
                picker.setPositiveButton("ok", new ColorOkListener() {
                    @Override
                    public void onOkClick(DialogInterface dialog, int lastSelectedColor, Integer[] allColors) {

                        // The only path that changes textColor; it takes the dialog's last
                        // selected color and applies it to both the field and the preview.
                        applyColor(lastSelectedColor);
                    }

                    // The parameter shadows the outer selectedColor field, so this method writes
                    // only textColor and the preview color.
                    private void applyColor(int selectedColor) {
                        textColor = selectedColor;
                        previewText.setTextColor(selectedColor);


                    }
                });
                // Cancel changes nothing, so textColor and the preview keep the last color
                // confirmed with OK.
                picker.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                picker.build().show();
            }
        });

        doneButton.setOnClickListener(v -> {
            // A font must have been picked before the text can be returned
            if (lastFontPath == null) {
                Toast.makeText(this, "Please select Text", Toast.LENGTH_SHORT).show();
            } else {
                // Clearing the background first means the bitmap, which starts fully transparent,
                // holds only the drawn text.
                previewText.setBackgroundResource(0);
                // Capture the TextView as a Bitmap (without background)
                capturedBitmap = captureView(previewText);

                // Return the text, color and font to the caller
                Intent resultIntent = getIntent();
                // The caller must read the same keys: "pass" for the text, "color" for textColor
                // and "fonts" for fontPath. Because resultIntent is the launching intent, any
                // extras it already carried are sent back as well.
                Bundle bundle = new Bundle();
                bundle.putString("pass", previewText.getText().toString());
                bundle.putInt("color", textColor);
                bundle.putString("fonts", fontPath);
                resultIntent.putExtras(bundle);
                // The result is set before finish so the caller receives RESULT_OK with these
                // extras.
                setResult(RESULT_OK, resultIntent);

                // Finish this activity
                finish();
                showAd();
            }
        });
        // Finishing without setResult returns RESULT_CANCELED to the caller, with no text, color
        // or font.
        close.setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the Facebook ad; the null check covers a destroy that happens before onCreate
        // has built it.
        if (fbInterstitial != null) {
            fbInterstitial.destroy();
        }

        super.onDestroy();
    }
    /**
     * Installs the listener and then requests an ad. On dismissal it calls itself, which installs
     * a fresh listener and loads a new ad for the next showFacebookAd.
     */
    public void loadFacebookAd() {
        fbInterstitial.setAdListener(new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // The error code and message are joined with no separator, so code 1001 with
                // message "No fill" logs as "1001No fill".
                Log.e("fb_err",adError.getErrorCode()+ adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("fb_load","");

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                loadFacebookAd();
            }
        });
        fbInterstitial.loadAd();
    }
    /**
     * Draws the view at its current laid-out size into a new ARGB_8888 bitmap. The view must have
     * a nonzero width and height, since createBitmap throws for a zero dimension.
     */
    private Bitmap captureView(TextView view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }
    /**
     * Called from onCreate and after each AdMob close. The listed device ids are registered as
     * test devices, so those devices receive test ads instead of live ones.
     */
    public void loadAdMobRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice(getString(R.string.SamsungTest));
        builder.addTestDevice(getString(R.string.HonorTest));
        builder.addTestDevice(getString(R.string.HonorTest));
        builder.addTestDevice(getString(R.string.HonorTest));
        builder.addTestDevice(getString(R.string.Realme));
        builder.addTestDevice(getString(R.string.Realme));
        adMobInterstitial.loadAd(builder.build());
    }
}
