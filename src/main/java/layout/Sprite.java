package layout;

import android.opengl.Matrix;

import java.nio.FloatBuffer;

/**
 * Textured quad placed in pixel space by position, anchor, angle and scale; always drawn with the
 * orthographic projection.
 */
public class Sprite extends SceneNode {
  public Sprite (int w, int h) {
    super (false);
    
    width = w;
    height = h;
    
    posX = 0;
    posY = 0;
    
    angle = 0;
    
    // initGeometry is overridable and runs here, before any subclass constructor body or field
    // initializers.
    initGeometry (w, h);
  }
  
  private Sprite () {
    super (false);
  }
  
  private int zOrder = 1;
  private float posX, posY;
  private float angle;
  protected float width, height;
  private float scaleX = 1, scaleY = 1;
  private float anchorX, anchorY;
  
  /**
   * Corners go in triangle-strip order (0,0), (1,0), (0,1), (1,1), matching the vertex order of
   * createVertices.
   */
  protected QuadBuffer createTexCoords () {
    QuadBuffer texCoords = new QuadBuffer ();
    texCoords.allocate (4);
    texCoords.addVec2 (0, 0);
    texCoords.addVec2 (1, 0);
    texCoords.addVec2 (0, 1);
    texCoords.addVec2 (1, 1);
    texCoords.upload ();
    return (texCoords);
  }
  
  /**
   * Four corners of a w-by-h quad with its origin at the first vertex and z fixed at 0.
   */
  protected PositionBuffer createVertices (int w, int h) {
    PositionBuffer vertices = new PositionBuffer ();
    vertices.allocate (4);
    vertices.addVec3 (0, 0, 0);
    vertices.addVec3 (w, 0, 0);
    vertices.addVec3 (0, h, 0);
    vertices.addVec3 (w, h, 0);
    vertices.upload ();
    return (vertices);  
  }
  
  protected void initGeometry (int w, int h) {
    PositionBuffer vertices = createVertices (w, h);
    QuadBuffer texCoords = createTexCoords ();

    RenderPass pass = new RenderPass ();
    pass.setVertices (vertices);
    pass.setTexCoords (texCoords);
    pass.setTexture (null);
    addPass (pass);
  }
  
  /**
   * Passes left = w and right = 0, so u runs from 1 to 0 and the texture is mirrored horizontally;
   * for w = 64, u0 = 1 and u1 = 0.
   */
  public void flipHorizontally () {
    int w = (int) getWidth ();
    int h = (int) getHeight ();
    setTextureRegion (w, 0, 0, h, w, h);
  }
  
  /**
   * @return the zOrder
   */
  public final int getZOrder () {
    return (zOrder);
  }
  
  /**
   * Throws NoSuchElementException if no pass was added.
   */
  public final RenderPass getFirstPass () {
    return ((RenderPass) getPasses ().firstElement ());
  }
  
  /**
   * Get height of this sprite in pixels.
   */
  public float getHeight () {
    return (height);
  }
  
  /**
   * @return the posX
   */
  public final float getPosX () {
    return posX;
  }
  
  /**
   * @return the posY
   */
  public final float getPosY () {
    return posY;
  }
  
  /**
   * @return the angle
   */
  public final float getAngle () {
    return angle;
  }
  
  /**
   * @return the scaleX
   */
  public float getScaleX () {
    return (scaleX);
  }
  
  /**
   * @return the scaleY
   */
  public float getScaleY () {
    return (scaleY);
  }
  
  /**
   * @return the width
   */
  public float getWidth () {
    return (width);
  }
  
  /**
   * Set texture coordinates for the given region.
   */
  public void setTextureRegion (int left, int right, int top, int bottom, float width, float height) {
    /*
     *  u0, v0 -- u1, v0
     *     |        |
     *  u0, v1 -- u1, v1
     */
    
    RenderPass pass = getFirstPass ();
    
    if (pass != null) {
      // Pixel edges become normalized coordinates; left 32 and right 64 in a 128-wide texture give
      // u0 0.25 and u1 0.5.
      float u0 = (float) left / width;
      float u1 = (float) right / width;
      float v0 = (float) top / height;
      float v1 = (float) bottom / height;
      
      // Requires tex coords on the pass; for an animated pass this rewrites the current frame's
      // buffer.
      VertexBuffer texCoords = pass.getTexCoords ();
      float[] q = texCoords.getData ();
      q[0] = u0; q[1] = v0; 
      q[2] = u1; q[3] = v0;
      q[4] = u0; q[5] = v1; 
      q[6] = u1; q[7] = v1;
      
      FloatBuffer buf = texCoords.getFloatBuffer ();
      // put writes from the current position, which is reset to 0 afterwards so the next draw and
      // the next edit start at the first coordinate.
      buf.put (q);
      buf.position (0);
    }
  }
  
  /**
   * @param zOrder the zOrder to set
   */
  public final void setZOrder (int zOrder) {
    this.zOrder = zOrder;
  }
  
  /**
   * Sets the anchor point to use when transforming this sprite. Both values
   * are clamped to [0, 1].
   * @param anchorX
   * @param anchorY
   */
  public final void setAnchor (float anchorX, float anchorY) {
    // NaN is not clamped; Math.max and Math.min pass it through.
    anchorX = Math.max (0, anchorX);
    anchorX = Math.min (1, anchorX);
    this.anchorX = anchorX;
    
    anchorY = Math.max (0, anchorY);
    anchorY = Math.min (1, anchorY);
    this.anchorY = anchorY;
    
    markDirty ();
  }
  
  /**
   * Sets the absolute position for this sprite within the layer.
   * @param posX the posX to set
   * @param posY the posY to set
   */
  public final void setPosition (float posX, float posY) {
    if (posX != this.posX || posY != this.posY) {
      this.posX = posX;
      this.posY = posY;
      markDirty ();
    }
  }
  
  /**
   * @param angle the angle to set
   */
  public final void setAngle (float angle) {
    // The remainder keeps the sign, so -370 becomes -10 and 720 becomes 0; the stored angle stays
    // in (-360, 360).
    float rem = angle % 360f;
    if (rem != this.angle) {
      this.angle = rem;
      markDirty ();
    }
  }
  
  public void setScaleXY (float scaleX, float scaleY) {
    this.scaleX = scaleX;
    this.scaleY = scaleY;
    markDirty ();
  }
  
  public void setTexture (Texture texture) {
    RenderPass pass = getFirstPass ();
    pass.setTexture (texture);
  }
  
  @Override
  public final void computeMatrix (float[] mat) {
    Matrix.setIdentityM (mat, 0);
    
    // The anchor offset is in scaled units because vertices are scaled first; width 100, anchor
    // 0.5 and scale 2 give tx 100, the middle of the 200-pixel quad.
    final float tx = anchorX * width * scaleX;
    final float ty = anchorY * height * scaleY;
    if (angle != 0) {
      // Post-multiplied, so the anchor is moved to the origin, rotated about z in degrees, then
      // placed at the position.
      Matrix.translateM (mat, 0, posX, posY, 0);
      Matrix.rotateM (mat, 0, angle, 0f, 0f, 1f);
      Matrix.translateM (mat, 0, -tx, -ty, 0);
    } else {
      Matrix.translateM (mat, 0, posX - tx, posY - ty, 0f);
    }
        
    if (!(scaleX == 1 && scaleY == 1)) {
      Matrix.scaleM (mat, 0, scaleX, scaleY, 1);
    }
  } 
}
