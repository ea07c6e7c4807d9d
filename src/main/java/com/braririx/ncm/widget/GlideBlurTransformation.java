/*
 * Produces a blurred, center-cropped image for Glide: the parent class crops the bitmap to the
 * requested size, then RenderScript's intrinsic Gaussian blur runs on a half-size copy, and that
 * smaller blurred bitmap is the result.
 */
package com.braririx.ncm.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.security.MessageDigest;

public class GlideBlurTransformation extends CenterCrop {
    private Context context;


    public GlideBlurTransformation(Context context) {
        this.context = context;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap bitmap = super.transform(pool, toTransform, outWidth, outHeight);
        // Radius 25 is the largest ScriptIntrinsicBlur accepts; for example, a 400x300 target is
        // blurred and returned at 200x150.
        return blurBitmap(context, bitmap, 25f, (int) (outWidth * 0.5), (int) (outHeight * 0.5));
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }


    public Bitmap blurBitmap(Context context, Bitmap image, float blurRadius, int x, int y) {

        Bitmap outputBitmap = Bitmap.createScaledBitmap(image, x, y, false);

        // A separate bitmap receives the output, so the input allocation still reads unblurred
        // pixels while the blur runs.
        Bitmap thisBitmap = Bitmap.createBitmap(outputBitmap);
        RenderScript renderScript = RenderScript.create(context);
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        Allocation tmpIn = Allocation.createFromBitmap(renderScript, outputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(renderScript, thisBitmap);
        // setRadius is only available from API 17
        if (Build.VERSION.SDK_INT >= 17) {
            theIntrinsic.setRadius(blurRadius);
        }
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        // The blur writes into the allocation, not the bitmap, so its pixels must be copied back
        // before the allocations are destroyed.
        tmpOut.copyTo(thisBitmap);
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        renderScript.destroy();

        return thisBitmap;

    }
}
