/*
 * Shows a read-only list of languages, one text row per Language with only its getLang() value.
 * The list is held by reference and can be swapped through setData; getData returns whichever list
 * is held now.
 */
package com.dormelor.paya.utilities.ui.adapter.language;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.models.Language;

import java.util.List;

public class ProfileLanguageAdapter extends RecyclerView.Adapter<ProfileLanguageAdapter.ViewHolder> {

    private static final String TAG = "ProfileLanguageAdapter";
    private BaseActivity baseActivity;
    List<Language> languageLists;

    /**
     * The given list is kept by reference; its items are not copied.
     */
    public ProfileLanguageAdapter(BaseActivity context, List<Language> data) {
        this.languageLists = data;
        this.baseActivity = context;
    }

    @Override
    public ProfileLanguageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view, which defines the UI of the list item
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_row_language_list_view, parent, false);

        return new ProfileLanguageAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProfileLanguageAdapter.ViewHolder holder, final int position) {
        languageLists.get(position);
        // Each row shows only the language text of the model at this position.
        holder.serialno.setText(languageLists.get(position).getLang());

    }

    /**
     * Only the reference is replaced. Nothing notifies the RecyclerView here, so rows change only
     * when the caller triggers a notify or rebind.
     */
    public void setData(List<Language> languageLists) {
        this.languageLists = languageLists;
    }

    public List<Language> getData() {
        return languageLists;
    }


    @Override
    public int getItemCount() {
        // There is no null check, so languageLists must be non-null whenever the count is read.
        return languageLists.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView serialno;


        public ViewHolder(View itemView) {
            super(itemView);

            // The row's add_language TextView carries the language name.
            serialno = (TextView) itemView.findViewById(R.id.add_language);

        }


    }


}
