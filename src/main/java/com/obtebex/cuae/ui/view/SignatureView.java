/*
 * Collects finger strokes into a single Path and draws it over a white background. modified turns
 * true on the first move; until then getGeneratedBitmap returns null. clearSig empties the path
 * and resets that flag. The bitmap is produced by drawing the whole view, background included.
 */
package com.obtebex.cuae.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A white pad the member signs on with a finger, in black strokes.
 */
@SuppressLint("ViewConstructor")
public class SignatureView extends View {

    public static final String TAG = SignatureView.class.getSimpleName();

    /**
     * In dp.
     */
    private static final float STROKE_WIDTH = 3f;

    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean modified;

    public SignatureView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Converts the dp width to pixels; at a density of 2, 3 dp becomes a 6 px stroke.
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, STROKE_WIDTH,
                context.getResources().getDisplayMetrics()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    /**
     * A touch starts a stroke, each move extends it; the pad keeps the finger from the scrolling
     * parent.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Stops a scrolling parent from taking over the gesture mid-signature.
            getParent().requestDisallowInterceptTouchEvent(true);
            path.moveTo(event.getX(), event.getY());
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Adds the points Android batched since the last event; without them a fast stroke
            // turns into coarse straight segments.
            for (int i = 0; i < event.getHistorySize(); i++) {
                path.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
            }
            path.lineTo(event.getX(), event.getY());
            // Only a move sets this, so a bare tap does not count as a signature.
            modified = true;
        }
        invalidate();
        // Returning true keeps the later move and up events of the gesture coming to this view.
        return true;
    }

    /**
     * The pad as drawn, or null while it has no stroke.
     */
    public Bitmap getGeneratedBitmap() {
        if (!modified) {
            return null;
        }
        // Needs the view to be laid out, since createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // draw() includes the white background, so the bitmap is not transparent.
        draw(new Canvas(bitmap));
        return bitmap;
    }

    public boolean isModified() {
        return modified;
    }

    public void clearSig() {
        path.reset();
        modified = false;
        invalidate();
    }
}
