package layout;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Container for the vertex data of a render pass. Components are added to
 * the buffer before it is uploaded for GL rendering.
 */
public abstract class VertexBuffer {
  private int componentCount;
  private FloatBuffer floatBuffer = null;
  private float[] data = null;
  private int count = 0;
  
  private VertexBuffer () {    
  }
  
  /**
   * Creates a VertexBuffer
   * @param nComp the count of components per vertex element.
   */
  public VertexBuffer (int nComp) {
    this ();
    this.componentCount = nComp;
  }
  
  /**
   * allocate must come first; writing past the allocated size throws
   * ArrayIndexOutOfBoundsException.
   */
  public final void addVec2 (float d0, float d1) {
    data[count++] = d0;
    data[count++] = d1;
  }
  
  public final void addVec3 (float d0, float d1, float d2) {
    data[count++] = d0;
    data[count++] = d1;
    data[count++] = d2;
  }
  
  public final void upload () {
    // Four bytes per float; put copies the whole array, so every allocated slot must be filled or
    // it overflows.
    floatBuffer = ByteBuffer.allocateDirect (count * 4).order (ByteOrder.nativeOrder ()).asFloatBuffer ();
    floatBuffer.put (data).position (0);
  }
  
  /**
   * @return the floatBuffer
   */
  public final FloatBuffer getFloatBuffer () {
    return floatBuffer;
  }
  
  /**
   * @return the data
   */
  public final float[] getData () {
    return (data);
  }
  
  /**
   * @return the count
   */
  public final int getVertexCount () {
    // count tracks floats, so 12 floats in a PositionBuffer give 4 vertices.
    return count / componentCount;
  }
  
  /**
   * Discards earlier data; the uploaded buffer stays as it was until upload runs again.
   */
  public final void allocate (int count) {
    data = new float[count * componentCount];
    this.count = 0;
  }
}
