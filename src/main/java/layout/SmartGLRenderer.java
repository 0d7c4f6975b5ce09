/*
 * Adds no behaviour to Renderer beyond passing the Context to its constructor.
 */
package layout;

import android.content.Context;

/**
 * The renderer AnimationSurfaceView drives by explicit calls.
 */
public class SmartGLRenderer extends Renderer {
  public SmartGLRenderer (Context ctx) {
    super (ctx);
  }
}
