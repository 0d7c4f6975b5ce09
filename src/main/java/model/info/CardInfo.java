/*
 * Mutable holder for a card's cover, thumbnail, title and subtitle; cover and thumb have only
 * setters, so reading them needs package access to the fields.
 */
package model.info;

public class CardInfo {

    String cover;
    String thumb;
    String subtitle;
    String title;

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
