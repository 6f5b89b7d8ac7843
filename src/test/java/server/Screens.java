/*
 * Helpers for Robolectric tests that look at a screen as a user would. They walk the view tree
 * under an activity's window to find shown fields, texts, rows and views of a type, and they type
 * into form cells and tap rows. shot draws a window into a PNG under target/screens and prints its
 * visible texts through write and printTexts. hubSettings, openSetting and backTo move from the
 * hub to a screen opened from its settings list and back, in device lifecycle order. They idle the
 * main looper after each step so posted work is done before a test looks.
 */
package server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.features.fenleto.mainscreen.ui.BusinessFenleToActivity;

import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel;

/**
 * Test support: what a screen shows a user. The test class needs {@code @GraphicsMode(NATIVE)} for text to draw.
 * Screens that fade in on resume are timed by the window's drawing time, which only a real frame sets; it is set
 * here before each draw.
 */
public final class Screens {

    /**
     * Only static helpers, so no instances.
     */
    private Screens() {
    }

    /** Draws the activity's window into target/screens/NAME.png and prints its visible texts. */
    public static File shot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap throws IllegalArgumentException when the window has no width or height, so
        // the activity must be laid out before a shot.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The first draw starts any fade timed by the drawing time. A second of main looper time
        // lets the fade run, and the second draw, at the newly set time, captures the finished
        // state.
        setDrawingTime(root);
        root.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        setDrawingTime(root);
        root.draw(new Canvas(bitmap));
        System.out.println("[screen] " + activity.getClass().getName() + " -> " + name);
        return write(root, bitmap, name);
    }

    /**
     * Types the text into the field a user sees for the model: the EditText of the form cell on the activity's
     * screen that is bound to it, which must be shown.
     */
    public static EditText type(Activity activity, SGCellFormModel model, String text) {
        // Pending main-looper work runs first, so bindings and layout are in place before the tree
        // is searched.
        shadowOf(Looper.getMainLooper()).idle();
        EditText field = field(activity.getWindow().getDecorView(), model);
        // A field bound to the model but not shown counts as missing, since a user could not type
        // into it.
        if (field == null || !field.isShown()) {
            throw new AssertionError("no form field on screen for " + model.hint.get() + " / " + model.text.get());
        }
        field.setText(text);
        // Idled again so that text watchers, and whatever they post, have run when this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return field;
    }

    /** The EditText of the form cell under the view that is bound to the model, or null. */
    public static EditText field(View view, SGCellFormModel model) {
        // Matches by identity with the binding's model, not by equal content; the first match in a
        // depth-first walk wins.
        if (view instanceof SGCellForm && ((SGCellForm) view).binding.model == model) {
            return ((SGCellForm) view).binding.inputField;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText field = field(((ViewGroup) view).getChildAt(i), model);
                if (field != null) {
                    return field;
                }
            }
        }
        return null;
    }

    /** Whether a shown TextView under the activity's window has the text. */
    public static boolean showsText(Activity activity, String text) {
        return showsText(activity.getWindow().getDecorView(), text);
    }

    private static boolean showsText(View view, String text) {
        // isShown needs this view and every ancestor to be visible and attached, and the text must
        // match exactly.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Prints each visible TextView's text under the given tag. */
    public static void printTexts(View view, String tag) {
        // An INVISIBLE or GONE view ends the walk, so nothing under it is printed, even a VISIBLE
        // child.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[" + tag + "] text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), tag);
            }
        }
    }

    /** The visible text view under the view that shows the text with room for it, or null. */
    public static TextView shown(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals accepts any CharSequence, styled text included. A zero width or height
        // means the view was never given room, so it is passed over.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.getWidth() > 0 && view.getHeight() > 0) {
            return (TextView) view;
        }
        // The ViewGroup check sits in the loop condition, so a plain view ends the loop before any
        // cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first view of the type at or under the view, or null. */
    public static <T> T find(View view, Class<T> type) {
        // The loop runs only for a view that is not itself of the type, so a matching view is
        // returned before its children. Otherwise the children are searched depth first and the
        // first hit is returned.
        for (int i = 0; !type.isInstance(view) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return type.isInstance(view) ? type.cast(view) : null;
    }

    /** The texts of the text views at or under the view, joined by spaces. */
    public static String texts(View view) {
        // A TextView, EditText or Button included, gives its own text and ends the walk there.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = texts(((ViewGroup) view).getChildAt(i));
            // A space goes in only between non-empty texts: children giving "A", "" and "B" join
            // to "A B", and a leading empty text adds no space.
            all.append(all.length() > 0 && !text.isEmpty() ? " " : "").append(text);
        }
        return all.toString();
    }

    /** The hub as the logon opens it (after Session.logOn()), with Settings tapped in its nav menu. */
    public static ActivityController<BusinessFenleToActivity> hubSettings() {
        // setup() runs create through resume; idling then lets the hub's posted work fill the nav
        // drawer list before its rows are searched.
        ActivityController<BusinessFenleToActivity> hub = Robolectric.buildActivity(BusinessFenleToActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        row(find(hub.get().findViewById(R.id.FenleToActivity_NavDrawer), RecyclerView.class), "Settings").performClick();
        // 400 ms of looper time lets the work the tap posted run before the hub is returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        return hub;
    }

    /** Taps the hub's settings row with the title and starts the screen it opens, the hub paused behind it. */
    public static <T extends Activity> ActivityController<T> openSetting(ActivityController<BusinessFenleToActivity> hub, String title, Class<T> type) {
        BusinessFenleToActivity activity = hub.get();
        // The settings list lives in the fragment shown in the hub's content container.
        View settings = activity.getSupportFragmentManager().findFragmentById(R.id.FenleToActivity_ContentContainer).getView();
        row(find(settings, RecyclerView.class), title).performClick();
        // The row tap is expected to start an activity for result; the recorded intent is the one
        // the new screen is built from, extras included.
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        // The hub is paused before the new screen starts, as a device pauses the opener first.
        hub.pause();
        ActivityController<T> screen = Robolectric.buildActivity(type, opened.intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Closes the screen and hands its result to the hub, which resumes, as after a back or finish. */
    public static void backTo(ActivityController<BusinessFenleToActivity> hub, ActivityController<? extends Activity> screen) {
        // Follows device order: the screen pauses and stops, the hub stops and restarts and
        // receives the result before it resumes, and only then is the screen destroyed.
        screen.pause().stop();
        hub.stop().restart();
        ShadowActivity closed = shadowOf(screen.get());
        // The screen's starting intent tells the hub which request the result answers.
        shadowOf(hub.get()).receiveResult(screen.getIntent(), closed.getResultCode(), closed.getResultIntent());
        hub.resume();
        screen.destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of the list whose texts include the title. */
    public static View row(RecyclerView list, String title) {
        // Only the rows the RecyclerView holds as children are searched, so a title scrolled out
        // of reach is not found. The first row whose joined texts contain the title wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(title)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

    /** Draws the dialog's own window into target/screens/NAME.png and prints its visible texts. */
    public static File shot(android.app.Dialog dialog, String name) throws Exception {
        View root = dialog.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawn once with no drawing time set, so a dialog caught mid-animation is drawn as it
        // stands.
        root.draw(new Canvas(bitmap));
        return write(root, bitmap, name);
    }

    /** Writes the drawn bitmap to target/screens/NAME.png and prints the root's visible texts. */
    private static File write(View root, Bitmap bitmap, String name) throws Exception {
        // The path is relative to the working directory; mkdirs creates target/screens when it is
        // absent.
        File png = new File("target/screens/" + name + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        printTexts(root, name);
        return png;
    }

    private static void setDrawingTime(View root) throws ReflectiveOperationException {
        // mAttachInfo is a hidden field of View. It is null while the view is not attached to a
        // window, and then nothing is set.
        java.lang.reflect.Field info = View.class.getDeclaredField("mAttachInfo");
        info.setAccessible(true);
        Object attachInfo = info.get(root);
        if (attachInfo != null) {
            java.lang.reflect.Field time = attachInfo.getClass().getDeclaredField("mDrawingTime");
            time.setAccessible(true);
            // Set to the current uptime, the clock that idleFor advances, so the time tracks the
            // looper time already idled.
            time.setLong(attachInfo, SystemClock.uptimeMillis());
        }
    }
}
