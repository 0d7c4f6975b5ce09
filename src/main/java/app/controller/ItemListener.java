package app.controller;

import model.TemplateInfo;

/**
 * Callbacks for a tap and a long press on a template item at a position.
 */
public interface ItemListener {

    void onItemClick(int position, TemplateInfo templateObject);

    void onItemLongClick(int position, TemplateInfo templateObject);


}
