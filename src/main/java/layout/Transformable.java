/*
 * Read-only pivot, offset and uniform scale values that scene objects expose for transforms.
 */
package layout;

/**
 * Transform contract for scene objects.
 */
public interface Transformable {
  public abstract float getPivotX ();
  public abstract float getPivotY ();
  public abstract float getOffsetX ();
  public abstract float getOffsetY ();
  public abstract float getScale ();
}
