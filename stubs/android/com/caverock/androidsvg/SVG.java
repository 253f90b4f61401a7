// Stand-in for the AndroidSVG renderer com.caverock.androidsvg.SVG: no served androidsvg has
// getFromResource(Context, int, List) that marks elements. A small renderer that draws only what
// the app's floor plan holds: rect and text, with fill, stroke (#RRGGBB or none) and plain numbers;
// the elements whose id is in the list (or that lie inside such an element) get the highlight fill.
package com.caverock.androidsvg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SVG {
    private static final int HIGHLIGHT_FILL = 0xFFF57C00;

    private float mWidth = -1;
    private float mHeight = -1;
    private RectF mViewBox;
    private final List<Shape> mShapes = new ArrayList<>();

    /** A drawn element, or the inherited style of an element that is not drawn. */
    private static class Shape {
        RectF rect;
        String text;
        float x, y;
        Integer fill = Color.BLACK, stroke;
        float strokeWidth = 1, fontSize = 16;
        boolean marked;
    }

    /**
     * @param markedIds ids of the elements to highlight (compared as strings); may be null
     */
    public static SVG getFromResource(Context context, int resourceId, List<?> markedIds) throws SVGParseException {
        Set<String> marked = new HashSet<>();
        if (markedIds != null) for (Object id : markedIds) if (id != null) marked.add(String.valueOf(id));
        SVG svg = new SVG();
        try (InputStream in = context.getResources().openRawResource(resourceId)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            svg.parse(parser, marked);
        } catch (XmlPullParserException | IOException | RuntimeException e) {
            throw new SVGParseException("Cannot read SVG resource " + resourceId, e);
        }
        return svg;
    }

    private void parse(XmlPullParser parser, Set<String> marked) throws XmlPullParserException, IOException {
        // One entry per open element, holding the style that its children inherit.
        List<Shape> open = new ArrayList<>();
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.END_TAG) open.remove(open.size() - 1);
            if (event != XmlPullParser.START_TAG) continue;
            String name = parser.getName();
            Shape parent = open.isEmpty() ? new Shape() : open.get(open.size() - 1);
            Shape shape = new Shape();
            shape.fill = color(attr(parser, "fill"), parent.fill);
            shape.stroke = color(attr(parser, "stroke"), parent.stroke);
            shape.strokeWidth = number(attr(parser, "stroke-width"), parent.strokeWidth);
            shape.fontSize = number(attr(parser, "font-size"), parent.fontSize);
            shape.marked = parent.marked || marked.contains(attr(parser, "id"));
            open.add(shape);

            if ("svg".equals(name) && open.size() == 1) {
                mWidth = number(attr(parser, "width"), -1);
                mHeight = number(attr(parser, "height"), -1);
                String viewBox = attr(parser, "viewBox");
                if (viewBox != null) {
                    float[] v = numbers(viewBox);
                    mViewBox = new RectF(v[0], v[1], v[0] + v[2], v[1] + v[3]);
                }
            } else if ("rect".equals(name)) {
                float x = number(attr(parser, "x"), 0), y = number(attr(parser, "y"), 0);
                shape.rect = new RectF(x, y, x + number(attr(parser, "width"), 0), y + number(attr(parser, "height"), 0));
            } else if ("text".equals(name)) {
                shape.x = number(attr(parser, "x"), 0);
                shape.y = number(attr(parser, "y"), 0);
                // nextText ends on the text's end tag, which the loop then does not see.
                shape.text = parser.nextText();
                open.remove(open.size() - 1);
            }
            if (shape.rect == null && shape.text == null) continue;
            // A marked rect gets the highlight fill; a marked text keeps its own to stay readable.
            if (shape.marked && shape.rect != null) shape.fill = HIGHLIGHT_FILL;
            mShapes.add(shape);
        }
    }

    /** @return the width of the document, or -1 when it gives none */
    public float getDocumentWidth() {
        return mWidth;
    }

    /** @return the height of the document, or -1 when it gives none */
    public float getDocumentHeight() {
        return mHeight;
    }

    public void renderToCanvas(Canvas canvas) {
        canvas.save();
        if (mViewBox != null && mViewBox.width() > 0 && mViewBox.height() > 0) {
            canvas.scale(mWidth / mViewBox.width(), mHeight / mViewBox.height());
            canvas.translate(-mViewBox.left, -mViewBox.top);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (Shape shape : mShapes) {
            if (shape.text != null) {
                if (shape.fill == null) continue;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(shape.fill);
                paint.setTextSize(shape.fontSize);
                canvas.drawText(shape.text, shape.x, shape.y, paint);
                continue;
            }
            if (shape.fill != null) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(shape.fill);
                canvas.drawRect(shape.rect, paint);
            }
            if (shape.stroke != null) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(shape.stroke);
                paint.setStrokeWidth(shape.strokeWidth);
                canvas.drawRect(shape.rect, paint);
            }
        }
        canvas.restore();
    }

    private static String attr(XmlPullParser parser, String name) {
        return parser.getAttributeValue(null, name);
    }

    private static Integer color(String value, Integer inherited) {
        if (value == null) return inherited;
        if (value.equals("none")) return null;
        return Color.parseColor(value);
    }

    private static float number(String value, float fallback) {
        return value != null ? Float.parseFloat(value) : fallback;
    }

    private static float[] numbers(String value) {
        String[] parts = value.trim().split("[\\s,]+");
        float[] result = new float[parts.length];
        for (int i = 0; i < parts.length; i++) result[i] = Float.parseFloat(parts[i]);
        return result;
    }
}
