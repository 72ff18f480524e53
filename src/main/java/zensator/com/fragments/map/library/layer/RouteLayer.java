/*
 * Turns a list of map-pixel nodes into one screen-space line on each draw. The nodes are copied
 * into a flat x, y array, moved to screen pixels by the view's matrix, then joined in list order
 * by straight segments and stroked with a red paint that has round joins and caps.
 */
package zensator.com.fragments.map.library.layer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.List;

import zensator.com.fragments.map.library.MapView;

/**
 * Draws the route as a line through its nodes, given in map pixels from origin to destination.
 * An empty list draws nothing. Taps pass through.
 */
public class RouteLayer extends MapBaseLayer {

    private List<PointF> nodeList;

    public RouteLayer(MapView mapView, List<PointF> nodeList) {
        super(mapView, null);
        this.nodeList = nodeList;

        strokePaint.setAntiAlias(true);
        strokePaint.setColor(Color.RED);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setNodeList(List<PointF> nodeList) {
        this.nodeList = nodeList;
    }

    @Override
    public void draw(Canvas canvas, Matrix matrix, float currentZoom, float affinePointerPosition) {
        // A null list and a list of fewer than two nodes have no segment, so nothing is drawn.
        if (!isVisible || nodeList == null || nodeList.size() < 2) return;

        float[] points = new float[nodeList.size() * 2];
        for (int i = 0; i < nodeList.size(); i++) {
            points[2 * i] = nodeList.get(i).x;
            points[2 * i + 1] = nodeList.get(i).y;
        }
        // Maps the array in place from map pixels to screen pixels; with zoom 2 and offset (10,
        // 20), node (5, 5) becomes (20, 30).
        matrix.mapPoints(points);

        Path path = new Path();
        path.moveTo(points[0], points[1]);
        for (int i = 2; i < points.length; i += 2) {
            path.lineTo(points[i], points[i + 1]);
        }
        canvas.drawPath(path, strokePaint);
    }
}
