package com.dormelor.paya.fragments.account;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormelor.paya.R;
import com.dormelor.paya.models.CountriesModel;

import java.util.ArrayList;

/**
 * Shows one list that mixes first-letter section headers and name rows (banks, states, districts,
 * branches) in the order the list gives. Each row chooses its layout from its isSection flag.
 */
public class CountriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int SECTION_VIEW = 0;
    private static final int CONTENT_VIEW = 1;
    private ArrayList<CountriesModel> list;

    public CountriesAdapter(ArrayList<CountriesModel> list, Context context) {
        this.list = list;
    }

    /**
     * The rows now shown, which may be a filtered subset of the full list.
     */
    public ArrayList<CountriesModel> getData() {
        return list;
    }

    /**
     * Shows the given list again in full (the search text was shortened).
     */
    public void addData(ArrayList<CountriesModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Shows the rows that match the search text.
     */
    public void updateList(ArrayList<CountriesModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).isSection ? SECTION_VIEW : CONTENT_VIEW;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header_title, parent, false);
            return new TextViewHolder(view, R.id.headerTitleTextview);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_city, parent, false);
        return new TextViewHolder(view, R.id.tv_city_name);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextViewHolder) holder).name.setText(list.get(position).name);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class TextViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        TextViewHolder(View itemView, int textId) {
            super(itemView);
            name = (TextView) itemView.findViewById(textId);
        }
    }
}
