/*
 * A mutable record with one field per column plus two editor-only flags. Many alias accessors read
 * or write the same fields, so a value set under one name is read under another:
 * setImageName("a.png") makes getStickerPath, getResourceName and getImagePath all return "a.png".
 * Numeric fields default to zero until set.
 */
package model;

/**
 * One row of STICKER_IMAGE_INFO: an image, user-image or GIF sticker of a page.
 * Fields are the table's columns in CREATE order; the other accessor names used by the
 * screens are aliases of the same fields.
 */
public class ImageElement {

  private int stickerId;
  private int pageId;
  private int templateId;
  private int groupId;
  private String animationName;
  private float animationDelayTime;
  /**
   * The type string, also reached through getType, setType, getSourceType and setSourceType.
   */
  private String stickerType;
  /**
   * Also reached as resource name, image name and image path; getImagePath has no setter of its
   * own.
   */
  private String stickerPath;
  /**
   * Position is float and size is int; getPosX, getPosY and their setters use these same fields.
   */
  private float x;
  private float y;
  private int width;
  private int height;
  /**
   * Tint colour as an int, also reached through getTintColor and setTintColor.
   */
  private int stickerColor;
  /**
   * Hue, read back through getFilterValue, which has no matching alias setter.
   */
  private int stickerHue;
  /**
   * Opacity as an int, shared by getAlpha, setAlpha and getOpacity; no range is enforced here, and
   * it is 0 until set.
   */
  private int stickerOpacity;
  /**
   * Flip flag, also reached through isFlipped and setFlipped.
   */
  private boolean flip;
  /**
   * scale and rotation are 0 until set, so a newly built element has zero scale.
   */
  private float scale;
  private float rotation;
  /**
   * GIF settings string shared by getGifConfig, getGifLayout, setGifConfig and setGifInfo; this
   * class does not parse it.
   */
  private String gifDetails;
  /**
   * User image details, also reached through getExtra, setExtra and getUserImagePath.
   */
  private String userImageDetails;
  /**
   * Ordering value, also reached through getOrderIndex and setOrderIndex.
   */
  private int order;
  /**
   * field1 doubles as the lock status, and field2 as both storage type and file name. field3 to
   * field5 are written by setReserved1 to setReserved3.
   */
  private String field1;
  private String field2;
  private String field3;
  private String field4;
  private String field5;

  // Not stored: whether the sticker is drawn in the editor, and whether it may be duplicated.
  private boolean visible = true;
  private boolean duplicable = true;

  public void setStickerId( int stickerId ) {
    this.stickerId = stickerId;
  }

  public int getPageId() {
    return pageId;
  }

  public void setPageId( int pageId ) {
    this.pageId = pageId;
  }

  public int getTemplateId() {
    return templateId;
  }

  public void setTemplateId( int templateId ) {
    this.templateId = templateId;
  }

  public int getGroupId() {
    return groupId;
  }

  public void setGroupId( int groupId ) {
    this.groupId = groupId;
  }

  public String getAnimationName() {
    return animationName;
  }

  public void setAnimationName( String animationName ) {
    this.animationName = animationName;
  }

  public float getAnimationDelayTime() {
    return animationDelayTime;
  }

  public void setAnimationDelayTime( float animationDelayTime ) {
    this.animationDelayTime = animationDelayTime;
  }

  public String getStickerType() {
    return stickerType;
  }

  public void setStickerType( String stickerType ) {
    this.stickerType = stickerType;
  }

  public String getStickerPath() {
    return stickerPath;
  }

  public void setStickerPath( String stickerPath ) {
    this.stickerPath = stickerPath;
  }

  public float getX() {
    return x;
  }

  public void setX( float x ) {
    this.x = x;
  }

  public float getY() {
    return y;
  }

  public void setY( float y ) {
    this.y = y;
  }

  public int getWidth() {
    return width;
  }

  public void setWidth( int width ) {
    this.width = width;
  }

  public int getHeight() {
    return height;
  }

  public void setHeight( int height ) {
    this.height = height;
  }

  public int getStickerColor() {
    return stickerColor;
  }

  public void setStickerColor( int stickerColor ) {
    this.stickerColor = stickerColor;
  }

  public int getStickerHue() {
    return stickerHue;
  }

  public void setStickerHue( int stickerHue ) {
    this.stickerHue = stickerHue;
  }

  public int getStickerOpacity() {
    return stickerOpacity;
  }

  public void setStickerOpacity( int stickerOpacity ) {
    this.stickerOpacity = stickerOpacity;
  }

  public boolean isFlip() {
    return flip;
  }

  public void setFlip( boolean flip ) {
    this.flip = flip;
  }

  public float getScale() {
    return scale;
  }

  public void setScale( float scale ) {
    this.scale = scale;
  }

  public float getRotation() {
    return rotation;
  }

  public void setRotation( float rotation ) {
    this.rotation = rotation;
  }

  public String getGifDetails() {
    return gifDetails;
  }

  public void setGifDetails( String gifDetails ) {
    this.gifDetails = gifDetails;
  }

  public String getUserImageDetails() {
    return userImageDetails;
  }

  public void setUserImageDetails( String userImageDetails ) {
    this.userImageDetails = userImageDetails;
  }

  public int getOrder() {
    return order;
  }

  public void setOrder( int order ) {
    this.order = order;
  }

  public String getField1() {
    return field1;
  }

  public void setField1( String field1 ) {
    this.field1 = field1;
  }

  public String getField2() {
    return field2;
  }

  public void setField2( String field2 ) {
    this.field2 = field2;
  }

  public String getField3() {
    return field3;
  }

  public void setField3( String field3 ) {
    this.field3 = field3;
  }

  public String getField4() {
    return field4;
  }

  public void setField4( String field4 ) {
    this.field4 = field4;
  }

  public String getField5() {
    return field5;
  }

  public void setField5( String field5 ) {
    this.field5 = field5;
  }

  // Other names used by the screens for the same fields.

  public String getAnimation() {
    return animationName;
  }

  /**
   * Returns the stored delay time, so duration and delay are one value.
   */
  public float getDuration() {
    return animationDelayTime;
  }

  public String getType() {
    return stickerType;
  }

  public void setType( String stickerType ) {
    this.stickerType = stickerType;
  }

  public String getSourceType() {
    return stickerType;
  }

  public void setSourceType( String stickerType ) {
    this.stickerType = stickerType;
  }

  public String getResourceName() {
    return stickerPath;
  }

  public void setResourceName( String stickerPath ) {
    this.stickerPath = stickerPath;
  }

  public String getImageName() {
    return stickerPath;
  }

  public void setImageName( String stickerPath ) {
    this.stickerPath = stickerPath;
  }

  public String getImagePath() {
    return stickerPath;
  }

  public float getPosX() {
    return x;
  }

  public void setPosX( float x ) {
    this.x = x;
  }

  public float getPosY() {
    return y;
  }

  public void setPosY( float y ) {
    this.y = y;
  }

  public int getTintColor() {
    return stickerColor;
  }

  public void setTintColor( int stickerColor ) {
    this.stickerColor = stickerColor;
  }

  public int getFilterValue() {
    return stickerHue;
  }

  public int getAlpha() {
    return stickerOpacity;
  }

  public void setAlpha( int stickerOpacity ) {
    this.stickerOpacity = stickerOpacity;
  }

  public int getOpacity() {
    return stickerOpacity;
  }

  public boolean isFlipped() {
    return flip;
  }

  public void setFlipped( boolean flip ) {
    this.flip = flip;
  }

  public String getGifConfig() {
    return gifDetails;
  }

  public void setGifConfig( String gifDetails ) {
    this.gifDetails = gifDetails;
  }

  public String getGifLayout() {
    return gifDetails;
  }

  public void setGifInfo( String gifDetails ) {
    this.gifDetails = gifDetails;
  }

  public String getExtra() {
    return userImageDetails;
  }

  public void setExtra( String userImageDetails ) {
    this.userImageDetails = userImageDetails;
  }

  public String getUserImagePath() {
    return userImageDetails;
  }

  public int getOrderIndex() {
    return order;
  }

  public void setOrderIndex( int order ) {
    this.order = order;
  }

  public String getLockStatus() {
    return field1;
  }

  public void setLockStatus( String field1 ) {
    this.field1 = field1;
  }

  public String getStorageType() {
    return field2;
  }

  public void setStorageType( String field2 ) {
    this.field2 = field2;
  }

  /**
   * Storage type and file name share field2, so setting one replaces the other.
   */
  public void setFileName( String field2 ) {
    this.field2 = field2;
  }

  /**
   * Reserved setters start at field3 here, whereas in ElementGroup setReserved1 writes field2.
   */
  public void setReserved1( String field3 ) {
    this.field3 = field3;
  }

  public void setReserved2( String field4 ) {
    this.field4 = field4;
  }

  public void setReserved3( String field5 ) {
    this.field5 = field5;
  }

  public boolean isVisible() {
    return visible;
  }

  public void setVisible( boolean visible ) {
    this.visible = visible;
  }

  public boolean isDuplicable() {
    return duplicable;
  }
}
