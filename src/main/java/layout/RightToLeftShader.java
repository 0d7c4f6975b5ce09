/*
 * Keeps u at or above offsetY; at 0.5, the right half shows.
 */
package layout;

/**
 * Reveals from the right edge as offsetY goes from 1 to 0.
 */
public class RightToLeftShader extends ShaderProgram {
  @Override
  protected String getRevealCondition () {
    return "vQuad.x >= uEffect.y";
  }
}
