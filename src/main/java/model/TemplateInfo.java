/*
 * Holds one template or saved design as plain fields, each with a get/set pair under its column
 * name. The later methods are more names for those same fields, so any of them reads or writes the
 * same value. Nothing is checked; unset values read 0 or null.
 */
package model;

/**
 * One row of TEMPLATES: a downloaded template ("TEMP") or a saved design ("My Design").
 * Fields are the table's columns in CREATE order; the other accessor names used by the
 * screens are aliases of the same fields.
 */
public class TemplateInfo {

  private int templateId;
  private String templateCategory;
  private String ratio;
  /**
   * Number of pages as an int; setPageCount and getCount use this same field.
   */
  private int pageSize;
  private String music;
  private String thumbName1;
  private String videoName;

  public int getTemplateId() {
    return templateId;
  }

  public void setTemplateId( int templateId ) {
    this.templateId = templateId;
  }

  public String getTemplateCategory() {
    return templateCategory;
  }

  public void setTemplateCategory( String templateCategory ) {
    this.templateCategory = templateCategory;
  }

  public String getRatio() {
    return ratio;
  }

  public void setRatio( String ratio ) {
    this.ratio = ratio;
  }

  public int getPageSize() {
    return pageSize;
  }

  public void setPageSize( int pageSize ) {
    this.pageSize = pageSize;
  }

  public String getMusic() {
    return music;
  }

  public void setMusic( String music ) {
    this.music = music;
  }

  public String getThumbName1() {
    return thumbName1;
  }

  public void setThumbName1( String thumbName1 ) {
    this.thumbName1 = thumbName1;
  }

  public String getVideoName() {
    return videoName;
  }

  public void setVideoName( String videoName ) {
    this.videoName = videoName;
  }

  // Other names used by the screens for the same fields.

  public int getId() {
    return templateId;
  }

  public void setType( String templateCategory ) {
    // setType writes templateCategory, which getDesignType reads back.
    this.templateCategory = templateCategory;
  }

  public String getDesignType() {
    return templateCategory;
  }

  public String getSizeRatio() {
    // getSizeRatio, getCoordinates and getBackgroundInfo all return ratio, whatever the name says.
    return ratio;
  }

  public String getCoordinates() {
    return ratio;
  }

  public String getBackgroundInfo() {
    return ratio;
  }

  public void setPageCount( int pageSize ) {
    this.pageSize = pageSize;
  }

  public int getCount() {
    return pageSize;
  }

  public void setMusicName( String music ) {
    this.music = music;
  }

  public String getMusicName() {
    return music;
  }

  public void setThumbName( String thumbName1 ) {
    // setThumbName and setThumbnail both write thumbName1, which getThumbnail returns.
    this.thumbName1 = thumbName1;
  }

  public void setThumbnail( String thumbName1 ) {
    this.thumbName1 = thumbName1;
  }

  public String getThumbnail() {
    return thumbName1;
  }
}
