/*
 * Combines two bitmaps into a new one by drawing both onto a Canvas over a freshly created bitmap.
 * mergeBitmap overlays a front image on a background. mergeBitmap_LR and mergeBitmap_TB join two
 * images side by side or stacked, after scaling one of them so the shared edge matches. Each
 * returns null when either input is null or recycled.
 */
package com.welnefen.hzz.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Log;

public class BitmapUtils {
    private static final String TAG = "BitmapUtils";

    /**
     * bitmap合并
     */
    public static Bitmap mergeBitmap(Bitmap backBitmap, Bitmap frontBitmap) {
        if (backBitmap == null || backBitmap.isRecycled() || frontBitmap == null || frontBitmap.isRecycled()) {
            Log.e(TAG, "backBitmap=" + backBitmap + ";frontBitmap=" + frontBitmap);
            return null;
        }
        // The result takes the background's size and config, so any part of the front image
        // outside it is clipped.
        Bitmap bitmap = Bitmap.createBitmap(backBitmap.getWidth(), backBitmap.getHeight(), backBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(backBitmap, new Matrix(), null);
        // The front image is centred horizontally and bottom-aligned: a 400x300 background with a
        // 100x50 front draws it at left (400-100)/2=150, top 300-50=250. A front wider than the
        // back gets a negative left.
        canvas.drawBitmap(frontBitmap, (backBitmap.getWidth() - frontBitmap.getWidth()) / 2, backBitmap.getHeight() - frontBitmap.getHeight(), null);
        return bitmap;
    }

    /**
     * 合并两张bitmap为一张(左右合并)
     *
     * @param isBaseMax 是否以高度大的图片为基准或以高度小的图片为基准
     */
    public static Bitmap mergeBitmap_LR(Bitmap first, Bitmap second, boolean isBaseMax) {
        if (first == null || first.isRecycled() || second == null || second.isRecycled()) {
            return null;
        }

        int height;
        // The chosen height always equals one input's height, so the else-if below rescales at
        // most one image and the other keeps its size.
        if (isBaseMax) {
            height = first.getHeight() > second.getHeight() ? first.getHeight() : second.getHeight();
        } else {
            height = first.getHeight() < second.getHeight() ? first.getHeight() : second.getHeight();
        }
        //调整图片的高度
        if (first.getHeight() != height) {
            // Keeps the aspect ratio: a 50x100 image brought to height 200 becomes
            // (int)(50/100f*200)=100 wide. The float math stops integer division from truncating
            // the ratio.
            first = Bitmap.createScaledBitmap(first, (int) (first.getWidth() * 1.0F / first.getHeight() * height), height, false);
        } else if (second.getHeight() != height) {
            second = Bitmap.createScaledBitmap(second, (int) (second.getWidth() * 1.0F / second.getHeight() * height), height, false);
        }

        int width = first.getWidth() + second.getWidth();

        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);

        Rect rect1_src = new Rect(0, 0, first.getWidth(), first.getHeight());
        // Source and destination share one Rect, so the first image is drawn unscaled at the
        // origin.
        Rect rect1_dst = rect1_src;
        //调整位置，需要哪边的图片在前面写哪边
        Rect rect2_src = new Rect(0, 0, second.getWidth(), second.getHeight());
        // Starts where the first image ends and runs to the right edge, e.g. x 100..200 for a
        // 100-wide first image in a 200-wide result.
        Rect rect2_dst = new Rect(first.getWidth(), 0, width, height);

        canvas.drawBitmap(first, rect1_src, rect1_dst, null);
        canvas.drawBitmap(second, rect2_src, rect2_dst, null);
        return result;
    }

    /**
     * 合并两张bitmap为一张(上下合并)
     *
     * @param isBaseMax 是否以宽度大的图片为基准或以宽度小的图片为基准
     */
    public static Bitmap mergeBitmap_TB(Bitmap first, Bitmap second, boolean isBaseMax) {
        if (first == null || first.isRecycled() || second == null || second.isRecycled()) {
            return null;
        }

        int width;
        // Same rule as mergeBitmap_LR on the width axis: only the image whose width differs is
        // rescaled, and the second is drawn just below the first.
        if (isBaseMax) {
            width = first.getWidth() > second.getWidth() ? first.getWidth() : second.getWidth();
        } else {
            width = first.getWidth() < second.getWidth() ? first.getWidth() : second.getWidth();
        }

        //调整图片的宽度
        if (first.getWidth() != width) {
            first = Bitmap.createScaledBitmap(first, width, (int) (first.getHeight() * 1.0F / first.getWidth() * width), false);
        } else if (second.getWidth() != width) {
            second = Bitmap.createScaledBitmap(second, width, (int) (second.getHeight() * 1.0F / second.getWidth() * width), false);
        }

        int height = first.getHeight() + second.getHeight();

        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        Rect rect1_src = new Rect(0, 0, first.getWidth(), first.getHeight());
        Rect rect1_dst = rect1_src;
        Rect rect2_src = new Rect(0, 0, second.getWidth(), second.getHeight());
        Rect rect2_dst = new Rect(0, first.getHeight(), width, height);

        //调整位置，需要哪边的图片在前面写哪边
        canvas.drawBitmap(first, rect1_src, rect1_dst, null);
        canvas.drawBitmap(second, rect2_src, rect2_dst, null);
        return result;
    }
}
