package model;

/**
 * One entry of the template catalogue list: TEMPLATE_ID, RATIO, PAGE_SIZE, THUMB_NAME_1 and
 * VIDEO_NAME as the server sends them.
 */
public class MediaItem {

  private int templateId;
  private String sizeRatio;
  private String count;
  private String templateData;
  private String templatePath;

  public MediaItem( int templateId, String sizeRatio, String count, String templateData, String templatePath ) {
    this.templateId = templateId;
    this.sizeRatio = sizeRatio;
    this.count = count;
    this.templateData = templateData;
    this.templatePath = templatePath;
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

  public String getTemplateData() {
    return templateData;
  }

  public String getTemplatePath() {
    return templatePath;
  }
}
