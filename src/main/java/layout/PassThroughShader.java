/*
 * Discards no fragment, so the texture covers the full quad.
 */
package layout;

/**
 * Draws the whole quad with the node's opacity.
 */
public class PassThroughShader extends ShaderProgram {
  @Override
  protected String getRevealCondition () {
    return "true";
  }
}
