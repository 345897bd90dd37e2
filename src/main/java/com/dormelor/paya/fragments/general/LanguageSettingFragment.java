/*
 * Lets the user pick an app language and applies it before moving on to login. Building the view
 * writes "NO" under "lang_set_or_not_key" in SnappyDB, reads the saved choice from PrefUtils into
 * selectedLanguage and highlights its row. The English row and the llHindi row each change the
 * highlight, the button text and selectedLanguage. Pressing the button writes "YES", saves the
 * choice, switches the resources' locale and opens LoginFragment.
 */
package com.dormelor.paya.fragments.general;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.utils.LanguageType;
import com.dormelor.paya.utils.PrefUtils;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.util.Locale;

public class LanguageSettingFragment extends BaseFragment {

    public static final String TAG = LanguageSettingFragment.class.getSimpleName();
    /**
     * Holds either "English" or the escaped label set by the llHindi row; both updateData and the
     * button handler compare against it, ignoring case.
     */
    private String selectedLanguage;
    private ImageView imgSelect1, imgSelect2, imgSelect3, imgSelect4, imgSelect5;
    private Button btnUpdate;
    DB snappyDb = PayaApplication.getSnappyDb();

    public static BaseFragment getInstance(Bundle bundle) {
        LanguageSettingFragment lanF = new LanguageSettingFragment();
        if (bundle != null)
            lanF.setArguments(bundle);
        return lanF;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lang_setting, container, false);
        try {
            // The flag is reset to "NO" each time the view is built; on this screen it goes back
            // to "YES" only when the button is pressed.
            snappyDb.put("lang_set_or_not_key", "NO");
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        final String[] languageArray = new String[5];
        languageArray[0] = getString(R.string.lang_eng);
        languageArray[1] = getString(R.string.lang_hindi);
        // Any exception while reading the saved language falls back to "English".
        try {
            selectedLanguage = PrefUtils.getLanguage(getActivity()).languageType;
        } catch (Exception e) {
            selectedLanguage = "English";
        }

        LinearLayout llGujarati = (LinearLayout) view.findViewById(R.id.llGujarati);
        LinearLayout llHindi = (LinearLayout) view.findViewById(R.id.llHindi);
        LinearLayout llEnglish = (LinearLayout) view.findViewById(R.id.llEnglish);
        LinearLayout llMarathi = (LinearLayout) view.findViewById(R.id.llMarathi);
        LinearLayout llPunjabi = (LinearLayout) view.findViewById(R.id.llPunjabi);

        imgSelect1 = (ImageView) view.findViewById(R.id.imgSelect1);
        imgSelect2 = (ImageView) view.findViewById(R.id.imgSelect2);
        imgSelect3 = (ImageView) view.findViewById(R.id.imgSelect3);
        imgSelect4 = (ImageView) view.findViewById(R.id.imgSelect4);
        imgSelect5 = (ImageView) view.findViewById(R.id.imgSelect5);

        // Must run after selectedLanguage and the five indicators are set; a stored value matching
        // neither option leaves every indicator as the layout draws it.
        updateData();
        // The row handlers set btnUpdate's text even though btnUpdate is assigned further down;
        // this works because they run only on a click, after this method has finished.
        llEnglish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
                imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect5.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                btnUpdate.setText("Proceed");

                selectedLanguage = "English";
            }
        });

        llHindi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
                imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect5.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                btnUpdate.setText("\u0905\u092a\u0921\u0947\u091f");

                // The escaped string is stored as it is and must match the ones compared in the
                // button handler and in updateData, apart from case.
                selectedLanguage = "\u0939\u093f\u0902\u0926\u0940";
            }
        });

        btnUpdate = (Button) view.findViewById(R.id.btnUpdate);

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final LanguageType languageType = new LanguageType();

                try {
                    // The flag is written before the language checks, so it becomes "YES" even
                    // when selectedLanguage matches neither option.
                    snappyDb.put("lang_set_or_not_key", "YES");
                } catch (SnappydbException e) {
                    e.printStackTrace();
                }
                if (selectedLanguage.equalsIgnoreCase("English")) {
                    languageType.languageType = "English";
                    PrefUtils.setLanguage(languageType, getActivity());
                    Log.e("Selected language", PrefUtils.getLanguage(getActivity()).languageType);

                    // Updating the Resources configuration affects strings loaded from then on,
                    // such as those of the LoginFragment opened below; views already on screen are
                    // not redrawn by this.
                    Locale locale = Locale.ENGLISH;
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getResources().updateConfiguration(config, getResources().getDisplayMetrics());
                } else if (selectedLanguage.equalsIgnoreCase("\u0939\u093f\u0902\u0926\u0940")) {
                    languageType.languageType = "\u0939\u093f\u0902\u0926\u0940";
                    PrefUtils.setLanguage(languageType, getActivity());
                    Log.e("Selected language", PrefUtils.getLanguage(getActivity()).languageType);

                    Locale locale = new Locale("hi");
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getResources().updateConfiguration(config, getResources().getDisplayMetrics());
                }


                // Moves to LoginFragment in every case, whether or not a language branch ran.
                FragmentFactory.replaceFragment((BaseActivity) getActivity(), LoginFragment.getInstance(null));
            }
        });

        return view;
    }

    /**
     * Repaints the five indicators so that only the one for selectedLanguage shows the selected
     * drawable: the first indicator stands for English and the second for the escaped option.
     */
    private void updateData() {
        if (selectedLanguage.equalsIgnoreCase("English")) {
            imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
            imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
            imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
            imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
            imgSelect5.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));

        } else if (selectedLanguage.equalsIgnoreCase("\u0939\u093f\u0902\u0926\u0940")) {
            imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
            imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
            imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
            imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
            imgSelect5.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));

        }

    }


    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

    }
}
