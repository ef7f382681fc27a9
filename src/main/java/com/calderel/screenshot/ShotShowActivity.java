/*
 * Shows one screenshot for editing (crop, mosaic, pen, rotated and scaled text), then saves,
 * shares or deletes it. An image arrives either from the capture service or from the browser, and
 * the intent extra that is present decides the mode, the save target and what Back does. Tool
 * buttons route through onClick into setToolMode, which switches ShotView's edit mode. The edit
 * box's drag handle calls onAction, which updates the rotation and scale that applyTextEdit later
 * uses to place text. Saving writes the cropped bitmap to browsePath and, in service mode, copies
 * it back over servicePath. Only one instance is kept live, through the static field instance.
 */
package com.calderel.screenshot;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calderel.commonlib.dialog.CommonDialog;
import com.calderel.commonlib.dialog.ConfirmDialogBuilder;
import com.calderel.commonlib.media.MediaScanUtil;
import com.calderel.screenshotzwb.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShotShowActivity extends Activity implements View.OnClickListener, ActionListener, IntCallback, DimensionsListener {

    public static String saveResult = " ";
    /**
     * Read by ShotView.onTouchEvent: while true, every touch is swallowed and no tool sees it.
     */
    public static boolean touchLocked = false;
    public static ShotShowActivity instance = null;
    public String servicePath = "";
    public String browsePath = "";

    private ShotView shotView = null;
    private Button clipButton = null;
    private Button penButton = null;
    private Button mosaicButton = null;
    private Button textButton = null;
    private Button shareButton = null;
    private ImageView saveButton = null;
    private ImageView discardButton = null;
    private EditView editView = null;
    private Button applyButton = null;
    private ScaleButton scaleButton = null;
    private TextView imagePathView = null;
    private ColorPickerButtonView colorPickerView = null;

    /**
     * Half the diagonal of the edit box's unscaled layout size, set in onAction; a handle this far
     * from the box centre means scale 1 before the factor is applied.
     */
    private double diagonal = 1;
    boolean fromService = true;
    CommonDialog dialog = null;
    boolean shareRequested = false;

    private boolean editing = false;

    boolean destroyed = false;

    private int textColor = Color.RED;
    /**
     * Degrees set by onAction from the handle position, in (-180, 270]; applyTextEdit reads it,
     * and the same goes for scale.
     */
    private double rotation = 0;
    private float scale = 1;

    AlertDialog rateDialog = null;

    /**
     * The crop holds fractions of the bitmap size, so each edge is multiplied by the width or
     * height. For example, 0.1 to 0.9 of a 1000-pixel width gives x=100 and width=800. The stream
     * is closed in finally even if compress throws.
     */
    private void saveCrop(String filepath, RectF crop, Bitmap source) throws IOException {
        float sourceWidth = source.getWidth();
        float sourceHeight = source.getHeight();
        float x = sourceWidth * crop.left;
        float y = sourceHeight * crop.top;
        float width = sourceWidth * crop.right - x;
        float height = sourceHeight * crop.bottom - y;

        Bitmap croppedBitmap = Bitmap.createBitmap(source, (int)x, (int)y, (int)width, (int)height);

        File croppedImageFile = new File(filepath);
        FileOutputStream fOut= new FileOutputStream(croppedImageFile);
        try {
            croppedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        } finally {
            fOut.close();
        }
    }

    /**
     * Turns the on-screen edit box into a BrushStroke whose path runs through the box centre along
     * the current rotation, and queues it on ShotView. The stroke is drawn onto the bitmap at the
     * next onDraw.
     */
    private void applyTextEdit() {
        BrushStroke stroke = new BrushStroke();
        stroke.text = editView.getText().toString();
        // The box is scaled by a view transform that its own text size does not reflect, so the
        // stroke's text size and measured width are multiplied by scale.
        stroke.paint.setTextSize(editView.getTextSize() * scale);
        stroke.paint.setColor(textColor);
        float cx = editView.getLeft() + (editView.getRight() - editView.getLeft()) / 2;
        float cy = editView.getTop() + (editView.getBottom() - editView.getTop()) / 2;
        float textWidth = editView.getPaint().measureText(editView.getText().toString()) * scale;
        // halfDx and halfDy are the x and y halves of the text width along the rotated direction;
        // e.g. at rotation 0 with text width 200 and scale 1, halfDx=100 and halfDy=0, so the path
        // runs from cx-100 to cx+100.
        double halfDy = Math.sin(Math.toRadians(this.rotation)) * textWidth/2;
        double halfDx = Math.cos(Math.toRadians(this.rotation)) * textWidth/2;
        // Offset of the text baseline along the normal of the rotated text
        double shiftX = 0;
        double shiftY = 0;
        // The shift is one seventh of the scaled box height. It moves the baseline below the
        // centre line so the drawn text sits where the box showed it.
        double shift = editView.getHeight() * scale / 7;
        // Every branch works out to (-sin r, cos r) * shift.
        if(rotation >=0 && rotation < 90) {
            shiftX = 0 - Math.sin(Math.toRadians(this.rotation)) * shift;
            shiftY = Math.cos(Math.toRadians(this.rotation)) * shift;
        }
        else if(rotation >= 90 && rotation < 180) {
            shiftX = 0 - Math.sin(Math.toRadians(180 - this.rotation)) * shift;
            shiftY = 0 - shift * Math.cos(Math.toRadians(180 - this.rotation));
        }
        else if(rotation >= -180 && rotation < -90) {
            shiftX = shift * Math.sin(Math.toRadians(rotation + 180));
            shiftY = 0 - shift * Math.cos(Math.toRadians(rotation + 180));
        }
        else if(rotation >= -90 && rotation < 0) {
            shiftX = shift * Math.sin(Math.toRadians(0 - rotation));
            shiftY = Math.cos(Math.toRadians(0 - rotation)) * shift;
        }
        else if(rotation >= 180 && rotation <= 270) {
            shiftX = shift * Math.sin(Math.toRadians(rotation - 180));
            shiftY = 0 - shift * Math.cos(Math.toRadians(rotation - 180));
        }

        shiftX -= 10;
        // Subtracting ShotView's offsets moves the points from view coordinates into the bitmap's
        // own coordinates, since text is drawn on a canvas backed by that bitmap.
        stroke.path.moveTo((float)shiftX + cx - (float)halfDx - shotView.offsetX, (float)shiftY + cy - (float)halfDy - shotView.offsetY);
        stroke.path.lineTo((float)shiftX + cx + (float)halfDx - shotView.offsetX, (float)shiftY + cy + (float)halfDy - shotView.offsetY);

        shotView.addTextItem(stroke);
    }

    /**
     * Returns browsePath on success, "Fail!" if any step throws, or the no-sdcard message when
     * external storage is not mounted. When browsePath is empty, nothing is written but the empty
     * path is still returned.
     */
    final String saveImage() {
        String retMsg;

        String state = Environment.getExternalStorageState();

        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            retMsg = getResources().getString(R.string.no_sdcard);
        } else {
            try {
                if(browsePath != null && browsePath.length() > 0) {
                    // The bitmap saved here is ShotView's edited copy, which layout has resized to
                    // the on-screen image rect.
                    saveCrop(browsePath, shotView.getClipRect(), shotView.getBitmap());
                    if(this.servicePath != null) {
                        // In service mode the freshly written browsePath file is copied over the
                        // service's original, so both locations hold the edited image. Both are
                        // then media-scanned.
                        copyFile(this.servicePath, this.browsePath, false);
                        MediaScanUtil.scanFile(ShotShowActivity.this, this.servicePath);
                    }
                    MediaScanUtil.scanFile(ShotShowActivity.this, this.browsePath);
                }
                retMsg = browsePath;
            } catch (Throwable e) {
                retMsg = "Fail!";
                e.printStackTrace();
            }
        }
        return retMsg;
    }

    private void prepareViews() {
    }
    /**
     * The count is read before it is incremented, so the dialog appears when the stored count is
     * 0, 3 or 6. At 7 the prompt is switched off for good. A true result makes the save click do
     * nothing else that time.
     */
    private boolean checkRatePrompt(){
    	boolean ret = false;
    	if(ScreenshotPrefs.isPromptRate(this)){
			int count = ScreenshotPrefs.getPromptRateChanceCount(ShotShowActivity.this);
			ScreenshotPrefs.setPromptRateChanceCount(ShotShowActivity.this, count + 1);
			if(count > 6){
				ScreenshotPrefs.setPromptRate(ShotShowActivity.this, false);
			}else if(count % 3 == 0){
				this.showRateDialog();
				ret = true;
			}
		}
    	return ret;
    }
	private void showRateDialog(){
		// Any earlier rate dialog is dismissed first, so at most one is held in rateDialog, which
		// onDestroy also dismisses.
		if(this.rateDialog != null){
			this.rateDialog.dismiss();
			this.rateDialog = null;
		}
		this.rateDialog = new AlertDialog.Builder(this).create();
		this.rateDialog.setCanceledOnTouchOutside(true);
		// The dialog is shown before its window is styled and its content set.
		this.rateDialog.show();
		Window window = this.rateDialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		params.gravity = Gravity.CENTER;
		params.dimAmount = 0.45f;
		window.setAttributes(params);
		window.setContentView(R.layout.common_rate_5star_dialog);  
		window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		ImageView star = (ImageView) window.findViewById(R.id.rate_5star_img);
		star.setOnClickListener(new RateStarListener(this));
		Button sureBtn = (Button) window.findViewById(R.id.rate_5star_dialog_ok_sure);
		sureBtn.setOnClickListener(new RateSureListener(this));
		Button cancelBtn = (Button) window.findViewById(R.id.rate_5star_dialog_no_thanks);
		cancelBtn.setOnClickListener(new DismissDialogListener(this));
	}

    /**
     * Called as the handle is dragged. The handle's angle from the box centre, plus the box's
     * corner angle, gives the rotation. For a 200x100 box with the handle at offset (100, -50):
     * angle = -26.57 and corner = 26.57, so rotation = 0. The distance 111.8 over the
     * half-diagonal 111.8, times 1.05, gives scale 1.05.
     */
    @Override
    public void onAction() {
        this.diagonal = Math.sqrt(editView.getWidth() * editView.getWidth() + editView.getHeight() * editView.getHeight()) / 2;
        float ecx = editView.getLeft() + (editView.getRight() - editView.getLeft()) / 2;
        float ecy = editView.getTop() + (editView.getBottom() - editView.getTop()) / 2;
        float scx = scaleButton.getLeft() + (scaleButton.getRight() - scaleButton.getLeft()) / 2;
        float scy = scaleButton.getTop() + (scaleButton.getBottom() - scaleButton.getTop()) / 2;
        double angle = Math.toDegrees(Math.atan2(scy - ecy, scx - ecx));
        double cornerAngle = Math.toDegrees(Math.atan2(editView.getHeight(), editView.getWidth()));
        editView.setRotation((float)(angle + cornerAngle));
        // The handle turns only by the raw angle, while the box also gets the corner angle, so the
        // handle keeps its place at the box corner.
        scaleButton.setRotation((float)angle);
        this.rotation = angle + cornerAngle;
        double dx = scx - ecx;
        double dy = scy - ecy;
        float factor = 1.05f;
        this.scale = (float)(Math.sqrt(dy * dy + dx * dx) / diagonal) * factor;
        editView.setScaleX(this.scale);
        editView.setScaleY(this.scale);
    }

    @Override
    public void onValueChanged(int color) {
        editView.setTextColor(color);
        this.textColor = color;
    }

    @Override
    public void onMoved(int dx, int dy) {
        // Moves the handle by (dx, dy) without changing its size.
        int left = scaleButton.getLeft() + dx;
        int bottom = scaleButton.getBottom() + dy;
        int right = scaleButton.getRight() + dx;
        int top = scaleButton.getTop() + dy;
        scaleButton.setBounds(top, bottom, left, right);
        scaleButton.layout(left, top, right, bottom);
    }

    // Copies the contents of filePathImage into filePathInService
    void copyFile(String filePathInService, String filePathImage, boolean deleteSrc) throws IOException {
        File newFile = new File(filePathInService);
        File oldFile = new File(filePathImage);
        newFile.createNewFile();
        try (FileInputStream fis = new FileInputStream(oldFile);
             FileOutputStream fos = new FileOutputStream(newFile)) {
            byte[] buff = new byte[512];
            int size = fis.read(buff);
            // read returns -1 at end of stream, which ends the loop.
            while (size > 0) {
                fos.write(buff, 0, size);
                size = fis.read(buff);
            }
        }
        if (deleteSrc) {
            oldFile.delete();
        }
    }

    /**
     * Needs shotView and imagePathView to be set, so onCreate calls it only after the view
     * lookups.
     */
    void loadImage() {
        servicePath = getIntent().getStringExtra("file_path_from_service");
        this.fromService = true;
        // The service extra takes priority; the browse extra is read only when it is absent.
        if (servicePath == null) {
            browsePath = getIntent().getStringExtra("file_path_from_browse");
            this.fromService = false;
        }

        if (this.fromService) {
            File imgFileInService = new File(servicePath);
            if(imgFileInService != null && imgFileInService.exists()){
    			try {
    				Bitmap bitmap = null;
    				String fileName = imgFileInService.getName();
    				String dir = ScreenshotDirectory.getScreenshotDir();
    				// In service mode the image is shown only when the screenshot directory is
    				// known. browsePath is formed by joining that directory and the file name with
    				// plain concatenation.
    				if(dir != null && dir.length() != 0){
    					browsePath = dir + fileName;
    					imagePathView.setText(getString(R.string.picture_path) + ":" + servicePath);
    					bitmap = BitmapFactory.decodeFile(servicePath);
    					// setBitmap is called even when decoding returns null. ShotView then draws
    					// nothing, since onDraw checks for a null bitmap.
    					shotView.setBitmap(bitmap, getApplicationContext());
    					if(bitmap == null){
    						Logger.log("decode bitmap error!");
    					}
    				}
    			} catch (Throwable e) {
    				e.printStackTrace();
    				Logger.log("load bitmap error!" + e.getCause());
    			}
            }
        } else {
            File imgFileBrowsePath = new File(browsePath);
            if(imgFileBrowsePath != null && imgFileBrowsePath.exists()){
    			try {
    				imagePathView.setText(getString(R.string.picture_path) + ":" + browsePath);
    				Bitmap bitmap = BitmapFactory.decodeFile(browsePath);
    				shotView.setBitmap(bitmap,getApplicationContext());
    				if(bitmap == null){
    					Logger.log("decode bitmap error!");
    				}
    			} catch (Throwable e) {
    				e.printStackTrace();
    				Logger.log("load bitmap error2!" + e.getCause());
    			}
            }
        }
    }

    /**
     * Modes 1 to 4 are clip, mosaic, pen and text; any other value sets mode 0, where touches edit
     * nothing. Only mode 4 shows the text box, handle, color picker and apply button.
     * clearToolFocus hides them again.
     */
    public void setToolMode(int mode) {
        if (mode == 1) {
            shotView.setEditMode(1);
            clipButton.setBackgroundResource(R.drawable.clip_focus);
        } else if (mode == 2) {
            shotView.setEditMode(2);
            mosaicButton.setBackgroundResource(R.drawable.mosaic_focus);
        } else if (mode == 3) {
            shotView.setEditMode(3);
            penButton.setBackgroundResource(R.drawable.pen_focus);
        } else if (mode == 4) {
            shotView.setEditMode(4);
            textButton.setBackgroundResource(R.drawable.input_text_focus);
            editView.setVisibility(View.VISIBLE);
            scaleButton.setVisibility(View.VISIBLE);
            colorPickerView.setVisibility(View.VISIBLE);
            applyButton.setVisibility(View.VISIBLE);
        } else {
            shotView.setEditMode(0);
        }
    }

    public void clearToolFocus() {
        clipButton.setBackgroundResource(R.drawable.clip);
        mosaicButton.setBackgroundResource(R.drawable.mosaic);
        penButton.setBackgroundResource(R.drawable.pen);
        textButton.setBackgroundResource(R.drawable.input_text);
        editView.setVisibility(View.GONE);
        scaleButton.setVisibility(View.GONE);
        applyButton.setVisibility(View.GONE);
        colorPickerView.setVisibility(View.GONE);
    }

    public void shareImage() {
        try {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            File file = new File(browsePath);
            if (file != null && file.exists() && file.isFile()) {
                sendIntent.setType("image/*");
                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                ShotShowActivity.this.startActivity(Intent.createChooser(sendIntent, "Share"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Every click first resets all tool highlights and hides the text widgets, so only the
        // newly chosen tool is marked.
        clearToolFocus();
        switch (view.getId()) {
            case R.id.clip_btn:
                editing = true;
                    setToolMode(1);
                    shotView.postInvalidate();
                break;
            case R.id.mosaic_btn:
                editing = true;
                setToolMode(2);
                shotView.postInvalidate();
                break;
            case R.id.pen_btn:
                editing = true;
                setToolMode(3);
                shotView.showPenDialog();
                shotView.postInvalidate();
                break;
            case R.id.text_btn:
                editing = true;
                setToolMode(4);
                // Resets both the edit box color and textColor to red each time the text tool is
                // opened.
                this.onValueChanged(Color.RED);
                break;
            case R.id.apply_btn:
                applyTextEdit();
                shotView.postInvalidate();
                break;
            case R.id.share_btn:
                // When nothing has been edited the file on disk is already current, so it is
                // shared directly; otherwise it is saved first.
                shareRequested = true;
                if(editing) {
                    new ShotSaveTask(this).execute();
                }
                else {
                    shareImage();
                }
                break;
            case R.id.save_btn:
            	if(!this.checkRatePrompt()){
	                // Leaving edit mode before the save stops further touches from changing the
	                // bitmap while it is written.
	                setToolMode(0);
	                new ShotSaveTask(this).execute();
            	}
                break;

            case R.id.discard_btn:
                new ConfirmDialogBuilder(this)
                .setMessage(R.string.delete_picture_confirm_msg)
                .setIcon(0)
                .setNegativeButton(R.string.common_lang_cancel, null)
                .setPositiveButton(R.string.common_lang_delete, new DeleteShotListener(this))
                .create()
                .show();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shot_show_activity);
        this.destroyed = false;
        
        shotView = (ShotView) this.findViewById(R.id.shot_img);
        clipButton = (Button) this.findViewById(R.id.clip_btn);
        penButton = (Button) this.findViewById(R.id.pen_btn);
        mosaicButton = (Button) this.findViewById(R.id.mosaic_btn);
        textButton = (Button) this.findViewById(R.id.text_btn);
        shareButton = (Button) this.findViewById(R.id.share_btn);
        saveButton = (ImageView) this.findViewById(R.id.save_btn);
        discardButton = (ImageView) this.findViewById(R.id.discard_btn);
        editView = (EditView) this.findViewById(R.id.edit_view);
        scaleButton = (ScaleButton) this.findViewById(R.id.scale_button);
        applyButton = (Button) this.findViewById(R.id.apply_btn);
        imagePathView = (TextView) this.findViewById(R.id.image_path);

        clipButton.setOnClickListener(this);
        penButton.setOnClickListener(this);
        mosaicButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        discardButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        colorPickerView = (ColorPickerButtonView) this.findViewById(R.id.color_picker_button_view);
        colorPickerView.setColorListener(this);

        // The views must be looked up and listeners attached before loadImage, which writes into
        // imagePathView and shotView.
        loadImage();
        prepareViews();

        // Any earlier live instance is finished so that only the newest one stays open.
        if (instance != null) {
            instance.finish();
        }
        instance = this;

        scaleButton.setLayoutListener(this);
        editView.setListener(this);
    }

    @Override
    public void onDestroy() {
        this.destroyed = true;
    	if (shotView != null) {
    		shotView.recycleBitmaps();
    		shotView = null;
    	}
    	if(this.rateDialog != null){
    		this.rateDialog.dismiss();
    		this.rateDialog = null;
    	}
    	// The old instance's onDestroy can run after a newer one has set instance, so the field is
    	// cleared only when it still points here.
    	if (instance == this) {
    		instance = null;
    	}
    	super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // In browse mode, Back reopens the browser before finishing. The key is still passed to
        // the superclass afterwards.
        if ((!this.fromService) && (keyCode == KeyEvent.KEYCODE_BACK)) {
        	startActivity(new Intent(ShotShowActivity.this, BrowseActivity.class));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }
}
