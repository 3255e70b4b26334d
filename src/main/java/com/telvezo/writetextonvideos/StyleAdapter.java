/*
 * The font names come from the EditText activity it is given, so the list, its count and the names
 * EditText resolves on a tap all come from the same styles array. Rows share the row_style layout
 * with SizeAdapter.
 */
package com.telvezo.writetextonvideos;

import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows one row per font of EditText.styles, in the same order, each name drawn in its own font on
 * a gray background. EditText turns a tapped position into fonts/styles[p].ttf.
 */
public class StyleAdapter extends RecyclerView.Adapter<StyleAdapter.ViewHolder> {
    private EditText context;

    public StyleAdapter(EditText c) {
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
        String style = context.styles[position];
        holder.text.setText(style);
        // Every name in styles needs a matching fonts/NAME.ttf asset, which is loaded anew on each
        // bind; createFromAsset throws when the file is missing.
        holder.text.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + style + ".ttf"));
        holder.text.setBackgroundColor(context.getResources().getColor(R.color.gray));
    }

    @Override
    public int getItemCount() {
        return context.styles.length;
    }
}
