/*
 * Draws a world map from the shapes held by ShapeStore, scaled to the view's width, with an accent
 * fill over visited countries, a visited-count caption and a logo. Shape outlines arrive as
 * comma-separated M/L/Z coordinate strings in the shape pack's own coordinate space.
 * calculatePaths parses them into two Path objects in view pixels, using the current widget size.
 * onMeasure fixes the height to keep the pack's aspect ratio. onSizeChanged rebuilds the paths
 * when the size changes, and setVisited rebuilds them when the visited codes change, so onDraw
 * always draws geometry built for the current size and list.
 */
package com.rennerex.rennerex.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.rennerex.rennerex.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class WorldView extends LinearLayout {
    private Paint paintDark;
    private Paint paintOutline;
    private Paint paintText;
    private Paint paintVisited;
    private Bitmap logo;

    private Path paths;
    private Path pathsVisited;
    /**
     * Country codes compared against ShapeItem.getCode(); null until setVisited is called, in
     * which case nothing is highlighted.
     */
    private ArrayList<String> visitedList;
    /**
     * Width and height of the pack's coordinate space, used to scale shape points into view
     * pixels.
     */
    private int svgHeight;
    private int svgWidth;
    private int widgetWidth;
    private int widgetHeight;
    private float fontSize15dpInPx;
    /**
     * Size of the list last passed to setVisited; drives the caption text.
     */
    private int countVisited;

    private ShapePack shapePack;

    public WorldView(Context context) {
        this(context, null);
    }

    public WorldView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WorldView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        fontSize15dpInPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());

        logo = BitmapFactory.decodeResource(getResources(), R.drawable.insta_logo_dark);

        shapePack = ShapeStore.getInstance().getShapes();

        svgHeight = shapePack.getHeight();
        svgWidth = shapePack.getWidth();

        // getWidth and getHeight are only set by layout, so during construction these are 0;
        // onSizeChanged overwrites them with the real size and rebuilds the paths.
        widgetWidth = getWidth();
        widgetHeight = getHeight();

        requestLayout();
        invalidate();

        // A LinearLayout skips onDraw by default as a ViewGroup; clearing this flag makes onDraw
        // run.
        setWillNotDraw(false);

        calculatePaths();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // Height follows the pack's aspect ratio and ignores the height spec: width 1080 with a
        // 2000 x 1000 pack gives 1080 * 0.5 = 540, and a zero pack width falls back to a square.
        int desiredHeight = (int) (widthSize * (svgWidth > 0 ? (float) svgHeight / svgWidth : 1f));

        setMeasuredDimension(widthSize, desiredHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        widgetWidth = w;
        widgetHeight = h;

        // Paths hold absolute pixel coordinates, so they are rebuilt only when the size actually
        // changes.
        if (oldw != w || oldh != h) {
            calculatePaths();
            postInvalidate();
        }

        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Rebuilds the paints and both paths from scratch, dropping any earlier geometry. It reads
     * widgetWidth, widgetHeight and visitedList, so these must be set before it is called.
     */
    private void calculatePaths() {
        paths = new Path();
        pathsVisited = new Path();

        paintDark = new Paint();
        paintDark.setStrokeWidth(2);
        paintDark.setColor(ContextCompat.getColor(getContext(),
            R.color.colorPrimary));
        paintDark.setStyle(Paint.Style.FILL_AND_STROKE);
        paintOutline = new Paint();
        paintOutline.setStrokeWidth(2);
        paintOutline.setColor(ContextCompat.getColor(getContext(),
            R.color.white));
        paintOutline.setStyle(Paint.Style.STROKE);

        paintText = new Paint();
        paintText.setColor(ContextCompat.getColor(getContext(),
            R.color.colorPrimaryDark));
        paintText.setStyle(Paint.Style.FILL);

        paintVisited = new Paint();
        paintVisited.setStrokeWidth(2);
        paintVisited.setColor(ContextCompat.getColor(getContext(),
            R.color.colorAccent));
        paintVisited.setStyle(Paint.Style.FILL_AND_STROKE);

        List<ShapeItem> shapeItems = shapePack.getShapes();

        for (final ShapeItem shapeItem : shapeItems) {
            if (shapeItem == null) {
                Timber.d("Shape is null %s", shapeItem);
                continue;
            }

            // Tokens come in x,y pairs. For example, "M10,20,L30,40Z" splits into M10/20 and
            // L30/40Z, which gives moveTo, then lineTo, then close because the y token ends in Z.
            // A pair starting with neither M nor L adds no point.
            String[] parts = shapeItem.getShape().split(",");
            Path subpath = new Path();
            for (int i = 0; i < parts.length; i += 2) {
                if (parts[i].startsWith("M")) {
                    float x = getTranslated(parts[i], parts[i + 1])[0];
                    float y = getTranslated(parts[i], parts[i + 1])[1];

                    subpath.moveTo(x, y);
                }
                else if (parts[i].startsWith("L")) {
                    float x = getTranslated(parts[i], parts[i + 1])[0];
                    float y = getTranslated(parts[i], parts[i + 1])[1];

                    subpath.lineTo(x, y);
                }
                if (parts[i + 1].endsWith("Z")) {
                    subpath.close();
                }
            }

            // Every shape goes into paths; visited ones are also copied into pathsVisited so they
            // can be painted over the base fill.
            paths.addPath(subpath);

            if (visitedList != null) {
                if (visitedList.contains(shapeItem.getCode())) {
                    pathsVisited.addPath(subpath);
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Base fill and white outline come first, then visited shapes with their own outline, so
        // the highlight covers the base colour.
        canvas.drawPath(paths, paintDark);
        canvas.drawPath(paths, paintOutline);

        canvas.drawPath(pathsVisited, paintVisited);
        canvas.drawPath(pathsVisited, paintOutline);

        // A count of 1 gives "Visited 1 country!", 3 gives "Visited 3 countries!", and zero gives
        // an empty caption.
        String textToWrite = countVisited > 0 ? String.format(Locale.UK, "Visited %d countr%s!", countVisited, (countVisited == 1) ? "y" : "ies") : "";

        Rect textBounds = new Rect();
        paintText.setTextSize(fontSize15dpInPx);
        paintText.getTextBounds(textToWrite, 0, textToWrite.length(), textBounds);

        // The logo sits 20 px in from the bottom-right corner.
        canvas.drawBitmap(logo, getWidth() - logo.getWidth() - 20, getHeight() - logo.getHeight() - 20, null);

        paintText.setAntiAlias(true);
        // The baseline is one text height above the bottom edge, 50 px from the left.
        canvas.drawText(textToWrite, 50, getHeight() - textBounds.height(), paintText);

        super.onDraw(canvas);
    }

    private float[] getTranslated(String xOld, String yOld) {
        // Strips the command letters so only the number is parsed; for example, "L30" becomes 30
        // and "40Z" becomes 40.
        float x = Float.parseFloat(xOld.replace("M", "").replace("L", "").replace("Z", ""));
        float y = Float.parseFloat(yOld.replace("M", "").replace("L", "").replace("Z", ""));

        return getTranslated(x, y);
    }

    /**
     * Linear scale from pack space to view pixels: with a 2000-unit pack width and a 1080 px view,
     * x = 1000 maps to 1080 * 0.5 = 540.
     */
    private float[] getTranslated(float xOld, float yOld) {
        float newX = widgetWidth * (xOld / svgWidth);
        float newY = widgetHeight * (yOld / svgHeight);

        return new float[]{newX, newY};
    }

    public void setVisited(ArrayList<String> visitedList) {
        this.visitedList = new ArrayList<>(visitedList);//Make a copy to prevent changes
        // Duplicate codes in the list each count towards the caption.
        this.countVisited = this.visitedList.size();
        calculatePaths();
        postInvalidate();
    }

}
