package sticker.action;

import com.tom_roush.pdfbox.pdmodel.PDDocument;

/**
 * Base for actions that work on one PDDocument, which is kept in context for subclasses.
 */
public abstract class BaseAction implements Action {

    protected PDDocument context;

    protected BaseAction(PDDocument context) {
        this.context = context;
    }

}
