/*
 * Cycles a sprite's texture coordinates through a list of timed frames. When the current frame's
 * time runs out, it swaps the pass's coordinates and reports the new index to the node if the node
 * implements FrameListener. Frames are added with addFrame, and the renderer drives update once
 * per draw.
 */
package layout;

import android.os.SystemClock;

import java.util.ArrayList;

public class AnimatedPass extends RenderPass {
  class Frame {
    long durationMs;
    QuadBuffer texCoords;
    
    Frame (float durationSec, QuadBuffer texCoords) {
      // Seconds become milliseconds, truncated, so 0.25 gives 250.
      this.durationMs = (long) (durationSec * 1e3f);
      this.texCoords = texCoords;
    }
  }
  
  public AnimatedPass (FrameListener fl) {
  }
  
  private ArrayList frames = new ArrayList ();
  private int frameIndex;
  private long nextFrameTime;
  
  @Override
  public void update (Renderer rdr, SceneNode node, ShaderProgram program) {
    if (frames.size () == 0)
      return;
    
    Frame f = (Frame) frames.get (frameIndex);
    // A current frame with zero duration holds the animation on that frame.
    if (f.durationMs == 0)
      return;
    
    long uptime = SystemClock.uptimeMillis ();
    if (nextFrameTime != 0 && uptime < nextFrameTime)
      return;
    
    // Past the last frame the index wraps to 0, so the animation loops.
    if (frameIndex >= frames.size () - 1)
      frameIndex = 0;
    else
      frameIndex++;
    
    f = (Frame) frames.get (frameIndex);
    setTexCoords (f.texCoords);
    nextFrameTime = uptime + f.durationMs;
    
    if (node instanceof FrameListener) {
      FrameListener fl = (FrameListener) node;
      fl.onFrameChanged (frameIndex);
    }
  }
  
  public void addFrame (float duration, QuadBuffer texCoords) {
    Frame f = new Frame (duration, texCoords);
    frames.add (f);
    if (frames.size () == 1)
      setTexCoords (texCoords);
  }
  
  public static interface FrameListener {
    public void onFrameChanged (int frameIndex);
  }
  
}
