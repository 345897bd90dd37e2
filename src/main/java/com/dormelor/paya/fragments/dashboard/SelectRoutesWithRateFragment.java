/*
 * Shows a list of one-way routes fetched from a web service and lets the user pick a pickup and
 * drop city, either through a city search screen or by tapping a listed route. The chosen pair is
 * then handed back to the screen that opened this one. onCreateView requests routes for the cached
 * base city. Every route request shares resultCallback, which refills top_locations, rebuilds the
 * adapter and, once a drop city is set, navigates back. The fields from_val and to_val hold the
 * current pair and are read and written both here and by the adapter, which highlights the row
 * that matches them.
 */
package com.dormelor.paya.fragments.dashboard;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.taxi_mandi.city_search.CitiesFragment;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.models.AddOnewayRoutes;
import com.dormelor.paya.models.GetAllRoutes;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.UserServiceHandler;
import com.dormelor.paya.utils.CommonFunction;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.util.ArrayList;
import java.util.List;

public class SelectRoutesWithRateFragment extends BaseFragment {
    public static final String TAG = SelectRoutesWithRateFragment.class.getSimpleName();
    @BindView(R.id.tv_from)
    TextView tvFrom;
    @BindView(R.id.ll_from)
    LinearLayout llFrom;
    @BindView(R.id.iv_switch_location)
    ImageView ivSwitchLocation;
    @BindView(R.id.tv_to)
    TextView tvTo;
    @BindView(R.id.ll_to)
    LinearLayout llTo;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Name of the fragment to return to, read from the arguments under TAG in onCreate and passed
     * to backToPreviousFragment.
     */
    private String backFragment;
    Unbinder unbinder;
    /**
     * One list instance for the fragment's lifetime; it is refilled in place and handed to each
     * new adapter, so the adapter and its switch action share it.
     */
    List<GetAllRoutes.Datum> top_locations = new ArrayList<>();
    TopLocationShowsAdapter topLocationShowsAdapter;
    // SnappyDb
    DB snappydB = PayaApplication.getSnappyDb();
    /**
     * Current pickup and drop names, empty until chosen; elsewhere they count as set only when
     * their length exceeds one (pickup) or two (drop).
     */
    public String from_val = "", to_val = "";
    /**
     * Launch arguments reused for every CitiesFragment opened from here; each click overwrites the
     * "from_to" key before the launch.
     */
    private Bundle bundle = new Bundle();
    String base_city = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Local variable shadowing the field; only the arguments' TAG entry is used.
        Bundle bundle = getArguments();
        if (bundle != null)
            backFragment = bundle.getString(TAG);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.fragment_select_routes_with_frag, container, false);
        unbinder = ButterKnife.bind(this, convertView);
        BackStackManager.send_to = 1;

        BackStackManager.enableBottomBack((BaseActivity) getActivity(), convertView);

        BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), convertView, 0);

        // If the read fails, base_city keeps its initial empty value and the request below still
        // goes out.
        try {
            base_city = snappydB.get("BASE_CITY");
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        // First load, keyed on the base city with the literal "TO_CITY" as the second argument;
        // the reply goes to resultCallback.
        UserServiceHandler.getInstance().Getallroutes(base_city, "TO_CITY",resultCallback);

        return convertView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Stores this class's simple name under CitiesFragment.TAG in the shared launch arguments.
        bundle.putString(CitiesFragment.TAG, SelectRoutesWithRateFragment.class.getSimpleName());
        tvTitle.setText(getString(R.string.india_one_way_cabs));

    }

    @Override
    public void onFragmentPopStackBack(Bundle bundle) {
        // Receives a city picked on the search screen; "for" tells which side it fills, and a name
        // equal to the other side (case ignored) is refused with a toast.
        if (bundle != null) {
            if (bundle.getString("city_name") != null && (bundle.getString("for").equals("from"))) {
                if (!bundle.getString("city_name").equalsIgnoreCase(tvTo.getText().toString())) {
                    tvFrom.setText(bundle.getString("city_name"));
                    from_val = bundle.getString("city_name");
                    // Choosing a pickup always reloads routes for the pair as displayed, even when
                    // the drop side still shows its placeholder.
                    UserServiceHandler.getInstance().Getallroutes(tvFrom.getText().toString(), tvTo.getText().toString(),resultCallback);
                } else {
                    CommonFunction.showToast(getContext(), getString(R.string.please_select_another_city));
                }
            } else if (bundle.getString("city_name") != null && (bundle.getString("for").equals("to"))) {
                if (!bundle.getString("city_name").equalsIgnoreCase(tvFrom.getText().toString())) {
                    tvTo.setText(bundle.getString("city_name"));
                    to_val = bundle.getString("city_name");
                    // Reload only once a pickup has been stored, e.g. from_val "Pune" (length 4)
                    // passes. The reply will then navigate back, because to_val is now set.
                    if (from_val.length() > 1)
                        UserServiceHandler.getInstance().Getallroutes(tvFrom.getText().toString(), tvTo.getText().toString(),resultCallback);
                } else {
                    CommonFunction.showToast(getContext(), getString(R.string.please_select_another_city));
                }
            }
        }

    }

    /**
     * Arguments, when given, should carry the return fragment's name under TAG for onCreate to
     * read.
     */
    public static BaseFragment getInstance(Bundle bundle) {
        SelectRoutesWithRateFragment fragment = new SelectRoutesWithRateFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }

        return fragment;
    }

    /**
     * Leaves this screen, passing the pair under keys "from" and "to" to backFragment.
     */
    public void backtoPrevious(String from_string, String to_string) {
        Log.v("backFragment", backFragment + "{" + from_string + "}" + to_string);
        Bundle bundle = new Bundle();
        bundle.putString("from", from_string);
        bundle.putString("to", to_string);
        backToPreviousFragment(backFragment, bundle);
    }

    /**
     * Posts the current pair together with the stored owner id, then reloads routes for the
     * displayed cities on success. Failures are only logged.
     */
    public void addOnewayRoutes() {
        AddOnewayRoutes addOnewayRoutes = new AddOnewayRoutes();
        try {
            // On a read failure, the user id is left unset and the request is still sent.
            addOnewayRoutes.setUser_id((snappydB.get("OWNER_ID")));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        addOnewayRoutes.setFrom_City(from_val);
        addOnewayRoutes.setTo_City(to_val);
        UserServiceHandler.getInstance().Onewayroutes(addOnewayRoutes, new ServerCallbackListener() {
            @Override
            public void onSuccess(JsonObject responseJson) {
                Log.v("Onewayroutes", "Hiiii" + responseJson.toString());
                UserServiceHandler.getInstance().Getallroutes(tvFrom.getText().toString(), tvTo.getText().toString(),resultCallback);
                }

            @Override
            public void onFailure(String message) {
                Log.v("Onewayroutes", "onFailure" + message);
            }
        });
    }


    /**
     * Creates a fresh layout manager and adapter on each call over the same list, so the old
     * adapter's selectedPosition is discarded.
     */
    public void updateData() {
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        topLocationShowsAdapter = new TopLocationShowsAdapter(top_locations, (BaseActivity) getActivity(), this);
        recyclerView.setAdapter(topLocationShowsAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call the bound views are null. resultCallback checks recyclerView so that
        // late replies stop there.
        unbinder.unbind();
    }

    @OnClick({R.id.iv_switch_location, R.id.ll_from, R.id.ll_to})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_switch_location:
                switchCity();
                break;
            case R.id.ll_from:
                bundle.putString("from_to", "from");
                FragmentFactory.addFragment((BaseActivity) getActivity(), CitiesFragment.getInstance(bundle));
                break;
            case R.id.ll_to:
                // Pickup still shows its placeholder, so choosing a drop city is blocked until a
                // pickup exists.
                if (tvFrom.getText().toString().equalsIgnoreCase(getString(R.string.enter_pickup_city))) {
                    CommonFunction.showToast(getContext(), getString(R.string.please_select_pickup_loc));
                } else {
                    bundle.putString("from_to", "to");
                    FragmentFactory.addFragment((BaseActivity) getActivity(), CitiesFragment.getInstance(bundle));
                }
                break;
        }
    }

    /**
     * Shared by the initial load, city changes, swaps and the one-way post.
     */
    ServerCallbackListener resultCallback = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject responseJson) {
            // The view may have been unbound before the reply arrived; touching the views would
            // fail then.
            if (recyclerView == null)
                return;

            GetAllRoutes getallroutes = new Gson().fromJson(responseJson, GetAllRoutes.class);
            // An empty data list leaves the current rows and adapter untouched.
            if ((getallroutes.getData().size()) > 0) {
                top_locations.clear();
                for (int i = 0; i < getallroutes.getData().size(); i++) {
                    top_locations.add(getallroutes.getData().get(i));
                }
                updateData();
            }
            // Any successful reply goes back once to_val is longer than two characters, e.g. after
            // picking drop "Delhi" the reload immediately returns the displayed pair.
            if (to_val.length() > 2)
                backtoPrevious(tvFrom.getText().toString(), tvTo.getText().toString());
        }

        @Override
        public void onFailure(String err) {

        }
    };


    /**
     * Requires both sides to be set, judged against their placeholder texts. It swaps labels and
     * stored values, turns the arrow, and reloads routes for the swapped pair.
     */
    private void switchCity() {
        String from_text = tvFrom.getText().toString();
        String to_text = tvTo.getText().toString();
        if (from_text.equals(getString(R.string.enter_pickup_city))) {
            CommonFunction.showToast(getContext(), getString(R.string.please_select_pickup_loc));
        } else if (to_text.equals(getString(R.string.enter_drop_city))) {
            CommonFunction.showToast(getContext(), getString(R.string.please_select_drop_loc));
        } else {
            from_val = from_text;
            to_val = to_text;
            tvFrom.setText(to_val);
            tvTo.setText(from_val);
            // Toggles the arrow between 180 and 360: a fresh icon at 0 goes to 360, the next tap
            // goes to 180, then back to 360.
            if (ivSwitchLocation.getRotation() == 360) {
                ivSwitchLocation.animate().rotation(180).start();
            } else {
                ivSwitchLocation.animate().rotation(360).start();
            }
            UserServiceHandler.getInstance().Getallroutes(tvFrom.getText().toString(), tvTo.getText().toString(),resultCallback);

        }
    }
    //Adapter

    public class TopLocationShowsAdapter extends RecyclerView.Adapter<TopLocationShowsAdapter.MyViewHolder> {
        /**
         * Same list object as the fragment's top_locations, so onSwitchCity's edits are visible to
         * the fragment too.
         */
        private List<GetAllRoutes.Datum> top_locations;
        private Context context;
        private LayoutInflater inflater;
        private SelectRoutesWithRateFragment operatorGroupFragment;
        /**
         * Index of the row last selected or matched; -1 means none yet.
         */
        private int selectedPosition = -1;

        TopLocationShowsAdapter(List<GetAllRoutes.Datum> top_locations1, Context context, SelectRoutesWithRateFragment operatorGroupFragment) {
            this.top_locations = top_locations1;
            this.context = context;
            this.operatorGroupFragment = operatorGroupFragment;
            inflater = LayoutInflater.from(context);
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.top_location_list_item, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            holder.fromCity.setText(top_locations.get(position).getFromCity());
            holder.toCity.setText(top_locations.get(position).getToCity());

            // A row equal to the current pair becomes the selection. Otherwise the remembered
            // selection stays green and every other row is grayed.
            if (top_locations.get(position).getFromCity().equals(operatorGroupFragment.from_val) && top_locations.get(position).getToCity().equals(operatorGroupFragment.to_val)) {
                selectedPosition = position;
                changeColor(holder, R.color.green_dark);
            } else if (selectedPosition == position) {
                changeColor(holder, R.color.green_dark);
            } else {
                changeColor(holder, R.color.gray2);
                // changeColor always tints the check icon green, so this gray tint must run after
                // it to override that.
                holder.ivCheckLocation.setColorFilter(ContextCompat.getColor(context, R.color.gray9), android.graphics.PorterDuff.Mode.MULTIPLY);
            }

            // The position is read at click time, so the handler uses the row's current index
            // rather than the one it was bound at.
            holder.ivSwitchLocation.setOnClickListener(v -> onSwitchCity(holder, holder.getAdapterPosition()));
            holder.ivCheckLocation.setOnClickListener(v -> onSelectCity(holder, holder.getAdapterPosition()));
        }

        private void changeColor(MyViewHolder holder, int colorId) {
            holder.toCity.setTextColor(context.getColor(colorId));
            holder.fromCity.setTextColor(context.getColor(colorId));
            holder.ivCheckLocation.setColorFilter(ContextCompat.getColor(context, R.color.green_dark), android.graphics.PorterDuff.Mode.MULTIPLY);
        }

        /**
         * Copies the tapped route into the fragment's labels and fields, refreshes the highlight,
         * and navigates back at once without a new request.
         */
        private void onSelectCity(MyViewHolder holder, int position) {
            String from_string = top_locations.get(position).getFromCity();
            String to_string = top_locations.get(position).getToCity();

            selectedPosition = position;

            operatorGroupFragment.tvFrom.setText(from_string);
            operatorGroupFragment.tvTo.setText(to_string);

            operatorGroupFragment.from_val = from_string;
            operatorGroupFragment.to_val = to_string;

            notifyDataSetChanged();

            operatorGroupFragment.backtoPrevious(from_string, to_string);
        }

        /**
         * Reverses the tapped route in place and mirrors it in the header without navigating or
         * requesting, e.g. a row Pune→Mumbai becomes Mumbai→Pune and from_val becomes "Mumbai".
         */
        private void onSwitchCity(MyViewHolder holder, int position) {
            String from_string = top_locations.get(position).getFromCity();
            String to_string = top_locations.get(position).getToCity();
            top_locations.get(position).setFromCity(to_string);
            top_locations.get(position).setToCity(from_string);

            selectedPosition = position;

            operatorGroupFragment.tvFrom.setText(to_string);
            operatorGroupFragment.tvTo.setText(from_string);

            operatorGroupFragment.from_val = to_string;
            operatorGroupFragment.to_val = from_string;

            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // A list size is never negative, so this yields the size itself.
            return top_locations.size() > 0 ? top_locations.size() : 0;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.from_city)
            TextView fromCity;
            @BindView(R.id.iv_switch_location)
            ImageView ivSwitchLocation;
            @BindView(R.id.to_city)
            TextView toCity;
            @BindView(R.id.iv_check_location)
            ImageView ivCheckLocation;
            @BindView(R.id.ll_top)
            LinearLayout llTop;
            @BindView(R.id.rl_top)
            RelativeLayout rlTop;

            public MyViewHolder(View view) {
                super(view);
                // Fills the row's fields through the generated holder binding.
                ButterKnife.bind(this, view);
            }
        }
    }

}
