/*
 * Dialog whose two helpers write text into the message and progress views of its content.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;

/**
 * A progress dialog whose content is R.layout.progress_dialog: a message line and a progress
 * line under it.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Works only once the content with this id is set; until then the call changes nothing.
     */
    public void setMessage(CharSequence message) {
        TextView view = findViewById(R.id.txt_loading_message);
        if (view != null)
            view.setText(message);
    }

    public void setProgressText(String text) {
        // Same as setMessage: with no such view in the content, the text is dropped.
        TextView view = findViewById(R.id.txt_loading_progress);
        if (view != null)
            view.setText(text);
    }
}
