/*
 * Shows a template's animated preview by starting a background task once the view has a template
 * id, and that task ends by issuing a Glide request for the id's GIF into this view. A shared
 * TaskState stops attach and startLoad from starting a second load while one is running or after
 * one has completed. Detaching before completion cancels the task. setup must run before any load,
 * because the task reads context, templateId and loadingLayout.
 */
package com.zalvato.invitation.canvas;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.bitmap.render.TaskState;
import app.util.Constants;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;
import com.bumptech.glide.Glide;

import java.net.URL;

public class DynamicTemplateView extends AppCompatImageView {

    private Context context;
    String templateName;
    /**
     * Moves from INITIALIZED to ISRUNNING in onPreExecute, then to COMPLETE once the Glide request
     * is issued; detaching before COMPLETE leaves CANCELLED or DETACHEDFROMWINDOW, and both allow
     * a new load.
     */
    private TaskState state = TaskState.INITIALIZED;
    private LoadTemplateTask loadTask = new LoadTemplateTask();
    RelativeLayout loadingLayout;
    String templateId;

    public DynamicTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, String templateName, String templateId, RelativeLayout loadingLayout) {
        this.context = context;
        this.templateName = templateName;
        this.loadingLayout = loadingLayout;
        this.templateId = templateId;
    }

    /**
     * Starts a fresh task unless one is running or finished, so a cancelled view can load again;
     * unlike onAttachedToWindow, no templateId check happens here.
     */
    public void startLoad() {
        if (state != TaskState.ISRUNNING && state != TaskState.COMPLETE) {
            loadTask = new LoadTemplateTask();
            loadTask.execute(new Void[0]);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only views with a non-empty template id load on attach, so a view that was detached
        // mid-load loads again when reattached.
        if (templateId != null&&!templateId.equals("")) {
            if (state != TaskState.ISRUNNING && state != TaskState.COMPLETE) {
                loadTask = new LoadTemplateTask();
                loadTask.execute(new Void[0]);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (templateId != null&&!templateId.equals("")) {
            // A completed load is left alone; only a pending or running one is cancelled.
            if (state != TaskState.COMPLETE) {
                if (loadTask != null) {
                    loadTask.cancel(true);
                    // onCancelled is called directly so its state change happens now; the
                    // assignment below then sets CANCELLED, and the framework's own later
                    // onCancelled may set DETACHEDFROMWINDOW, but either way the state is neither
                    // ISRUNNING nor COMPLETE.
                    loadTask.onCancelled();
                }
                state = TaskState.CANCELLED;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Canvas throws when asked to draw a recycled bitmap, so the frame is skipped while the
        // drawable holds one.
        if (getDrawable() instanceof BitmapDrawable) {
            if (((BitmapDrawable) getDrawable()).getBitmap().isRecycled()) {
                return;
            }
        }
        super.onDraw(canvas);
    }

    /**
     * Raw AsyncTask, so doInBackground and onPostExecute cast between Object and the typed helpers
     * runInBackground and loadGif.
     */
    class LoadTemplateTask extends AsyncTask {
        /**
         * Runs on the UI thread inside execute, so a second attach or startLoad already sees the
         * load as running.
         */
        @Override
        protected void onPreExecute() {
            state = TaskState.ISRUNNING;
        }

        /**
         * Runs on the background thread. It only yields a null URL.
         */
        protected URL runInBackground(Void... params) {
            return null;
        }

        /**
         * The URL argument is not used; the GIF address is Constants.BASE_URL followed by
         * "Render/Gif/" and templateId, with loading_gif as thumbnail and placeholder and
         * ic_loaderror shown on failure.
         */
        protected void loadGif(URL feedFilePath) {
            super.onPostExecute(feedFilePath);
            Glide.with(context).load(Constants.BASE_URL + "Render/Gif/" + templateId).thumbnail(Glide.with(context).load(R.drawable.loading_gif)).listener(new RequestListener<Drawable>() {
                public boolean setLoadingVisible(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    loadingLayout.setVisibility(View.VISIBLE);
                    return false;
                }

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Returning false lets Glide go on to show the error drawable.
                    loadingLayout.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Returning false lets Glide put the loaded drawable into this view.
                    return setLoadingVisible(resource, model, target, dataSource, isFirstResource);
                }
            }).placeholder(R.drawable.loading_gif).error(R.drawable.ic_loaderror).into(DynamicTemplateView.this);
            setPadding(0, 0, 0, 0);
            // COMPLETE is set as soon as the request is queued, not when the image arrives, so a
            // later detach no longer cancels anything.
            state = TaskState.COMPLETE;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return runInBackground((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            loadGif((URL) result);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            state = TaskState.DETACHEDFROMWINDOW;
        }
    }
}
