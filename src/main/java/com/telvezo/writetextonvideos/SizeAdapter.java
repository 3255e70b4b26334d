/*
 * Rows come from the EditText activity passed in, and every bind and count reads its sizes array
 * afresh. Rows reuse the row_style layout that StyleAdapter also inflates.
 */
package com.telvezo.writetextonvideos;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows one row per size of EditText.sizes on a gray background. EditText turns a tapped position
 * into sizes[p], or sizes3gp[p] for a narrow video.
 */
public class SizeAdapter extends RecyclerView.Adapter<SizeAdapter.ViewHolder> {
    private EditText context;

    public SizeAdapter(EditText c) {
        context = c;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_style, viewGroup, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.bg_icon_btn);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Prefixing an empty string turns the number into text; passing the int straight to
        // setText would make it be read as a string resource id.
        holder.text.setText("" + context.sizes[position]);
        holder.text.setBackgroundColor(context.getResources().getColor(R.color.gray));
    }

    @Override
    public int getItemCount() {
        return context.sizes.length;
    }
}
