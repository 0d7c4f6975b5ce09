package pdfmodel;

import java.util.HashMap;
import java.util.Map;

/**
 * Root of a PdfDocument: its entries by key.
 */
public class DocumentRoot {

    private final Map<Object, DocumentEntry> entries = new HashMap<>();

    public DocumentEntry getEntry(Object key) {
        return entries.get(key);
    }
}
