/*
 * Holds one category name, set once in the constructor and never changed.
 */
package model;

/**
 * A template category: the name sent to the server and shown as the tab title.
 */
public class CategoryItem {

  private String name;

  public CategoryItem( String name, String icon ) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
