package layout;

/**
 * Instances of this interface may be registered with the <code>Renderer</code> to 
 * receive optional callbacks on each frame draw.
 */
public interface FrameCallback {
  /** 
   * Override point: called prior to drawing a scene node. 
   */
  public abstract void beforeNodeDraw (Renderer renderer, SceneNode node, float cullDepth);
}
