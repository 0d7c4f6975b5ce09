/*
 * A plain mutable record with one field per column plus a visibility flag. Each column has a
 * getter and setter, and the alias accessors read or write the same fields, so a value written
 * under one name is read back under every other name for it.
 */
package model;

/**
 * One row of GROUP_STICKER_INFO: a group of text and image stickers of a page.
 * Fields are the table's columns in CREATE order; the other accessor names used by the
 * screens are aliases of the same fields.
 */
public class ElementGroup {

  /**
   * The group's id; getId returns the same value and has no setter of its own.
   */
  private int groupId;
  private int pageId;
  private int templateId;
  /**
   * Position is kept as float and size as int; getPosX, getPosY and their setters use these same
   * fields.
   */
  private float x;
  private float y;
  private int width;
  private int height;
  /**
   * Animation name and delay; this class enforces no unit or range on the delay.
   */
  private String animationName;
  private float animationDelayTime;
  /**
   * Ordering value, also reached through getOrderIndex and setOrderIndex.
   */
  private int order;
  /**
   * field1 doubles as the lock status. field2 to field5 are also written by setReserved1 to
   * setReserved4, shifted by one.
   */
  private String field1;
  private String field2;
  private String field3;
  private String field4;
  private String field5;

  // Not stored: whether the group is drawn in the editor.
  private boolean visible = true;

  public int getGroupId() {
    return groupId;
  }

  public void setGroupId( int groupId ) {
    this.groupId = groupId;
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

  public int getId() {
    // Alias of getGroupId; the id can be set only through setGroupId.
    return groupId;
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

  public int getOrderIndex() {
    return order;
  }

  public void setOrderIndex( int order ) {
    this.order = order;
  }

  /**
   * The lock status is stored as a string in field1, not as a boolean.
   */
  public String getLockStatus() {
    return field1;
  }

  public void setLockStatus( String field1 ) {
    this.field1 = field1;
  }

  /**
   * Note the offset: reserved index n maps to field n+1, so setReserved1 writes field2.
   */
  public void setReserved1( String field2 ) {
    this.field2 = field2;
  }

  public void setReserved2( String field3 ) {
    this.field3 = field3;
  }

  public void setReserved3( String field4 ) {
    this.field4 = field4;
  }

  public void setReserved4( String field5 ) {
    this.field5 = field5;
  }

  public void setVisible( boolean visible ) {
    this.visible = visible;
  }
}
