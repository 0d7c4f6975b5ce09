/*
 * Wraps a bitmap that becomes a GL texture only on demand. The renderer calls uploadTexture when
 * isLoaded is false, and the handle stays zero until then. Mode and repeat are plain settings held
 * alongside.
 */
package layout;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * A GL texture created from a bitmap.
 */
public class Texture {
  public enum Mode {
    /** a single texture */
    NORMAL,
    /** an animated texture */
    ANIMATED
  } 
  
  public enum Repeat {
    /** no repetition */
    NONE,
    /** repeats once */
    ONETIME,
    /** repeat forever */
    CONTINUE
  }
  
  Mode mode = Mode.NORMAL;
  Repeat repeat = Repeat.NONE;
  
  private Texture () {
    textureHandle[0] = 0;
  }
  
  public Texture (Bitmap bitmap) {
    this ();
    this.width = bitmap.getWidth ();
    this.height = bitmap.getHeight ();
    this.bitmap = bitmap;
  }
  
  /** If set, the texture's bitmap is recycled upon upload. */
  private boolean recycleBitmap = true;
  
  private Bitmap bitmap;
  private int width, height;
  private int[] textureHandle = new int[1]; 
  
  /**
   * @return the textureHandle
   */
  public final int getTextureHandle () {
    return textureHandle[0];
  }
  
  /**
   * Returns false with no GL work when there is no bitmap or it was recycled. Otherwise it
   * generates a handle and uploads with linear filtering and edge clamping. It must run where a GL
   * context is current, as during the renderer's draw.
   */
  boolean uploadTexture () {
    if (bitmap == null || bitmap.isRecycled ())
      return (false);
    
    GLES20.glGenTextures (1, textureHandle, 0); 
    GLES20.glBindTexture (GLES20.GL_TEXTURE_2D, textureHandle[0]);
    GLES20.glTexParameterf (GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
    GLES20.glTexParameterf (GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
    GLES20.glTexParameteri (GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
    GLES20.glTexParameteri (GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    GLUtils.texImage2D (GLES20.GL_TEXTURE_2D, 0, bitmap, 0);

    // Recycling is on by default, so the bitmap is released after upload and a later call returns
    // false.
    if (recycleBitmap) {
      bitmap.recycle ();
      bitmap = null;
    }
    
    return (true);
  }
  
  public final boolean isLoaded () {
    return (textureHandle[0] != 0);
  }
  
  public void setRepeat (Repeat rep) {
    repeat = rep;
  }
  
  public void setMode (Mode m) {
    mode = m;
  }
}
