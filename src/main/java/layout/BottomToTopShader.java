/*
 * Keeps fragments at or below the pivotY line, so lowering pivotY uncovers more of the quad
 * upward.
 */
package layout;

/**
 * Reveals from the bottom edge up as pivotY goes from 1 to 0.
 */
public class BottomToTopShader extends ShaderProgram {
  @Override
  protected String getRevealCondition () {
    return "vQuad.y >= uEffect.w";
  }
}
