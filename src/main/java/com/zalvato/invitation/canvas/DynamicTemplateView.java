package com.zalvato.invitation.canvas;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import c2.q_2;

import app.bitmap.render.TaskState;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;
import com.bumptech.glide.Glide;

import java.net.URL;

import s2.e_2;

import t2.h_2;

/**
 * Image view that loads its template preview through a background task. The state field keeps a
 * running or finished load from being started twice.
 */
public class DynamicTemplateView extends AppCompatImageView {

    private Context context;
    String templateName;
    private TaskState state = TaskState.INITIALIZED;
    private LoadTemplateTask loadTask = new LoadTemplateTask();
    RelativeLayout loadingLayout;
    String templateId;

    public DynamicTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Call this before the view is attached. With a null or empty templateId, attaching never
     * starts a load and detaching never cancels one.
     */
    public void setup(Context context, String templateName, String templateId, RelativeLayout loadingLayout) {
        this.context = context;
        this.templateName = templateName;
        this.loadingLayout = loadingLayout;
        this.templateId = templateId;
    }

    public void startLoad() {
        // A fresh task is made each time because an AsyncTask instance can execute only once. A
        // cancelled or detached view can therefore load again.
        if (state != TaskState.ISRUNNING && state != TaskState.COMPLETE) {
            loadTask = new LoadTemplateTask();
            loadTask.execute(new Void[0]);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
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
            // A completed load is kept. Anything else is cancelled and ends as CANCELLED, which
            // replaces the DETACHEDFROMWINDOW set by onCancelled.
            if (state != TaskState.COMPLETE) {
                if (loadTask != null) {
                    loadTask.cancel(true);
                    loadTask.onCancelled();
                }
                state = TaskState.CANCELLED;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing stops here when the bitmap behind the drawable has been recycled, because
        // drawing a recycled bitmap throws.
        if (getDrawable() instanceof BitmapDrawable) {
            if (((BitmapDrawable) getDrawable()).getBitmap().isRecycled()) {
                return;
            }
        }
        super.onDraw(canvas);
    }

    class LoadTemplateTask extends AsyncTask {
        /**
         * Runs on the background thread. It only changes the state and yields a null URL.
         */
        protected URL markRunning(Void... params) {
            state = TaskState.ISRUNNING;
            return null;
        }

        /**
         * Runs on the UI thread. The URL argument is always null, and the request is built from
         * templateId.
         */
        protected void loadGif(URL feedFilePath) {
            super.onPostExecute(feedFilePath);
            Glide.with(context).load("http://templates.example/Render/Gif/" + templateId).I0(Glide.with(context).load(R.drawable.loading_gif)).o0(new e_2() {
                public boolean setLoadingVisible(Drawable resource, Object model, h_2 target, a2.a_2 dataSource, boolean isFirstResource) {
                    loadingLayout.setVisibility(View.VISIBLE);
                    return false;
                }

                @Override
                public boolean b(q_2 e, Object model, h_2 target, boolean isFirstResource) {
                    loadingLayout.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean a(Object resource, Object model, h_2 target, a2.a_2 dataSource, boolean isFirstResource) {
                    return setLoadingVisible((Drawable) resource, model, target, dataSource, isFirstResource);
                }
            }).Z((int) R.drawable.loading_gif).i((int) R.drawable.ic_loaderror).into((ImageView) DynamicTemplateView.this);
            setPadding(0, 0, 0, 0);
            // The state becomes complete as soon as the request is queued, not when the image
            // arrives.
            state = TaskState.COMPLETE;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return markRunning((Void[]) params);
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
