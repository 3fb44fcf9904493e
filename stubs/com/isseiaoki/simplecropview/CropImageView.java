// Small working replacement for the SimpleCropView library (not served): an ImageView with a
// movable, resizable crop frame kept in the shown bitmap's pixels; loads, crops and saves via uris.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;
import com.isseiaoki.simplecropview.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageView extends ImageView {
    public enum ShowMode { SHOW_ALWAYS, SHOW_ON_TOUCH, NOT_SHOW }

    private static final int NONE = 0, MOVE = 1, CORNER = 2;

    private Bitmap mBitmap;            // shown bitmap (may be a thumbnail)
    private int mSrcWidth, mSrcHeight; // full size of the source picture
    private RectF mFrame;              // crop frame, in mBitmap pixels
    private Uri mSourceUri;
    private int mRatioX, mRatioY;
    private ShowMode mHandleShowMode, mGuideShowMode;
    private Paint mPaint;
    private float mDensity, mScale, mOffX, mOffY;
    private int mMode = NONE;
    private float mCornerX, mCornerY; // -1 left/top, +1 right/bottom, for the dragged corner
    private float mLastX, mLastY;
    private boolean mTouching;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDensity = getResources().getDisplayMetrics().density;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHandleShowMode = ShowMode.SHOW_ALWAYS;
        mGuideShowMode = ShowMode.SHOW_ALWAYS;
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setHandleShowMode(ShowMode mode) {
        mHandleShowMode = mode;
        invalidate();
    }

    public void setGuideShowMode(ShowMode mode) {
        mGuideShowMode = mode;
        invalidate();
    }

    public void setCustomRatio(int x, int y) {
        mRatioX = x;
        mRatioY = y;
        resetFrame();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        mBitmap = bm;
        mSrcWidth = bm == null ? 0 : bm.getWidth();
        mSrcHeight = bm == null ? 0 : bm.getHeight();
        resetFrame();
    }

    public RectF getActualCropRect() {
        if (mBitmap == null || mFrame == null) return new RectF();
        float sx = (float) mSrcWidth / mBitmap.getWidth(), sy = (float) mSrcHeight / mBitmap.getHeight();
        return new RectF(mFrame.left * sx, mFrame.top * sy, mFrame.right * sx, mFrame.bottom * sy);
    }

    public Bitmap getCroppedBitmap() {
        return (mBitmap == null || mFrame == null) ? null : cut(mBitmap, mFrame);
    }

    public LoadRequest load(Uri uri) {
        return new LoadRequest(uri);
    }

    public CropRequest crop(Uri source) {
        return new CropRequest(source);
    }

    public SaveRequest save(Bitmap bitmap) {
        return new SaveRequest(bitmap);
    }

    public class LoadRequest {
        private final Uri uri;
        private boolean thumbnail;

        LoadRequest(Uri uri) {
            this.uri = uri;
        }

        public LoadRequest useThumbnail(boolean use) {
            thumbnail = use;
            return this;
        }

        /**
         * Reads, decodes and calls back on the calling thread before returning, whereas
         * SimpleCropView runs the load on a background executor and posts the callback to the main
         * thread.
         */
        public void execute(LoadCallback callback) {
            Bitmap bmp;
            byte[] bytes;
            int fullW, fullH;
            try {
                if (uri == null) throw new IllegalArgumentException("uri is null");
                bytes = readAll(uri);
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length, o);
                int sample = 1;
                if (thumbnail && o.outWidth > 0 && o.outHeight > 0) {
                    DisplayMetrics dm = getResources().getDisplayMetrics();
                    int max = Math.max(1, Math.max(dm.widthPixels, dm.heightPixels));
                    while (Math.max(o.outWidth, o.outHeight) / (sample * 2) >= max) sample *= 2;
                }
                bmp = decode(bytes, sample, uri);
                boolean knownSize = sample > 1 && o.outWidth > 0 && o.outHeight > 0;
                fullW = knownSize ? o.outWidth : bmp.getWidth();
                fullH = knownSize ? o.outHeight : bmp.getHeight();
            } catch (Exception | OutOfMemoryError e) {
                Logger.i("load failed: " + e);
                if (callback != null) callback.onError(e);
                return;
            }
            setImageBitmap(bmp);
            mSrcWidth = fullW;
            mSrcHeight = fullH;
            mSourceUri = uri;
            if (callback != null) callback.onSuccess();
        }
    }

    public class CropRequest {
        private final Uri source;

        CropRequest(Uri source) {
            this.source = source;
        }

        /**
         * Crops and calls back synchronously on the calling thread, whereas SimpleCropView crops
         * on its background executor and posts the result to the main thread.
         */
        public void execute(CropCallback callback) {
            Bitmap out;
            try {
                if (mBitmap == null || mFrame == null) throw new IllegalStateException("no image loaded");
                Uri uri = source != null ? source : mSourceUri;
                if (uri == null) {
                    out = getCroppedBitmap();
                } else {
                    byte[] bytes = readAll(uri);
                    Bitmap full = decode(bytes, 1, uri);
                    float sx = (float) full.getWidth() / mBitmap.getWidth();
                    float sy = (float) full.getHeight() / mBitmap.getHeight();
                    out = cut(full, new RectF(mFrame.left * sx, mFrame.top * sy,
                            mFrame.right * sx, mFrame.bottom * sy));
                }
            } catch (Exception | OutOfMemoryError e) {
                Logger.i("crop failed: " + e);
                if (callback != null) callback.onError(e);
                return;
            }
            if (callback != null) callback.onSuccess(out);
        }
    }

    public class SaveRequest {
        private final Bitmap bitmap;
        private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

        SaveRequest(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public SaveRequest compressFormat(Bitmap.CompressFormat format) {
            if (format != null) this.format = format;
            return this;
        }

        /**
         * Writes the file and calls back before returning, whereas SimpleCropView saves on its
         * background executor and delivers the callback on the main thread later.
         */
        public void execute(Uri out, SaveCallback callback) {
            try {
                if (bitmap == null) throw new IllegalArgumentException("bitmap is null");
                if (out == null) throw new IllegalArgumentException("output uri is null");
                OutputStream os = getContext().getContentResolver().openOutputStream(out);
                if (os == null) throw new IOException("cannot open " + out);
                try {
                    if (!bitmap.compress(format, 100, os)) throw new IOException("compress failed");
                } finally {
                    os.close();
                }
            } catch (Exception e) {
                Logger.i("save failed: " + e);
                if (callback != null) callback.onError(e);
                return;
            }
            if (callback != null) callback.onSuccess(out);
        }
    }

    private byte[] readAll(Uri uri) throws IOException {
        InputStream in = getContext().getContentResolver().openInputStream(uri);
        if (in == null) throw new IOException("cannot open " + uri);
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[16384];
            for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
            return bos.toByteArray();
        } finally {
            in.close();
        }
    }

    private static Bitmap decode(byte[] bytes, int sampleSize, Uri uri) throws IOException {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inSampleSize = sampleSize;
        Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, o);
        if (bmp == null) throw new IOException("cannot decode " + uri);
        return bmp;
    }

    private static Bitmap cut(Bitmap src, RectF r) {
        int l = clamp(Math.round(r.left), 0, src.getWidth() - 1);
        int t = clamp(Math.round(r.top), 0, src.getHeight() - 1);
        int w = clamp(Math.round(r.right) - l, 1, src.getWidth() - l);
        int h = clamp(Math.round(r.bottom) - t, 1, src.getHeight() - t);
        return Bitmap.createBitmap(src, l, t, w, h);
    }

    private static int clamp(int v, int lo, int hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    private static float clamp(float v, float lo, float hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    private boolean hasRatio() {
        return mRatioX > 0 && mRatioY > 0;
    }

    private void resetFrame() {
        if (mBitmap == null) {
            mFrame = null;
        } else {
            float w = mBitmap.getWidth(), h = mBitmap.getHeight(), fw = w, fh = h;
            if (hasRatio()) {
                fh = fw * mRatioY / mRatioX;
                if (fh > h) {
                    fh = h;
                    fw = fh * mRatioX / mRatioY;
                }
            }
            mFrame = new RectF((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
        }
        invalidate();
    }

    // Fit-centre transform from bitmap pixels to view pixels; false before layout.
    private boolean updateTransform() {
        int cw = getWidth() - getPaddingLeft() - getPaddingRight();
        int ch = getHeight() - getPaddingTop() - getPaddingBottom();
        if (mBitmap == null || mFrame == null || cw <= 0 || ch <= 0) return false;
        mScale = Math.min((float) cw / mBitmap.getWidth(), (float) ch / mBitmap.getHeight());
        mOffX = getPaddingLeft() + (cw - mBitmap.getWidth() * mScale) / 2;
        mOffY = getPaddingTop() + (ch - mBitmap.getHeight() * mScale) / 2;
        return true;
    }

    private boolean visible(ShowMode mode) {
        return mode == ShowMode.SHOW_ALWAYS || (mode == ShowMode.SHOW_ON_TOUCH && mTouching);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!updateTransform()) return;
        float il = mOffX, it = mOffY;
        float ir = il + mBitmap.getWidth() * mScale, ib = it + mBitmap.getHeight() * mScale;
        float l = il + mFrame.left * mScale, t = it + mFrame.top * mScale;
        float r = il + mFrame.right * mScale, b = it + mFrame.bottom * mScale;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xAA000000);
        canvas.drawRect(il, it, ir, t, mPaint);
        canvas.drawRect(il, b, ir, ib, mPaint);
        canvas.drawRect(il, t, l, b, mPaint);
        canvas.drawRect(r, t, ir, b, mPaint);
        mPaint.setColor(0xFFFFFFFF);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * mDensity);
        canvas.drawRect(l, t, r, b, mPaint);
        if (visible(mGuideShowMode)) {
            mPaint.setStrokeWidth(mDensity);
            for (int i = 1; i < 3; i++) {
                float x = l + (r - l) * i / 3, y = t + (b - t) * i / 3;
                canvas.drawLine(x, t, x, b, mPaint);
                canvas.drawLine(l, y, r, y, mPaint);
            }
        }
        if (visible(mHandleShowMode)) {
            mPaint.setStyle(Paint.Style.FILL);
            float radius = 7 * mDensity;
            canvas.drawCircle(l, t, radius, mPaint);
            canvas.drawCircle(r, t, radius, mPaint);
            canvas.drawCircle(l, b, radius, mPaint);
            canvas.drawCircle(r, b, radius, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!updateTransform()) return false;
        float x = (e.getX() - mOffX) / mScale, y = (e.getY() - mOffY) / mScale;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mMode = hitTest(e.getX(), e.getY());
                if (mMode == NONE) return false;
                mLastX = x;
                mLastY = y;
                mTouching = true;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mMode == MOVE) {
                    float dx = clamp(x - mLastX, -mFrame.left, mBitmap.getWidth() - mFrame.right);
                    float dy = clamp(y - mLastY, -mFrame.top, mBitmap.getHeight() - mFrame.bottom);
                    mFrame.offset(dx, dy);
                } else if (mMode == CORNER) {
                    resizeTo(x, y);
                }
                mLastX = x;
                mLastY = y;
                invalidate();
                return mMode != NONE;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean handled = mMode != NONE;
                mMode = NONE;
                mTouching = false;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
                invalidate();
                return handled;
        }
        return mMode != NONE;
    }

    private int hitTest(float vx, float vy) {
        float l = mOffX + mFrame.left * mScale, t = mOffY + mFrame.top * mScale;
        float r = mOffX + mFrame.right * mScale, b = mOffY + mFrame.bottom * mScale;
        float reach = 24 * mDensity;
        float[][] corners = {{l, t, -1, -1}, {r, t, 1, -1}, {l, b, -1, 1}, {r, b, 1, 1}};
        for (float[] c : corners) {
            if (Math.abs(vx - c[0]) <= reach && Math.abs(vy - c[1]) <= reach) {
                mCornerX = c[2];
                mCornerY = c[3];
                return CORNER;
            }
        }
        return (vx >= l && vx <= r && vy >= t && vy <= b) ? MOVE : NONE;
    }

    // Moves the dragged corner towards (x, y) in bitmap pixels; the opposite corner stays put.
    private void resizeTo(float x, float y) {
        float bw = mBitmap.getWidth(), bh = mBitmap.getHeight();
        float ax = mCornerX < 0 ? mFrame.right : mFrame.left;
        float ay = mCornerY < 0 ? mFrame.bottom : mFrame.top;
        float maxW = mCornerX < 0 ? ax : bw - ax, maxH = mCornerY < 0 ? ay : bh - ay;
        float minSide = Math.min(48 * mDensity / mScale, Math.min(bw, bh));
        float w = (x - ax) * mCornerX, h = (y - ay) * mCornerY;
        if (hasRatio()) {
            float ratio = (float) mRatioX / mRatioY;
            float limit = Math.min(maxW, maxH * ratio);
            w = Math.min(Math.max(w, h * ratio), limit);
            w = Math.max(w, Math.min(Math.max(minSide, minSide * ratio), limit));
            h = w / ratio;
        } else {
            w = clamp(w, Math.min(minSide, maxW), maxW);
            h = clamp(h, Math.min(minSide, maxH), maxH);
        }
        float left = mCornerX < 0 ? ax - w : ax, top = mCornerY < 0 ? ay - h : ay;
        mFrame.set(left, top, left + w, top + h);
    }
}
