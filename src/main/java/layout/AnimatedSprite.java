/*
 * Sprite whose single pass is an AnimatedPass. Callers add frames as texture-coordinate
 * rectangles, and subclasses may override onFrameChanged to react to frame switches.
 */
package layout;

public abstract class AnimatedSprite extends Sprite implements AnimatedPass.FrameListener {
  public AnimatedSprite (int width, int height) {
    super (width, height);
  }

  @Override
  protected void initGeometry (int w, int h) {
    PositionBuffer vertices = createVertices (w, h);
    
    RenderPass pass = new AnimatedPass (this);
    pass.setVertices (vertices);
    pass.setTexture (null);
    addPass (pass);
  }
  
  @Override
  public void onFrameChanged (int frameIndex) {
    
  }
  
  public void addFrame (float duration, float x0, float y0, float x1, float y1) {
    QuadBuffer texCoords = new QuadBuffer ();
    texCoords.allocate (4);
    // Corners go in the same order as Sprite's vertices (top-left, top-right, bottom-left,
    // bottom-right), so the triangle strip maps each corner to the matching vertex.
    texCoords.addVec2 (x0, y0);
    texCoords.addVec2 (x1, y0);
    texCoords.addVec2 (x0, y1);
    texCoords.addVec2 (x1, y1);
    texCoords.upload ();
    
    ((AnimatedPass) getFirstPass ()).addFrame (duration, texCoords);
  }
}
