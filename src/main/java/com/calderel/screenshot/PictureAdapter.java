/*
 * Feeds a GridView with cropped thumbnails of image paths and keeps a list of selected positions.
 * getView decodes each path at a reduced sample size and frames the selected cells.
 * toggleSelection and clearSelection change the selection and redraw the visible cells.
 * confirmPendingAction deletes the selected files, removes their paths from the same list object
 * the caller passed in, and clears the selection.
 */
package com.calderel.screenshot;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Thumbnails of the browsed pictures (paths) with a selection of positions for sharing and
 * deleting.
 */
public class PictureAdapter extends BaseAdapter {
    private final Context context;
    private final GridView grid;
    private List pictures;
    /**
     * Holds positions, not paths, so it only matches the current list order. confirmPendingAction
     * clears it once the list has shrunk.
     */
    private final ArrayList<Integer> selected = new ArrayList<Integer>();
    private final int thumbSize;

    public PictureAdapter(Context context, List pictures, GridView grid) {
        this.context = context;
        this.pictures = pictures;
        this.grid = grid;
        // Cell height and minimum thumbnail side: 120 dp in pixels, for example 360 px at density
        // 3.
        this.thumbSize = (int) (120 * context.getResources().getDisplayMetrics().density);
    }

    public void setPictures(List pictures) {
        this.pictures = pictures;
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public Object getItem(int position) {
        return pictures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled cell when the grid offers one; every cell this adapter creates is an
        // ImageView.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, thumbSize));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        imageView.setImageBitmap(decodeThumbnail((String) getItem(position)));

        // A selected picture is framed in blue.
        int frame = selected.contains(position) ? thumbSize / 16 : 0;
        imageView.setPadding(frame, frame, frame, frame);
        imageView.setBackgroundColor(frame > 0 ? Color.BLUE : Color.TRANSPARENT);
        return imageView;
    }

    /**
     * Decodes at a power-of-two step down, so that the thumbnail is no less than thumbSize.
     */
    private android.graphics.Bitmap decodeThumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while a further halving would still leave both sides at least
        // thumbSize. For example, a 1080x1920 image with thumbSize 360 gets sample 2 (540x960),
        // because 1080/4 = 270 is below 360.
        while (options.outWidth / (sample * 2) >= thumbSize && options.outHeight / (sample * 2) >= thumbSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public void toggleSelection(int position) {
        // remove(Object) with a boxed value removes the entry equal to position, not the entry at
        // that index. A false result means the position was not selected, so it is added.
        if (!selected.remove(Integer.valueOf(position))) {
            selected.add(position);
        }
        // invalidateViews rebuilds the visible cells, so the frames follow the selection without
        // changing the data.
        grid.invalidateViews();
    }

    public void clearSelection() {
        selected.clear();
        grid.invalidateViews();
    }

    public List<Integer> getSelectedItems() {
        return selected;
    }

    public ArrayList getSelectedPaths() {
        ArrayList paths = new ArrayList();
        for (int position : selected) {
            // Paths come out in the order their positions were selected.
            paths.add(pictures.get(position));
        }
        return paths;
    }

    /**
     * Deletes the selected files and drops them from the list.
     */
    public void confirmPendingAction() {
        ArrayList paths = getSelectedPaths();
        for (Object path : paths) {
            new File((String) path).delete();
        }
        // Removal works by equality, so every entry equal to a selected path leaves the list.
        pictures.removeAll(paths);
        selected.clear();
        notifyDataSetChanged();
    }
}
