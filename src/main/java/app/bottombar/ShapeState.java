/*
 * Plain holder of six public float fields for cradle offsets, radius and size and bottom corner
 * sizes; each defaults to 0.
 */
package app.bottombar;

import shape.AnalyticsReporter;

public final class ShapeState extends AnalyticsReporter implements Cloneable {
    public float cradleVerticalOffset;
    public float fabCradleRadius;
    public float fabCradleSize;
    public float fabCradleVerticalOffset;
    public float bottomInnerCornerSize;
    public float bottomOuterCornerSize;
}
