/*
 * Binds a list of LaunchDataModel entries to rows inflated from row_cross_promotional, each
 * showing the app name and an icon loaded by Picasso. The activity uses it for the horizontal list
 * in its exit dialog.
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

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
  private ArrayList<LaunchDataModel> arrayList;
  private Context context;
  public MyAdapter(Context context, ArrayList<LaunchDataModel> arrayList) {
    // Keeps the caller's list by reference; getItemCount calls size() on it, so it must not be
    // null.
    this.arrayList = arrayList;
    this.context=context;
  }

  class ViewHolder extends RecyclerView.ViewHolder {
    TextView name;
    ImageView iv;
    ViewHolder(View v) {
      super(v);
      name = v.findViewById(R.id.tv1);
      iv= v.findViewById(R.id.absW);
    }
  }
  @NonNull
  @Override
  public MyAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
    View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_cross_promotional, viewGroup, false);
    return new MyAdapter.ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull MyAdapter.ViewHolder viewHolder, int i) {
    LaunchDataModel launchDataModel = arrayList.get(i);
    String app_name = launchDataModel.getApp_name();
    String icon_url = launchDataModel.getIcon_url();
    viewHolder.name.setText(app_name);
    // Picasso fetches icon_url and scales it to 400x400 px. NO_CACHE and NO_STORE make it skip its
    // memory cache on both read and write, so every bind loads the icon again.
    Picasso.with(context).load(icon_url).resize(400,400)
            .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(viewHolder.iv);
  }
  @Override
  public int getItemCount() {
    return arrayList.size();
  }

}
