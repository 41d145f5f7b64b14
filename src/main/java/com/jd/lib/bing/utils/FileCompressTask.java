/*
 * Loads a MessageItem's local image file, downsamples it and compresses it to JPEG near maxBytes,
 * then Base64-encodes it, all in doInBackground; the string reaches deliverResult on the UI
 * thread, which subclasses override. compressFile first reads only the image bounds to choose
 * inSampleSize for a 720 by 1280 canvas and decodes in RGB_565. It then runs the same quality
 * search as Base64ImageTask with a 51200-byte target. A null result means the file could not be
 * compressed or encoding threw.
 */
package com.jd.lib.bing.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.jd.lib.bing.message.MessageItem;
import com.jingdong.jdsdk.auth.BASE64Encoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public abstract class FileCompressTask extends AsyncTask<MessageItem, Object, String> {

    @Override
    protected String doInBackground(MessageItem... msg) {
        return compressAndEncode(msg);
    }

    @Override
    protected void onPostExecute(String result) {
        deliverResult(result);
    }

    /** 压缩并进行BASE64编码 */
    private String compressAndEncode(MessageItem... msg) {
        // Only the first item is used, so execute must be given at least one MessageItem.
        MessageItem msgItem = msg[0];
        String result = null;
        String filePath = msgItem.getImageLocalPath();
        byte[] encode = null;
        // Exceptions are swallowed, leaving result null.
        try {
            encode = compressFile(filePath);
            if (encode != null) {
                result = new BASE64Encoder().encode(encode);
            }
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * The default forwards to AsyncTask's onPostExecute; override it to consume the string.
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
            // Returns the internal array uncopied when it is exactly full, so the buffer must not
            // be written afterwards.
            return (this.buf.length == this.count ? this.buf : this.toByteArray());
        }
    }

    /**
     * Target of 51200 bytes. It is also the buffer's initial capacity and the raw byte count below
     * which one full-quality encode is used.
     */
    private int maxBytes = 1024 * 50;
    private int quality = 20;

    @SuppressLint("NewApi")
    private byte[] compressFile(String srcImageFile) {
        byte[] imageData = null;
        BitmapFactory.Options decodeOption = new BitmapFactory.Options();

        decodeOption.inJustDecodeBounds = false;
        decodeOption.inPreferredConfig = Bitmap.Config.RGB_565;
        Log.v("ImageCompressTask", String.format("compress [%s] start, file size=%d", srcImageFile, (new File(srcImageFile)).length()));

        BitmapFactory.Options originalOption = new BitmapFactory.Options();
        originalOption.inJustDecodeBounds = true;  //只解析图片边沿，获取宽高
        // A bounds-only decode returns no bitmap but fills outWidth and outHeight.
        BitmapFactory.decodeFile(srcImageFile, originalOption);
        originalOption.inJustDecodeBounds = false;

        int originOfWidth = originalOption.outWidth;
        int originOfHeight = originalOption.outHeight;

        //根据宽度和高度取值较大的那个进行压缩
        int canvasWidth = 720;
        int canvasHeight = 1280;
        int sampleSize = 1;

        //原图片的宽度大于高度，而且原图片的宽度大于画布的宽度
        if (originOfWidth > originOfHeight && originOfWidth > canvasWidth) {
            sampleSize = (int) Math.ceil(originalOption.outWidth / (float) canvasWidth);
        //原图片的高度大于宽度，而且原图片的高度大于画布的高度
        } else if (originOfWidth < originOfHeight && originOfHeight > canvasHeight) {
            sampleSize = (int) Math.ceil(originalOption.outHeight / (float) canvasHeight);
        }
        // Keeps the value at least 1 for the decoder.
        if (sampleSize <= 0) {
            sampleSize = 1;
        }

        // The decoder may round this down to a power of two, so the decoded bitmap can still
        // exceed the canvas.
        originalOption.inSampleSize = sampleSize;
        originalOption.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap originalImage = BitmapFactory.decodeFile(srcImageFile, originalOption);
        Log.d("ImageCompressTask",String.format("bitmap original size[%d, %d], samplesize=%d decode size[%d, %d]", originOfWidth, originOfHeight, sampleSize, originalImage.getWidth(), originalImage.getHeight()));
        if (originalImage == null) {
            return null;
        }
        Log.v("ImageCompressTask", String.format("decode bitmap completed, byte count=%d size[%d, %d]",
                originalImage.getByteCount(), originalImage.getWidth(), originalImage.getHeight()));


        CompressBuffer output = new CompressBuffer(this.maxBytes);
        try {
            // Compares raw pixel bytes, not JPEG size.
            if (originalImage.getByteCount() < this.maxBytes) {
                originalImage.compress(Bitmap.CompressFormat.JPEG, 100, output);
                imageData = output.toBytes();
            } else {
                int options = this.quality;
                // The lowest quality found over the target; raising never reaches it again, so the
                // search ends, keeping the last output under the target.
                int tooBigOptions = 101;
                while (true) {
                    output.reset();
                    // Clamps to JPEG's 0 to 100 range.
                    options = Math.max(Math.min(options, 100), 0);
                    originalImage.compress(Bitmap.CompressFormat.JPEG, options, output);
                    Log.v("ImageCompressTask", String.format("options=%d , length=%d", options, output.size()));
                    if(options >= 100 || options <= 0) { //质量已到上限或下限，直接结束
                        break;
                    }else {
                        // Proportional guess: quality 20 producing 30000 bytes gives 20 * 51200 /
                        // 30000 ≈ 34.13.
                        float linearOptions = options * (this.maxBytes / (float)output.size());
                        if(output.size() < this.maxBytes / 2.0f) {  //如果图压后的大小小于最大值的二分之一，则扩大options
                            float bisectionOption = (options * 2);
                            // In the example, max(34.13, 40) truncates to 40.
                            options = (int)Math.max(linearOptions, bisectionOption);
                            if (options >= tooBigOptions) {
                                // Breaking here keeps the output from the previous, lower quality.
                                break;
                            }
                            Log.v("ImageCompressTask", String.format("linear-options=%f ,bisection-option=%f options=%d", linearOptions, bisectionOption, options));
                            continue;
                        }
                        if(output.size() > this.maxBytes) {  //如果图压后的大小大于最大值，则缩小options
                            tooBigOptions = options;
                            // Integer division: quality 20 gives 6, and quality 2 gives 0, which
                            // then ends the search at the lower bound.
                            float bisectionOption =  (options == 1) ? 0 : (options / 3);
                            options = (int)Math.min(linearOptions, bisectionOption);
                            Log.v("ImageCompressTask", String.format("linear-options=%f ,bisection-option=%f options=%d", linearOptions, bisectionOption, options));
                            continue;
                        }
                    }
                    // Sizes from half the target up to the target end the search.
                    break;
                }
                Log.v("ImageCompressTask", "compress complete");
                imageData = output.toBytes();
            }
        } catch (Exception err) {
            err.printStackTrace();
        } finally {
            // The bitmap is decoded here, so this task owns and recycles it.
            if (originalImage != null) {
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
