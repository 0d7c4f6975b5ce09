/*
 * Holds one text sticker as plain fields, with a get/set pair per column and later methods that
 * are more names for those same fields, so writing through one name changes what every other name
 * returns. pageId and templateId carry the same pair of ids LayoutTemplate holds for its page. Two
 * more flags are kept only in memory. Nothing is validated or converted: unset numbers read 0,
 * unset Strings null, editable false and visible true.
 */
package model;

/**
 * One row of STICKER_TEXT_INFO: a text sticker of a page.
 * Fields are the table's columns in CREATE order; the other accessor names used by the
 * screens are aliases of the same fields.
 */
public class StickerData {

  private int textId;
  private int pageId;
  private int templateId;
  private int groupId;
  private String animationName;
  private float animationDelayTime;
  private String stickerType;
  private String text;
  /**
   * Position is float while size is whole ints; scale and rotation are kept apart, so width and
   * height are never multiplied by scale here.
   */
  private float x;
  private float y;
  private int width;
  private int height;
  private String fontName;
  /**
   * Colours and opacities are plain ints stored as given; no range is checked.
   */
  private int textColor;
  private String textTexture;
  private int textOpacity;
  private int shadowColor;
  private int shadowValue;
  private int textBgColor;
  private String textBgTexture;
  private int textBgOpacity;
  private String textGravity;
  private String textStyle;
  private boolean flip;
  private float scale;
  private float rotation;
  /**
   * Stored order value, also reached through getIndex and setIndex; nothing here sorts by it.
   */
  private int order;
  /**
   * field1 doubles as the lock state through getLockState, setLockState and setLockStatus, so
   * writing under either name changes the other.
   */
  private String field1;
  private String field2;
  private String field3;
  private String field4;
  private String field5;

  // Not stored: whether the text is new (still editable as typed) and whether it is drawn.
  private boolean editable;
  /**
   * Starts true, so a sticker is shown until setVisible(false); editable starts false and
   * setNewText sets that same flag.
   */
  private boolean visible = true;

  public void setTextId( int textId ) {
    this.textId = textId;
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

  public String getText() {
    return text;
  }

  public void setText( String text ) {
    this.text = text;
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

  public String getFontName() {
    return fontName;
  }

  public void setFontName( String fontName ) {
    this.fontName = fontName;
  }

  public int getTextColor() {
    return textColor;
  }

  public void setTextColor( int textColor ) {
    this.textColor = textColor;
  }

  public String getTextTexture() {
    return textTexture;
  }

  public void setTextTexture( String textTexture ) {
    this.textTexture = textTexture;
  }

  public int getTextOpacity() {
    return textOpacity;
  }

  public void setTextOpacity( int textOpacity ) {
    this.textOpacity = textOpacity;
  }

  public int getShadowColor() {
    return shadowColor;
  }

  public void setShadowColor( int shadowColor ) {
    this.shadowColor = shadowColor;
  }

  public int getShadowValue() {
    return shadowValue;
  }

  public void setShadowValue( int shadowValue ) {
    this.shadowValue = shadowValue;
  }

  public int getTextBgColor() {
    return textBgColor;
  }

  public void setTextBgColor( int textBgColor ) {
    this.textBgColor = textBgColor;
  }

  public String getTextBgTexture() {
    return textBgTexture;
  }

  public void setTextBgTexture( String textBgTexture ) {
    this.textBgTexture = textBgTexture;
  }

  public int getTextBgOpacity() {
    return textBgOpacity;
  }

  public void setTextBgOpacity( int textBgOpacity ) {
    this.textBgOpacity = textBgOpacity;
  }

  public String getTextGravity() {
    return textGravity;
  }

  public void setTextGravity( String textGravity ) {
    this.textGravity = textGravity;
  }

  public String getTextStyle() {
    return textStyle;
  }

  public void setTextStyle( String textStyle ) {
    this.textStyle = textStyle;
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

  public float getDuration() {
    // getDuration returns animationDelayTime, which setAnimationDelay also writes; there is no
    // separate duration field.
    return animationDelayTime;
  }

  public void setAnimationDelay( float animationDelayTime ) {
    this.animationDelayTime = animationDelayTime;
  }

  public void setType( String stickerType ) {
    this.stickerType = stickerType;
  }

  public float getPosX() {
    // x has four more names, getPosX, setPosX, getPositionX and setPositionX; y has the matching
    // four below.
    return x;
  }

  public void setPosX( float x ) {
    this.x = x;
  }

  public float getPositionX() {
    return x;
  }

  public void setPositionX( float x ) {
    this.x = x;
  }

  public float getPosY() {
    return y;
  }

  public void setPosY( float y ) {
    this.y = y;
  }

  public float getPositionY() {
    return y;
  }

  public void setPositionY( float y ) {
    this.y = y;
  }

  public String getFontPath() {
    // getFontPath and setFontPath use fontName too, so the field holds whatever string either
    // setter last wrote.
    return fontName;
  }

  public void setFontPath( String fontName ) {
    this.fontName = fontName;
  }

  public String getTextureName() {
    return textTexture;
  }

  public void setTextureName( String textTexture ) {
    this.textTexture = textTexture;
  }

  public int getAlpha() {
    // textOpacity is read by getAlpha and getOpacity and written by setAlpha and setTextAlpha as
    // well as setTextOpacity.
    return textOpacity;
  }

  public void setAlpha( int textOpacity ) {
    this.textOpacity = textOpacity;
  }

  public void setTextAlpha( int textOpacity ) {
    this.textOpacity = textOpacity;
  }

  public int getOpacity() {
    return textOpacity;
  }

  public int getShadowRadius() {
    return shadowValue;
  }

  public void setShadowRadius( int shadowValue ) {
    this.shadowValue = shadowValue;
  }

  public int getBackgroundColor() {
    // This getBackgroundColor returns the int textBgColor, which setBackgroundColor and setBgColor
    // both write; LayoutTemplate's method of the same name returns a String.
    return textBgColor;
  }

  public void setBackgroundColor( int textBgColor ) {
    this.textBgColor = textBgColor;
  }

  public void setBgColor( int textBgColor ) {
    this.textBgColor = textBgColor;
  }

  public String getBackgroundResource() {
    // textBgTexture is read by getBackgroundResource and written by setBackgroundName and
    // setBgDrawable.
    return textBgTexture;
  }

  public void setBackgroundName( String textBgTexture ) {
    this.textBgTexture = textBgTexture;
  }

  public void setBgDrawable( String textBgTexture ) {
    this.textBgTexture = textBgTexture;
  }

  public int getBackgroundAlpha() {
    // textBgOpacity is read by getBackgroundAlpha and written by setBackgroundAlpha and
    // setBgAlpha.
    return textBgOpacity;
  }

  public void setBackgroundAlpha( int textBgOpacity ) {
    this.textBgOpacity = textBgOpacity;
  }

  public void setBgAlpha( int textBgOpacity ) {
    this.textBgOpacity = textBgOpacity;
  }

  public String getAlignmentCode() {
    // getAlignmentCode and setAlignmentCode use textGravity, as getFontStyle and setFontStyle use
    // textStyle.
    return textGravity;
  }

  public void setAlignmentCode( String textGravity ) {
    this.textGravity = textGravity;
  }

  public String getFontStyle() {
    return textStyle;
  }

  public void setFontStyle( String textStyle ) {
    this.textStyle = textStyle;
  }

  public boolean isFlipped() {
    // isFlipped and isMirrored both read flip, and setMirrored writes it.
    return flip;
  }

  public boolean isMirrored() {
    return flip;
  }

  public void setMirrored( boolean flip ) {
    this.flip = flip;
  }

  public int getIndex() {
    return order;
  }

  public void setIndex( int order ) {
    this.order = order;
  }

  public String getLockState() {
    return field1;
  }

  public void setLockState( String field1 ) {
    this.field1 = field1;
  }

  public void setLockStatus( String field1 ) {
    this.field1 = field1;
  }

  public void setExtra1( String field2 ) {
    // setExtra1 to setExtra4 write field2 to field5, one number higher than their own: setExtra1
    // writes field2.
    this.field2 = field2;
  }

  public void setExtra2( String field3 ) {
    this.field3 = field3;
  }

  public void setExtra3( String field4 ) {
    this.field4 = field4;
  }

  public void setExtra4( String field5 ) {
    this.field5 = field5;
  }

  public boolean isEditable() {
    return editable;
  }

  public void setEditable( boolean editable ) {
    this.editable = editable;
  }

  public void setNewText( boolean newText ) {
    // Same flag as setEditable, so the last of the two calls wins.
    this.editable = newText;
  }

  public boolean isVisible() {
    return visible;
  }

  public void setVisible( boolean visible ) {
    this.visible = visible;
  }
}
