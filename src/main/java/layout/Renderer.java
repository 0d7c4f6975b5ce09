package layout;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.SystemClock;

import java.nio.FloatBuffer;
import java.util.Vector;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * A basic renderer implementing <code>GLSurfaceView.Renderer</code>, and
 * encapsulating a number of rendering state variables including current
 * viewport, camera state, projections, and drawing layers.
 */
public abstract class Renderer implements GLSurfaceView.Renderer {
  private boolean initialized;
  
  private Camera camera;
  private int viewportWidth, viewportHeight;
  private float cullDepth = 0;
  
  private long lastFrameTime = 0, elapsedMs = 0;
  private float deltaTime = 0.020f;
  
  private float[] perspectiveMatrix = new float[16];
  private float[] orthoMatrix = new float[16];
  private float[] mvpMatrix = new float[16];
  private float[] clearColor = new float[] {0.2f, 0.5f, 0.7f, 1.0f};
  
  private ShaderProgram program = null;
  
  private boolean hasTexture = false;
  private boolean skipDraw = false;

  /**
   * After a reset, the first frame pretends 20 ms passed so deltaTime starts at 0.02.
   */
  private void updateTimer () {
    long curTime = SystemClock.uptimeMillis ();
    
    if (lastFrameTime == 0) {
      elapsedMs = 20;
      lastFrameTime = curTime - elapsedMs;
      deltaTime = (float) elapsedMs / 1000f;
      return;
    }
    
    elapsedMs = curTime - lastFrameTime;
    lastFrameTime = curTime;
        
    float elapsedSec = elapsedMs / 1000f;
    
    // Smooth the frame time; outlier frames get less weight.
    if (elapsedSec >= 0.001f && elapsedSec <= 0.5f) {
      // Moving average: at 0.020, a 40 ms frame gives 0.022. Frames under 1 ms or over 0.5 s weigh
      // 5%, so a 2 s stall gives 0.119.
      deltaTime = deltaTime * 0.90f + elapsedSec * 0.10f;
    } else {
      deltaTime = deltaTime * 0.95f + elapsedSec * 0.05f;
    }
  }
  
  private void computeOrtho (float[] mat) {
    // Bottom and top are swapped so y = 0 is the top edge and node coordinates are pixels from the
    // top-left corner.
    Matrix.orthoM (mat, 0, 
        0, viewportWidth, 
        viewportHeight, 0, 
        -1.0f, 1.0f);
  }
  
  private void computePerspective (float[] mat) {
    if (camera == null)
      return;
    
    float fov = camera.getFov ();
    float near = camera.getNear ();
    float far = camera.getFar ();
    
    // Aspect is width over height; a zero height yields an infinite or NaN aspect.
    Matrix.perspectiveM (mat, 0,  
        fov,
        (float) getViewportWidth () / getViewportHeight (), 
        near, far);
    
    // Negated angles and position invert the camera's own transform to form the view.
    float cPitch = -camera.getPitch ();
    float cRoll = -camera.getRoll ();
    float cYaw = -camera.getYaw ();
    
    if (cPitch != 0) Matrix.rotateM (mat, 0, cPitch, 1f, 0f, 0f);
    if (cYaw != 0)   Matrix.rotateM (mat, 0, cYaw, 0f, 1f, 0f);
    if (cRoll != 0)  Matrix.rotateM (mat, 0, cRoll, 0f, 0f, 1f);

    Matrix.translateM (mat, 0, 
        -camera.getX (), -camera.getY (), -camera.getZ ());
    
    camera.setDirty (false);
  }
  
  
  /**
   * Special drawing of interactive nodes is not supported.
   */
  private void drawSpecial (Layer layer, NodeGroup group, boolean enabled) {
    // Always throws NullPointerException, so any interactive node aborts the frame.
    throw null;
  }

  private void drawNode (Layer layer, SceneNode node, boolean enabled) {
    
    // Disabled nodes get no callbacks at all.
    if (!enabled)
      return;

    node.onBeginDraw (this);

    // Read once before the passes; a markDirty during onBindPass or update takes effect next
    // frame.
    float[] modelMatrix = node.getMatrix ();
    
    Vector passes = node.getPasses ();
    int pc = passes.size ();
        
    for (int i = 0; i < pc; i++) {
      RenderPass pass = (RenderPass) passes.get (i);
      /*
       * Skip any invisible render passes.
       */
      if (!pass.isVisible (this))
        continue;
      
      /*
       * Use the layer's shader program and cache its handles when the program
       * changes.
       */
      GLES20.glUseProgram (layer.getProgramHandle ());
      ShaderProgram prog = layer.getProgram ();

      // Cached per layer, since onDrawFrame resets it; attribute arrays and blending enabled here
      // are never disabled.
      if (prog != program) {
        program = prog;      
        hasTexture = prog.hasTexture ();
        skipDraw = prog.isSkipDraw ();
        positionHandle = prog.getPositionHandle ();
        texCoordHandle = prog.getTexCoordHandle ();
        extraHandle = prog.getExtraHandle ();
        mvpHandle = prog.getMvpHandle ();
        
        GLES20.glEnableVertexAttribArray (positionHandle);
        if (hasTexture) {
          GLES20.glActiveTexture (GLES20.GL_TEXTURE0);
          GLES20.glEnableVertexAttribArray (texCoordHandle);
          GLES20.glBlendFunc (GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
          GLES20.glEnable (GLES20.GL_BLEND);
        }
        if (skipDraw)
          GLES20.glEnableVertexAttribArray (extraHandle);
      }
      
      /*
       * Bind vertex coordinates (all shader types must use a vec3 for vertices)
       */
      PositionBuffer vbuf = pass.getVertices ();
      FloatBuffer fbuf = vbuf.getFloatBuffer ();
      fbuf.position (0);      
      GLES20.glVertexAttribPointer (positionHandle,
          3, GLES20.GL_FLOAT, false, 0, fbuf);

      /* 
       * If the program supports texturing, bind the render pass texture and
       * associated texcoords, if present. The texture is uploaded on first use.
       */
      if (hasTexture) {
        Texture texture = pass.getTexture ();
        // Skipped, not drawn untextured.
        if (texture == null)
          continue;
        // Uploads on first use, on the render thread.
        if (!texture.isLoaded ())
          texture.uploadTexture ();
        
        GLES20.glBindTexture (GLES20.GL_TEXTURE_2D, texture.getTextureHandle ());
        int ha = GLES20.glGetUniformLocation (layer.getProgramHandle (), "uAlpha");
        GLES20.glUniform1f (ha, 0.5f);
       
        QuadBuffer texCoords = pass.getTexCoords ();
        FloatBuffer tbuf = texCoords != null ? texCoords.getFloatBuffer () : null;
        if (tbuf == null)
          continue;

        tbuf.position (0);      
        
        GLES20.glVertexAttribPointer (texCoordHandle, 2, GLES20.GL_FLOAT, 
            false, 0, tbuf);
      }

      /*
       * Programs that skip drawing only fetch the pass's empty buffer.
       */
      if (skipDraw) {
        // Such programs never reach glDrawArrays.
        pass.getEmptyBuffer ();
        continue;
      }
      
      /*
       * Give the node an opportunity to update internal state prior to binding
       * its matrix and rendering.
       */
      node.onBindPass (this, prog, pass);
      
      pass.update (this, node, prog);
            
      /*
       * Compute node's model view projection matrix.
       */
      if (node.isPerspective ()) {
        // Projection times model, so the model matrix applies first.
        Matrix.multiplyMM (mvpMatrix, 0, perspectiveMatrix, 0, modelMatrix, 0);
      } else {
        Matrix.multiplyMM (mvpMatrix, 0, orthoMatrix, 0, modelMatrix, 0);
      }
      
      GLES20.glUniformMatrix4fv (mvpHandle, 1, false, mvpMatrix, 0);
      
      float zNode = node.getDepth ();
      
      // Only nodes at or below cullDepth are drawn; both default to 0, so nodes draw unless given
      // a positive depth.
      if (zNode <= cullDepth) { 
        node.onPreDraw (this);
        
        // Read once so the callback cannot change between the null check and the call.
        FrameCallback fcb = frameCallback;
        if (fcb != null) 
          fcb.beforeNodeDraw (this, node, cullDepth);

        prog.applyUniforms (this, node, pass);
      
        // Four strip vertices form two triangles.
        GLES20.glDrawArrays (GLES20.GL_TRIANGLE_STRIP, 0, vbuf.getVertexCount ());
      } 
    }
  }
  
  /**
   * -1 means no handle is cached yet.
   */
  private int positionHandle = -1;
  private int texCoordHandle = -1;
  private int extraHandle = -1;
  private int mvpHandle = -1;
  
  private FrameCallback frameCallback;
  private Boolean enabled = true;
  private Vector layers = new Vector ();
  
  public Renderer (Context ctx) {
  }

  /**
   * Add a drawable layer to this renderer.
   * @param layer the drawable Layer
   */
  public void addLayer (Layer layer) {
    // Same lock as onDrawFrame, so a layer is never added mid-frame.
    synchronized (this) {
      layers.add (layer);
    }
  }

  /**
   * @return the deltaTime
   */
  public float getDeltaTime () {
    return deltaTime;
  }

  /**
   * Returns the initialized height of the viewport.
   * @return The viewport height
   */
  public int getViewportHeight () {
    return viewportHeight;
  }

  /**
   * Returns the initialized width of the viewport.
   * @return The viewport width
   */
  public int getViewportWidth () {
    return viewportWidth;
  }

  /**
   * Returns the <code>Vector</code> of layers owned by this renderer.
   * @return The drawable layers
   */
  public Vector getLayers () {
    // Returns the live vector; changes made through it do not take the renderer's lock.
    return (layers);
  }
  
  /**
   * Associate the renderer with a <code>Camera</code>.
   * @param camera
   */
  public void setCamera (Camera camera) {
    this.camera = camera;
  }
  
  /**
   * @param cullDepth the cullDepth to set
   */
  public final void setCullDepth (float cullDepth) {
    this.cullDepth = cullDepth;
  }

  /**
   * @param enabled the enabled to set
   */
  public void setEnabled (boolean enabled) {
    this.enabled = enabled;
  }
  
  /**
   * @param frameCallback the frameCallback to set
   */
  public final void setFrameCallback (FrameCallback frameCallback) {
    this.frameCallback = frameCallback;
  }

  @Override
  public void onDrawFrame (GL10 gl) {
    updateTimer ();
    
    // Clears even before initialization, so the clear color shows until the surface is sized.
    GLES20.glClearColor (clearColor[0], clearColor[1], 
        clearColor[2], clearColor[3]);
    GLES20.glClear (GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    
    synchronized (this) {
      // A disabled renderer only clears, as before initialization.
      if (!initialized || !enabled)
        return;
      
      // The projection is rebuilt only when the camera reports a change.
      if (camera != null && camera.isDirty ())
        computePerspective (perspectiveMatrix);
      
      if (layers == null)
        return;
      
      int lc = layers.size ();
      for (int i = 0; i < lc; i++) {
        Layer layer = (Layer) layers.get (i);
        
        // Linked lazily here because GL calls need the render thread's context.
        if (!layer.isLinked ())
          layer.link ();        
                  
        // Runs before the nodes are read, since prepareFrame may reorder them.
        layer.prepareFrame ();
        
        Vector nodes = layer.getNodes ();
                
        // Reset per layer so the first drawn pass binds its program's handles again.
        program = null;
        hasTexture = false;
        skipDraw = false;
        positionHandle = -1;
        texCoordHandle = -1;
        extraHandle = -1;
        mvpHandle = -1;
        
        // Depth is cleared between layers only when both flags are set.
        if (layer.isClearDepth () && layer.isForceClear ()) {
          GLES20.glClear (GLES20.GL_DEPTH_BUFFER_BIT);
        }

        // size is re-read on each iteration.
        for (int ni = 0; ni < nodes.size (); ni++) {
          SceneNode node = (SceneNode) nodes.get (ni);
          boolean enabled = node.isEnabled (this);
          
          if (node.isInteractive ()) {
            drawSpecial (layer, null, enabled);
          } else {
            drawNode (layer, node, enabled);
          }
        }
      }
    }    
  }

  @Override
  public void onSurfaceChanged (GL10 gl, int width, int height) {
    // The timer resets on every surface change, even when the size is unchanged.
    this.lastFrameTime = 0;
    
    // An unchanged size after initialization keeps the current matrices.
    if (initialized && this.viewportWidth == width && this.viewportHeight == height)
      return;
        
    GLES20.glViewport (0, 0, width, height);
    viewportWidth = width;
    viewportHeight = height;
    
    computeOrtho (orthoMatrix);
    computePerspective (perspectiveMatrix);

    // Until this point onDrawFrame only clears the screen.
    initialized = true;
  }

  @Override
  public void onSurfaceCreated (GL10 gl, EGLConfig config) {
    lastFrameTime = 0;
  }
}
