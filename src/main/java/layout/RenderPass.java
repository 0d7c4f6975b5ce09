package layout;

public class RenderPass {
  private boolean visible = true;
  private PositionBuffer vertices = null;
  private QuadBuffer texCoords = null;
  /**
   * With a textured program, a pass without a texture or tex coords is skipped and not drawn.
   */
  private Texture texture = null;
        
  /**
   * @return the texture
   */
  public final Texture getTexture () {
    return texture;
  }
  
  /**
   * @return the texCoords
   */
  public final QuadBuffer getTexCoords () {
    return texCoords;
  }
  
  /**
   * @return the vertices
   */
  public final PositionBuffer getVertices () {
    return vertices;
  }
  
  /**
   * @return the empty buffer
   */
  public final GenericBuffer getEmptyBuffer () {
    // Always returns null.
    return null;
  }
  
  /**
   * Override point: called by the <code>Renderer</code> for each pass before
   * the pass is drawn.
   * 
   * Default implementation does nothing.
   * 
   * @param renderer The rendering context.
   * @param node The scene node.
   * @param program The layer's shader program.
   */
  public void update (Renderer renderer, SceneNode node, ShaderProgram program) {
    
  }
  
  /**
   * Override point; the default ignores the renderer and returns the flag, which starts true and
   * is not reassigned here.
   */
  public boolean isVisible (Renderer renderer) {
    return (visible);
  }
  
  /**
   * @param texture the texture to set
   */
  public final void setTexture (Texture texture) {
    this.texture = texture;
  }

  /**
   * @param texCoords the texCoords to set
   */
  public final void setTexCoords (QuadBuffer texCoords) {
    this.texCoords = texCoords;
  }

  /**
   * @param vertices the vertices to set
   */
  public final void setVertices (PositionBuffer vertices) {
    this.vertices = vertices;
  }
}
