/*
 * Flattens a list of areas into one scrolling list of plain padded text rows: each area's name,
 * then its cities. setAreas rebuilds that row list and redraws everything. onBindViewHolder tells
 * a city from a heading by its runtime type, colours the selected city with the accent colour, and
 * passes a tapped city to the listener set through setOnAreaSelectedListener.
 */
package com.ixnevel.mockexam.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.address.AreaEntity;
import com.ixnevel.mockexam.entity.address.MockExamAreaEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The areas and their cities in one list: an area's name, then its cities; a tapped city goes to
 * the OnAreaSelectedListener, and the selected one (isSelect) is shown selected.
 */
public class MockExamAreaAdapter extends RecyclerView.Adapter<MockExamAreaAdapter.Holder> {

    /**
     * Receives the city entity of the tapped row, not its position.
     */
    public interface OnAreaSelectedListener {
        void onAreaSelected(MockExamAreaEntity areaEntity);
    }

    /** An area's name (String) or a city (MockExamAreaEntity). */
    private final List<Object> rows = new ArrayList<>();
    /**
     * May stay null; taps then do nothing.
     */
    private OnAreaSelectedListener listener;

    static final class Holder extends RecyclerView.ViewHolder {
        Holder(TextView itemView) {
            super(itemView);
        }
    }

    public void setOnAreaSelectedListener(OnAreaSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Clears first, so each call replaces the list rather than adding to it. For example, two
     * areas with 3 and 2 cities give 7 rows: heading, 3 cities, heading, 2 cities.
     */
    public void setAreas(List<AreaEntity> areas) {
        rows.clear();
        for (AreaEntity area : areas) {
            rows.add(area.name);
            rows.addAll(area.citys);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // Every row, heading or city, uses the same view type and padding; only the text colour
        // and click handling differ.
        view.setPadding(32, 24, 32, 24);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        TextView view = (TextView) holder.itemView;
        Object row = rows.get(position);
        if (row instanceof MockExamAreaEntity) {
            final MockExamAreaEntity city = (MockExamAreaEntity) row;
            view.setText(city.name);
            view.setSelected(city.isSelect);
            view.setTextColor(view.getResources().getColor(city.isSelect ? R.color.colorAccent : R.color.list_font));
            // The listener field is read at click time, so a listener set after binding still gets
            // the tap.
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAreaSelected(city);
                }
            });
        } else {
            view.setText((String) row);
            // Rows are reused, so a heading clears the selected state, colour and click listener
            // that a city row may have left on this view.
            view.setSelected(false);
            view.setTextColor(view.getResources().getColor(R.color.colorPrimary));
            view.setOnClickListener(null);
        }
    }
}
