package layout;

import android.opengl.Matrix;

import java.util.Vector;

/**
 * Defines visual attributes of a scene node, including its transform matrix.
 * Each <code>SceneNode</code> is associated with one or more <code>RenderPass</code> 
 * definitions.
 */
public abstract class SceneNode implements Transformable {
  private boolean enabled;
  private String name;
  /**
   * Holds RenderPass objects; Renderer casts each element to RenderPass.
   */
  private Vector passes;
  private float[] matrix;
  private float rotation;
  private float scale = 1;
  private float depth = 0;
  private float offsetX = 0, offsetY = 0;
  private float pivotX = 0, pivotY = 0;
  private boolean perspective;
  /**
   * Starts dirty so the first getMatrix runs computeMatrix.
   */
  private boolean dirty = true;
  
  /**
   * This and the offset, pivot, scale and depth setters do not mark the node dirty, so the cached
   * matrix is not recomputed.
   */
  public void setRotation (float r) {
    rotation = r;
  }

  /**
   * @param offsetY the offsetY to set
   */
  public void setOffsetY (float offsetY) {
    this.offsetY = offsetY;
  }

  /**
   * @param pivotX the pivotX to set
   */
  public void setPivotX (float pivotX) {
    this.pivotX = pivotX;
  }

  /**
   * @param pivotY the pivotY to set
   */
  public void setPivotY (float pivotY) {
    this.pivotY = pivotY;
  }

  /**
   * @param offsetX the offsetX to set
   */
  public void setOffsetX (float offsetX) {
    this.offsetX = offsetX;
  }
  
  /**
   * @param depth the depth to set
   */
  public final void setDepth (float depth) {
    // Compared with the renderer's cullDepth; only depth <= cullDepth is drawn.
    this.depth = depth;
  }
  
  /** 
   * Flag indicating that this node is visible.
   */
  private boolean visible;
  
  /**
   * Colour defaults to zero, including alpha.
   */
  float red = 0, green = 0, blue = 0, alpha = 0;

  /**
   * Creates a node drawn with the perspective projection if 
   * <code>perspective</code> is set, otherwise with the orthographic one.
   */
  public SceneNode (boolean perspective) {
    // Selects the perspective or orthographic matrix in Renderer.drawNode.
    this.perspective = perspective;
    
    passes = new Vector ();
    matrix = new float[16];
    // Enabled by default; visible stays false, and drawing is gated by isEnabled instead.
    enabled = true;
  
    Matrix.setIdentityM (matrix, 0);
  }
  
  /**
   * Associates a <code>RenderPass</code> with this node. A 
   * <code>SceneNode</code> may be associated with more than one render pass.
   * 
   * @param pass The render pass data to be associated with this node.
   */
  public final void addPass (RenderPass pass) {
    passes.add (pass);
  }

  /** 
   * Override point: called during matrix recomputation if this node is marked
   * dirty. 
   */
  protected abstract void computeMatrix (float[] matrix);

  /**
   * @return the name
   */
  public String getName () {
    return name;
  }

  /**
   * @return the passes
   */
  public final Vector getPasses () {
    return (passes);
  }
  
  /**
   * @return the red
   */
  public float getRed () {
    return red;
  }
  
  /**
   * @return the green
   */
  public float getGreen () {
    return green;
  }
  
  /**
   * @return the blue
   */
  public float getBlue () {
    return blue;
  }
  
  /**
   * @return the alpha
   */
  public float getAlpha () {
    return alpha;
  }
  
  /**
   * Returns the transform matrix corresponding to the position and orientation
   * of this node. The retrieved matrix is only updated if marked dirty.
   * 
   * @return A 4x4 matrix
   */
  public float[] getMatrix () {
    // Returns the internal array, not a copy; it is reused until the next markDirty, so callers
    // must not modify it.
    if (dirty) {
      computeMatrix (matrix);
      dirty = false;
    }
    return matrix;
  }
  
  /**
   * @return the depth
   */
  public final float getDepth () {
    return depth;
  }
  
  protected void markDirty () {
    dirty = true;
  }
  
  /**
   * @return the perspective
   */
  public final boolean isPerspective () {
    return perspective;
  }
  
  public boolean isVisible () {
    return visible;
  }
  
  /**
   * Override point: return true to indicate that this <code>SceneNode</code> 
   * should be drawn by the renderer's special path instead of the normal
   * node rendering.
   * 
   * @return <code>true</code> if this node is drawn specially, otherwise 
   * false, by default.   
   */
  protected boolean isInteractive () {
    // Returning true sends the node to Renderer.drawSpecial, which throws.
    return (false);
  }
  
  public void setColor (float red, float green, float blue, float alpha) {
    this.red = red;
    this.green = green;
    this.blue = blue;
    this.alpha = alpha;
  }
   
  /**
   * Override point: called prior to drawing each render pass associated with 
   * this node.
   * 
   * @param renderer
   * @param program
   * @param pass
   */
  public void onBindPass (Renderer renderer, ShaderProgram program, RenderPass pass) {
    
  }

  /**
   * Called once per enabled node per frame, before its passes.
   */
  public void onBeginDraw (Renderer renderer) {
    
  }

  /**
   * Override point: called before a render pass of this node is drawn, after
   * its state updates are processed.
   * Callback instances receive the <code>Renderer</code> object. 
   */
  public void onPreDraw (Renderer renderer) {
  }
  
  /**
   * @return the enabled
   */
  public boolean isEnabled (Renderer renderer) {
    // The default ignores the renderer; overrides can decide per renderer.
    return enabled;
  }
	
	
  @Override
	public float getPivotX () {
		return pivotX;
	}
	
  @Override
	public float getPivotY () {
		return pivotY;
	}
  
  @Override
  public float getOffsetY () {
    return offsetY;
  }
  
  @Override
  public float getOffsetX () {
    return offsetX;
  }
  
  @Override
  public float getScale () {
    return scale;
  }

  /**
   * @param scale the scale to set
   */
  public void setScale (float scale) {
    this.scale = scale;
  }
      
  public void setVisible (boolean visible) {
    this.visible = visible;
  }
  
  public void setName (String name) {
    this.name = name;
  
  }
}
