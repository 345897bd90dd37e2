/*
 * Shows the taxis offered for sale, fetched from the server with the "Sell" request, and lets the
 * user narrow them by vehicle model, by city or by model year. onCreateView binds the views,
 * starts the request and wires up the city picker and the year spinner. The success callback
 * stores the full list in saleTaxiModelList and calls modelBasedFilter with an empty model, which
 * builds the horizontal model strip with per-model counts and fills the vehicle list. Each filter
 * then scans that full list on its own and swaps in a new vehicle list adapter, so a later filter
 * replaces an earlier one instead of narrowing it. The chosen model, city and year sit in fields
 * shared by these steps, and a city picked on the picker screen comes back through
 * onFragmentPopStackBack.
 */
package com.dormelor.paya.fragments.olx.buy;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.adapter.CustomSpinnerAdapter;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.olx.SaleTaxiModel;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.ModelsFilter;
import com.dormelor.paya.models.entities.TypeEntity;
import com.dormelor.paya.services.DatabaseService;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.VehicleServiceHandler;
import com.dormelor.paya.utilities.ui.DilatingDotsProgressBar;
import com.dormelor.paya.utils.CommonFunction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BuyTaxiFragment extends BaseFragment {
    /**
     * Holds the ButterKnife binding made in onCreateView; onDestroyView releases it.
     */
    private Unbinder unbinder;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.tv_city_select)
    TextView tvCitySelect;
    @BindView(R.id.sp_year)
    AppCompatSpinner spYear;

    @BindView(R.id.recycler_view_selection)
    RecyclerView recycler_selection;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;


    /**
     * Full list from the last successful server response; every filter reads from this list and
     * none of them changes it.
     */
    List<SaleTaxiModel> saleTaxiModelList = new ArrayList<>();
    /**
     * One entry per distinct model, compared ignoring case, with its count kept as a decimal
     * string; this same list object is handed to HorizontalAdapter, so clearing or refilling it
     * changes what the strip draws.
     */
    List<ModelsFilter> modelsFilterArrayList = new ArrayList<>();
    /**
     * Result of the last model filter; it is cleared and refilled on every tap on the model strip.
     */
    List<SaleTaxiModel> filtervehiclesaletaxi = new ArrayList<>();
    BuyVehicleListAdapter buyVehicleListAdapter;
    /**
     * Current selections, where an empty string means nothing is chosen yet: model_name comes from
     * a tap on the strip, city_name from the picker result and year from the spinner.
     */
    private String city_name="",model_name = "",year="";

    /**
     * Receives the result bundle of the fragment popped above this one; only a "city_name" key is
     * acted on, and a null bundle or any other keys leave the screen as it is.
     */
    @Override
    public void onFragmentPopStackBack(Bundle bundle) {
        //getting the result bundle from the popped fragment
        if (bundle != null) {
            if (bundle.containsKey("city_name")) {
                city_name = bundle.getString("city_name");
                tvCitySelect.setText(city_name);
                // filterByCity starts from the full list, so a model or year result shown before
                // is replaced, not combined with the city.
                filterByCity();
            }

        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_buytaxi, container, false);
        // Binding has to come before anything below touches the annotated view fields, including
        // the server callbacks, which read them.
        unbinder = ButterKnife.bind(this, view);
        BackStackManager.send_to = 0;
        BackStackManager.enableBottomBack((BaseActivity) getActivity(), view);
        BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), view, 0);

        // A new request starts each time the view is created, and its callbacks update this
        // fragment's fields and views whenever the response arrives.
        VehicleServiceHandler.getInstance().getAvlVehcSellnBuy("Sell", new ServerCallbackListener() {
            @Override
            public void onSuccess(JsonObject object) {

                modelsFilterArrayList.clear();
                Log.v("AvlVehcSellnBuy", "success " + object.toString());
                // Replaces the whole list with the "data" array parsed into SaleTaxiModel objects;
                // a response without a "data" array throws at this line.
                saleTaxiModelList = CommonFunction.getListFromJSONArray(object.get("data").getAsJsonArray(), SaleTaxiModel.class);
                // An empty model name takes the rebuild branch, so both the strip and the full
                // vehicle list are shown.
                modelBasedFilter("",city_name);

            }

            @Override
            public void onFailure(String erroMsg) {
                Log.e("AvlVehcSellnBuy", "fail " + erroMsg);
                // On failure the earlier lists and adapters stay as they were, and only a toast is
                // shown.
                CommonFunction.showToast(getContext(), "Something went wrong");
            }
        });

        setYearAdapter();

        // Opens the city picker on top of this fragment, passing this class's simple name under
        // "backFragment"; the chosen city comes back through onFragmentPopStackBack.
        tvCitySelect.setOnClickListener(view1 -> {
            Bundle bundle = new Bundle();
            bundle.putString("backFragment", BuyTaxiFragment.class.getSimpleName());
            CitySelectFragment citySelectFragment = new CitySelectFragment();
            citySelectFragment.setArguments(bundle);
            FragmentFactory.addFragment((BaseActivity) getActivity(), citySelectFragment);
        });

        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound view fields to null; they stay null until the next onCreateView binds
        // them again.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is set here because onCreateView, which binds the views, always runs before
        // this method.
        tvTitle.setText("Buy Taxi");
    }




    /**
     * With an empty model_name, rebuilds modelsFilterArrayList from the full list and shows every
     * vehicle; with any other name, shows only vehicles whose model equals it ignoring case. Any
     * exception, such as a vehicle without data, is caught and printed, and the views stay as they
     * were at that point.
     */
    public void modelBasedFilter(String model_name,String city_name) {

        try {

            // an empty model name rebuilds the per-model counts and shows every vehicle
            if (model_name.equals("")) {
                modelsFilterArrayList.clear();

                // First pass collects the distinct model names; names are compared ignoring case,
                // so the spelling seen first is the one kept.
                for (int i = 0; i < saleTaxiModelList.size(); i++) {

                    // Set when the model is already in the list, in which case no new entry is
                    // added.
                    boolean add = false;
                    for (int j = 0; j < modelsFilterArrayList.size(); j++) {
                        if (saleTaxiModelList.get(i).getVehc_data().getVehicle_model().equalsIgnoreCase(modelsFilterArrayList.get(j).getName())) {
                            add = true;
                            break;
                        }

                    }

                    if (!add) {

                        ModelsFilter modelsFilter = new ModelsFilter();
                        modelsFilter.setName(saleTaxiModelList.get(i).getVehc_data().getVehicle_model());
                        modelsFilter.setCount("0");
                        modelsFilterArrayList.add(modelsFilter);
                    }
                }


                // Second pass counts: for each vehicle, the matching entry's string count is
                // parsed, incremented and stored back. For example, models "X", "x" and "Y" give
                // an entry "X" with count "2" and an entry "Y" with count "1".
                for (int i = 0; i < saleTaxiModelList.size(); i++) {
                    for (int j = 0; j < modelsFilterArrayList.size(); j++) {
                        if (saleTaxiModelList.get(i).getVehc_data().getVehicle_model().equalsIgnoreCase(modelsFilterArrayList.get(j).getName())) {
                            int count = Integer.parseInt(modelsFilterArrayList.get(j).getCount());
                            modelsFilterArrayList.get(j).setCount((count + 1) + "");
                        }
                    }
                }

                // The strip gets a fresh adapter over the rebuilt list, and the vehicle list shows
                // every vehicle, whatever city or year was chosen before.
                categoryAdapterSet();
                childAdapterSet(saleTaxiModelList);
                Log.d("Items", saleTaxiModelList.size() + " " + new Gson().toJson(saleTaxiModelList));

            } else {

                // The result is rebuilt from scratch on each call; a model with no matches shows
                // an empty list with no message.
                filtervehiclesaletaxi.clear();
                for (int i = 0; i < saleTaxiModelList.size(); i++) {
                    if (saleTaxiModelList.get(i).getVehc_data().getVehicle_model().equalsIgnoreCase(model_name)) {
                        filtervehiclesaletaxi.add(saleTaxiModelList.get(i));
                    }
                }
                childAdapterSet(filtervehiclesaletaxi);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a new horizontal layout manager and a new adapter on every call instead of updating
     * the existing ones.
     */
    public void categoryAdapterSet() {
        recycler_selection.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        HorizontalAdapter horizontalAdapter = new HorizontalAdapter(modelsFilterArrayList, getContext());
        recycler_selection.setAdapter(horizontalAdapter);
    }


    /**
     * Every filter ends here, so the most recent call decides what the vehicle list shows.
     */
    public void childAdapterSet(List<SaleTaxiModel> saleTaxiModelArrayList) {
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        buyVehicleListAdapter = new BuyVehicleListAdapter((BaseActivity) getActivity(), saleTaxiModelArrayList);
        recycler_view.setAdapter(buyVehicleListAdapter);
    }

    /**
     * Adapter for the model strip. Each row shows a model name, its count and an image looked up
     * by a normalized name. Tapping a row's image marks that row selected, redraws every row and
     * filters the vehicle list to that model.
     */
    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {

        List<ModelsFilter> horizontalList;
        Context context;

        public HorizontalAdapter(List<ModelsFilter> horizontalList, Context context) {
            this.horizontalList = horizontalList;
            this.context = context;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView txtview;
            public ImageView imageView;
            public TextView text_count;
            public DilatingDotsProgressBar google_progress;


            public MyViewHolder(View view) {
                super(view);
                imageView = (ImageView) view.findViewById(R.id.imageview);
                txtview = (TextView) view.findViewById(R.id.model_name);
                text_count = (TextView) view.findViewById(R.id.count);
                google_progress = (DilatingDotsProgressBar) view.findViewById(R.id.google_progress);

            }
        }

        /**
         * Index of the tapped row; -1 means no row is selected, so every row is drawn with the
         * oval background.
         */
        private int selectedPosition = -1;

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.vehicle_scroll_item, parent, false);

            return new MyViewHolder(itemView);
        }


        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            holder.txtview.setText(horizontalList.get(position).getName());
            holder.text_count.setText(horizontalList.get(position).getCount() + " " + getString(R.string.cab));
            // The progress dots stay visible until one of the image listeners hides them; if no
            // type is found for the name, no load starts and the dots keep showing.
            holder.google_progress.setVisibility(View.VISIBLE);
            holder.google_progress.showNow();
            loadImage(horizontalList.get(position), holder);


            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Redraws every row, so the old selection loses its highlighted image and the
                    // new one gets it.
                    selectedPosition = position;
                    notifyDataSetChanged();
                    // The name is stored in the field and passed on; the model filter then
                    // replaces any city or year result in the vehicle list.
                    model_name = horizontalList.get(position).getName();
                    modelBasedFilter(model_name,city_name);
                }
            });


            // The selected row loads the highlighted image from PINK_MODEL_URL into the same
            // ImageView that loadImage just targeted; Glide cancels the earlier request on that
            // view, so the highlighted image is the one that ends up shown.
            if (selectedPosition == position) {
                TypeEntity typeEntity = DatabaseService.getTypeByName(getRealName(horizontalList.get(position).getName()));
                if (typeEntity != null) {
                    Glide.with(getContext()).load(PayaConstants.PINK_MODEL_URL + typeEntity.getPink_image())
                            .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    // On failure, hides the dots and, after 1000 ms, retries once
                                    // with no listener, but only if the fragment still has a
                                    // context; returning false lets Glide run its normal failure
                                    // handling on the target.
                                    holder.google_progress.setVisibility(View.GONE);
                                    holder.imageView.postDelayed(() -> {
                                        if (getContext() != null)
                                            Glide.with(getContext()).load(PayaConstants.PINK_MODEL_URL + typeEntity.getPink_image()).into(holder.imageView);
                                    }, 1000);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    holder.google_progress.setVisibility(View.GONE);
                                    return false;

                                }
                            }).into(holder.imageView);
                }
            } else {
                // Unselected rows get the oval drawable as the background behind the image that
                // loadImage loads.
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.shape_oval));
            }
        }

        /**
         * Loads a row's normal image from MODEL_URL plus the image path of the TypeEntity found by
         * the normalized name; when no entity matches, nothing is loaded.
         */
        private void loadImage(ModelsFilter modelsFilter, MyViewHolder holder) {

            String realName = getRealName(modelsFilter.getName());
            TypeEntity typeEntity = DatabaseService.getTypeByName(realName);

            if (typeEntity != null) {
                Log.d("Images", realName + "  " + typeEntity.getImage_url() + "    " + typeEntity.getPink_image());
                Glide.with(context).load(PayaConstants.MODEL_URL + typeEntity.getImage_url())
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                // Same failure handling as the highlighted image: the dots are
                                // hidden, then one retry runs after 1000 ms if a context is still
                                // available.
                                holder.google_progress.setVisibility(View.GONE);
                                holder.imageView.postDelayed(() -> {
                                    if (getContext() != null)
                                        Glide.with(getContext()).load(PayaConstants.MODEL_URL + typeEntity.getImage_url()).into(holder.imageView);
                                }, 1000);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                holder.google_progress.setVisibility(View.GONE);
                                return false;

                            }
                        }).into(holder.imageView);
            }

        }

        /**
         * Maps a model name to the key used for the type lookup by testing case-sensitive
         * substrings in order and returning the first match. The order matters: a longer key that
         * contains a shorter one is always tested first, so a name containing the longer key maps
         * to it and not to the shorter one. A name that matches none of the keys maps to the
         * fallback in the final else.
         */
        private String getRealName(String name) {
            if (name.contains("SWIFT DZIRE")) {
                return "SWIFT DZIRE";
            } else if (name.contains("SWIFT")) {
                return "SWIFT";
            } else if (name.contains("VERNA")) {
                return "VERNA";
            } else if (name.contains("I10")) {
                return "I10";
            } else if (name.contains("ELENTA")) {
                return "ELENTA";
            } else if (name.contains("VENTO")) {
                return "VENTO";
            } else if (name.contains("POLO")) {
                return "POLO";
            } else if (name.contains("PASSAT")) {
                return "PASSAT";
            } else if (name.contains("SAIL")) {

                return "SAIL";
            } else if (name.contains("BEAT")) {

                return "BEAT";
            } else if (name.contains("CAPTIVA")) {

                return "CAPTIVA";
            } else if (name.contains("SUNNY")) {

                return "SUNNY";
            } else if (name.contains("MARAZZO")) {

                return "MARAZZO";
            } else if (name.contains("FORTUNER")) {

                return "FORTUNER";
            } else if (name.contains("SAFARI STROM")) {

                return "SAFARI STROM";
            } else if (name.contains("HEXON")) {

                return "HEXON";
            } else if (name.contains("SAFARI")) {

                return "SAFARI";
            } else if (name.contains("VITARA BREZZA")) {

                return "VITARA BREZZA";
            } else if (name.contains("ETIOS LIVA")) {

                return "ETIOS LIVA";
            } else if (name.contains("AMAZE")) {
                return "AMAZE";
            } else if (name.contains("INNOVA CRYSTA")) {
                return "INNOVA CRYSTA";
            } else if (name.contains("INDIGO")) {
                return "INDIGO";
            } else if (name.contains("S-CLASS")) {
                return "S-CLASS";
            } else if (name.contains("E-CLASS")) {
                return "E-CLASS";
            } else if (name.contains("BMW CKD")) {
                return "BMW CKD";
            } else if (name.contains("AUDI Q3")) {
                return "AUDI Q3";
            } else if (name.contains("AUDI Q7")) {
                return "AUDI Q7";
            } else if (name.contains("CAMRY")) {
                return "CAMRY";
            } else if (name.contains("TRAVELLER")) {
                return "TRAVELLER";
            } else if (name.contains("VOLVO BUS")) {
                return "VOLVO BUS";
            } else if (name.contains("BUS")) {
                return "BUS";
            } else if (name.contains("XCENT")) {
                return "XCENT";
            } else if (name.contains("INNOVA 2")) {
                return "INNOVA 2";
            } else if (name.contains("EON")) {
                return "EON";
            } else if (name.contains("ZEST")) {
                return "ZEST";
            } else if (name.contains("ALTO")) {
                return "ALTO";
            } else if (name.contains("DATSUN GO")) {
                return "DATSUN GO";
            } else if (name.contains("MARUTI TOUR")) {
                return "MARUTI TOUR";
            } else if (name.contains("SANTRO")) {
                return "SANTRO";
            } else if (name.contains("ERTIGA")) {
                return "ERTIGA";
            } else if (name.contains("MUV")) {
                return "MUV";
            } else if (name.contains("LUXURY SEDAN")) {
                return "LUXURY SEDAN";
            } else if (name.contains("SEDAN")) {
                return "SEDAN";
            } else if (name.contains("MINI")) {
                return "MINI";
            } else if (name.contains("SUV")) {
                return "SUV";
            } else if (name.contains("INNOVA")) {
                return "INNOVA";
            } else
                return "ETIOS";
        }

        @Override
        public int getItemCount() {
            // The size comes from the shared list, so the strip follows any clear or refill of
            // modelsFilterArrayList once this adapter is notified or replaced.
            return horizontalList.size();
        }
    }
    /**
     * Fills the year spinner and filters the vehicle list when a real year is picked.
     */
    private void setYearAdapter() {
        final ArrayList<String> years = new ArrayList<>();
        // The upper bound is exclusive, so the loop yields 1995 through 2019, which is 25 entries.
        for (int i = 1995; i < 2020; i++) {
            years.add(i + "");
        }
        // Reversed so the newest year comes first; the prompt is then put at the head, giving 26
        // items: "Year", "2019", ..., "1995".
        java.util.Collections.reverse(years);

        years.add(0, "Year");

        CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(getContext(), android.R.layout.simple_spinner_item, years, 0);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spYear.setAdapter(adapter);

        spYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the prompt, and that includes the first selection the spinner
                // reports when the adapter is set, so it never filters; choosing the prompt later
                // leaves the last result on screen.
                if (position > 0){
                    year = years.get(position);
                    filterByYear();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    /**
     * Shows vehicles whose model year equals the selected year ignoring case, scanning the full
     * list rather than the current model or city result; when nothing matches, a toast is shown
     * along with an empty list.
     */
    private void filterByYear() {
        List<SaleTaxiModel> filtreVehicleNotification = new ArrayList<>();
        Log.d("Year",year+" "+saleTaxiModelList.size()) ;
        for (int i = 0; i < saleTaxiModelList.size(); i++) {
            Log.d("Year1",new Gson().toJson(saleTaxiModelList.get(i).getVehc_data()));

            if (saleTaxiModelList.get(i).getVehc_data().getModel_year().equalsIgnoreCase(year)) {
                filtreVehicleNotification.add(saleTaxiModelList.get(i));

            }
        }
        if (filtreVehicleNotification.size()==0){
            CommonFunction.showToast(getContext(),"No Vehicle available for this Year");
        }
        childAdapterSet(filtreVehicleNotification);
    }
    /**
     * Works like filterByYear, but matches each vehicle's city against city_name.
     */
    private void filterByCity() {
        List<SaleTaxiModel> filtreVehicleNotification = new ArrayList<>();
        Log.d("CityName",city_name+" "+saleTaxiModelList.size()) ;
        for (int i = 0; i < saleTaxiModelList.size(); i++) {
            if (saleTaxiModelList.get(i).getVehc_data().getCity().equalsIgnoreCase(city_name)) {
                filtreVehicleNotification.add(saleTaxiModelList.get(i));

            }
        }
        if (filtreVehicleNotification.size()==0){
            CommonFunction.showToast(getContext(),"No Vehicle available for this City");
        }
        childAdapterSet(filtreVehicleNotification);
    }
}
