// Stand-in for the outside library class SectionedRecyclerViewAdapter, written from this app's
// callers: a RecyclerView adapter whose rows come from a list of sections, each an optional header
// then its content items. Each section gets its own block of view types (header 0, footer 1,
// loaded item 2, plus 3 times the section's index) so sections may use different layouts.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_FOOTER = 1; // kept free: sections here have no footers
    private static final int VIEW_TYPE_ITEM_LOADED = 2;
    private static final int VIEW_TYPES_PER_SECTION = 3;

    private final List<Section> sections = new ArrayList<>();

    /** Adds a section at the end and returns the tag made for it. */
    public String addSection(Section section) {
        sections.add(section);
        return UUID.randomUUID().toString();
    }

    /** The section at this index, in the order the sections were added. */
    public Section getSection(int index) {
        return sections.get(index);
    }

    public SectionAdapter getAdapterForSection(Section section) {
        sectionStart(section); // throws if the section was never added
        return new SectionAdapter(this, section);
    }

    /** The kind of row at an adapter position: 0 header, 1 footer, 2 content item. */
    public int getSectionItemViewType(int position) {
        return getItemViewType(position) % VIEW_TYPES_PER_SECTION;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections) {
            count += section.rowCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int start = 0;
        for (int i = 0; i < sections.size(); i++) {
            Section section = sections.get(i);
            int rows = section.rowCount();
            if (position < start + rows) {
                int base = i * VIEW_TYPES_PER_SECTION;
                if (section.hasHeader() && position == start) {
                    return base + VIEW_TYPE_HEADER;
                }
                return base + VIEW_TYPE_ITEM_LOADED;
            }
            start += rows;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Section section = sections.get(viewType / VIEW_TYPES_PER_SECTION);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType % VIEW_TYPES_PER_SECTION) {
            case VIEW_TYPE_HEADER:
                View header = inflater.inflate(section.headerResourceId(), parent, false);
                return section.getHeaderViewHolder(header);
            case VIEW_TYPE_ITEM_LOADED:
                View item = inflater.inflate(section.itemResourceId(), parent, false);
                return section.getItemViewHolder(item);
            default:
                throw new IllegalArgumentException("Invalid view type " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int start = 0;
        for (Section section : sections) {
            int rows = section.rowCount();
            if (position < start + rows) {
                int inSection = position - start;
                if (section.hasHeader()) {
                    if (inSection == 0) {
                        section.onBindHeaderViewHolder(holder);
                        return;
                    }
                    inSection--;
                }
                section.onBindItemViewHolder(holder, inSection);
                return;
            }
            start += rows;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    /** Adapter position of the section's first row. */
    int sectionStart(Section section) {
        int start = 0;
        for (Section s : sections) {
            if (s == section) {
                return start;
            }
            start += s.rowCount();
        }
        throw new IllegalArgumentException("Section was not added to this adapter");
    }
}
