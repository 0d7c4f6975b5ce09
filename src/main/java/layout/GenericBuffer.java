package layout;

/**
 * Vertex buffer without per-vertex components.
 */
public abstract class GenericBuffer extends VertexBuffer {
  /**
   * Zero components per vertex; RenderPass.getEmptyBuffer declares this type.
   */
  protected GenericBuffer () {
    super (0);
  }
}
