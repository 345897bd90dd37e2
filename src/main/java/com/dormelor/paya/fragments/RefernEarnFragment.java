/*
 * Shows the signed-in user's referral code and lets them share it through several apps or copy it
 * to the clipboard. onCreateView reads the user type and offer code from the app-wide SnappyDB
 * store, sets the back-navigation target in BackStackManager from the user type, swaps in
 * customer-only texts and image, then wires every click handler. The share rows build their
 * message at click time by reading the offer code from the store again and pass it to
 * CustomIntent.intentSendText. The SMS row goes through sendSMS instead. The title view bound by
 * ButterKnife is filled in onViewCreated and released in onDestroyView.
 */
package com.dormelor.paya.fragments;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.utils.CustomIntent;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

public class RefernEarnFragment extends BaseFragment {
    public static final String TAG = RefernEarnFragment.class.getSimpleName();
    TextView refer_code;
    RelativeLayout more_layout, whatsapp_layout, facebook_layout, twitter_layout;
    TextView tap_copy;
    /**
     * This store handle is taken from the application when the fragment is constructed, and every
     * read in this class, including those inside click handlers, goes through it.
     */
    DB snappyDb = PayaApplication.getSnappyDb();
    /**
     * Both are filled in onCreateView from the keys "OFFER_ID" and "USERTYPE". If the read throws,
     * the exception is only printed and the fields keep their earlier value, which is null on a
     * new instance.
     */
    private String offer_id,user_type;
    Unbinder unbinder;
    /**
     * tvTitle is the only view bound by ButterKnife; every other view here is looked up with
     * findViewById.
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    RelativeLayout send_sms;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refernearn, container, false);
        // The binding must exist before onViewCreated writes tvTitle, and the returned Unbinder is
        // kept so onDestroyView can release it.
        unbinder = ButterKnife.bind(this, view);
        try {
            // Both keys are read in one try block, so if reading USERTYPE throws, OFFER_ID is not
            // read either.
            user_type = snappyDb.get("USERTYPE");
            offer_id = snappyDb.get("OFFER_ID");
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        // The user type picks the value put into the shared static BackStackManager.send_to: 18
        // for customers, 17 for hotel corporate users and 0 for anything else. The three branches
        // differ only in that number.
        if (user_type.equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
            BackStackManager.send_to = 18;
            BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), view, BackStackManager.send_to);
            BackStackManager.enableBottomBack((BaseActivity) getActivity(), view);
        } else if (user_type.equals(PayaConstants.USER_TYPE.HOTEL_CORP.toString())) {
            BackStackManager.send_to = 17;
            BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), view, BackStackManager.send_to);
            BackStackManager.enableBottomBack((BaseActivity) getActivity(), view);
        } else {
            BackStackManager.send_to = 0;
            BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), view, BackStackManager.send_to);
            BackStackManager.enableBottomBack((BaseActivity) getActivity(), view);

        }
        refer_code = view.findViewById(R.id.refer_code);
        // The copy handler below copies whatever this view shows, so the copied text is the offer
        // code read above.
        refer_code.setText(offer_id);
        // Only customers get these alternate texts and image; other user types keep the defaults
        // from the layout.
        if (user_type.equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
            TextView refer_text = view.findViewById(R.id.refer_text);
            refer_text.setText(R.string.earn_100_paya_cash_for_every_friend_that_join_register);
            TextView refer_txt2 = view.findViewById(R.id.refer_txt2);
            refer_txt2.setText(R.string.cust_friend_that_join_register);
            ImageView sardarji_img = view.findViewById(R.id.sardarji);
            sardarji_img.setImageDrawable(getResources().getDrawable(R.drawable.cust_friends));

        }
        tap_copy = view.findViewById(R.id.tap_copy);
        more_layout = view.findViewById(R.id.more_layout);
        whatsapp_layout = view.findViewById(R.id.whatsapp_layout);
        facebook_layout = view.findViewById(R.id.facebook_layout);
        twitter_layout = view.findViewById(R.id.twitter_layout);

        // "More", WhatsApp, Facebook and Twitter all share an almost identical message through
        // intentSendText, so a wording change has to be repeated in every copy, including sendSMS.
        more_layout.setOnClickListener(v -> {
            try {
                // The code is fetched from the store again on each click rather than taken from
                // offer_id, so the message uses the stored value at the moment of the tap.
                CustomIntent.intentSendText(getContext(), "Hi! Friend Sharing"+getResources().getString(R.string.Rs)+"500 Paya Cash.\n Just Registered on Paya using my code " +
                        " "+  snappyDb.get("OFFER_ID")+"  " +
                        " and claim.\n Use 100% Paya cash to get and offer and many other benefits.\n To download paya app click"+getString(R.string.paya_down_link));
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        });
        whatsapp_layout.setOnClickListener(view1 -> {
            try {
                CustomIntent.intentSendText(getContext(), "Hi! Friend Sharing"+getResources().getString(R.string.Rs)+"500 Paya Cash.\n Just Registered on Paya using my code " +
                        " "+  snappyDb.get("OFFER_ID")+"  " +
                        " and claim.\n Use 100% Paya cash to get and offer and many other benefits.\n To download paya app click "+getString(R.string.paya_down_link));
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        });

        facebook_layout.setOnClickListener(view1 -> {
            try {
                CustomIntent.intentSendText(getContext(), "Hi! Friend Sharing"+getResources().getString(R.string.Rs)+"500 Paya Cash.\n Just Registered on Paya using my code " +
                        " "+  snappyDb.get("OFFER_ID")+"  " +
                        " and claim.\n Use 100% Paya cash to get and offer and many other benefits.\n To download paya app click "+getString(R.string.paya_down_link));
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        });

        twitter_layout.setOnClickListener(view1 -> {
            try {
                CustomIntent.intentSendText(getContext(), "Hi! Friend Sharing"+getResources().getString(R.string.Rs)+"500 Paya Cash.\n Just Registered on Paya using my code " +
                        " "+  snappyDb.get("OFFER_ID")+"  " +
                        " and claim.\n Use 100% Paya cash to get and offer bookings and many other benefits.\n To download paya app click "+getString(R.string.paya_down_link));
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        });
        // Copies the text currently shown in refer_code, logs it and confirms with a short toast.
        tap_copy.setOnClickListener(v -> {
            // This is the android.content ClipboardManager, whose setText puts plain text on the
            // system clipboard.
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(refer_code.getText());
            Log.v("DFDF", refer_code.getText().toString());
            Toast.makeText(getContext(), getString(R.string.code_copied), Toast.LENGTH_SHORT).show();
        });

        // The SMS row is found by id here; sendSMS picks the intent that suits the platform
        // version.
        view.findViewById(R.id.send_sms).setOnClickListener(v -> {
            sendSMS();
        });
        return view;
    }

    /**
     * The bundle is attached as arguments only when non-null, so with a null bundle getArguments()
     * on the new fragment returns null.
     */
    public static BaseFragment getInstance(Bundle bundle) {
        RefernEarnFragment fragment = new RefernEarnFragment();
        if (null != bundle) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * Nothing is refreshed when this fragment is shown again after a pop from the back stack.
     */
    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

    }

    private void sendSMS() {
        // Telephony.Sms.getDefaultSmsPackage exists from KitKat (API 19). From there on the
        // message goes out as an ACTION_SEND plain-text intent. On older versions it uses
        // ACTION_VIEW with the "vnd.android-dir/mms-sms" type and an "sms_body" extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(getActivity());
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hi! Friend Sharing"+getResources().getString(R.string.Rs)+"500 Paya Cash.\n Just Registered on Paya using my code " +
                        " "+  snappyDb.get("OFFER_ID")+"  " +
                        " and claim.\n Use 100% Paya cash to get and offer bookings and many other benefits.\n To download paya app click "+getString(R.string.paya_down_link));
                // getDefaultSmsPackage returns null when no default SMS app is set. The intent is
                // then left without a package, so any app that accepts plain text can handle it.
                if (defaultSmsPackageName != null) {
                    sendIntent.setPackage(defaultSmsPackageName);
                }
                startActivity(sendIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.setType("vnd.android-dir/mms-sms");
                // An empty "address" extra leaves the recipient for the user to pick in the
                // messaging app.
                sendIntent.putExtra("address", "");
                sendIntent.putExtra("sms_body", "Hi! Friend Sharing"+getResources().getString(R.string.Rs)+"500 Paya Cash.\n Just Registered on Paya using my code " +
                        " "+  snappyDb.get("OFFER_ID")+"  " +
                        " and claim.\n Use 100% Paya cash to get and offer bookings and many other benefits.\n To download paya app click "+getString(R.string.paya_down_link));
                startActivity(sendIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding so tvTitle no longer refers to the destroyed view
        // hierarchy.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is set here, after onCreateView has bound tvTitle.
        tvTitle.setText(getString(R.string.refer_earn));
    }
}
