/*
 * The caller's onItemClickListener is wrapped in an anonymous OnItemClickListener and handed to
 * the parent. All tap detection stays in RecyclerItemClickListener, and each tap reaches OnItem
 * with the same view and position.
 */
package com.telvezo.writetextonvideos;

import android.content.Context;
import android.view.View;

/**
 * The cross-promotion lists' tap listener: RecyclerItemClickListener with the callback named the
 * way the launch screen calls it.
 */
public class RecyclerItemClickListenerCrossPromo extends RecyclerItemClickListener {

    public interface onItemClickListener {
        void OnItem(View v, int position);
    }

    public RecyclerItemClickListenerCrossPromo(Context context, final onItemClickListener listener) {
        super(context, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                listener.OnItem(view, position);
            }
        });
    }
}
