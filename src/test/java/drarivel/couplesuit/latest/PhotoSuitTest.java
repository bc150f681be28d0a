/*
 * Exercises the suit screen with Robolectric. launch seeds the static slots and the hint flag,
 * then builds PhotoSuitActivity. pick walks one photo through the gallery result and the
 * FreeCropActivity round trip. choose selects a background or suit from a list. Views are looked
 * up first in the activity and then in the latest dialog, so buttons inside pop-ups go through the
 * same click helper. Slots and the final capture are checked by pixel colour against the
 * constants.
 */
package drarivel.couplesuit.latest;

import static android.app.Activity.RESULT_OK;
import static android.graphics.Bitmap.Config.ARGB_8888;
import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.*;
import android.net.Uri;
import android.os.Looper;
import android.view.*;
import android.widget.*;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import drarivel.couplesuit.latest.activity.*;
import java.io.*;
import java.time.Duration;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt.PromptView;

/** The suit screen and its free crop. */
@RunWith(RobolectricTestRunner.class)
public class PhotoSuitTest {
    /**
     * These are expected ARGB pixels. BOY and GIRL fill the picked photos; F4 and SUIT19 are read
     * at background and suit positions in the capture.
     */
    static final int BOY = 0xFF2E7D32, GIRL = 0xFF6A1B9A, F4 = 0xFFCE93D8, SUIT19 = 0xFF7CB342;
    static final String BOTH = "Please Select Both Image.";
    PhotoSuitActivity suit;

    void launch(boolean fresh, Bitmap boy) {
        AppLinks.boyBitmap = boy;
        AppLinks.girlBitmap = AppLinks.finalBitmap = null;
        // The type is 0 when no boy photo is given and 1 otherwise; the girl slot and the final
        // capture always start empty.
        MainActivity.pickedImageType = boy == null ? 0 : 1;
        // Storing firstrun=false in the "Hint" preferences skips the first-run hint. commit()
        // writes synchronously, before the activity is built.
        if (!fresh) RuntimeEnvironment.getApplication().getSharedPreferences("Hint", 0).edit().putBoolean("firstrun", false).commit();
        suit = Robolectric.buildActivity(PhotoSuitActivity.class).setup().get();
        idle();
    }

    static void idle() {
        // Advances the paused clock by 50 ms, so short delayed posts run as well as queued ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    <T extends View> T v(int id) {
        T view = suit.findViewById(id);
        // Falls back to the latest dialog when the activity has no such view. A dialog must exist
        // then, or this throws.
        return view != null ? view : ShadowDialog.getLatestDialog().findViewById(id);
    }

    void click(int id) {
        v(id).performClick();
        idle();
    }

    static void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(obtain(0, 0, action, x, y, 0));
    }

    static void toast(String text) {
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        // Resets the toast record so a later check can't match a toast left over from an earlier
        // step.
        ShadowToast.reset();
    }

    static Bitmap shown(View slot) {
        return ((BitmapDrawable) ((ImageView) slot).getDrawable()).getBitmap();
    }

    String started() {
        // Consumes the next started activity from the shadow's queue.
        return shadowOf(suit).getNextStartedActivity().getComponent().getClassName();
    }

    void pick(int button, int code, int color) throws Exception {
        click(button);
        var pick = shadowOf(suit).getNextStartedActivityForResult();
        // Joins action, MIME type and request code into one string so a single assert checks all
        // three.
        assertEquals(Intent.ACTION_PICK + "image/*" + code, pick.intent.getAction() + pick.intent.getType() + pick.requestCode);
        Bitmap photo = Bitmap.createBitmap(200, 200, ARGB_8888);
        photo.eraseColor(color);
        var png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/" + code);
        shadowOf(suit.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(suit).receiveResult(pick.intent, RESULT_OK, new Intent().setData(uri));

        var crop = shadowOf(suit).getNextStartedActivityForResult();
        // The crop request code is the pick code plus 2: 1003 for the boy and 1004 for the girl.
        assertEquals(FreeCropActivity.class.getName() + (code + 2), crop.intent.getComponent().getClassName() + crop.requestCode);
        var cropper = Robolectric.buildActivity(FreeCropActivity.class, crop.intent).setup().get();
        View view = ((ViewGroup) cropper.findViewById(R.id.fl_Crop)).getChildAt(0);
        // Traces a closed diamond of radius 80 around the crop view's centre: top, right, bottom,
        // left, then UP at the left point.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f, r = 80;
        float[] dx = {0, r, 0, -r, -r}, dy = {-r, 0, r, 0, 0};
        for (int i = 0; i < 5; i++) touch(view, i == 0 ? ACTION_DOWN : i < 4 ? ACTION_MOVE : ACTION_UP, x + dx[i], y + dy[i]);
        StartTest.screenshot(cropper, "crop.png");
        cropper.findViewById(R.id.iv_CropDone).performClick();
        assertTrue(cropper.isFinishing() && shadowOf(cropper).getResultCode() == RESULT_OK);
        Bitmap cut = code == 1001 ? AppLinks.boyBitmap : AppLinks.girlBitmap;
        // Inside the diamond the photo colour is kept. The corner (2,2) lies outside it and is
        // fully transparent (0).
        assertEquals(color, cut.getPixel(cut.getWidth() / 2, cut.getHeight() / 2));
        assertEquals(0, cut.getPixel(2, 2));
        // Delivering OK to the suit screen makes the slot view show the very bitmap the crop wrote
        // into the slot.
        shadowOf(suit).receiveResult(crop.intent, RESULT_OK, null);
        assertSame(cut, shown(v(code == 1001 ? R.id.iv_Boy : R.id.iv_Girl)));
    }

    void choose(int button, int list, int count, int pos) {
        click(button);
        RecyclerView rv = v(list);
        assertEquals(count, rv.getAdapter().getItemCount());
        rv.scrollToPosition(pos);
        idle();
        // A view holder exists only once scrolling and idling have laid the item out.
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
        idle();
        // Only visible children are checked: the chosen one must have background 0xFFFFC107 and
        // every other one 0.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View item = rv.getChildAt(i);
            assertEquals(rv.getChildAdapterPosition(item) == pos ? 0xFFFFC107 : 0, ((ColorDrawable) item.getBackground()).getColor());
        }
    }

    static int at(Bitmap b, View v) {
        // getLeft and getTop are relative to the parent, so the capture must share the parent's
        // origin. The sampled point is centred horizontally and one third down.
        return b.getPixel(v.getLeft() + v.getWidth() / 2, v.getTop() + v.getHeight() / 3);
    }

    /** Both photos picked and cropped into their slots over a chosen background and suit; done captures all. */
    @Test
    public void photosCroppedIntoSuitAndDoneCapturesThem() throws Exception {
        launch(false, null);
        pick(R.id.iv_BoyChange, 1001, BOY);
        pick(R.id.iv_GirlChange, 1002, GIRL);
        // Selects background index 3 of 14 and suit index 18, the last of 19.
        choose(R.id.ll_Bg, R.id.rv_Background, 14, 3);
        choose(R.id.ll_Frames, R.id.rv_Frames, 19, 18);
        StartTest.screenshot(suit, "suit.png");
        click(R.id.iv_Done);
        assertEquals(GirlPhotoEditorActivity.class.getName(), started());
        Bitmap cap = AppLinks.finalBitmap;
        // The corner shows background, each slot's centre shows its photo, and the suit is read
        // near the bottom centre.
        assertEquals(F4, cap.getPixel(2, 2));
        assertEquals(BOY, at(cap, v(R.id.iv_Boy)));
        assertEquals(GIRL, at(cap, v(R.id.iv_Girl)));
        assertEquals(SUIT19, cap.getPixel(cap.getWidth() / 2, cap.getHeight() * 9 / 10));
        // The area under the change button shows background, so the buttons are left out of the
        // capture, yet they are still shown afterwards.
        assertEquals(F4, at(cap, v(R.id.iv_GirlChange)));
        assertTrue(v(R.id.iv_BoyChange).isShown() && v(R.id.iv_GirlChange).isShown());
    }

    static void drag(View v, float dx) {
        // No UP is sent, so each call is a fresh DOWN plus one MOVE of dx on both axes.
        touch(v, ACTION_DOWN, 50, 50);
        touch(v, ACTION_MOVE, 50 + dx, 50 + dx);
    }

    /** Flip mirrors boy, girl and suit; a drag moves only the photo chosen to move; erase opens the eraser. */
    @Test
    public void flipMoveAndErase() throws Exception {
        // The boy slot gets a blank 50x50 bitmap; the flip and move checks only need it to be
        // non-null.
        launch(false, Bitmap.createBitmap(50, 50, ARGB_8888));
        pick(R.id.iv_GirlChange, 1002, GIRL);
        View boy = v(R.id.iv_Boy), girl = v(R.id.iv_Girl);
        click(R.id.ll_Flip);
        assertTrue(v(R.id.ll_FlipSelect).isShown());
        int[] flips = {R.id.ll_FlipBoy, R.id.ll_FlipGirl, R.id.ll_FlipBoy, R.id.ll_FlipGirl, R.id.ll_FlipFrame};
        View[] flipped = {boy, girl, boy, girl, v(R.id.iv_Suits)};
        for (int i = 0; i < 5; i++) {
            click(flips[i]);
            // Mod 360 accepts a second flip that either toggles back to 0 or accumulates to 360.
            assertEquals(i < 2 || i == 4 ? 180 : 0, flipped[i].getRotationY() % 360, 0);
        }

        // Each round chooses who moves and then drags both photos. The boy is chosen in rounds 1
        // and 3 (+10 twice, 20 in all); the girl only in round 2 (-10).
        for (int id : new int[]{R.id.ll_Boys, R.id.ll_Girls, R.id.ll_Boys}) {
            click(R.id.ivmove);
            click(id);
            drag(boy, 10);
            drag(girl, -10);
        }
        assertEquals(20, boy.getTranslationX(), 0);
        assertEquals(-10, girl.getTranslationY(), 0);

        click(R.id.ll_Erase);
        click(R.id.ll_Boy);
        var erase = shadowOf(suit).getNextStartedActivityForResult();
        assertEquals(EraseActivity.class.getName() + 1000, erase.intent.getComponent().getClassName() + erase.requestCode);
        assertEquals(1, MainActivity.pickedImageType);
        // Puts a different bitmap in the boy slot before the result arrives, so the assert shows
        // the view reloads from the slot.
        AppLinks.boyBitmap = AppLinks.girlBitmap;
        shadowOf(suit).receiveResult(erase.intent, RESULT_OK, null);
        assertSame(AppLinks.boyBitmap, shown(boy));
    }

    /** Flip, move and erase on an empty slot only toast; done toasts until both photos are in. */
    @Test
    public void emptySlotsToastAndDoneNeedsBothPhotos() throws Exception {
        launch(false, null);
        click(R.id.ll_Flip);
        // Every action here needs a photo. Only ivmove and ll_Erase open a chooser instead of
        // toasting, and Done toasts the both-photos text instead.
        for (int id : new int[]{R.id.ll_FlipBoy, R.id.ll_FlipGirl, R.id.ivmove, R.id.ll_Boys, R.id.ll_Girls,
                R.id.ll_Erase, R.id.ll_Boy, R.id.ll_Girl, R.id.iv_Done}) {
            click(id);
            if (id != R.id.ivmove && id != R.id.ll_Erase) toast(id == R.id.iv_Done ? BOTH : "Please Select Image First.");
        }
        assertNull(shadowOf(suit).getNextStartedActivity());
        click(R.id.iv_BoyChange);
        // This stream is not an image, so the pick result must start no crop screen.
        Uri text = Uri.parse("content://media/text");
        shadowOf(suit.getContentResolver()).registerInputStream(text, new ByteArrayInputStream("no image".getBytes()));
        shadowOf(suit).receiveResult(shadowOf(suit).getNextStartedActivity(), RESULT_OK, new Intent().setData(text));
        assertNull(shadowOf(suit).getNextStartedActivity());
        pick(R.id.iv_BoyChange, 1001, BOY);
        // With only the boy photo, Done just toasts; the next recorded start is still the crop
        // screen from pick, not the editor.
        click(R.id.iv_Done);
        toast(BOTH);
        assertEquals(FreeCropActivity.class.getName(), started());
    }

    View hint() {
        // When the hint is shown, it is the decor view's last child.
        ViewGroup decor = (ViewGroup) suit.getWindow().getDecorView();
        return decor.getChildAt(decor.getChildCount() - 1);
    }

    /** The move hint points at ivmove on the first run only; back asks, "No" stays and "Yes" finishes. */
    @Test
    public void hintOnFirstRunOnlyAndBackAsksToExit() {
        launch(true, null);
        assertSame(v(R.id.ivmove), ((PromptView) hint()).getPromptOptions().getTargetView());
        // The second launch in the same test shows no prompt, even though launch did not write the
        // flag.
        launch(true, null);
        assertFalse(hint() instanceof PromptView);

        click(R.id.iv_Back);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are You Sure You Want to Exit ?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // "No" closes the dialog and keeps the screen open; back then asks again, and "Yes"
        // finishes the activity.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(ask.isShowing() || suit.isFinishing());
        suit.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(suit.isFinishing());
    }
}
