/*
 * Runs a settings screen where the user picks English or Hindi, opens and closes two folding
 * sections, and flips a switch whose label alternates between two booking-routing strings.
 * onCreate first reads the saved language into selectedLanguage. The row taps and updateData both
 * use that field to mark one of the round indicators. onViewClicked, reached through the view
 * binding, saves the choice with PrefUtils, applies its locale and opens HomeActivity. The switch
 * state is kept in the shared SnappyDB store under the key "false" and is also sent to the server
 * through UserServiceHandler.
 */
package com.dormelor.paya.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormelor.paya.R;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.services.web.handlers.UserServiceHandler;
import com.dormelor.paya.utilities.ui.CustomEditText;
import com.dormelor.paya.utils.LanguageType;
import com.dormelor.paya.utils.PrefUtils;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.util.Locale;

public class ChangeLanguageActivity extends AppCompatActivity {
    /**
     * Taken from the application when the activity object is built, before onCreate runs; the
     * notification switch reads and writes it.
     */
    DB snappyDB = PayaApplication.getSnappyDb();
    @BindView(R.id.llEnglish)
    LinearLayout llEnglish;
    @BindView(R.id.llHindi)
    LinearLayout llHindi;
    @BindView(R.id.llGujarati)
    LinearLayout llGujarati;
    @BindView(R.id.llMarathi)
    LinearLayout llMarathi;
    @BindView(R.id.llPunjabi)
    LinearLayout llPunjabi;
    @BindView(R.id.tv_title)
    TextView tvTitle;


    /**
     * Holds the current choice, either "English" or the Hindi name. It is set from preferences in
     * onCreate, changed by the two row taps, and read by updateData and updateSettingData; only
     * these two values select anything.
     */
    private String selectedLanguage;
    @BindView(R.id.btnUpdate)
    Button btnUpdate;
    @BindView(R.id.country)
    LinearLayout country;
    @BindView(R.id.expand)
    ImageView expand;
    @BindView(R.id.expand_more)
    ImageView expandMore;
    @BindView(R.id.lang_lay)
    RelativeLayout langLay;
    @BindView(R.id.languages_List)
    LinearLayout languagesList;
    @BindView(R.id.imgSelect1)
    ImageView imgSelect1;
    @BindView(R.id.imgSelect2)
    ImageView imgSelect2;
    @BindView(R.id.imgSelect3)
    ImageView imgSelect3;
    @BindView(R.id.imgSelect4)
    ImageView imgSelect4;
    @BindView(R.id.imgSelect5)
    ImageView imgSelect5;

    @BindView(R.id.my_city_standard)
    RelativeLayout myCityStandard;
    @BindView(R.id.label)
    TextView label;
    @BindView(R.id.noti)
    TextView noti;
    @BindView(R.id.label1)
    TextView label1;
    @BindView(R.id.min_km)
    CustomEditText minKm;
    @BindView(R.id.driver_allownc)
    CustomEditText driverAllownc;
    @BindView(R.id.min_driver)
    LinearLayout minDriver;
    @BindView(R.id.switch_on_off_get)
    SwitchCompat switchOnOffGet;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_language);
        // Must follow setContentView so the annotated fields point at real views before any of
        // them is used below.
        ButterKnife.bind(this);
        tvTitle.setText(getString(R.string.settings));
        // If reading the saved language throws, the choice falls back to "English" and the error
        // is logged.
        try {
            selectedLanguage=PrefUtils.getLanguage(this).languageType;
            Log.e("Selected language ON",selectedLanguage);
        } catch (Exception e) {
            Log.e("eeror",""+e);
            selectedLanguage="English";
            e.printStackTrace();
        }
        LinearLayout hindi, english;
        // Looked up by id again; these are the same views as llHindi and llEnglish, and they get
        // the selection listeners below.
        hindi = (LinearLayout) findViewById(R.id.llHindi);
        english = (LinearLayout) findViewById(R.id.llEnglish);
        // Two copies of the collapsed-arrow icon, used only for comparison: each toggle compares
        // its arrow's current ConstantState with one of them to tell whether its section is
        // closed.
        final Drawable drawable1 = getResources().getDrawable(R.drawable.ic_expand_more_black);
        final Drawable drawable2 = getResources().getDrawable(R.drawable.ic_expand_more_black);
        // If the arrow still shows the collapsed icon, the handler swaps in the expand-less icon
        // and shows the language list; otherwise it restores the collapsed icon and hides the
        // list. The icon itself is the open or closed state, so there is no separate flag to keep
        // in step.
        langLay.setOnClickListener(view -> {
            Drawable.ConstantState constantState = expand.getDrawable().getConstantState();
            if(constantState.equals(drawable1.getConstantState())) {
                expand.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_less_black));
                languagesList.setVisibility(View.VISIBLE);
            }
            else {
                expand.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more_black));
                languagesList.setVisibility(View.GONE);
            }
        });
        // Finishes this screen before opening HomeActivity with type "newsubscription", so it is
        // not left on the back stack behind the new one.
        findViewById(R.id.btChangePlan).setOnClickListener(v->{
            finish();
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("type", "newsubscription");
            startActivity(intent);
        });
        // Same toggle as the row, so tapping the arrow itself gives the same result.
        expand.setOnClickListener(view -> {
            Drawable.ConstantState constantState = expand.getDrawable().getConstantState();
            if(constantState.equals(drawable1.getConstantState())) {
                expand.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_less_black));
                languagesList.setVisibility(View.VISIBLE);
            }
            else {
                expand.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more_black));
                languagesList.setVisibility(View.GONE);
            }
        });
        // The second section works like the language list, but keys on expandMore and shows or
        // hides minDriver.
        myCityStandard.setOnClickListener(view -> {
            Drawable.ConstantState constantState = expandMore.getDrawable().getConstantState();
            if(constantState.equals(drawable2.getConstantState())) {
                expandMore.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_less_black));
                minDriver.setVisibility(View.VISIBLE);
            }
            else {
                expandMore.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more_black));
                minDriver.setVisibility(View.GONE);
            }
        });
        expandMore.setOnClickListener(view -> {
            Drawable.ConstantState constantState = expandMore.getDrawable().getConstantState();
            if(constantState.equals(drawable2.getConstantState())) {
                expandMore.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_less_black));
                minDriver.setVisibility(View.VISIBLE);
            }
            else {
                expandMore.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more_black));
                minDriver.setVisibility(View.GONE);
            }
        });
        // Marks the indicator for the language read above, so it must come after the try block
        // that sets selectedLanguage.
        updateData();
        // A row tap only changes the on-screen choice and the button label; nothing is saved until
        // the update button is pressed. Example: tapping English while Hindi is saved turns the
        // first indicator pink, resets the other four and sets selectedLanguage to "English".
        english.setOnClickListener(view -> {
            imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
            imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
            imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
            imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
            imgSelect5.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
            btnUpdate.setText("Update");
            selectedLanguage="English";
        });
        hindi.setOnClickListener(view -> {
            imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
            imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
            imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
            imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
            imgSelect5.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
            btnUpdate.setText("अपडेट");
            selectedLanguage="हिंदी";
        });

        try {
            // The key "false" holds the switch's saved boolean. exists is checked first so a fresh
            // store goes to the else branch, which shows the route-to-me text.
            if(snappyDB.exists("false") && snappyDB.getBoolean("false")) {
                SwitchCompat switchOnOff = (SwitchCompat) findViewById(R.id.switch_on_off_get);
                // Runs before the listener is attached further down, so this change triggers no
                // store write or server call.
                switchOnOff.setChecked(true);
                TextView noti = (TextView) findViewById(R.id.noti);
                noti.setText(getString(R.string.route_all_bookings_to_drivers));
            }else{
                TextView noti = (TextView) findViewById(R.id.noti);
                noti.setText(getString(R.string.route_all_booking_to_me));
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        ((SwitchCompat)findViewById(R.id.switch_on_off_get)).setOnCheckedChangeListener((compoundButton, b) -> {
            // isPressed is true only while the user touches the switch, so checked changes made
            // from code skip the store write and the server call.
            if(compoundButton.isPressed()){
                if(b){
                    ((TextView)findViewById(R.id.noti)).setText(getString(R.string.route_all_bookings_to_drivers));
                    try {
                        // The saved value is written before the server is told, and nothing here
                        // reads the server's reply.
                        snappyDB.putBoolean("false", true);
                    } catch (SnappydbException e) {
                        e.printStackTrace();
                    }
                    UserServiceHandler.getInstance().get_notificationUpdate("true", null);
                }
                else{
                    ((TextView)findViewById(R.id.noti)).setText(getString(R.string.route_all_booking_to_me));
                    try {
                        snappyDB.putBoolean("false", false);
                    } catch (SnappydbException e) {
                        e.printStackTrace();
                    }
                    UserServiceHandler.getInstance().get_notificationUpdate("false", null);

                }
            }
        });
    }

    /**
     * Paints the five indicators for selectedLanguage, comparing without regard to case: pink for
     * the chosen one and unselected for the rest. A value that matches neither English nor the
     * Hindi name leaves them as the layout drew them.
     */
    private void updateData() {
        if(selectedLanguage.equalsIgnoreCase("English")){
            imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
            imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
            imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
            imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
            imgSelect5.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
        }else if(selectedLanguage.equalsIgnoreCase("हिंदी")){
            imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
            imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
            imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
            imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
            imgSelect5.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
        }
    }

    /**
     * Reached through the binding class for both the update button and the back button.
     */
    @OnClick({R.id.ib_back, R.id.btnUpdate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnUpdate:
                updateSettingData();
                break;
            case R.id.ib_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Saves selectedLanguage, switches this activity's resources to the matching locale, then
     * opens HomeActivity without finishing this screen. Example: with the Hindi name chosen,
     * PrefUtils stores it and the locale becomes "hi". Any other value saves nothing and changes
     * no locale, but HomeActivity still opens.
     */
    private void updateSettingData() {
        LanguageType languageType=new LanguageType();

        if(selectedLanguage.equalsIgnoreCase("English")){
            languageType.languageType = "English";
            PrefUtils.setLanguage(languageType,this);
            // Reads the value back from PrefUtils to log what was actually stored.
            Log.e("Selected language",PrefUtils.getLanguage(this).languageType);
            Configuration configuration=new Configuration();
            configuration.locale= Locale.ENGLISH;
            // Uses a new Configuration whose only field set is locale. This runs before
            // startActivity, so the next screen is launched after the change.
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }else if(selectedLanguage.equalsIgnoreCase("हिंदी")){
            languageType.languageType = "हिंदी";
            PrefUtils.setLanguage(languageType,this);
            Log.e("Selected language",PrefUtils.getLanguage(this).languageType);
            Locale locale=new Locale("hi");
            Configuration configuration=new Configuration();
            configuration.locale= locale;
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }
        startActivity(new Intent(this,HomeActivity.class));
    }
}
