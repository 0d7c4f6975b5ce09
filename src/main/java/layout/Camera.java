/*
 * Holds a camera's position, Euler angles and projection values behind getters, plus a
 * package-private dirty flag that tells the renderer when to rebuild the projection.
 */
package layout;

/**
 * Simple representation of a view into a scene, primarily defined by its 
 * position and orientation in 3D space, and field of view.
 */
public abstract class Camera {
  public Camera () {
    
  }
  
  /**
   * Position and angles start at zero, so an unchanged camera sits at the origin with no rotation.
   */
  private float x, y, z;
  private float pitch, yaw, roll;
  /**
   * fov is in degrees, as Matrix.perspectiveM expects; near and far bound the depth range.
   */
  private float fov = 56, near = 0.01f, far = 10000;
  /**
   * Starts dirty so the first frame builds a projection; Renderer clears it after
   * computePerspective.
   */
  private boolean dirty = true;
  
  /**
   * @return the dirty
   */
  public boolean isDirty () {
    return dirty;
  }
  
  /**
   * @param dirty the dirty to set
   */
  void setDirty (boolean dirty) {
    // Package-private, so only classes in this package can change the flag.
    this.dirty = dirty;
  }

  /**
   * @return the fov
   */
  public float getFov () {
    return fov;
  }

  /**
   * @return the far
   */
  public float getFar () {
    return far;
  }

  /**
   * @return the near
   */
  public float getNear () {
    return near;
  }

  /**
   * @return the x
   */
  public float getX () {
    return x;
  }

  /**
   * @return the y
   */
  public float getY () {
    return y;
  }

  /**
   * @return the z
   */
  public float getZ () {
    return z;
  }

  /**
   * @return the pitch
   */
  public float getPitch () {
    return pitch;
  }

  /**
   * @return the yaw
   */
  public float getYaw () {
    return yaw;
  }

  /**
   * @return the roll
   */
  public float getRoll () {
    return roll;
  }
}
