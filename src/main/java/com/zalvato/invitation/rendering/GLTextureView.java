/*
 * Plays a template animation in a TextureView by giving each available SurfaceTexture its own
 * render thread with an OpenGL ES 2.0 EGL context. The thread waits until a TemplateRenderer is
 * set and initializes it. If the template is already loaded, it reports that to the UI thread and
 * stops; otherwise it restarts the animation and draws a frame every 1000/fps ms, recreating the
 * window surface whenever the size changes. restartAnimation posts an end callback on the UI
 * thread that sets paused, and the thread then waits until it is interrupted. Destroying the
 * surface requests a stop, after which the thread releases the renderer and the EGL objects, plus
 * the SurfaceTexture when the view no longer holds it.
 */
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

public class GLTextureView extends TextureView implements TextureView.SurfaceTextureListener, TemplateSurface {
    private TextureAnimListener animListener;
    private Context context;
    /**
     * Frames per second; the loop sleeps 1000 / fps ms, so 10 gives 100 ms and 30 gives 33 ms.
     */
    private int fps = 10;
    private Handler handler;
    private TemplateListener listener;
    /**
     * Written on the UI thread by the end callback, setPaused and restartAnimation, and read by
     * the render thread once per frame.
     */
    private boolean paused = false;
    private RenderThread renderThread;
    private Runnable animationEndRunnable;
    /**
     * True from thread start until onSurfaceTextureDestroyed; release reads it to decide whether
     * this thread frees the SurfaceTexture.
     */
    private boolean surfaceReady = false;
    private TemplateRenderer templateRenderer;
    /**
     * When set, the render thread runs initialize a second time and applies its current size, then
     * clears the flag.
     */
    private boolean templateReloaded = false;

    public interface TemplateListener {
        void onTemplateLoaded(String templateName);
    }

    public interface TextureAnimListener {
        void onAnimationStarted();

        void onAnimationEnded();

        void onLoadProgress(int percent);

        void onSurfaceAvailable();

        void onSurfaceDestroyed();
    }

    private class RenderThread extends Thread {
        private EGL10 egl;
        private EGLContext eglContext;
        private EGLDisplay eglDisplay;
        private EGLConfig eglConfig;
        private EGLSurface eglSurface;
        /**
         * Starts true so the first loop pass creates the window surface and tells the renderer its
         * size.
         */
        private volatile boolean sizeChanged = true;
        /**
         * Set from the UI thread by requestStop and by this thread itself; volatile so the loop
         * sees changes made on the other thread.
         */
        private volatile boolean stopped;
        private final SurfaceTexture surfaceTexture;
        /**
         * Taken from the view when the thread object is built; setSize replaces them.
         */
        private int surfaceWidth = GLTextureView.this.getWidth();
        private int surfaceHeight = GLTextureView.this.getHeight();

        RenderThread(SurfaceTexture surfaceTexture) {
            this.surfaceTexture = surfaceTexture;
        }

        /**
         * Rebinds only when the current context or draw surface differ from this thread's, so most
         * frames cost just two queries; a failed rebind throws and ends the thread.
         */
        private void makeCurrent() {
            if (!this.eglContext.equals(this.egl.eglGetCurrentContext()) || !this.eglSurface.equals(this.egl.eglGetCurrentSurface(EGL10.EGL_DRAW))) {
                checkEglError();
                if (!this.egl.eglMakeCurrent(this.eglDisplay, this.eglSurface, this.eglSurface, this.eglContext)) {
                    throw new RuntimeException("eglMakeCurrent failed " + GLUtils.getEGLErrorString(this.egl.eglGetError()));
                }
                checkEglError();
            }
        }

        /**
         * Logs a pending EGL error in hex without throwing; reading it with eglGetError also
         * clears it.
         */
        private void checkEglError() {
            int error = this.egl.eglGetError();
            if (error != EGL10.EGL_SUCCESS) {
                Log.e("PanTextureView", "EGL error = 0x" + Integer.toHexString(error));
            }
        }

        /**
         * Asks for at most one matching config and returns null when none matches, but throws when
         * the call itself fails.
         */
        private EGLConfig chooseConfig() {
            int[] numConfigs = new int[1];
            EGLConfig[] configs = new EGLConfig[1];
            int[] configAttribs = getConfigAttribs();
            if (this.egl.eglChooseConfig(this.eglDisplay, configAttribs, configs, configs.length, numConfigs)) {
                return numConfigs[0] > 0 ? configs[0] : null;
            }
            throw new IllegalArgumentException("eglChooseConfig failed " + GLUtils.getEGLErrorString(this.egl.eglGetError()));
        }

        /**
         * Unbinds before destroying, and nulls the field so a second call does nothing.
         */
        private void destroySurface() {
            if (this.eglSurface != null && this.eglSurface != EGL10.EGL_NO_SURFACE) {
                this.egl.eglMakeCurrent(this.eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                this.egl.eglDestroySurface(this.eglDisplay, this.eglSurface);
                this.eglSurface = null;
            }
        }

        /**
         * The renderer is released first, while the context and surface are still current; the
         * context and display are torn down last.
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
            // Asks for 8 bits each of red, green, blue and alpha, no depth or stencil buffer, and
            // ES 2 rendering.
            return new int[]{EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_DEPTH_SIZE, 0, EGL14.EGL_STENCIL_SIZE, 0, EGL14.EGL_NONE};
        }

        /**
         * Every failure throws, so the thread ends before the render loop; on success
         * createSurface has already made the context current, and the call after it binds it
         * again.
         */
        private void initEgl() {
            this.egl = (EGL10) EGLContext.getEGL();
            this.eglDisplay = this.egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            if (this.eglDisplay == EGL10.EGL_NO_DISPLAY) {
                throw new RuntimeException("eglGetDisplay failed " + GLUtils.getEGLErrorString(this.egl.eglGetError()));
            } else if (this.egl.eglInitialize(this.eglDisplay, new int[2])) {
                this.eglConfig = chooseConfig();
                if (this.eglConfig != null) {
                    this.eglContext = createContext(this.egl, this.eglDisplay, this.eglConfig);
                    createSurface();
                    if (!this.egl.eglMakeCurrent(this.eglDisplay, this.eglSurface, this.eglSurface, this.eglContext)) {
                        throw new RuntimeException("eglMakeCurrent failed " + GLUtils.getEGLErrorString(this.egl.eglGetError()));
                    }
                    return;
                }
                throw new RuntimeException("eglConfig not initialized");
            } else {
                throw new RuntimeException("eglInitialize failed " + GLUtils.getEGLErrorString(this.egl.eglGetError()));
            }
        }

        EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
            // Requests an ES 2 context that shares with no other context.
            return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE});
        }

        /**
         * Returns false when the window surface fails, comes back empty or cannot be bound, but
         * throws when EGL setup is missing; the old surface is destroyed first, so a false result
         * leaves no surface at all.
         */
        public boolean createSurface() {
            if (this.egl == null) {
                throw new RuntimeException("egl not initialized");
            } else if (this.eglDisplay == null) {
                throw new RuntimeException("eglDisplay not initialized");
            } else if (this.eglConfig != null) {
                destroySurface();
                try {
                    this.eglSurface = this.egl.eglCreateWindowSurface(this.eglDisplay, this.eglConfig, this.surfaceTexture, null);
                } catch (Exception e) {
                    Log.e("GLTextureView", "eglCreateWindowSurface", e);
                    return false;
                }
                if (this.eglSurface == null || this.eglSurface == EGL10.EGL_NO_SURFACE) {
                    if (this.egl.eglGetError() == EGL10.EGL_BAD_NATIVE_WINDOW) {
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

        /**
         * Only raises the flag, which the loop reads between frames; onSurfaceTextureDestroyed
         * also interrupts the thread to end a wait.
         */
        void requestStop() {
            this.stopped = true;
        }

        public boolean isRunning() {
            return !this.stopped;
        }

        /**
         * Synchronized like awaitResume; the loop picks up the new sizes when it next sees
         * sizeChanged.
         */
        public synchronized void setSize(int width, int height) {
            this.surfaceWidth = width;
            this.surfaceHeight = height;
            this.sizeChanged = true;
        }

        /**
         * Blocks on this thread's own monitor; restartAnimation and onSurfaceTextureDestroyed end
         * the wait by interrupting, and the interrupt flag is set again, so the next sleep returns
         * at once.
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
            // Polls every 100 ms for a renderer; a stop request during the wait releases EGL and
            // ends the thread without drawing.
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
            // initialize runs on this thread while its context is current.
            GLTextureView.this.templateRenderer.initialize(this.eglConfig);
            if (this.stopped) {
                release();
                return;
            }
            if (GLTextureView.this.templateReloaded) {
                GLTextureView.this.templateRenderer.initialize(this.eglConfig);
                GLTextureView.this.templateRenderer.setSize(this.surfaceWidth, this.surfaceHeight);
                GLTextureView.this.templateReloaded = false;
            }
            // An already loaded template is reported to the UI thread and the thread stops at once
            // without drawing a frame; context must be an Activity for this cast.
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
                // Runs on this thread, but the end callback still goes to the UI handler, and the
                // self-interrupt makes the first frame's sleep end early.
                GLTextureView.this.restartAnimation();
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
                    // An fps of 0 makes this division throw inside the try, so the exception is
                    // printed and the frame is drawn with no delay.
                    Thread.sleep(1000 / GLTextureView.this.fps);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // While paused, the thread blocks here instead of drawing; after restartAnimation
                // wakes it, paused is false and frames resume.
                if (GLTextureView.this.paused) {
                    try {
                        awaitResume();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Woken by a stop: no frame goes to the destroyed surface.
                    if (this.stopped)
                        break;
                }
                GLTextureView.this.templateRenderer.drawFrame();
                // A failed swap throws and ends the thread.
                if (!this.egl.eglSwapBuffers(this.eglDisplay, this.eglSurface)) {
                    throw new RuntimeException("Cannot swap buffers");
                }
            }
            // Reached after a stop request, a failed surface creation, or a template that was
            // already loaded.
            release();
        }
    }

    /**
     * The three-argument constructor has already set the context and the surface listener.
     */
    public GLTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public GLTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The view is its own SurfaceTexture listener, so the surface lifecycle drives the render
        // thread.
        setSurfaceTextureListener(this);
        this.context = context;
    }

    public void setTemplateRenderer(TemplateRenderer renderer) {
        this.templateRenderer = renderer;
    }

    /**
     * Needs the thread created in onSurfaceTextureAvailable.
     */
    @Override
    public boolean isRunning() {
        return this.renderThread.isRunning();
    }

    @Override
    public void onLoadProgress(int percent) {
        TextureAnimListener textureAnimListener = this.animListener;
        if (textureAnimListener != null) {
            textureAnimListener.onLoadProgress(percent);
        }
    }

    public int getFps() {
        return this.fps;
    }

    /**
     * Passes this view as the renderer's TemplateSurface; a render thread still waiting for a
     * renderer picks it up on its next poll.
     */
    public void initRenderer(int templateResId, float xRatio, float yRatio, float widthRatio, float heightRatio) {
        this.templateRenderer = new TemplateRenderer(this.context, templateResId, xRatio, yRatio, widthRatio, heightRatio, this);
    }

    /**
     * Requires a renderer set by initRenderer or setTemplateRenderer.
     */
    public boolean isRendererReady() {
        return this.templateRenderer.isReady();
    }

    public boolean isSurfaceReady() {
        return this.surfaceReady;
    }

    /**
     * Clears paused, interrupts the render thread and stops the renderer. It then schedules the
     * end callback after the template's duration, for example 2.5 s gives 2500 ms.
     */
    public void restartAnimation() {
        // Without a renderer nothing happens, not even the started callback.
        if (this.templateRenderer != null) {
            this.paused = false;
            Thread thread = this.renderThread;
            if (thread != null) {
                // The interrupt ends a paused wait, so drawing resumes with paused already false.
                thread.interrupt();
            }
            this.templateRenderer.restart();
            TextureAnimListener textureAnimListener = this.animListener;
            if (textureAnimListener != null) {
                textureAnimListener.onAnimationStarted();
            }
            // Removes any pending end callback so only the latest one fires.
            this.handler.removeCallbacks(this.animationEndRunnable);
            this.animationEndRunnable = new Runnable() {
                @Override
                public void run() {
                    // Runs on the UI thread; paused is set only when a listener is present, so
                    // without one the animation keeps being drawn.
                    if (GLTextureView.this.animListener != null) {
                        GLTextureView.this.animListener.onAnimationEnded();
                        GLTextureView.this.paused = true;
                    }
                }
            };
            float durationSeconds = this.templateRenderer.getDurationSeconds();
            this.handler.postDelayed(this.animationEndRunnable, (long) (durationSeconds * 1000.0f));
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        TextureAnimListener textureAnimListener = this.animListener;
        if (textureAnimListener != null) {
            textureAnimListener.onSurfaceAvailable();
        }
        // The handler must exist before the render thread starts, because the thread may call
        // restartAnimation right after initializing.
        this.handler = new Handler();
        // A new thread is made for each available surface; surfaceReady turns true only after it
        // has started.
        this.renderThread = new RenderThread(surface);
        this.renderThread.start();
        this.surfaceReady = true;
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Cancels a pending end callback so onAnimationEnded cannot fire after the surface is
        // gone.
        this.handler.removeCallbacks(this.animationEndRunnable);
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
        // The render thread rebuilds its window surface and resizes the renderer on its next pass.
        this.renderThread.setSize(width, height);
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * Takes effect at the next frame's sleep; values above 1000 give a 0 ms sleep, since 1000 /
     * 1001 is 0.
     */
    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setListener(TemplateListener listener) {
        this.listener = listener;
    }

    public void setPaused(boolean flag) {
        // Setting false does not wake a waiting thread; restartAnimation does that through its
        // interrupt.
        this.paused = flag;
    }

    public void setTemplateReloaded(boolean flag) {
        // Read once by run, right after the first initialize; changes made later are not seen.
        this.templateReloaded = flag;
    }

    public void setTextureAnimListener(TextureAnimListener listener) {
        this.animListener = listener;
    }
}
