package layout;

/**
 * Container for vertex data for a rectangular quad formed from two triangles.
 * Vertex data for this buffer consists of a sequence of two-component 
 * coordinates (u, v), corresponding to the points in a rectangular texture 
 * space. 
 */
public class QuadBuffer extends VertexBuffer {
  /**
   * Two components per vertex, (u, v), matching the size-2 texcoord attribute.
   */
  public QuadBuffer () {
    super (2);
  }
}
