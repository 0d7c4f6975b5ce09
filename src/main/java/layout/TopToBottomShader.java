package layout;

/**
 * Reveals from the top edge down as offsetX goes from 0 to 1.
 */
public class TopToBottomShader extends ShaderProgram {
  @Override
  protected String getRevealCondition () {
    return "vQuad.y <= uEffect.x";
  }
}
