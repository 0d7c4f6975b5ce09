package com.zalvato.invitation.rendering;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLUtils;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;

import sticker.TemplateRenderer;
import sticker.TemplateSurface;

import app.util.InvitationUtils;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * TextureView that runs a TemplateRenderer on its own EGL thread. The thread starts when the
 * surface texture becomes available and is asked to stop when the texture is destroyed.
 */
public class GLTextureView extends TextureView implements TextureView.SurfaceTextureListener, TemplateSurface {
    private TextureAnimListener animListener;
    private Context context;
    private int fps = 10;
    private Handler handler;
    private TemplateListener listener;
    private boolean paused = false;
    private RenderThread renderThread;
    private Runnable resumeRunnable;
    private boolean surfaceReady = false;
    private TemplateRenderer templateRenderer;
    private boolean templateReloaded = false;

    public interface TemplateListener {
        void onTemplateLoaded(String str);
    }

    public interface TextureAnimListener {
        void onAnimPause();

        void onAnimResume();

        void onFrameSelected(int i);

        void onSurfaceAvailable();

        void onSurfaceDestroyed();
    }

    /**
     * Owns all EGL state. The context is made current on this thread, so every EGL call below must
     * run here.
     */
    private class RenderThread extends Thread {
        private EGL10 egl;
        private EGLContext eglContext;
        private EGLDisplay eglDisplay;
        private EGLConfig eglConfig;
        private EGLSurface eglSurface;
        private volatile boolean sizeChanged = true;
        private volatile boolean stopped;
        private final SurfaceTexture surfaceTexture;
        /**
         * These are the view's size at construction until setSize replaces them. sizeChanged
         * starts true so the first loop pass builds the surface and passes this size to the
         * renderer.
         */
        private int surfaceWidth = GLTextureView.this.getWidth();
        private int surfaceHeight = GLTextureView.this.getHeight();

        RenderThread(SurfaceTexture surfaceTexture2) {
            this.surfaceTexture = surfaceTexture2;
        }

        private void makeCurrent() {
            // Rebinds only when a different context or draw surface is current, so a frame
            // normally skips the makeCurrent call.
            if (!this.eglContext.equals(this.egl.eglGetCurrentContext()) || !this.eglSurface.equals(this.egl.eglGetCurrentSurface(12377))) {
                checkEglError();
                if (!this.egl.eglMakeCurrent(this.eglDisplay, this.eglSurface, this.eglSurface, this.eglContext)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("eglMakeCurrent failed ");
                    sb.append(GLUtils.getEGLErrorString(this.egl.eglGetError()));
                    throw new RuntimeException(sb.toString());
                }
                checkEglError();
            }
        }

        /**
         * Logs any pending error without throwing, so rendering continues after a reported error.
         */
        private void checkEglError() {
            int eglGetError = this.egl.eglGetError();
            if (eglGetError != 12288) {
                StringBuilder sb = new StringBuilder();
                sb.append("EGL error = 0x");
                sb.append(Integer.toHexString(eglGetError));
                Log.e("PanTextureView", sb.toString());
            }
        }

        /**
         * Asks for at most one matching config. When none matches it returns null, and initEgl
         * turns that into an exception.
         */
        private EGLConfig chooseConfig() {
            int[] iArr = new int[1];
            EGLConfig[] eGLConfigArr = new EGLConfig[1];
            int[] configAttribs = getConfigAttribs();
            if (this.egl.eglChooseConfig(this.eglDisplay, configAttribs, eGLConfigArr, eGLConfigArr.length, iArr)) {
                int i = iArr[0];
                EGLConfig eGLConfig = i > 0 ? eGLConfigArr[0] : null;
                return eGLConfig;
            }
            StringBuilder sb = new StringBuilder();
            sb.append("eglChooseConfig failed ");
            sb.append(GLUtils.getEGLErrorString(this.egl.eglGetError()));
            throw new IllegalArgumentException(sb.toString());
        }

        /**
         * Unbinds the surface before destroying it and clears the field, so a second call does
         * nothing.
         */
        private void destroySurface() {
            EGLSurface eGLSurface = this.eglSurface;
            if (eGLSurface != null && eGLSurface != EGL10.EGL_NO_SURFACE) {
                this.egl.eglMakeCurrent(this.eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                this.egl.eglDestroySurface(this.eglDisplay, this.eglSurface);
                this.eglSurface = null;
            }
        }

        /**
         * Runs on the render thread when it exits. Renderer resources are freed before the EGL
         * context and display are torn down.
         */
        private void release() {
            Log.e("PanTextureView", "Finishing Thread");
            if (GLTextureView.this.templateRenderer != null) {
                GLTextureView.this.templateRenderer.release();
            }
            destroySurface();
            // Once the view's surface is destroyed the SurfaceTexture is this thread's to free.
            if (!GLTextureView.this.surfaceReady)
                this.surfaceTexture.release();
            this.egl.eglDestroyContext(this.eglDisplay, this.eglContext);
            this.egl.eglTerminate(this.eglDisplay);
            this.egl = null;
            InvitationUtils.forceGarbageCollection();
        }

        private int[] getConfigAttribs() {
            return new int[]{12352, 4, 12324, 8, 12323, 8, 12322, 8, 12321, 8, EGL14.EGL_DEPTH_SIZE, 0, EGL14.EGL_STENCIL_SIZE, 0, 12344};
        }

        /**
         * The steps run in order: display, initialize, config, context, window surface,
         * makeCurrent. Each failure throws, which ends the render thread.
         */
        private void initEgl() {
            this.egl = (EGL10) EGLContext.getEGL();
            this.eglDisplay = this.egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            EGLDisplay eGLDisplay = this.eglDisplay;
            if (eGLDisplay == EGL10.EGL_NO_DISPLAY) {
                StringBuilder sb = new StringBuilder();
                sb.append("eglGetDisplay failed ");
                sb.append(GLUtils.getEGLErrorString(this.egl.eglGetError()));
                throw new RuntimeException(sb.toString());
            } else if (this.egl.eglInitialize(eGLDisplay, new int[2])) {
                this.eglConfig = chooseConfig();
                if (this.eglConfig != null) {
                    this.eglContext = createContext(this.egl, this.eglDisplay, this.eglConfig);
                    createSurface();
                    EGL10 egl2 = this.egl;
                    EGLDisplay eGLDisplay2 = this.eglDisplay;
                    EGLSurface eGLSurface = this.eglSurface;
                    if (!egl2.eglMakeCurrent(eGLDisplay2, eGLSurface, eGLSurface, this.eglContext)) {
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append("eglMakeCurrent failed ");
                        sb2.append(GLUtils.getEGLErrorString(this.egl.eglGetError()));
                        throw new RuntimeException(sb2.toString());
                    }
                    return;
                }
                throw new RuntimeException("eglConfig not initialized");
            } else {
                StringBuilder sb3 = new StringBuilder();
                sb3.append("eglInitialize failed ");
                sb3.append(GLUtils.getEGLErrorString(this.egl.eglGetError()));
                throw new RuntimeException(sb3.toString());
            }
        }

        EGLContext createContext(EGL10 egl2, EGLDisplay display, EGLConfig config) {
            return egl2.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, new int[]{12440, 2, 12344});
        }

        /**
         * Returns false when the window surface cannot be created or bound. Missing display, EGL
         * or config setup throws instead.
         */
        public boolean createSurface() {
            if (this.egl == null) {
                throw new RuntimeException("egl not initialized");
            } else if (this.eglDisplay == null) {
                throw new RuntimeException("eglDisplay not initialized");
            } else if (this.eglConfig != null) {
                // Any earlier surface is destroyed first, so a size change replaces the surface
                // rather than adding one.
                destroySurface();
                try {
                    this.eglSurface = this.egl.eglCreateWindowSurface(this.eglDisplay, this.eglConfig, this.surfaceTexture, null);
                } catch (Exception e) {
                    Log.e("GLTextureView", "eglCreateWindowSurface", e);
                    return false;
                }
                EGLSurface eGLSurface = this.eglSurface;
                if (eGLSurface == null || eGLSurface == EGL10.EGL_NO_SURFACE) {
                    if (this.egl.eglGetError() == 12299) {
                        Log.e("GLTextureView", "createWindowSurface returned EGL_BAD_NATIVE_WINDOW.");
                    }
                    return false;
                } else if (this.egl.eglMakeCurrent(this.eglDisplay, this.eglSurface, this.eglSurface, this.eglContext)) {
                    return true;
                } else {
                    Log.e("GLTextureView", "eglMakeCurrent failed " + GLUtils.getEGLErrorString(this.egl.eglGetError()));
                    return false;
                }
            } else {
                throw new RuntimeException("eglConfig not initialized");
            }
        }

        void requestStop() {
            this.stopped = true;
        }

        public boolean isRunning() {
            return !this.stopped;
        }

        /**
         * Called from the UI thread. The render loop applies the new size on its next pass.
         */
        public synchronized void setSize(int width, int height) {
            this.surfaceWidth = width;
            this.surfaceHeight = height;
            this.sizeChanged = true;
        }

        /**
         * Blocks until this thread object is notified or interrupted. After an interrupt the flag
         * is set again, so the next sleep in the loop throws at once and is caught.
         */
        public synchronized void awaitResume() {
            try {
                Log.e("waiting", "I am waiting");
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            initEgl();
            Log.e("PanTextureView", "GL initialize");
            // Polls every 100 ms until a renderer is assigned. It releases and exits early if a
            // stop was requested meanwhile.
            while (GLTextureView.this.templateRenderer == null) {
                try {
                    Thread.sleep(100);
                    if (this.stopped) {
                        release();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            GLTextureView.this.templateRenderer.initialize(this.eglConfig);
            if (this.stopped) {
                release();
                return;
            }
            // A reloaded template is initialized again and given the current size before any frame
            // is drawn.
            if (GLTextureView.this.templateReloaded) {
                GLTextureView.this.templateRenderer.initialize(this.eglConfig);
                GLTextureView.this.templateRenderer.setSize(this.surfaceWidth, this.surfaceHeight);
                GLTextureView.this.templateReloaded = false;
            }
            // A template that is already loaded is reported to the listener and the frame loop is
            // skipped. Otherwise the animation timer is started.
            if (GLTextureView.this.templateRenderer.isLoaded()) {
                if (GLTextureView.this.listener != null) {
                    final String templateName = GLTextureView.this.templateRenderer.getTemplateName();
                    ((Activity) GLTextureView.this.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            GLTextureView.this.listener.onTemplateLoaded(templateName);
                        }
                    });
                }
                this.stopped = true;
            } else {
                GLTextureView.this.pauseForAnimation();
            }
            while (!this.stopped) {
                makeCurrent();
                if (this.sizeChanged) {
                    // Without a window surface no frame can be drawn: the thread stops and releases.
                    if (!createSurface()) {
                        this.stopped = true;
                        break;
                    }
                    GLTextureView.this.templateRenderer.setSize(this.surfaceWidth, this.surfaceHeight);
                    this.sizeChanged = false;
                }
                try {
                    // Waits 1000 / fps ms per frame, for example 100 ms at the default 10 fps. An
                    // fps of zero throws from the integer division.
                    Thread.sleep((long) (1000 / GLTextureView.this.fps));
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // While paused the thread waits, and it still draws one frame after it wakes.
                if (GLTextureView.this.paused) {
                    try {
                        awaitResume();
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                    // Woken by a stop: no frame goes to the destroyed surface.
                    if (this.stopped)
                        break;
                }
                GLTextureView.this.templateRenderer.drawFrame();
                // A failed swap throws out of run, so release is not reached.
                if (!this.egl.eglSwapBuffers(this.eglDisplay, this.eglSurface)) {
                    throw new RuntimeException("Cannot swap buffers");
                }
            }
            release();
        }
    }

    public GLTextureView(Context context2, AttributeSet attrs) {
        this(context2, attrs, 0);
        this.context = context2;
    }

    public GLTextureView(Context context2, AttributeSet attrs, int defStyle) {
        super(context2, attrs, defStyle);
        setSurfaceTextureListener(this);
        this.context = context2;
    }

    public void setTemplateRenderer(TemplateRenderer renderer) {
        this.templateRenderer = renderer;
    }

    /**
     * Throws if called before the surface texture is available, because the render thread is
     * created there.
     */
    @Override
    public boolean isRunning() {
        return this.renderThread.isRunning();
    }

    @Override
    public void selectFrame(int frameIndex) {
        TextureAnimListener textureAnimListener = this.animListener;
        if (textureAnimListener != null) {
            textureAnimListener.onFrameSelected(frameIndex);
        }
    }

    public int getFps() {
        return this.fps;
    }

    public void initRenderer(int templateResId, float xRatio, float yRatio, float widthRatio, float heightRatio) {
        this.templateRenderer = new TemplateRenderer(this.context, templateResId, xRatio, yRatio, widthRatio, heightRatio, this);
    }

    /**
     * Needs a renderer to have been set or created first.
     */
    public boolean isRendererReady() {
        return this.templateRenderer.isReady();
    }

    public boolean isSurfaceReady() {
        return this.surfaceReady;
    }

    /**
     * Clears paused, interrupts the render thread and stops the renderer. It then schedules the
     * resume callback after the template's duration, for example 2.5 s gives 2500 ms.
     */
    public void pauseForAnimation() {
        if (this.templateRenderer != null) {
            this.paused = false;
            Thread thread = this.renderThread;
            if (thread != null) {
                thread.interrupt();
            }
            this.templateRenderer.stop();
            TextureAnimListener textureAnimListener = this.animListener;
            if (textureAnimListener != null) {
                textureAnimListener.onAnimPause();
            }
            // Removes any pending resume callback so only the latest one fires.
            this.handler.removeCallbacks(this.resumeRunnable);
            this.resumeRunnable = new Runnable() {
                @Override
                public void run() {
                    if (GLTextureView.this.animListener != null) {
                        GLTextureView.this.animListener.onAnimResume();
                        // paused is set only when a listener exists, so without a listener the
                        // render loop never waits.
                        GLTextureView.this.paused = true;
                    }
                }
            };
            float durationSeconds = this.templateRenderer.getDurationSeconds();
            // The callback runs on the UI thread, because the handler was created there in
            // onSurfaceTextureAvailable.
            this.handler.postDelayed(this.resumeRunnable, (long) (durationSeconds * 1000.0f));
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        TextureAnimListener textureAnimListener = this.animListener;
        if (textureAnimListener != null) {
            textureAnimListener.onSurfaceAvailable();
        }
        // The handler must exist before the render thread starts, because the thread may call
        // pauseForAnimation right after initializing.
        this.handler = new Handler();
        this.renderThread = new RenderThread(surface);
        this.renderThread.start();
        this.surfaceReady = true;
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        this.handler.removeCallbacks(this.resumeRunnable);
        this.surfaceReady = false;
        TextureAnimListener textureAnimListener = this.animListener;
        if (textureAnimListener != null) {
            textureAnimListener.onSurfaceDestroyed();
        }
        // A running render thread still draws into the SurfaceTexture and frees it when it exits;
        // a finished one leaves freeing it to the view. The render thread notices the stop
        // request between frames; the interrupt wakes it if it waits paused.
        this.renderThread.requestStop();
        this.renderThread.interrupt();
        return !this.renderThread.isAlive();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        this.renderThread.setSize(width, height);
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    public void setFps(int fps2) {
        this.fps = fps2;
    }

    public void setListener(TemplateListener listener2) {
        this.listener = listener2;
    }

    public void setPaused(boolean flag) {
        this.paused = flag;
    }

    public void setTemplateReloaded(boolean flag) {
        this.templateReloaded = flag;
    }

    public void setTextureAnimListener(TextureAnimListener listener2) {
        this.animListener = listener2;
    }
}
