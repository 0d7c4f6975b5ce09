package sticker.action;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.fixup.processor.AcroFormDefaultsProcessor;
import com.tom_roush.pdfbox.pdmodel.fixup.processor.AcroFormGenerateAppearancesProcessor;
import com.tom_roush.pdfbox.pdmodel.fixup.processor.AcroFormOrphanWidgetsProcessor;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDAcroForm;

public class StickerApplyAction extends BaseAction {

    public StickerApplyAction(PDDocument context) {
        super(context);
    }

    @Override
    public void apply() {

        // Preparation always runs, even when no form that needs appearances follows.
        new AcroFormDefaultsProcessor(context).process();
        // The form is looked up without a fix-up. A null form, or one that needs no appearances,
        // ends apply here.
        PDAcroForm acroForm = context.getDocumentCatalog().getAcroForm(null);
        if (acroForm != null && acroForm.getNeedAppearances()) {
            if (acroForm.getFields().isEmpty()) {
                // Runs only for a form with no fields, and always before the appearances are
                // generated.
                new AcroFormOrphanWidgetsProcessor(context).process();
            }
            new AcroFormGenerateAppearancesProcessor(context).process();
        }
    }

}
