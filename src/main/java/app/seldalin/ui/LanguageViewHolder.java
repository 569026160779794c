package app.seldalin.ui;

import android.view.View;

import e0.c0_2;

public final class LanguageViewHolder extends c0_2 {

    /**
     * Kept so the adapter can reach the row's subviews when binding.
     */
    public final View itemView;


    public LanguageViewHolder(View view) {
        super(view);
        this.itemView = view;
    }
}
