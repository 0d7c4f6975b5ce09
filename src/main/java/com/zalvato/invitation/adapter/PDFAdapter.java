/*
 * Shows saved PDF files in a list, one rendered preview per row, and reports row taps to
 * CreationActionListener. Each item must be a Uri whose path points at the file. The context must
 * be an Activity, because the screen width sets each preview's size. Rendering is posted to the
 * preview view, and recycling and detaching go through helper methods, with detach also notifying
 * the preview.
 */
package com.zalvato.invitation.adapter;

import app.adapter.CreationActionListener;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;
import com.zalvato.invitation.utility.DynamicPdfView;

import app.util.KeyboardUtil;

import java.util.ArrayList;

public class PDFAdapter extends RecyclerView.Adapter<PDFAdapter.ViewHolder> {
    private Context context;
    private ArrayList items;
    private CreationActionListener listener;

    public PDFAdapter(Context context, ArrayList items, CreationActionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_pdf, parent, false);
        return new ViewHolder(v);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindView(holder, position);
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        recycleHolder(holder);
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        detachHolder(holder);
    }


    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pdfview)
        DynamicPdfView pdfview;
        @BindView(R.id.cont)
        FrameLayout cont;
        @BindView(R.id.lay_delete)
        RelativeLayout lay_delete;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    public void bindView(final ViewHolder holder, final int position) {
        // The cast fails unless the adapter was built with an Activity context. Height is half the
        // width; for example, a 1080 px wide screen gives a 540 px tall preview.
        int width = new KeyboardUtil().getScreenWidth((Activity) context);
        holder.pdfview.getLayoutParams().height = width / 2;

        // Posting runs the load after the current pass, once the new height is applied; width/2 is
        // passed for both sizes, for example 540 by 540.
        holder.pdfview.post(new Runnable() {
            @Override
            public void run() {
                // items.get(position) is read when the runnable runs, not at bind time.
                holder.pdfview.loadPdf(context, width / 2, width / 2, ((Uri) items.get(position)).getPath());
                holder.pdfview.render();
            }

        });

        holder.cont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShareClick(position);
            }
        });


        // Hidden on every PDF row, and a GONE view takes no touches.
        holder.lay_delete.setVisibility(View.GONE);
        holder.lay_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDeleteClick(position);
            }
        });

    }

    public void recycleHolder(ViewHolder viewHolder) {
        super.onViewRecycled(viewHolder);
    }


    public void detachHolder(ViewHolder viewHolder) {
        super.onViewDetachedFromWindow(viewHolder);
        // After the default handling, detachment is passed on to the preview view directly.
        viewHolder.pdfview.onDetachedFromWindow();

    }
}
