package pdf;

import pdfmodel.DocumentRoot;

/**
 * Document that sticker.action's actions work on; its root holds the entries by key.
 */
public class PdfDocument {

    private final DocumentRoot root = new DocumentRoot();

    public DocumentRoot getRoot() {
        return root;
    }
}
