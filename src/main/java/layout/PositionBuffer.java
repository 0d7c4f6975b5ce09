package layout;

/**
 * Container for vertex data for a shape. Vertex data for this buffer
 * consists of a sequence of three-component coordinates (x, y, z), 
 * representing points in world space.
 */
public class PositionBuffer extends VertexBuffer {
  /**
   * Three components per vertex, as drawNode binds positions with size 3.
   */
  public PositionBuffer () {
    super (3);
  }
}
