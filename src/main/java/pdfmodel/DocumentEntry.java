package pdfmodel;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a PdfDocument: whether it is enabled and the items it holds.
 */
public class DocumentEntry {

    private boolean enabled;
    private final List<Object> items = new ArrayList<>();

    public boolean isEnabled() {
        return enabled;
    }

    public List<Object> getItems() {
        return items;
    }
}
