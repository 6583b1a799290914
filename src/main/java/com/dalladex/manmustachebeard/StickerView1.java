/*
 * Draws the bitmap centred and records where it drew it in stickerRect, which onTouchEvent then
 * hit-tests. The listener gets a delete for the corner handle, and an edit followed by on-top for
 * the body, both only when a finger goes down.
 */
package com.dalladex.manmustachebeard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker: draws its bitmap in the middle of the view. While in edit it is outlined, with a
 * delete handle on its top right corner. A touch on the handle asks the listener to delete the
 * sticker; a touch elsewhere on the sticker asks to edit it and bring it on top. Touches beside
 * the sticker go to the views below.
 */
public class StickerView1 extends View {

    private static final float HANDLE_RADIUS = 24;

    private Bitmap bitmap;
    private boolean inEdit;
    private OperationListener operationListener;
    /**
     * Set only in onDraw, so before the first draw the rectangle is empty and no touch counts as a
     * hit on the body.
     */
    private final RectF stickerRect = new RectF();
    private final Paint editPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickerView1(Context context) {
        super(context);
        editPaint.setColor(Color.WHITE);
        editPaint.setStrokeWidth(4);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        // Example: a 200 px bitmap in a 500 px view starts at 150.
        float left = (getWidth() - bitmap.getWidth()) / 2f;
        float top = (getHeight() - bitmap.getHeight()) / 2f;
        stickerRect.set(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
        canvas.drawBitmap(bitmap, left, top, null);
        if (inEdit) {
            editPaint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(stickerRect, editPaint);
            editPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(stickerRect.right, stickerRect.top, HANDLE_RADIUS, editPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN || operationListener == null) {
            // The later events of a gesture are kept only while the sticker is in edit; returning
            // false on the down itself means the view receives no more of that gesture.
            return inEdit;
        }
        float x = event.getX();
        float y = event.getY();
        // Checked before the rectangle because half of the handle lies outside it; a touch 10 px
        // right of and 20 px above the corner is 22.4 px away, inside the radius of 24.
        if (inEdit && Math.hypot(x - stickerRect.right, y - stickerRect.top) <= HANDLE_RADIUS) {
            operationListener.onDeleteClick();
            return true;
        }
        if (!stickerRect.contains(x, y)) {
            return false;
        }
        operationListener.onEdit(this);
        operationListener.onTop(this);
        return true;
    }

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView1 stickerView);

        void onTop(StickerView1 stickerView);
    }
}
