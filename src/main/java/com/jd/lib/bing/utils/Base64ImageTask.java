/*
 * Compresses a Bitmap to JPEG off the UI thread and hands back its Base64 text. doInBackground
 * calls encodeToBase64, which runs compressBitmap and encodes the bytes, and onPostExecute passes
 * the string to deliverResult, which subclasses override to receive it. Small bitmaps are written
 * once at quality 100, while larger ones go through a quality search aiming at maxBytes. The
 * bitmap given to the constructor is recycled once compression runs, so the caller must not draw
 * it afterwards.
 */
package com.jd.lib.bing.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.jingdong.jdsdk.auth.BASE64Encoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public abstract class Base64ImageTask extends AsyncTask<Object, Object, String> {

    Bitmap bitmap;

    @Override
    protected String doInBackground(Object... params) {
        return encodeToBase64();
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the UI thread; result is null when the bitmap was null or when compression or
        // encoding threw.
        deliverResult(result);
    }

    public Base64ImageTask(Bitmap bitmap){
        this.bitmap = bitmap;
    }

    private String encodeToBase64(){
        String result = null;
        byte[] encode = null;
        // Any exception is swallowed here, leaving result null.
        try {
            encode = compressBitmap(this.bitmap);
            if (encode != null) {
                result = new BASE64Encoder().encode(encode);
            }
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * The default only forwards to AsyncTask's own onPostExecute; override it to consume the
     * Base64 string.
     */
    protected void deliverResult(String result) {
        super.onPostExecute(result);
    }

    /** 存取byte数组的缓存 */
    private static final class CompressBuffer extends ByteArrayOutputStream {
        public CompressBuffer() {
            super();
        }
        public CompressBuffer(int size) {
            super(size);
        }
        /** 获取字节数组，如果需要重置，请调用{@code reset()}方法 */
        public final byte[] toBytes() {
            // Returns the internal array without copying when it is exactly full; otherwise
            // toByteArray copies the first count bytes. The buffer must therefore not be written
            // again after this call.
            return (this.buf.length == this.count ? this.buf : this.toByteArray());
        }
    }

    /**
     * Target size in bytes (102400). It is also the initial capacity of the output buffer and the
     * threshold compared with the bitmap's raw byte count.
     */
    private int maxBytes = 1024 * 100;
    /**
     * Starting JPEG quality of the search.
     */
    private int quality = 20;

    @SuppressLint("NewApi")
    private byte[] compressBitmap(Bitmap originalImage) {
        byte[] imageData = null;

        BitmapFactory.Options decodeOption = new BitmapFactory.Options();
        decodeOption.inJustDecodeBounds = false;
        decodeOption.inPreferredConfig = Bitmap.Config.RGB_565;
        // A null bitmap returns null before the try block, so nothing is recycled.
        if (originalImage == null) {
            return null;
        }
        Log.v("ImageCompressTask", String.format("decode bitmap completed, byte count=%d size[%d, %d]",
                originalImage.getByteCount(), originalImage.getWidth(), originalImage.getHeight()));


        CompressBuffer output = new CompressBuffer(this.maxBytes);
        try {
            // Compares the uncompressed pixel byte count, not the JPEG size, so a bitmap under
            // 102400 bytes of pixels is encoded once at full quality with no size check.
            if (originalImage.getByteCount() < this.maxBytes) {
                originalImage.compress(Bitmap.CompressFormat.JPEG, 100, output);
                imageData = output.toBytes();
            } else {
                int options = quality;
                // The lowest quality found over the target; raising never reaches it again, so the
                // search ends, keeping the last output under the target.
                int tooBigOptions = 101;
                while (true) {
                    output.reset();
                    // Clamps a quality computed with float math into JPEG's 0 to 100 range before
                    // compressing.
                    options = Math.max(Math.min(options, 100), 0);
                    originalImage.compress(Bitmap.CompressFormat.JPEG, options, output);
                    Log.v("ImageCompressTask", String.format("options=%d , length=%d", options, output.size()));
                    // Reaching either bound ends the search and keeps that output, even if at 0 it
                    // is still over the target or at 100 it is under half.
                    if(options >= 100 || options <= 0) {
                        break;
                    }
                    else {
                        // Scales quality in proportion to the distance from the target; e.g.
                        // quality 20 giving 200000 bytes yields 20 * 102400 / 200000 = 10.24.
                        float linearOptions = options * (maxBytes / (float)output.size());
                        // Under half the target: take the larger of the linear guess and doubling,
                        // so quality rises at least twofold, e.g. 20 to 40, unless that reaches a
                        // quality already found over the target.
                        if(output.size() < maxBytes / 2.0f) {
                            float bisectionOption = (options * 2);
                            options = (int)Math.max(linearOptions, bisectionOption);
                            if (options >= tooBigOptions) {
                                // Breaks before compressing again, so output still holds the bytes
                                // just measured at the lower quality.
                                break;
                            }
                            Log.v("ImageCompressTask", String.format("linear-options=%f ,bisection-option=%f options=%d", linearOptions, bisectionOption, options));
                            continue;
                        }
                        // Over the target: remember this quality as too big and drop to the
                        // smaller of the linear guess and a third of it. In the example,
                        // min(10.24, 20 / 3 = 6) gives 6.
                        if(output.size() > maxBytes) {
                            tooBigOptions = options;
                            float bisectionOption =  (options == 1) ? 0 : (options / 3);
                            options = (int)Math.min(linearOptions, bisectionOption);
                            Log.v("ImageCompressTask", String.format("linear-options=%f ,bisection-option=%f options=%d", linearOptions, bisectionOption, options));
                            continue;
                        }
                    }
                    // Sizes between half the target and the target end the search, e.g. 60000
                    // bytes at quality 6.
                    break;
                }
                Log.v("ImageCompressTask", "compress complete");
                imageData = output.toBytes();
            }
        } catch (Exception err) {
            err.printStackTrace();
        } finally {
            if (originalImage != null) {
                // Recycles the caller's bitmap even after a failure, so it cannot be used once
                // this returns.
                originalImage.recycle();
            }
            try {
                output.close();
            } catch (IOException err) {
                err.printStackTrace();
            }
        }

        return imageData;
    }


}
