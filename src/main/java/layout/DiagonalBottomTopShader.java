/*
 * Keeps points whose u plus v is at least offsetX; at 2, only the bottom-right corner remains.
 */
package layout;

/**
 * Reveals from the bottom-right corner as offsetX goes from 2 to 0.
 */
public class DiagonalBottomTopShader extends ShaderProgram {
  @Override
  protected String getRevealCondition () {
    return "vQuad.x + vQuad.y >= uEffect.x";
  }
}
