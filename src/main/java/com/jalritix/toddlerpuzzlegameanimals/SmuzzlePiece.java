package com.jalritix.toddlerpuzzlegameanimals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

/** The copy of a puzzle piece that follows the finger while it is dragged over the playfield. */
public class SmuzzlePiece extends View {

    private Bitmap image;
    private Point position = new Point();

    public SmuzzlePiece(Context context) {
        super(context);
    }

    public void setImage(Bitmap piece, Point point) {
        image = piece;
        moveImage(point);
    }

    /** Draws the piece with its top-left corner at point. */
    public void moveImage(Point point) {
        position.set(point.x, point.y);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(image, position.x, position.y, null);
    }
}
