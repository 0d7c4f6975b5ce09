package app.controller;

import model.TemplateInfo;

/**
 * Callbacks for selecting or deselecting a template item at a position.
 */
public interface ItemListener {

    void onItemSelected(int position, TemplateInfo templateObject);

    void onItemDeselected(int position, TemplateInfo templateObject);


}
