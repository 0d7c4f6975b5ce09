/*
 * Keeps points whose u plus v is at most offsetX; at 2, the whole quad shows.
 */
package layout;

/**
 * Reveals from the top-left corner as offsetX goes from 0 to 2.
 */
public class DiagonalTopBottomShader extends ShaderProgram {
  @Override
  protected String getRevealCondition () {
    return "vQuad.x + vQuad.y <= uEffect.x";
  }
}
