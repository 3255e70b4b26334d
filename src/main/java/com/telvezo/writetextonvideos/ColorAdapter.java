/*
 * RecyclerView adapter listing nine fixed color names, each row drawing its name in that color
 * over the gray color resource. getItemCount and onBindViewHolder index the parallel items and
 * color arrays by position, so the two must keep the same length and order.
 */
package com.telvezo.writetextonvideos;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ViewHolder> {
    final String items[] = {"RED", "GREEN", "BLUE", "BLACK", "YELLOW", "MAGENTA", "WHITE", "CYAN", "GRAY"};
    final String colors[] = {"RED", "GREEN", "BLUE", "BLACK", "YELLOW", "MAGENTA", "WHITE", "CYAN", "GRAY"};
    private ArrayList<String> arrayList;
    private Context context;
    /**
     * Index i holds the color for items[i]; EditText's colors array repeats this order because a
     * tap position in this list is looked up there.
     */
    int color[]={Color.RED,Color.GREEN, Color.BLUE,Color.BLACK,Color.YELLOW,Color.MAGENTA,Color.WHITE,Color.CYAN,Color.GRAY};


    /**
     * Kept only to resolve the gray color resource when binding.
     */
    public ColorAdapter( Context c) {
        context = c;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_style, viewGroup, false);
        return new ColorAdapter.ViewHolder(view);
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;


        ViewHolder(View itemView) {
            super(itemView);
             // Each row_style layout must contain a TextView with id bg_icon_btn.
             text=itemView.findViewById(R.id.bg_icon_btn);

        }
    }


    @Override
    public void onBindViewHolder(@NonNull ColorAdapter.ViewHolder holder, final int position) {
        final String s = items[position];
        holder.text.setText(s);
        holder.text.setTextColor(color[position]);
        holder.text.setBackgroundColor(context.getResources().getColor(R.color.gray));
    }

    @Override
    public int getItemCount() {
        // Nine rows, so color needs at least this many entries.
        return items.length;
    }

}
