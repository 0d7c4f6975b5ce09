package layout;

import android.opengl.GLES20;

import java.util.Vector;

import util.Preconditions;

/**
 * A drawable layer in the engine, containing a list of scene nodes and
 * a reference to the shader program used to render those nodes.
 */
public abstract class Layer {
  private ShaderProgram program;
  /**
   * 0 means not linked; link creates a GL program per layer, even when layers share a
   * ShaderProgram.
   */
  private int programHandle = 0;
  private Vector nodes = new Vector ();
  private boolean clearDepth = false;
  private boolean forceClear = false;
  
  
  public Layer () {
    
  }
  
  public Layer (boolean clearDepth, boolean forceClear) {
    this ();
    this.clearDepth = clearDepth;
    this.forceClear = forceClear;
  }
  
  /**
   * @return the forceClear
   */
  public boolean isForceClear () {
    return forceClear;
  }

  /**
   * @return the programHandle
   */
  public int getProgramHandle () {
    return programHandle;
  }

  /**
   * @return the nodes
   */
  public Vector getNodes () {
    return (nodes);
  }
  
  public ShaderProgram getProgram () {
    return program;
  }
    
  boolean isLinked () {
    return programHandle != 0;
  }
  
  void link () {
    Preconditions.check (!isLinked ());
    // With no program nothing is linked, so isLinked stays false and link runs again every frame.
    if (program != null) {
      int[] linkStatus = new int[1];
      programHandle = GLES20.glCreateProgram (); 
      Preconditions.check (programHandle != 0);
      
      if (!program.isLinked ()) {
        // Attribute locations must be bound before glLinkProgram to take effect; this happens only
        // once per ShaderProgram.
        program.bindAttribLocations (programHandle);   
      }
      
      GLES20.glAttachShader (programHandle, program.getVertexShader ());
      GLES20.glAttachShader (programHandle, program.getFragmentShader ());
      GLES20.glLinkProgram (programHandle);
      
      GLES20.glGetProgramiv (programHandle, GLES20.GL_LINK_STATUS, linkStatus, 0);
      // The link must succeed before onLinked receives the handle.
      Preconditions.check (linkStatus[0] == GLES20.GL_TRUE);
                  
      program.onLinked (programHandle);      
    } 
  }
  
  public void setProgram (ShaderProgram program) {
    this.program = program;
  }
  
  /**
   * Override point: called during rendering prior to node processing.
   */
  abstract void prepareFrame ();

  /**
   * @return the clearDepth
   */
  public boolean isClearDepth () {
    return clearDepth;
  }
}
