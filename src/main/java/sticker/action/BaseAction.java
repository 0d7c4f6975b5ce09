package sticker.action;

import pdf.PdfDocument;

/**
 * Base for actions that work on one PdfDocument, which is kept in context for subclasses.
 */
public abstract class BaseAction implements Action {

    protected PdfDocument context;

    protected BaseAction(PdfDocument context) {
        this.context = context;
    }

}
