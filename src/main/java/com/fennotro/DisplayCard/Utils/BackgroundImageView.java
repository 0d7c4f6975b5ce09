/*
 * Draws an image clipped to rounded corners. Five clip paths are kept: one rounded rectangle for a
 * shared radius, and one path per corner that rounds only that corner; each path stays empty while
 * its radius is below 1. onSizeChanged rebuilds all five from the current view size, and each
 * setter rebuilds only its own path and requests a redraw. onDraw intersects the canvas clip with
 * every non-empty path before the image is drawn, so several radii can apply together.
 */
package com.fennotro.DisplayCard.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BackgroundImageView extends ImageView {
    /**
     * Rounded rectangle built from cornerRadiusAllSides; it is empty when that radius is below 1,
     * and onDraw then skips it.
     */
    private final Path allSidesPath;
    private int cornerRadiusAllSides;
    private int cornerRadiusBottomLeft;
    private int cornerRadiusBottomRight;
    private int cornerRadiusTopLeft;
    private int cornerRadiusTopRight;
    /**
     * Arc bounds for the single-corner builders, reused on each rebuild instead of being allocated
     * again.
     */
    private final RectF topLeftBounds = new RectF();
    private final RectF topRightBounds = new RectF();
    private final RectF bottomLeftBounds = new RectF();
    private final RectF bottomRightBounds = new RectF();
    /**
     * Each per-corner path covers the whole view except the area outside its one rounded corner.
     */
    private final Path topLeftPath = new Path();
    private final Path topRightPath = new Path();
    private final Path bottomLeftPath = new Path();
    private final Path bottomRightPath = new Path();

    public BackgroundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BackgroundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.allSidesPath = new Path();
        this.cornerRadiusAllSides = 0;
        this.cornerRadiusTopLeft = 0;
        this.cornerRadiusTopRight = 0;
        this.cornerRadiusBottomLeft = 0;
        this.cornerRadiusBottomRight = 0;
    }

    /**
     * Traces the top and right edges, then arcTo draws the bottom edge to the arc start and rounds
     * the corner; close returns up the left edge. Example: width 200, height 100 and radius 10
     * give arc bounds (0,80,20,100), so the arc runs from (10,100) at 90 degrees to (0,90) at 180
     * degrees.
     */
    private void buildBottomLeftPath() {
        // Rewinding first means a radius below 1 leaves an empty path rather than an old outline,
        // since onDraw skips only empty paths.
        this.bottomLeftPath.rewind();
        if (this.cornerRadiusBottomLeft < 1) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        int cornerRadius = this.cornerRadiusBottomLeft;
        // Sets a 2r by 2r square centred on the origin, which offsetTo later moves so its top-left
        // sits at the corner.
        this.bottomLeftBounds.set(-cornerRadius, -cornerRadius, cornerRadius, cornerRadius);
        this.bottomLeftPath.moveTo(0.0f, 0.0f);
        this.bottomLeftPath.lineTo(width, 0.0f);
        this.bottomLeftPath.lineTo(width, height);
        this.bottomLeftBounds.offsetTo(0.0f, height - (cornerRadius * 2));
        this.bottomLeftPath.arcTo(this.bottomLeftBounds, 90.0f, 90.0f);
        this.bottomLeftPath.close();
    }

    /**
     * Mirrors the bottom-left shape. The line from (width, 0) to the arc start at (width, height -
     * r) forms the right edge, and the arc sweeps from 0 to 90 degrees, ending at (width - r,
     * height).
     */
    private void buildBottomRightPath() {
        this.bottomRightPath.rewind();
        if (this.cornerRadiusBottomRight < 1) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        int cornerRadius = this.cornerRadiusBottomRight;
        int cornerSize = cornerRadius * 2;
        this.bottomRightBounds.set(-cornerRadius, -cornerRadius, cornerRadius, cornerRadius);
        this.bottomRightPath.moveTo(0.0f, 0.0f);
        this.bottomRightPath.lineTo(width, 0.0f);
        this.bottomRightBounds.offsetTo(width - cornerSize, height - cornerSize);
        this.bottomRightPath.arcTo(this.bottomRightBounds, 0.0f, 90.0f);
        this.bottomRightPath.lineTo(0.0f, height);
        this.bottomRightPath.close();
    }

    /**
     * Joins four quarter arcs clockwise from the top-left corner, all with the same radius. Each
     * arcTo adds a straight line from the previous arc's end to its own start, and these lines
     * form the four edges.
     */
    private void buildAllSidesPath() {
        this.allSidesPath.rewind();
        if (this.cornerRadiusAllSides < 1) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        int cornerSize = this.cornerRadiusAllSides * 2;
        RectF topLeftBounds = new RectF();
        RectF topRightBounds = new RectF();
        RectF bottomLeftBounds = new RectF();
        RectF bottomRightBounds = new RectF();
        topLeftBounds.set(-this.cornerRadiusAllSides, -this.cornerRadiusAllSides, this.cornerRadiusAllSides, this.cornerRadiusAllSides);
        topLeftBounds.offsetTo(0.0f, 0.0f);
        // On an empty path, arcTo begins the contour at the arc start (0, r) instead of drawing a
        // line from the origin.
        this.allSidesPath.arcTo(topLeftBounds, 180.0f, 90.0f);
        topRightBounds.set(-this.cornerRadiusAllSides, -this.cornerRadiusAllSides, this.cornerRadiusAllSides, this.cornerRadiusAllSides);
        topRightBounds.offsetTo(width - cornerSize, 0.0f);
        this.allSidesPath.arcTo(topRightBounds, 270.0f, 90.0f);
        bottomRightBounds.set(-this.cornerRadiusAllSides, -this.cornerRadiusAllSides, this.cornerRadiusAllSides, this.cornerRadiusAllSides);
        bottomRightBounds.offsetTo(width - cornerSize, height - cornerSize);
        this.allSidesPath.arcTo(bottomRightBounds, 0.0f, 90.0f);
        bottomLeftBounds.set(-this.cornerRadiusAllSides, -this.cornerRadiusAllSides, this.cornerRadiusAllSides, this.cornerRadiusAllSides);
        bottomLeftBounds.offsetTo(0.0f, height - cornerSize);
        this.allSidesPath.arcTo(bottomLeftBounds, 90.0f, 90.0f);
        this.allSidesPath.close();
    }

    /**
     * Starts with the corner arc from (0, r) at 180 degrees to (r, 0) at 270 degrees. It then
     * follows the top, right and bottom edges, and close draws the left edge back up to (0, r).
     */
    private void buildTopLeftPath() {
        this.topLeftPath.rewind();
        if (this.cornerRadiusTopLeft < 1) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        int cornerRadius = this.cornerRadiusTopLeft;
        this.topLeftBounds.set(-cornerRadius, -cornerRadius, cornerRadius, cornerRadius);
        this.topLeftBounds.offsetTo(0.0f, 0.0f);
        this.topLeftPath.arcTo(this.topLeftBounds, 180.0f, 90.0f);
        this.topLeftPath.lineTo(width, 0.0f);
        this.topLeftPath.lineTo(width, height);
        this.topLeftPath.lineTo(0.0f, height);
        this.topLeftPath.close();
    }

    /**
     * From the origin, arcTo draws the top edge to (width - r, 0) and rounds the corner down to
     * (width, r). The rest of the outline follows the right, bottom and left edges.
     */
    private void buildTopRightPath() {
        this.topRightPath.rewind();
        if (this.cornerRadiusTopRight < 1) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        int cornerRadius = this.cornerRadiusTopRight;
        this.topRightBounds.set(-cornerRadius, -cornerRadius, cornerRadius, cornerRadius);
        this.topRightPath.moveTo(0.0f, 0.0f);
        this.topRightBounds.offsetTo(width - (cornerRadius * 2), 0.0f);
        this.topRightPath.arcTo(this.topRightBounds, 270.0f, 90.0f);
        this.topRightPath.lineTo(width, height);
        this.topRightPath.lineTo(0.0f, height);
        this.topRightPath.close();
    }

    @Override // android.widget.ImageView, android.view.View
    protected void onDraw(Canvas canvas) {
        // clipPath intersects with the current clip, so each non-empty path narrows it further and
        // every set corner stays rounded. The clip must be in place before super.onDraw draws the
        // image.
        if (!this.allSidesPath.isEmpty()) {
            canvas.clipPath(this.allSidesPath);
        }
        if (!this.topLeftPath.isEmpty()) {
            canvas.clipPath(this.topLeftPath);
        }
        if (!this.topRightPath.isEmpty()) {
            canvas.clipPath(this.topRightPath);
        }
        if (!this.bottomLeftPath.isEmpty()) {
            canvas.clipPath(this.bottomLeftPath);
        }
        if (!this.bottomRightPath.isEmpty()) {
            canvas.clipPath(this.bottomRightPath);
        }
        super.onDraw(canvas);
    }

    @Override // android.view.View
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        buildAllSidesPath();
        buildTopLeftPath();
        buildTopRightPath();
        buildBottomLeftPath();
        buildBottomRightPath();
    }

    /**
     * Each setter stores the radius, rebuilds only its own path at the current size and calls
     * invalidate so that onDraw applies the new clip. A value below 1 removes that corner's
     * clipping.
     */
    public void setCornerAllSideRadius(int cornerRadius) {
        this.cornerRadiusAllSides = cornerRadius;
        buildAllSidesPath();
        invalidate();
    }

    public void setCornerRadiusBottomLeft(int cornerRadius) {
        this.cornerRadiusBottomLeft = cornerRadius;
        buildBottomLeftPath();
        invalidate();
    }

    public void setCornerRadiusBottomRight(int cornerRadius) {
        this.cornerRadiusBottomRight = cornerRadius;
        buildBottomRightPath();
        invalidate();
    }

    public void setCornerRadiusTopLeft(int cornerRadius) {
        this.cornerRadiusTopLeft = cornerRadius;
        buildTopLeftPath();
        invalidate();
    }

    public void setCornerRadiusTopRight(int cornerRadius) {
        this.cornerRadiusTopRight = cornerRadius;
        buildTopRightPath();
        invalidate();
    }
}
