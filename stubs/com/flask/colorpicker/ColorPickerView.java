// Stand-in for the ColorPicker library (com.flask.colorpicker), written for this app.
// A grid of opaque colours: `density` hue columns (from red round the colour circle) plus one
// grey column on the right, and rows from light (top) to dark (bottom). Touching a cell selects
// its colour and tells the OnColorSelectedListener. Both wheel types draw the same grid.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {

    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    private final Paint fill = new Paint();
    private final Paint frame = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int columns;
    private int rows;
    private int[] colors;
    private int selectedIndex;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context) {
        super(context);
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        setDensity(12);
    }

    /** density hue columns plus a grey column; max(3, density / 2) lightness rows. */
    public void setDensity(int density) {
        int hues = Math.max(2, density);
        columns = hues + 1;
        rows = Math.max(3, hues / 2);
        colors = new int[columns * rows];
        for (int r = 0; r < rows; r++) {
            float lightness = 1f - (r + 1f) / (rows + 1f);
            for (int c = 0; c < hues; c++) {
                colors[r * columns + c] = hsl(360f * c / hues, lightness);
            }
            int grey = Math.round(255f * (rows - 1 - r) / (rows - 1));
            colors[r * columns + hues] = Color.rgb(grey, grey, grey);
        }
        selectedIndex = columns - 1; // top of the grey column: white
        requestLayout();
        invalidate();
    }

    public void setOnColorSelectedListener(OnColorSelectedListener l) {
        listener = l;
    }

    public int getSelectedColor() {
        return colors[selectedIndex];
    }

    /** All colours, row by row from the top, left to right within a row. */
    public Integer[] getAllColors() {
        Integer[] all = new Integer[colors.length];
        for (int i = 0; i < colors.length; i++) {
            all[i] = colors[i];
        }
        return all;
    }

    private void setSelectedColor(int index) {
        selectedIndex = index;
        invalidate();
        if (listener != null) {
            listener.onColorSelected(colors[index]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE
                && action != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        if (getWidth() <= 0 || getHeight() <= 0) {
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        int c = clamp((int) (event.getX() * columns / getWidth()), columns);
        int r = clamp((int) (event.getY() * rows / getHeight()), rows);
        setSelectedColor(r * columns + c);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float dp = getResources().getDisplayMetrics().density;
        int min = Math.round(200 * dp);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || width <= 0) {
            width = Math.round(300 * dp);
        } else if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            width = Math.min(width, Math.max(min, Math.round(360 * dp)));
        }
        int height = Math.max(Math.round(120 * dp), width * rows / columns * 3 / 2);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cw = (float) getWidth() / columns;
        float ch = (float) getHeight() / rows;
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                fill.setColor(colors[r * columns + c]);
                canvas.drawRect(c * cw, r * ch, (c + 1) * cw, (r + 1) * ch, fill);
            }
        }
        int sc = selectedIndex % columns;
        int sr = selectedIndex / columns;
        int sel = colors[selectedIndex];
        boolean light = Color.red(sel) * 299 + Color.green(sel) * 587 + Color.blue(sel) * 114 > 128000;
        frame.setColor(light ? Color.BLACK : Color.WHITE);
        float inset = frame.getStrokeWidth() / 2;
        canvas.drawRect(sc * cw + inset, sr * ch + inset, (sc + 1) * cw - inset, (sr + 1) * ch - inset, frame);
    }

    private static int clamp(int value, int count) {
        return Math.max(0, Math.min(count - 1, value));
    }

    /** Opaque colour of full saturation from hue (degrees) and lightness (0..1). */
    private static int hsl(float h, float l) {
        float v = l + Math.min(l, 1 - l);
        return Color.HSVToColor(new float[]{h, 2 * (1 - l / v), v});
    }
}
