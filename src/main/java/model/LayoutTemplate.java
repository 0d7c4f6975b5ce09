/*
 * Holds one page of a template as plain fields that are filled one setter at a time and read back
 * by the screens. Each field has a get/set pair named after its column. The later methods are more
 * names that read or write those same fields, so a value written through any setter shows in every
 * getter of that field. Nothing is checked or converted: an unset int reads 0 and an unset String
 * reads null.
 */
package model;

/**
 * One row of PAGES: a page of a template with its size and background.
 * Fields are the table's columns in CREATE order; the other accessor names used by the
 * screens are aliases of the same fields.
 */
public class LayoutTemplate {

  /**
   * Identifies this page; StickerData carries a pageId and templateId pair of the same kind for
   * the page a text sticker belongs to.
   */
  private int pageId;
  /**
   * Id of the template the page belongs to, the same kind of value as TemplateInfo.templateId, so
   * all pages of one template share it.
   */
  private int templateId;
  private String thumbName;
  private String pageAnimation;
  /**
   * Page size kept as whole numbers exactly as set; the class does not scale or check them.
   */
  private int width;
  private int height;
  /**
   * Background kind as a string; bgPath, bgColor and bgGradient sit side by side, and setting one
   * never clears the others, so all three may hold values at once.
   */
  private String bgType;
  private String bgPath;
  private String bgColor;
  private String bgGradient;
  private String userImagePath;
  /**
   * blurValue and overlayValue are stored as given, with no range enforced here.
   */
  private int blurValue;
  private String overlayName;
  private int overlayValue;
  /**
   * Spare text columns with no fixed meaning in this class; the setExtra methods at the end write
   * them in order.
   */
  private String field1;
  private String field2;
  private String field3;
  private String field4;
  private String field5;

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

  public String getThumbName() {
    return thumbName;
  }

  public void setThumbName( String thumbName ) {
    this.thumbName = thumbName;
  }

  public String getPageAnimation() {
    return pageAnimation;
  }

  public void setPageAnimation( String pageAnimation ) {
    this.pageAnimation = pageAnimation;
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

  public String getBgType() {
    return bgType;
  }

  public void setBgType( String bgType ) {
    this.bgType = bgType;
  }

  public String getBgPath() {
    return bgPath;
  }

  public void setBgPath( String bgPath ) {
    this.bgPath = bgPath;
  }

  public String getBgColor() {
    return bgColor;
  }

  public void setBgColor( String bgColor ) {
    this.bgColor = bgColor;
  }

  public String getBgGradient() {
    return bgGradient;
  }

  public void setBgGradient( String bgGradient ) {
    this.bgGradient = bgGradient;
  }

  public String getUserImagePath() {
    return userImagePath;
  }

  public void setUserImagePath( String userImagePath ) {
    this.userImagePath = userImagePath;
  }

  public int getBlurValue() {
    return blurValue;
  }

  public void setBlurValue( int blurValue ) {
    this.blurValue = blurValue;
  }

  public String getOverlayName() {
    return overlayName;
  }

  public void setOverlayName( String overlayName ) {
    this.overlayName = overlayName;
  }

  public int getOverlayValue() {
    return overlayValue;
  }

  public void setOverlayValue( int overlayValue ) {
    this.overlayValue = overlayValue;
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

  public int getLayoutId() {
    // Same value as getPageId; there is no matching setter, so the id is written with setPageId.
    return pageId;
  }

  public String getBackgroundType() {
    return bgType;
  }

  public void setBackgroundType( String bgType ) {
    this.bgType = bgType;
  }

  public String getInsideImage() {
    // getInsideImage, getBackgroundImage and getImageData all return bgPath, so any of setBgPath
    // or setBackgroundImage changes all three.
    return bgPath;
  }

  public String getBackgroundImage() {
    return bgPath;
  }

  public void setBackgroundImage( String bgPath ) {
    this.bgPath = bgPath;
  }

  public String getImageData() {
    return bgPath;
  }

  public String getBackgroundColor() {
    // getBackgroundColor and getColorCode both read bgColor.
    return bgColor;
  }

  public void setBackgroundColor( String bgColor ) {
    this.bgColor = bgColor;
  }

  public String getColorCode() {
    return bgColor;
  }

  public String getGradient() {
    // getGradient, getBackgroundGradient and getGradientData all read bgGradient.
    return bgGradient;
  }

  public String getBackgroundGradient() {
    return bgGradient;
  }

  public void setBackgroundGradient( String bgGradient ) {
    this.bgGradient = bgGradient;
  }

  public String getGradientData() {
    return bgGradient;
  }

  public String getUserImage() {
    // getUserImage and getUserImageData both read userImagePath, which setUserImage also writes.
    return userImagePath;
  }

  public void setUserImage( String userImagePath ) {
    this.userImagePath = userImagePath;
  }

  public String getUserImageData() {
    return userImagePath;
  }

  public void setExtraText( String field1 ) {
    // setExtraText to setExtraNote write field1 to field5 in that order; they have no getExtra
    // counterparts, so the values are read back with getField1 to getField5.
    this.field1 = field1;
  }

  public void setExtraData( String field2 ) {
    this.field2 = field2;
  }

  public void setExtraInfo( String field3 ) {
    this.field3 = field3;
  }

  public void setExtraValue( String field4 ) {
    this.field4 = field4;
  }

  public void setExtraNote( String field5 ) {
    this.field5 = field5;
  }
}
