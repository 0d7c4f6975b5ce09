/*
 * Shows page 0 of a PDF file as a bitmap, scaled to fit a box, and renders it off the main thread.
 * State moves from INITIALIZED to ISRUNNING, then to COMPLETE on success or CANCELLED on failure
 * or detach. render() starts only from INITIALIZED or CANCELLED, so a finished page is kept and a
 * failed or interrupted one is tried again. loadPdf has to come first; attaching to a window calls
 * render(), and a caller that sets the file while attached calls render() itself.
 */
package com.zalvato.invitation.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.bitmap.render.TaskState;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.rendering.ImageType;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.io.IOException;

/**
 * Image view that shows the first page of a PDF file, rendered by PdfBox on a background task and
 * fitted into the size given to loadPdf. The state field keeps a running or finished render from
 * being started twice.
 */
public class DynamicPdfView extends AppCompatImageView {

    /**
     * Kept from loadPdf for the background task, which needs it to set up PdfBox.
     */
    private Context context;
    private String pdfPath;
    private int reqWidth;
    private int reqHeight;
    private TaskState state = TaskState.INITIALIZED;
    private RenderPdfTask renderTask;

    public DynamicPdfView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the file and the box its first page is fitted into. A different file drops the page
     * shown so far and cancels a render still running for the old one.
     */
    public void loadPdf(Context context, int width, int height, String path) {
        this.context = context;
        this.reqWidth = width;
        this.reqHeight = height;
        // The same path keeps the current state, so a finished page is not rendered again even
        // when the box size changes.
        if (pdfPath == null || !pdfPath.equals(path)) {
            if (renderTask != null) {
                renderTask.cancel(true);
            }
            pdfPath = path;
            // Resetting to INITIALIZED lets the next render() start the new file.
            state = TaskState.INITIALIZED;
            setImageDrawable(null);
        }
    }

    public void render() {
        // A fresh task each time, because an AsyncTask instance can execute only once.
        if (pdfPath != null && state != TaskState.ISRUNNING && state != TaskState.COMPLETE) {
            // Marked running before execute so a second call during the render does nothing.
            state = TaskState.ISRUNNING;
            renderTask = new RenderPdfTask(pdfPath, reqWidth, reqHeight);
            renderTask.execute();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        render();
    }

    /**
     * Public because PDFAdapter calls it when a row leaves the window. A finished page is kept; a
     * render still running is cancelled and starts again on the next render().
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A finished page survives detach; anything else is stopped and marked CANCELLED so the
        // next attach or render() starts over.
        if (state != TaskState.COMPLETE) {
            if (renderTask != null) {
                renderTask.cancel(true);
                renderTask = null;
            }
            state = TaskState.CANCELLED;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A recycled bitmap cannot be drawn.
        if (getDrawable() instanceof BitmapDrawable) {
            if (((BitmapDrawable) getDrawable()).getBitmap().isRecycled()) {
                return;
            }
        }
        super.onDraw(canvas);
    }

    class RenderPdfTask extends AsyncTask<Void, Void, Bitmap> {
        private final String path;
        private final int width;
        private final int height;

        RenderPdfTask(String path, int width, int height) {
            this.path = path;
            this.width = width;
            this.height = height;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // Resource set-up runs on every render, before the file is loaded.
            PDFBoxResourceLoader.init(context.getApplicationContext());
            try {
                PDDocument document = PDDocument.load(new File(path));
                try {
                    // The page size is in points; the scale fits the whole page into the box.
                    PDRectangle box = document.getPage(0).getCropBox();
                    // Example: a 612 x 792 point page in a 300 x 300 box gives min(0.490, 0.379) =
                    // 0.379, so an image of about 232 x 300 pixels.
                    float scale = Math.min(width / box.getWidth(), height / box.getHeight());
                    return new PDFRenderer(document).renderImage(0, scale, ImageType.RGB);
                } finally {
                    // Closed even when rendering throws.
                    document.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A null result marks the render as failed in onPostExecute.
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Results of a task that is no longer the current one are dropped, so an old file's
            // page never replaces the new one.
            if (renderTask != this) {
                return;
            }
            renderTask = null;
            if (bitmap != null) {
                setImageBitmap(bitmap);
                state = TaskState.COMPLETE;
            } else {
                // CANCELLED rather than COMPLETE, so a later render() tries again.
                state = TaskState.CANCELLED;
            }
        }
    }
}
