/*
 * Keeps the horizontal band where v runs from offsetX to pivotY; at 0 and 1, the whole quad shows.
 */
package layout;

/**
 * Opens from the horizontal middle line as offsetX goes from 0.5 to 0 and pivotY from 0.5 to 1.
 */
public class CenterVerticalShader extends ShaderProgram {
  @Override
  protected String getRevealCondition () {
    return "vQuad.y >= uEffect.x && vQuad.y <= uEffect.w";
  }
}
