package model;

/**
 * A template category: the name sent to the server and shown as the tab title, and its icon name.
 */
public class CategoryItem {

  private String name;
  private String icon;

  public CategoryItem( String name, String icon ) {
    this.name = name;
    this.icon = icon;
  }

  public String getName() {
    return name;
  }
}
