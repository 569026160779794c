/*
 * Wraps one inflated language row. Its itemView field holds the same view that is passed to the
 * RecyclerView.ViewHolder constructor.
 */
package app.seldalin.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class LanguageViewHolder extends RecyclerView.ViewHolder {

    public final View itemView;


    public LanguageViewHolder(View view) {
        super(view);
        this.itemView = view;
    }
}
