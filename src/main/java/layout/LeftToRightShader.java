/*
 * Keeps u up to pivotX; at 0.5, the left half shows.
 */
package layout;

/**
 * Reveals from the left edge as pivotX goes from 0 to 1.
 */
public class LeftToRightShader extends ShaderProgram {
  @Override
  protected String getRevealCondition () {
    return "vQuad.x <= uEffect.z";
  }
}
