/*
 * Screen that lists the current user's vehicle-availability routes and lets the user open one to
 * edit it. onCreateView binds the views, sets the title and back handling, and starts one request
 * for the user's routes. The response's "data" array is parsed into a ShowOnewayVehclAvl list,
 * which updateData hands to a new MyAvailRouteAdapter. Row taps are handled by that adapter, not
 * here.
 */
package com.dormelor.paya.fragments.taxi_mandi.make_edit_avail;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.models.ShowOnewayVehclAvl;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.UserServiceHandler;
import com.dormelor.paya.utils.CommonFunction;

import java.util.List;

public class MyAvailRouteFragment extends BaseFragment {

    public static final String TAG = "MyAvailRouteFragment";

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Kept from onCreateView so onDestroyView can clear the bound fields.
     */
    Unbinder unbinder;
    /**
     * Null until the first successful response; updateData runs only after it is set.
     */
    List<ShowOnewayVehclAvl> showOnewayVehclAvl;
    MyAvailRouteAdapter topLocationShowsAdapter;

    /**
     * Runs when GetAvlVehcforParticularUser completes; onFailure does nothing, so the list stays
     * empty on error.
     */
    ServerCallbackListener resultCallback = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject response) {
            // CommonFunction turns each element of the "data" array into a ShowOnewayVehclAvl.
            showOnewayVehclAvl = CommonFunction.getListFromJSONArray(response.getAsJsonArray("data"), ShowOnewayVehclAvl.class);
            // updateData uses the bound views, so it is skipped for a response arriving after
            // onDestroyView.
            if (recyclerView != null) {
                updateData();
            }
        }

        @Override
        public void onFailure(String error) {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view  = inflater.inflate(R.layout.fragment_edit_avl_vehc, container, false);
        // Binding must happen before the next line, which writes to tvTitle.
        unbinder = ButterKnife.bind(this, view);
        tvTitle.setText(R.string.edit_availability);
        // BackStackManager.send_to is a shared static, reset to 0 each time this view is created.
        BackStackManager.send_to = 0;
        BackStackManager.enableBottomBack((BaseActivity)getActivity(), view);
        BackStackManager.enableBackButtonnew((BaseActivity)getActivity(), view, 0);
        // The request starts only after binding, so a quick reply still finds recyclerView set.
        // The two string arguments are fixed literals, not user input.
        UserServiceHandler.getInstance().GetAvlVehcforParticularUser("FROM_LOC", "TO_LOC", resultCallback);
        return view;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

    }

    /**
     * A null bundle leaves the fragment's arguments unset.
     */
    public static BaseFragment getInstance(Bundle bundle) {
        MyAvailRouteFragment routeFragment = new MyAvailRouteFragment();
        if (bundle != null) {
            routeFragment.setArguments(bundle);
        }
        return routeFragment;
    }

    /**
     * Each call builds a new vertical layout manager and a new adapter over the current list,
     * replacing any previous ones.
     */
    public void updateData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Passes the activity cast to BaseActivity, which the adapter's row click needs.
        topLocationShowsAdapter = new MyAvailRouteAdapter(showOnewayVehclAvl, (BaseActivity) getActivity(), this);
        recyclerView.setAdapter(topLocationShowsAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind sets recyclerView back to null, which is what the null check in onSuccess tests.
        unbinder.unbind();
    }
}
