/*
 * Immutable holder filled once by its constructor; every field has only a getter. The page count
 * stays a String as received, not parsed to a number as TemplateInfo.pageSize is.
 */
package model;

/**
 * One entry of the template catalogue list: TEMPLATE_ID, RATIO, PAGE_SIZE, THUMB_NAME_1 and
 * VIDEO_NAME as the server sends them.
 */
public class MediaItem {

  private int templateId;
  private String sizeRatio;
  private String count;
  private String thumbName;
  private String videoName;

  public MediaItem( int templateId, String sizeRatio, String count, String thumbName, String videoName ) {
    this.templateId = templateId;
    this.sizeRatio = sizeRatio;
    this.count = count;
    this.thumbName = thumbName;
    this.videoName = videoName;
  }

  public int getTemplateId() {
    return templateId;
  }

  public String getSizeRatio() {
    return sizeRatio;
  }

  public String getCount() {
    return count;
  }

  public String getThumbName() {
    return thumbName;
  }

  public String getVideoName() {
    return videoName;
  }
}
