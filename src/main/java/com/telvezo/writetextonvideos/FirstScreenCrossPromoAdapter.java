/*
 * RecyclerView adapter that shows one row per LaunchDataModel in the given list, with the app name
 * as text and the icon fetched by Picasso from the model's URL.
 */
package com.telvezo.writetextonvideos;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FirstScreenCrossPromoAdapter extends RecyclerView.Adapter<FirstScreenCrossPromoAdapter.FirstScreenCrossPromoHolder> {

    Context context;

    /**
     * The caller's list is stored without copying, so row count and contents follow it, and later
     * changes appear only once the adapter is notified.
     */
    ArrayList<LaunchDataModel> data;

    /**
     * data must not be null, since getItemCount calls size on it; context is kept for Picasso.
     */
    public FirstScreenCrossPromoAdapter(Context context, ArrayList<LaunchDataModel> data) {

        this.context = context;
        this.data = data;
    }


    @NonNull
    @Override
    public FirstScreenCrossPromoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_firstscreen_crosspromo, parent, false);

        return new FirstScreenCrossPromoAdapter.FirstScreenCrossPromoHolder(view);
    }

    class FirstScreenCrossPromoHolder extends RecyclerView.ViewHolder {

        TextView tvCrossPromoFirst;

        ImageView imageCrossPromoFirst;

        FirstScreenCrossPromoHolder(View itemView) {
            super(itemView);

            imageCrossPromoFirst = itemView.findViewById(R.id.imageCrossPromoFirst);
            tvCrossPromoFirst = itemView.findViewById(R.id.tvCrossPromoFirst);

        }
    }


    @Override
    public void onBindViewHolder(@NonNull FirstScreenCrossPromoHolder holder, int position) {

        holder.tvCrossPromoFirst.setText(data.get(position).getApp_name());

        // Icons are resized to 280 by 280 pixels. NO_CACHE skips the memory cache lookup and
        // NO_STORE keeps the result out of it, so each bind loads the icon again.
        Picasso.with(context).load(data.get(position).getIcon_url()).resize(280, 280).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(holder.imageCrossPromoFirst);

    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
