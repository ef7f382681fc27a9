/*
 * Holds the screenshot bitmap and delegates cropping, mosaic and pen drawing to three helper
 * tools. The first onDraw with a bitmap fits it into the view with a margin, replaces it with a
 * mutable scaled copy, and rebuilds the tools and the canvas over that copy. Text strokes queued
 * by addTextItem are burned into the bitmap at the next draw. Touches go to the tool that matches
 * editMode, unless the activity's touchLocked flag is set.
 */
package com.calderel.screenshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ShotView extends View  {
    private int editMode = 0;
    private Bitmap bitmap = null;
    private Rect imageRect = new Rect();
    private Bitmap frameBitmap = null;
    private Rect lastRect = new Rect();
    private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private boolean laidOut = false;
    private CropSelector clipTool = null;
    private MosaicTool mosaicTool = null;
    private PathDrawer penTool = null;
    private Context context;

    /**
     * Raw list of BrushStroke items waiting to be drawn; onDraw empties it after drawing them.
     */
    private List textItems = null;

    /**
     * Canvas backed by the current bitmap, recreated on each layout so text lands in the latest
     * copy.
     */
    private Canvas canvas = null;

    /**
     * Top-left of imageRect within the view; the activity and the tools subtract these to reach
     * bitmap coordinates.
     */
    public float offsetX = 0;
    public float offsetY = 0;

    private final int margin = 30;

    public ShotView(Context context) {
        super(context);
        this.context = context;
        this.clipTool = new CropSelector(this.context);
        this.init();
    }

    public ShotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.clipTool = new CropSelector(this.context);
        this.init();
    }

    public ShotView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.clipTool = new CropSelector(this.context);
        this.init();
    }

    public void init() {
        this.textItems = new ArrayList();
    }

    public void setBitmap(Bitmap bitmapToSet, Context context) {
        this.bitmap = bitmapToSet;
    }

    public void addTextItem(BrushStroke brushStroke) {
        this.textItems.add(brushStroke);
    }

    // Scales the bitmap to fit the view inside the margin, centred along the free axis
    public void layoutBitmap() {
        // Example: a 1080x1920 view gives a frame of 1020x1860. A 1080x2400 bitmap is relatively
        // taller, so the else branch fits the height. The width becomes 1080*1860/2400 = 837 and
        // the side space is 91, which gives imageRect (121, 30, 958, 1890).
        int padding = 0;
        if(this.bitmap != null) {
            this.laidOut = true;
            int frameWidth = this.getWidth() - this.margin*2;
            int frameHeight = this.getHeight() - this.margin*2;
            int bmpWidth = this.bitmap.getWidth();
            int bmpHeight = this.bitmap.getHeight();
            if((float) frameHeight / frameWidth > (float) bmpHeight / bmpWidth) {
                int newBmpHeight = bmpHeight * frameWidth / bmpWidth;
                int space = (frameHeight - newBmpHeight) / 2;
                if(space >= 0) {
                    padding = space;
                    frameHeight = newBmpHeight;
                }
                this.offsetX = this.margin;
                padding += this.margin;
                this.offsetY = padding;
                imageRect.set((int)this.offsetX, (int)this.offsetY, frameWidth + (int)this.offsetX, frameHeight + (int)this.offsetY);
            }
            else {
                int newBmpWidth = bmpWidth * frameHeight / bmpHeight;
                int space = (frameWidth - newBmpWidth) / 2;
                if(space >= 0) {
                    padding = space;
                    frameWidth = newBmpWidth;
                }
                padding += this.margin;
                this.offsetX = padding;
                this.offsetY = this.margin;
                imageRect.set((int)this.offsetX, (int)this.offsetY, frameWidth + (int)this.offsetX, frameHeight + (int)this.offsetY);
            }

            Bitmap oldBitmap = this.bitmap;
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(this.bitmap, imageRect.width(), imageRect.height(), true);
            // The scaled bitmap is copied as mutable ARGB_8888 so that the canvas can draw on it.
            // The original and the intermediate bitmaps are then recycled.
            this.bitmap = scaledBitmap.copy(Bitmap.Config.ARGB_8888, true);
            scaledBitmap.recycle();
            oldBitmap.recycle();
            this.canvas = new Canvas(this.bitmap);

            // The tools are rebuilt over the new bitmap, and the crop is reset to cover the whole
            // image rect.
            this.mosaicTool = new MosaicTool(this.context, this.bitmap);

            this.penTool = new PathDrawer(this.context, this.bitmap);

            this.lastRect.set(this.imageRect);

            this.clipTool.setCropRect(this.imageRect.left, this.imageRect.top, this.imageRect.right, this.imageRect.bottom);
            this.clipTool.setImageBounds(this.imageRect);
        }
    }

    public void recycleBitmaps() {
        if(this.bitmap != null) {
            this.bitmap.recycle();
            this.bitmap = null;
        }
        if(this.frameBitmap != null) {
            this.frameBitmap.recycle();
            this.frameBitmap = null;
        }
    }

    public void showPenDialog() {
        if(this.penTool != null) {
            this.penTool.showColorDialog();
        }
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    /**
     * clipTool is set in every constructor, so the normalized crop branch is the one used.
     */
    public RectF getClipRect() {
        if(this.clipTool != null) {
            return this.clipTool.getNormalizedCrop();
        }
        else {
            return new RectF(this.imageRect.left, this.imageRect.top, this.imageRect.right, this.imageRect.bottom);
        }
    }

    public int getEditMode() {
        return this.editMode;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(this.bitmap != null) {
            if(!this.laidOut) {
                this.layoutBitmap();
            }
            if(this.editMode == 0) {
                // In mode 0 the bitmap is laid out again if the image rect no longer fits inside
                // the margins, for example after the view shrinks. It is rescaled from the
                // already-scaled copy.
                if(this.imageRect.right - this.imageRect.left > this.getWidth() - this.margin*2
                        || this.imageRect.bottom - this.imageRect.top > this.getHeight() - this.margin*2) {
                    this.layoutBitmap();
                }
            }
            canvas.setDrawFilter(this.drawFilter);
  
            if(this.mosaicTool != null) {
                this.mosaicTool.draw(canvas, this.imageRect);
            }

            if(this.penTool != null) {
                this.penTool.draw(canvas, this.imageRect);
            }

            if(this.clipTool != null) {
                this.clipTool.draw(canvas, this.editMode);
            }

            // Text items are rendered onto the bitmap itself, once each
            for(int i=0; i<this.textItems.size(); ++i) {
                BrushStroke item = (BrushStroke)this.textItems.get(i);
                this.canvas.drawTextOnPath(item.text, item.path, 0, 0, item.paint);
            }
            this.textItems.clear();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(ShotShowActivity.touchLocked) {
            super.onTouchEvent(event);
            return true;
        }
        // The clip tool receives every touch, while mosaic and pen receive only touches inside the
        // image rect.
        if(this.editMode == 1 && this.clipTool != null) {
            this.clipTool.onTouchEvent(event);
            this.invalidate();
        }
        else if(this.editMode == 2 && this.mosaicTool != null) {
            if(this.imageRect.contains((int)event.getX(), (int)event.getY())) {
                this.mosaicTool.handleTouch(event, this.offsetX, this.offsetY);
                this.invalidate();
            }
        }
        else if(this.editMode == 3 && this.penTool != null) {
            if(this.imageRect.contains((int)event.getX(), (int)event.getY())) {
                this.penTool.handleTouch(event, this.offsetX, this.offsetY);
                this.invalidate();
            }
        }
        super.onTouchEvent(event);
        // Returning true keeps this view receiving the rest of each gesture, including swallowed
        // ones.
        return true;
    }

    public void setEditMode(int mode) {
        this.editMode = mode;
    }

    public void setFrame(Bitmap frameBitmap) {
        this.frameBitmap = frameBitmap;
    }
}
