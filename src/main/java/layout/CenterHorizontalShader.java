/*
 * Keeps the vertical band where u runs from pivotX to offsetY; at 0.5 and 0.5, only the middle
 * line shows.
 */
package layout;

/**
 * Opens from the vertical middle line as pivotX goes from 0.5 to 0 and offsetY from 0.5 to 1.
 */
public class CenterHorizontalShader extends ShaderProgram {
  @Override
  protected String getRevealCondition () {
    return "vQuad.x >= uEffect.z && vQuad.x <= uEffect.y";
  }
}
