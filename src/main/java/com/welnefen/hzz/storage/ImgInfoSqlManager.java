/*
 * Prepares an image for sending. The source file is copied under a fresh name into the image
 * folder, and for ordinary images a downsampled JPEG thumbnail is written beside it. A row
 * recording both names, the copy's size and the time is then inserted. The two public methods
 * differ only in whether a thumbnail is made.
 */
package com.welnefen.hzz.storage;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welnefen.hzz.chat.bean.ImgInfo;
import com.welnefen.hzz.utils.DemoUtils;
import com.welnefen.hzz.utils.FileAccessor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片信息数据库: images to send are copied into FileAccessor.getImagePathName() with a thumbnail.
 */
public class ImgInfoSqlManager extends AbstractSQLManager {

    /** Longest side of a thumbnail, in pixels. */
    private static final int THUMBNAIL_SIZE = 200;

    private static ImgInfoSqlManager sInstance = null;

    public static ImgInfoSqlManager getInstance() {
        if (null == sInstance) {
            sInstance = new ImgInfoSqlManager();
        }
        return sInstance;
    }

    /**
     * Copies the image and makes a smaller JPEG thumbnail of it (the image itself when it cannot
     * be decoded). Null when the image cannot be copied.
     */
    public ImgInfo createImgInfo(String path) {
        return createImgInfo(path, false);
    }

    /**
     * Copies the GIF; it is its own thumbnail.
     */
    public ImgInfo createGIFImgInfo(String path) {
        return createImgInfo(path, true);
    }

    private ImgInfo createImgInfo(String path, boolean gif) {
        try {
            File dir = FileAccessor.getImagePathName();
            // Hashing the path with the current time gives a new name on each call, so sending the
            // same image twice makes two copies.
            String name = DemoUtils.md5(path + System.currentTimeMillis());
            String bigImgPath = name + "." + DemoUtils.getExtensionName(path);
            // The copy comes first; if it fails, nothing is inserted and null is returned.
            copy(new File(path), new File(dir, bigImgPath));
            String thumbImgPath = bigImgPath;
            if (!gif) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first decode reads only the dimensions and allocates no pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                // The sample size is the longer side divided by 200, but at least 1. A 4000×3000
                // image gives 20, which the decoder rounds down to 16, for about 250 pixels on the
                // long side. An undecodable file reports -1 sizes and gets 1.
                options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / THUMBNAIL_SIZE);
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                if (bitmap != null) {
                    // Only a successful decode gets a th_ thumbnail; otherwise the copy's own name
                    // serves as the thumbnail.
                    thumbImgPath = "th_" + name + ".jpg";
                    try (OutputStream out = new FileOutputStream(new File(dir, thumbImgPath))) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    }
                }
            }
            ContentValues values = new ContentValues();
            values.put(ImgInfoColumn.BIG_IMGPATH, bigImgPath);
            values.put(ImgInfoColumn.THUMBIMG_PATH, thumbImgPath);
            values.put(ImgInfoColumn.TOTALLEN, new File(dir, bigImgPath).length());
            values.put(ImgInfoColumn.CREATE_TIME, String.valueOf(System.currentTimeMillis()));
            // The row id is returned as is, including -1 when the insert fails.
            long id = sqliteDB().insert(DatabaseHelper.TABLES_NAME_IMGINFO, null, values);
            return new ImgInfo(id, bigImgPath, thumbImgPath, gif);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void copy(File from, File to) throws Exception {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream; try-with-resources closes both streams
            // even when a read or write throws.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
