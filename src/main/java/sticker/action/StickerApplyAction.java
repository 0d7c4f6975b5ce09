package sticker.action;

import pdf.PdfDocument;

import pdfmodel.DocumentEntry;

import pdfprocessing.DocumentPreparer;
import pdfprocessing.EmptyEntryProcessor;
import pdfprocessing.EntryProcessor;

public class StickerApplyAction extends BaseAction {

    public StickerApplyAction(PdfDocument context) {
        super(context);
    }

    @Override
    public void apply() {

        // Preparation always runs, even when no enabled entry follows.
        new DocumentPreparer(context).process();
        // Root entry looked up with a null key. A null or disabled entry ends apply here.
        DocumentEntry sticker = context.getRoot().getEntry(null);
        if (sticker != null && sticker.isEnabled()) {
            if (sticker.getItems().isEmpty()) {
                // Runs only for an entry with no items, and always before EntryProcessor.
                new EmptyEntryProcessor(context).execute();
            }
            new EntryProcessor(context).process();
        }
    }

}
