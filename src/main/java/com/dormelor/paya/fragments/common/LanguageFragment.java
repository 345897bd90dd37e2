/*
 * Lists languages from the database so the user can choose, then hands the adapter's list back to
 * the fragment that opened this screen. Arguments carry the caller's tag under the key TAG and a
 * User under "data". onCreateView turns the database types into unselected Language items, sorts
 * them and gives them to LanguageAdapter along with the user. The continue button sends the
 * adapter data as "lang_data" through backToPreviousFragment to the stored tag. The header back
 * buttons are set up through BackStackManager.
 */
package com.dormelor.paya.fragments.common;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.Language;
import com.dormelor.paya.models.entities.TypeEntity;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.services.DatabaseService;
import com.dormelor.paya.utilities.ui.adapter.language.LanguageAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LanguageFragment extends BaseFragment{
    public static final String TAG = "LanguageFragment";
    private View fragmentView = null;
    /**
     * Tag of the fragment to return to. It stays null when there are no arguments, and then
     * continue only logs an error.
     */
    private String backFragment;
    private LanguageAdapter lnguageAdapter;
    private LinearLayoutManager mLayoutManager = null;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    Unbinder unbinder;

    /**
     * Replaced from the arguments. It becomes null if the bundle has no "data" entry, because
     * getSerializable returns null for a missing key.
     */
    User user = new User();


    public List<Language> lang_list = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();

        if (bundle != null) {
            // The key is this class's TAG constant, the string "LanguageFragment".
            backFragment = bundle.getString(TAG);
            user = (User)bundle.getSerializable("data");
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.language_list_layout, container, false);
        unbinder  = ButterKnife.bind(this, fragmentView);
        tvTitle.setText(getString(R.string.toolbar_label_select_language));

        BackStackManager.send_to=0;
        BackStackManager.enableBackButtonnew(((BaseActivity) getActivity()),fragmentView,0);
        BackStackManager.enableBottomBack(((BaseActivity) getActivity()),fragmentView);
        List<TypeEntity>  languageList =
                DatabaseService.getTypesBySource(PayaConstants.TYPE_SOURCE.LANGUAGE.toString().toUpperCase());

        // lang_list is a field that outlives the view, so it is cleared to keep a recreated view
        // from repeating every entry.
        lang_list.clear();
        for(int i=0; i< languageList.size(); i++)
        {
            Language lang = new Language();
            lang.setLang(languageList.get(i).getName());
            // Every item starts unselected here.
            lang.setSelected(false);
            lang_list.add(lang);
        }
        // Sorts alphabetically, ignoring case. For example, "english" comes before "French"
        // because 'e' is less than 'f'.
        Collections.sort(lang_list, new Comparator<Language>() {
            @Override
            public int compare(Language emp1, Language emp2) {
                return emp1.getLang().compareToIgnoreCase(emp2.getLang());
            }
        });

        fragmentView.findViewById(R.id.button_continue).setOnClickListener(continueListener);
        RecyclerView recyclerView = (RecyclerView) fragmentView.findViewById(R.id.list);
        mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                mLayoutManager.getOrientation());
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.list_divider));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter receives lang_list itself, not a copy, along with the user.
        lnguageAdapter = new LanguageAdapter(getContext(), lang_list,user);
        recyclerView.setAdapter(lnguageAdapter);

        return fragmentView;
    }

    @Override
    public void onFragmentPopStackBack(Bundle bundle) {
    }


    /**
     * With a null bundle the fragment has no arguments, so backFragment stays null and user stays
     * the default new User.
     */
    public static BaseFragment getInstance(Bundle bundle) {
        LanguageFragment languageFragment = new LanguageFragment();

        if (bundle != null) {
            languageFragment.setArguments(bundle);
        }
        return languageFragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView once the view is gone.
        unbinder.unbind();
    }

    View.OnClickListener continueListener = new View.OnClickListener() {
        @Override
        public void onClick(View viewB) {
            Bundle bundle = new Bundle();
            // The adapter's data is cast to Serializable, so its runtime type must be serializable
            // or a ClassCastException is thrown. The receiver reads it under "lang_data" in
            // onFragmentPopStackBack.
            bundle.putSerializable("lang_data",(Serializable)lnguageAdapter.getData());
            backToPreviousFragment(backFragment,bundle);
        }
    };
}
