/*
 * A layer whose shader program is picked from a transition name. Its nodes are re-sorted by Sprite
 * z-order before each frame the renderer draws. Nodes are appended via addNodes or addSprite, and
 * their order in the vector decides draw order.
 */
package layout;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Transition extends Layer {
  public Transition (String uid) {
  	super (false, false);
  	
  	ShaderProgram prg = null;
  	
  	// Names are compared exactly, so any unrecognized name, including one that differs only in
  	// case, falls back to PassThroughShader.
  	if (uid.equals ("TOP_TO_BOTTOM_VISIBLE"))
  		prg = new TopToBottomShader ();
  	else if (uid.equals ("BOTTOM_TO_TOP_VISIBLE"))
  		prg = new BottomToTopShader ();
  	else if (uid.equals ("CENTER_VERTICAL_VISIBLE"))
  		prg = new CenterVerticalShader ();
  	
  	else if (uid.equals ("LEFT_TO_RIGHT_VISIBLE"))
  		prg = new LeftToRightShader ();
  	else if (uid.equals ("RIGHT_TO_LEFT_VISIBLE"))
  		prg = new RightToLeftShader ();
  	else if (uid.equals ("CENTER_HORIZONTAL_VISIBLE"))
  		prg = new CenterHorizontalShader ();
  	
  	else if (uid.equals ("DIAGONAL_TB"))
  		prg = new DiagonalTopBottomShader ();
  	else if (uid.equals ("DIAGONAL_BT"))
  		prg = new DiagonalBottomTopShader ();
  	
  	
  	else if (uid.equals ("FADE_ALPHA"))
  		prg = new FadeAlphaShader ();
  	
  	else
      prg = new PassThroughShader ();
  	
  	setProgram (prg);
  }

	private static final Comparator ZORDER_COMPARATOR = new Comparator () {
	  
	  public int compareNodes (SceneNode n0, SceneNode n1) {
	    int res = 0;
	    if (n0 instanceof Sprite) {
	      Sprite s0 = (Sprite) n0;
	      if (n1 instanceof Sprite) {
	        Sprite s1 = (Sprite) n1;
	        // Higher z-order sorts first. For z-orders 1, 3, 2 the order becomes 3, 2, 1, so lower
	        // values are drawn later.
	        int diff = s1.getZOrder () - s0.getZOrder ();
	        if (diff == 0)
	          res = 0;  
	        else if (diff > 0)
	          res = 1;
	        else if (diff < 0)
	          res = -1;
	      } else {
	        // A sprite precedes any non-sprite, and two non-sprites compare equal.
	        res = -1;
	      }
	    } else {
	      if (n1 instanceof Sprite)
	        res = 1;
	    }
	    return (res);
	  }
	  
    @Override
    public int compare (Object a, Object b) {
      return (compareNodes ((SceneNode) a, (SceneNode) b));
    }    
	};
  
  
  /**
   * Sort the layer's nodes by Z order.
   */
  @Override
  void prepareFrame () {
    // Collections.sort is stable, so nodes with equal z-order keep their insertion order.
    Collections.sort (getNodes (), ZORDER_COMPARATOR);
  }
  
  /**
   * Adds nodes to this layer.
   * @param list A list of <code>SceneNode</code>
   */
  public void addNodes (List list) {
    getNodes ().addAll (list);
  }
  
  /**
   * Adds a <code>Sprite</code> to this layer.
   * @param sprite
   */
  public void addSprite (Sprite sprite) {
    getNodes ().add (sprite);
  }
}
