/*
 * Discards nothing, so only uOpacity, taken from the node's scale, changes what is seen.
 */
package layout;

/**
 * Draws the whole quad; the fade comes from the opacity (the node's scale).
 */
public class FadeAlphaShader extends ShaderProgram {
  @Override
  protected String getRevealCondition () {
    return "true";
  }
}
