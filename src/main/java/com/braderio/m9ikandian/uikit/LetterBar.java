/*
 * Draws 27 labels in equal slices of the view's height and maps each touch's y position to one
 * slice. The listener is called only when the slice index changes. Lifting or cancelling the touch
 * resets the remembered index, so the next touch reports again even when it lands on the same
 * letter.
 */
package com.braderio.m9ikandian.uikit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A column of the letters A to Z and "#" beside a list; touching or sliding over it tells the
 * OnLetterSelectedListener each letter reached.
 */
public class LetterBar extends View {

    /** Told the letter touched and its place in the bar. */
    public interface OnLetterSelectedListener {
        void onLetterSelected(int index, String letter);
    }

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public OnLetterSelectedListener letterListener;
    /**
     * -1 matches no valid index, so the first touch of every gesture always reaches the listener.
     */
    public int touchedIndex = -1;

    public LetterBar(Context context) {
        this(context, null);
    }

    public LetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnLetterSelectedListener(OnLetterSelectedListener letterListener) {
        this.letterListener = letterListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each letter gets an equal share of the height; for example, a height of 540 gives cells
        // of 20.
        float cell = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // The baseline sits at the cell's bottom minus half the space the text leaves free.
            // With cell 20 and text size 12, letter 0 is drawn at y 16, centred across the width
            // because of Align.CENTER.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 1) - (cell - paint.getTextSize()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The event is still consumed here so the view keeps owning the gesture.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            touchedIndex = -1;
            return true;
        }
        // For a height of 540 and y 100, 100/540*27 = 5.0, which is index 5, "F". The clamp holds
        // slides that go above or below the view to "A" and "#".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        if (index != touchedIndex) {
            touchedIndex = index;
            if (letterListener != null) {
                letterListener.onLetterSelected(index, LETTERS[index]);
            }
        }
        // Consuming every event, DOWN included, keeps the later MOVE events coming to this view.
        return true;
    }
}
