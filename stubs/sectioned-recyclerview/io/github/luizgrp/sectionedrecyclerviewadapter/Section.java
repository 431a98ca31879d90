// Stand-in for the outside library class Section, written from this app's callers: one block of
// rows in a SectionedRecyclerViewAdapter, an optional header followed by its content items.
// Subclasses say how many items there are and make and bind their view holders.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class Section {

    private final SectionParameters parameters;

    public Section(SectionParameters parameters) {
        this.parameters = parameters;
    }

    /** Number of content items, the header not counted. */
    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    /** A header with no bound data by default; override to bind one. */
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new RecyclerView.ViewHolder(view) {
        };
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }

    boolean hasHeader() {
        return parameters.headerResourceId != null;
    }

    int headerResourceId() {
        return parameters.headerResourceId;
    }

    int itemResourceId() {
        return parameters.itemResourceId;
    }

    /** Rows this section takes in the adapter: header (if any) plus content items. */
    int rowCount() {
        return (hasHeader() ? 1 : 0) + getContentItemsTotal();
    }
}
