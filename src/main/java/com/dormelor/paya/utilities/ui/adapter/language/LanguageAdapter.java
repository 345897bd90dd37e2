/*
 * Shows a checkbox list of languages and collects the ones the user picks. lang_list holds the
 * shared Language models, and their selected flags drive each checkbox; list_lang holds separate
 * new Language objects, and getData() hands that list back. onBindViewHolder pre-selects languages
 * found in the user's profile, and the checkbox listener adds or removes entries as the user taps.
 * checkIfInQueue keeps a language from being added to list_lang twice, and seeded records which
 * positions were already pre-selected.
 */
package com.dormelor.paya.utilities.ui.adapter.language;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dormelor.paya.R;
import com.dormelor.paya.models.Language;
import com.dormelor.paya.models.models.user.User;

import java.util.ArrayList;
import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ItemViewHolder> {


    /**
     * Holds freshly built Language objects with selected set to true, not the models from
     * lang_list. Unchecking a row replaces this field with a new list, so a reference taken from
     * getData() before that will not see the removal.
     */
    public List<Language> list_lang = new ArrayList<Language>();
    /**
     * Rows shown, one per element, held by reference from the constructor. The adapter sets their
     * selected flags in place, so the caller's list sees every change.
     */
    public List<Language> lang_list;
    private static final String TAG = "LanguageAdapter";
    private Context context;
    User user;
    /**
     * Adapter positions already pre-selected from the profile. A position is seeded only on its
     * first bind, so a row the user later unchecks is not forced back on when it scrolls back into
     * view.
     */
    private final List<Integer> seeded = new ArrayList<Integer>();

    /**
     * A null user skips all profile pre-selection in onBindViewHolder.
     */
    public LanguageAdapter(Context context, List<Language> lang_list, User user) {
        this.lang_list = lang_list;
        this.context = context;
        this.user = user;

    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public CheckBox checkBox;

        public TextView language;


        public ItemViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.check);
            language = (TextView) itemView.findViewById(R.id.select_language);

        }
    }


    @NonNull
    @Override
    public LanguageAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.custom_select_language_list_view, parent, false);
        LanguageAdapter.ItemViewHolder itemViewHolder = new LanguageAdapter.ItemViewHolder(view);
        return itemViewHolder;
    }


    /**
     * Scans list_lang until the first entry whose getLang() matches lang's under == and returns
     * true if one is found. An empty list_lang returns false without entering the loop.
     */
    public boolean checkIfInQueue(Language lang) {

        boolean exist = false;

        for (int i = 0; i < list_lang.size(); i++) {
            if (list_lang.size()!=0){
                if (list_lang.get(i).getLang() == lang.getLang()) {
                    exist = true;
                    break;
                } else {
                    exist = false;
                }
            }
        }

        return exist;
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageAdapter.ItemViewHolder holder, final int position) {


        // Text and checkbox state are set again from the model on every bind, so a recycled holder
        // keeps nothing from the row it showed before.
        holder.language.setText(lang_list.get(position).getLang());
        // If the profile or its language list is null, the throw lands in the catch below, and the
        // checkbox keeps the state set from the model.
        try {
            // This setChecked can fire the listener left from the holder's previous bind. That
            // listener acts only when the button is pressed, so programmatic changes here leave
            // list_lang alone.
            holder.checkBox.setChecked(lang_list.get(position).getSelected());

            if (user != null) {
                if (user.getProfile().getLanguage().size()>0){
                    // index is where the row's shown text appears in the profile's language list,
                    // or -1 when it is absent.
                    int index = user.getProfile().getLanguage().indexOf(holder.language.getText());

                    // A language already in the user's profile is marked selected on the shared
                    // model and added to list_lang the first time its row is bound, so getData()
                    // includes it even if it is never tapped.
                    if (index >= 0 && !seeded.contains(position)) {
                        seeded.add(position);
                        lang_list.get(position).getLang();
                        lang_list.get(position).setSelected(true);
                        holder.checkBox.setChecked(lang_list.get(position).getSelected());
                        Language lang = new Language();
                        lang.setSelected(true);
                        lang.setLang(lang_list.get(position).getLang());

                        // Skips the add when list_lang already has an entry for this language, for
                        // example after an earlier tap.
                        if (!checkIfInQueue(lang)) {
                            list_lang.add(lang);
                        }

                    } else {
                        // Rows already seeded or not in the profile show the model's current flag,
                        // which includes any later taps.
                        holder.checkBox.setChecked(lang_list.get(position).getSelected());

                    }
                }
            }
        } catch (Exception sm) {

        }


        // A new listener is attached on every bind and captures this bind's position.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed() is true only for a change made by the user's touch, not for
                // setChecked calls during binding.
                if (buttonView.isPressed()) {
                    // The shared model is updated first, so a later rebind of this row shows the
                    // tap.
                    lang_list.get(position).setSelected(isChecked);
                    if (isChecked) {
                        try {
                            Language lang = new Language();
                            lang.setSelected(true);
                            lang.setLang(lang_list.get(position).getLang());
                            if (!checkIfInQueue(lang)) {
                                list_lang.add(lang);
                            }
                        } catch (Exception sm) {

                        }
                    } else {
                        try {


                            // Matching entries are removed from a copy while iterating over the
                            // original, which avoids a ConcurrentModificationException. Every
                            // entry with equal language text goes, then the copy replaces
                            // list_lang.
                            List<Language> list_new;
                            list_new = new ArrayList<Language>(list_lang);
                            for (Language lang : list_lang) {


                                if (lang.getLang().equals(lang_list.get(position).getLang())) {
                                    list_new.remove(lang);

                                }
                            }
                            list_lang = list_new;
                        } catch (Exception sm) {
                            sm.printStackTrace();
                        }

                    }
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        // A null lang_list gives zero rows.
        return lang_list != null ? lang_list.size() : 0;
    }

    /**
     * Returns the current list_lang object. After any uncheck this is a different object from the
     * one returned earlier.
     */
    public List<Language> getData() {

        return list_lang;
    }


}
