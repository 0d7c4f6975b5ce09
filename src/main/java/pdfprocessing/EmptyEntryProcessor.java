package pdfprocessing;

import pdf.PdfDocument;

/**
 * Step of sticker.action.StickerApplyAction on a PdfDocument. Nothing in the app runs that
 * action, so the step has no work of its own.
 */
public class EmptyEntryProcessor {

    public EmptyEntryProcessor(PdfDocument document) {
    }

    public void execute() {
    }
}
