// Stand-in for the outside library class SectionAdapter, written from this app's callers: turns
// changes stated inside one section into change notices at the adapter's absolute positions.
package io.github.luizgrp.sectionedrecyclerviewadapter;

public class SectionAdapter {

    private final SectionedRecyclerViewAdapter adapter;
    private final Section section;

    SectionAdapter(SectionedRecyclerViewAdapter adapter, Section section) {
        this.adapter = adapter;
        this.section = section;
    }

    public void notifyHeaderChanged() {
        if (!section.hasHeader()) {
            throw new IllegalStateException("This section has no header");
        }
        adapter.notifyItemChanged(adapter.sectionStart(section));
    }

    /** All of the section's current content items have just been added. */
    public void notifyAllItemsInserted() {
        adapter.notifyItemRangeInserted(firstItemPosition(), section.getContentItemsTotal());
    }

    /** count content items from positionInSection on have just been removed. */
    public void notifyItemRangeRemoved(int positionInSection, int count) {
        adapter.notifyItemRangeRemoved(firstItemPosition() + positionInSection, count);
    }

    private int firstItemPosition() {
        return adapter.sectionStart(section) + (section.hasHeader() ? 1 : 0);
    }
}
