/*
 * Lists ItemInfo folders by label and reports each row tap to a registered listener with the label
 * and the bind-time position. Labels are shown with their first letter upper-cased.
 */
package app.audio;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import model.info.ItemInfo;
import res.Ids;
import res.Layouts;

public class FolderAdapter extends RecyclerView.Adapter {
    private OnFolderClickListener listener;
    private Activity activity;
    private ArrayList folders;

    public FolderAdapter(Activity activity, ArrayList folders) {
        this.activity = activity;
        this.folders = folders;
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(Layouts.audio_folder_item, parent, false);
        return new FolderViewHolder(view);
    }

    public void setOnFolderClickListener(OnFolderClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The row count follows the list passed in, so later changes to that list show only after
        // a notify call.
        return this.folders.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindFolder((FolderViewHolder) viewHolder, i);
    }

    public void bindFolder(FolderViewHolder folderViewHolder, final int i) {
        // The label must be non-empty, since substring(0, 1) throws on an empty string. Only the
        // first character changes, e.g. "music" shows as "Music"; the listener still gets the raw
        // label.
        final ItemInfo itemInfo = (ItemInfo) this.folders.get(i);
        String label = itemInfo.getLabel();
        folderViewHolder.folderName.setText(label.substring(0, 1).toUpperCase() + label.substring(1));
        // The whole row is the tap target. setOnFolderClickListener must be called first, or a tap
        // throws NullPointerException.
        folderViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FolderAdapter.this.listener.onFolderClick(itemInfo.getLabel(), i);
            }
        });
    }

    public interface OnFolderClickListener {
        void onFolderClick(String label, int position);
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {
        private TextView folderName;
        private RelativeLayout container;

        private FolderViewHolder(View itemView) {
            super(itemView);
            folderName = (TextView) itemView.findViewById(Ids.folderName);
            container = (RelativeLayout) itemView.findViewById(Ids.mView);
        }

    }
}
