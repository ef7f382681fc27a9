/*
 * Checks ShotShowActivity's drawing tools by reading pixels from the ShotView bitmap. The tools
 * covered are mosaic, pen colour and width, and text that is coloured, turned, scaled, moved and
 * applied. setUp writes a 200x300 one-pixel checkerboard PNG into the screenshot directory, opens
 * the editor on it as if from the browser, and draws once to lay out the bitmap. Each test then
 * picks a tool with its button, sends synthetic touches through ShotShowActivityTest's helpers,
 * and redraws before reading pixels. The bitmap is read in its own coordinates, while touches are
 * shifted by the view's offsetX and offsetY.
 */
package com.calderel.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.calderel.screenshotzwb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The drawing tools, checked by their pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShotEditToolsTest {
    /**
     * A new editor is opened on the checkerboard for every test.
     */
    private ShotShowActivity activity;
    /**
     * The tests add this view's offsetX and offsetY to bitmap coordinates to get touch points.
     */
    private ShotView view;
    private File file;

    @Before
    public void setUp() throws IOException {
        // The touch lock is a static field that outlives activities, so a lock left set by an
        // earlier test would swallow these touches.
        ShotShowActivity.touchLocked = false;
        // A one-pixel checkerboard, so that a mosaic block differs from the original.
        Bitmap picture = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 200; x++) {
                picture.setPixel(x, y, (x + y) % 2 == 0 ? Color.WHITE : Color.BLACK);
            }
        }
        // Saved as tools.png. The half-turn test later opens a second editor on the same file.
        file = new File(ScreenshotDirectory.getScreenshotDir(), "tools.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity = ShotShowActivityTest.open("file_path_from_browse", file);
        view = ShotShowActivityTest.draw(activity);
    }

    /**
     * Returns true when every pixel in the size-by-size square at (left, top) equals its top-left
     * pixel. On the checkerboard an untouched block is never uniform, while a pixelated block is.
     */
    private static boolean isBlockUniform(Bitmap bitmap, int left, int top, int size) {
        int first = bitmap.getPixel(left, top);
        for (int y = top; y < top + size; y++) {
            for (int x = left; x < left + size; x++) {
                if (bitmap.getPixel(x, y) != first) return false;
            }
        }
        return true;
    }

    /**
     * Counts only exact colour matches in the view's current bitmap, so antialiased edge pixels in
     * other shades are left out.
     */
    private int countPixels(int color) {
        Bitmap bitmap = view.getBitmap();
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == color) count++;
            }
        }
        return count;
    }

    @Test
    public void mosaicDragPixelatesOnlyTheBlocksItCrosses() throws InterruptedException {
        activity.findViewById(R.id.mosaic_btn).performClick();
        Bitmap bitmap = view.getBitmap();
        // With 12-pixel blocks, block 4 spans pixels 48 to 59 on each axis.
        int block = 12;
        // Along the row of blocks from 48 to 60, while the mosaic copy is made on its worker thread.
        for (int i = 0; i < 200 && !isBlockUniform(bitmap, 4 * block, 4 * block, block); i++) {
            // The loop runs at most 200 rounds of 10 ms and repeats the drag each round until
            // block (4,4) turns uniform, so a drag made before the mosaic copy is ready does not
            // fail the test.
            Thread.sleep(10);
            // The drag runs along y=54, inside block row 4, from x=10 to x=100, which covers block
            // columns 0 to 8.
            ShotShowActivityTest.drag(view, view.offsetX + 10, view.offsetY + 54, view.offsetX + 100, view.offsetY + 54);
        }
        assertTrue(isBlockUniform(bitmap, 4 * block, 4 * block, block));
        // Column 0 holds x=10, where the drag starts.
        assertTrue(isBlockUniform(bitmap, 0, 4 * block, block));
        // Row 6 covers y=72 to 83, away from the dragged row.
        assertTrue(!isBlockUniform(bitmap, 4 * block, 6 * block, block));
        // Column 9 starts at x=108, beyond the drag's end at 100.
        assertTrue(!isBlockUniform(bitmap, 9 * block, 4 * block, block));
    }

    @Test
    public void penDrawsStrokeInPickedColourAndWidth() {
        activity.findViewById(R.id.pen_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The pen button opens a PenWidthDialog that holds the colour wheel and the width seek
        // bar.
        assertTrue(dialog instanceof PenWidthDialog);

        // The left of the wheel (radius 100 at this density) is cyan.
        ColorPickerView wheel = dialog.findViewById(R.id.color_picker_view);
        ShotShowActivityTest.touch(wheel, MotionEvent.ACTION_DOWN, 50, 100);
        ShotShowActivityTest.touch(wheel, MotionEvent.ACTION_UP, 50, 100);
        ((SeekBar) dialog.findViewById(R.id.pen_width_seekbar)).setProgress(100);
        // The dialog's OK button applies both the colour and the width.
        dialog.findViewById(R.id.input_text_ok).performClick();

        ShotShowActivityTest.drag(view, view.offsetX + 20, view.offsetY + 40, view.offsetX + 120, view.offsetY + 40);
        // Redrawing puts the finished stroke into the bitmap before its pixels are read.
        ShotShowActivityTest.draw(activity);

        Bitmap bitmap = view.getBitmap();
        // (70,40) is the midpoint of the stroke drawn from x=20 to x=120 along y=40.
        assertEquals(Color.CYAN, bitmap.getPixel(70, 40));
        // Width 30 (level 10 times 3): 12 pixels off the line is still inside the stroke, 20 is not.
        assertEquals(Color.CYAN, bitmap.getPixel(70, 52));
        assertNotEquals(Color.CYAN, bitmap.getPixel(70, 60));
    }

    @Test
    public void textIsRotatedScaledMovedAndDrawnInChosenColour() {
        activity.findViewById(R.id.text_btn).performClick();
        EditView edit = activity.findViewById(R.id.edit_view);
        ScaleButton handle = activity.findViewById(R.id.scale_button);
        edit.setText("Hello");
        // Idling the main looper lets work posted by the text change run before the handle is
        // dragged.
        shadowOf(Looper.getMainLooper()).idle();

        // Green sits five eighths down the colour bar.
        ColorPickerButtonView colours = activity.findViewById(R.id.color_picker_button_view);
        ShotShowActivityTest.touch(colours, MotionEvent.ACTION_DOWN, 10, colours.getHeight() * 5 / 8f);
        // Touching the colour bar recolours the edit text at once, before anything is applied.
        assertEquals(Color.GREEN, edit.getCurrentTextColor());

        // Moving the handle 20 right and 20 up both turns and scales the text box.
        ShotShowActivityTest.drag(handle, 100, 100, 120, 80);
        assertNotEquals(0f, edit.getRotation(), 0.01f);
        assertNotEquals(1f, edit.getScaleX(), 0.01f);

        // The starting lefts are recorded so the move can be checked on both the text box and its
        // handle.
        int handleLeft = handle.getLeft();
        int editLeft = edit.getLeft();
        // Dragging the text 20 pixels left must shift the handle by the same amount.
        ShotShowActivityTest.drag(edit, 100, 100, 80, 110);
        assertEquals(editLeft - 20, edit.getLeft());
        assertEquals(handleLeft - 20, handle.getLeft());
        // Both keep their places through the next layout pass.
        edit.getRootView().requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(editLeft - 20, edit.getLeft());
        assertEquals(handleLeft - 20, handle.getLeft());

        // The baseline is taken before Apply, so the check counts only the green pixels the
        // applied text adds.
        int before = countPixels(Color.GREEN);
        activity.findViewById(R.id.apply_btn).performClick();
        ShotShowActivityTest.draw(activity);
        // More than 20 added green pixels show that the text was drawn into the picture.
        assertTrue(countPixels(Color.GREEN) > before + 20);

        // The text went into the picture once: later frames leave it as it is.
        Bitmap drawn = view.getBitmap().copy(Bitmap.Config.ARGB_8888, false);
        ShotShowActivityTest.draw(activity);
        ShotShowActivityTest.draw(activity);
        assertTrue(drawn.sameAs(view.getBitmap()));
    }

    /** Applies red text with the handle dragged by (dx, dy); returns the turn and the mean height of the text's pixels. */
    private static float[] applyTurnedText(ShotShowActivity editor, int dx, int dy) {
        editor.findViewById(R.id.text_btn).performClick();
        EditView edit = editor.findViewById(R.id.edit_view);
        edit.setText("Hello");
        // Lets the box settle with its text before the handle is dragged from (100,100).
        shadowOf(Looper.getMainLooper()).idle();
        ShotShowActivityTest.drag(editor.findViewById(R.id.scale_button), 100, 100, 100 + dx, 100 + dy);
        editor.findViewById(R.id.apply_btn).performClick();
        Bitmap bitmap = ShotShowActivityTest.draw(editor).getBitmap();
        long sum = 0, count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == Color.RED) {
                    sum += y;
                    count++;
                }
            }
        }
        // Requiring more than 20 red pixels guards the division below against an empty count.
        assertTrue(count > 20);
        // Returns the mean row of the red pixels: for example, a sum of 4600 over 100 pixels gives
        // 46.
        return new float[]{edit.getRotation(), (float) sum / count};
    }

    @Test
    public void upsideDownTextKeepsItsPlaceOnBothSidesOfHalfATurn() {
        // The 120x46 box's handle, at its top right, goes round to near its bottom left, twice as
        // far out: 3 degrees short of half a turn, then 3 degrees past it.
        float[] before = applyTurnedText(activity, -178, 75);
        // A second editor on the same file is needed, because the first one already has text
        // applied.
        ShotShowActivity other = ShotShowActivityTest.open("file_path_from_browse", file);
        // Drawn once so its bitmap is laid out before the text tool is used.
        ShotShowActivityTest.draw(other);
        float[] past = applyTurnedText(other, -183, 63);

        // The two drags give turns of about 177 and 183 degrees.
        assertEquals(177, before[0], 1);
        assertEquals(183, past[0], 1);
        // The mean height of the text may differ by at most 3 pixels across the 180-degree mark,
        // so the text must not jump when it passes half a turn.
        assertEquals(before[1], past[1], 3);
    }
}
