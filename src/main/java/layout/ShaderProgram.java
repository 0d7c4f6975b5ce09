/*
 * Subclasses supply only the reveal expression. This base builds both shader sources, compiles
 * them lazily and caches the ids, and records every attribute and uniform location once a caller
 * has linked a program from them. Calls must come in order: getVertexShader and getFragmentShader,
 * then bindAttribLocations before linking, then onLinked after linking, then applyUniforms for
 * each pass.
 */
package layout;

import android.opengl.GLES20;

import util.Preconditions;

/**
 * A textured GLES2 program for one Transition. Every pass draws its texture with the node's opacity
 * (SceneNode.getScale) and keeps only the part of the quad that the effect's reveal condition
 * admits. The condition sees vQuad, the position inside the quad with u and v from 0 to 1 (v = 0 is
 * the top edge), and uEffect = (offsetX, offsetY, pivotX, pivotY) of the node, the values
 * AnimationSurfaceView steps each frame.
 *
 * Shaders are compiled on first use, on the GL thread, since a Transition is built with the scene.
 */
public abstract class ShaderProgram {
  /**
   * Fixed attribute slots bound before linking, so vertex data can be set up against these
   * constants.
   */
  static final int POSITION_LOCATION = 0;
  static final int TEXCOORD_LOCATION = 1;

  /**
   * aPosition is in the quad's own units before the MVP transform. Dividing by uSize turns it into
   * the 0-to-1 vQuad used by the reveal test; for example, a point at (150, 50) on a 300 by 100
   * sprite gives (0.5, 0.5).
   */
  private static final String VERTEX_SHADER =
      "uniform mat4 uMVPMatrix;\n" +
      "uniform vec2 uSize;\n" +
      "attribute vec4 aPosition;\n" +
      "attribute vec2 aTexCoord;\n" +
      "varying vec2 vTexCoord;\n" +
      "varying vec2 vQuad;\n" +
      "void main () {\n" +
      "  vTexCoord = aTexCoord;\n" +
      "  vQuad = aPosition.xy / uSize;\n" +
      "  gl_Position = uMVPMatrix * aPosition;\n" +
      "}\n";

  /**
   * Zero means not yet compiled; compile never returns 0 because it checks the created id.
   */
  private int vertexShader = 0;
  private int fragmentShader = 0;
  /**
   * Set only by onLinked; the location fields stay -1 until then.
   */
  private boolean linked = false;

  private int positionHandle = -1;
  private int texCoordHandle = -1;
  private int mvpHandle = -1;
  private int samplerHandle = -1;
  private int opacityHandle = -1;
  private int effectHandle = -1;
  private int sizeHandle = -1;

  /**
   * A GLSL boolean expression over vQuad and uEffect; fragments where it is false are discarded.
   */
  protected abstract String getRevealCondition ();

  /**
   * The reveal expression is pasted inside a negated parenthesis, so it must be a complete GLSL
   * bool expression; a syntax error there surfaces as the compile exception. Opacity scales only
   * alpha and leaves rgb untouched.
   */
  private String getFragmentSource () {
    return
        "precision mediump float;\n" +
        "uniform sampler2D uTexture;\n" +
        "uniform float uOpacity;\n" +
        "uniform vec4 uEffect;\n" +
        "varying vec2 vTexCoord;\n" +
        "varying vec2 vQuad;\n" +
        "void main () {\n" +
        "  if (!(" + getRevealCondition () + "))\n" +
        "    discard;\n" +
        "  vec4 color = texture2D (uTexture, vTexCoord);\n" +
        "  gl_FragColor = vec4 (color.rgb, color.a * uOpacity);\n" +
        "}\n";
  }

  /**
   * Creates, compiles and checks one shader on the current GL context. On failure it deletes the
   * shader and throws with the driver log, so the caller never receives a broken id.
   */
  private static int compile (int type, String source) {
    int shader = GLES20.glCreateShader (type);
    // glCreateShader returns 0 when no context is current on this thread or the type is invalid.
    Preconditions.check (shader != 0);
    GLES20.glShaderSource (shader, source);
    GLES20.glCompileShader (shader);
    int[] status = new int[1];
    GLES20.glGetShaderiv (shader, GLES20.GL_COMPILE_STATUS, status, 0);
    if (status[0] == 0) {
      String log = GLES20.glGetShaderInfoLog (shader);
      GLES20.glDeleteShader (shader);
      throw new IllegalStateException ("Shader compile failed: " + log);
    }
    return shader;
  }

  public boolean isLinked () {
    return linked;
  }

  /**
   * Binds the attribute locations; called before the program is linked.
   */
  public void bindAttribLocations (int programHandle) {
    GLES20.glBindAttribLocation (programHandle, POSITION_LOCATION, "aPosition");
    GLES20.glBindAttribLocation (programHandle, TEXCOORD_LOCATION, "aTexCoord");
  }

  public int getVertexShader () {
    // Compiled once per instance and cached; a failed compile throws before assignment, leaving
    // the field 0 so the next call tries again.
    if (vertexShader == 0)
      vertexShader = compile (GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
    return vertexShader;
  }

  public int getFragmentShader () {
    // Compiled lazily because the source depends on the subclass's override.
    if (fragmentShader == 0)
      fragmentShader = compile (GLES20.GL_FRAGMENT_SHADER, getFragmentSource ());
    return fragmentShader;
  }

  /**
   * Looks up the locations in the linked program.
   */
  public void onLinked (int programHandle) {
    // Locations are read back from the linked program. A name the GLSL compiler removed yields -1,
    // which glUniform calls ignore.
    positionHandle = GLES20.glGetAttribLocation (programHandle, "aPosition");
    texCoordHandle = GLES20.glGetAttribLocation (programHandle, "aTexCoord");
    mvpHandle = GLES20.glGetUniformLocation (programHandle, "uMVPMatrix");
    samplerHandle = GLES20.glGetUniformLocation (programHandle, "uTexture");
    opacityHandle = GLES20.glGetUniformLocation (programHandle, "uOpacity");
    effectHandle = GLES20.glGetUniformLocation (programHandle, "uEffect");
    sizeHandle = GLES20.glGetUniformLocation (programHandle, "uSize");
    linked = true;
  }

  public boolean hasTexture () {
    return true;
  }

  public boolean isSkipDraw () {
    return false;
  }

  public int getPositionHandle () {
    return positionHandle;
  }

  public int getTexCoordHandle () {
    return texCoordHandle;
  }

  public int getExtraHandle () {
    return -1;
  }

  public int getMvpHandle () {
    return mvpHandle;
  }

  /**
   * Sets the per-node uniforms; called just before the pass is drawn.
   */
  public void applyUniforms (Renderer renderer, SceneNode node, RenderPass pass) {
    // The sampler reads texture unit 0, so the caller must bind the node's texture there.
    GLES20.glUniform1i (samplerHandle, 0);
    // The node's scale is used as opacity, not as a size.
    GLES20.glUniform1f (opacityHandle, node.getScale ());
    GLES20.glUniform4f (effectHandle, node.getOffsetX (), node.getOffsetY (),
        node.getPivotX (), node.getPivotY ());
    // Non-Sprite nodes, and sprites with a zero or negative size, use 1 by 1; then vQuad equals
    // the raw position and the vertex shader never divides by zero.
    float w = 1, h = 1;
    if (node instanceof Sprite) {
      Sprite sprite = (Sprite) node;
      if (sprite.getWidth () > 0 && sprite.getHeight () > 0) {
        w = sprite.getWidth ();
        h = sprite.getHeight ();
      }
    }
    GLES20.glUniform2f (sizeHandle, w, h);
  }
}
