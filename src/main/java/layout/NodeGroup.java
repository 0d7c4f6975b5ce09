package layout;

/**
 * Base class for scene nodes that group other nodes.
 */
public abstract class NodeGroup extends SceneNode {
  protected NodeGroup () {
    // Groups use the orthographic projection.
    super (false);
  }
}
