/*
 * Opening screen. When it is created it asks for six runtime permissions through a Permission
 * subclass, and its continue button swaps in LanguageSettingFragment.
 */
package com.dormelor.paya.fragments.general;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.utils.Permission;
import com.snappydb.DB;

import java.util.ArrayList;
import java.util.List;

public class IntroFragment extends BaseFragment {
    DB snappyDb = PayaApplication.getSnappyDb();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Permissions are requested in onCreate, so the request is made before this fragment's
        // view exists.
        requestRequiredPermission();
    }

    Permission permission;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The flag goes on the activity's window rather than this fragment's view, so it stays set
        // after the fragment is replaced; nothing here clears it.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_intro, container, false);

        // Continue replaces this screen with a fresh LanguageSettingFragment that has no
        // arguments.
        view.findViewById(R.id.button_continue).setOnClickListener(view1 -> {
            FragmentFactory.replaceFragment((BaseActivity) IntroFragment.this.getActivity(), LanguageSettingFragment.getInstance(null));
        });

        return view;
    }

    public static BaseFragment getInstance(Bundle bundle) {
        IntroFragment introFragment=new IntroFragment();
        if (bundle != null)
            introFragment.setArguments(bundle);
        return introFragment;
    }

    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

    }
    private void requestRequiredPermission() {
        // The anonymous subclass only supplies the list of permissions; checkAndRequestPermissions
        // is handed the host activity to act on that list.
        permission = new Permission() {
            @Override
            public List<String> setPermission() {

                List<String> permissionArray = new ArrayList<String>();
                permissionArray.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permissionArray.add(Manifest.permission.CAMERA);
                permissionArray.add(Manifest.permission.READ_PHONE_STATE);
                permissionArray.add(Manifest.permission.CALL_PHONE);
                permissionArray.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                permissionArray.add(Manifest.permission.ACCESS_FINE_LOCATION);
                return permissionArray;
            }
        };
        permission.checkAndRequestPermissions(getActivity());


    }

}
