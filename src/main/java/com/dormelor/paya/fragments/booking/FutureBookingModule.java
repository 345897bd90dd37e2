/*
 * Lets the user set when and on which route a vehicle is available, and lists the availability
 * entries already stored for it. The vehicle comes in through the arguments under "data_avl".
 * futureBookingModel then collects the route, the day from the calendar strip and the time from a
 * dialog, and is handed to the fare screen. Results from the route picker and the fare screen come
 * back through onFragmentPopStackBack. There the route is filled in, or the availability list is
 * fetched again. list_again holds the fetched rows and is read directly by the inner adapter, so
 * each fetch replaces the field before the adapter is attached.
 */
package com.dormelor.paya.fragments.booking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.activities.ViewFutureBookingActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.dashboard.SelectRoutesWithRateFragment;
import com.dormelor.paya.fragments.trip.tripstype.AddFareFutureOneway;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.models.FutureBookingDatesGet;
import com.dormelor.paya.models.models.vehicle.FutureBookingModel;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.VehicleServiceHandler;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utilities.ui.dialogplus.DialogPlus;
import com.dormelor.paya.utilities.ui.dialogplus.ViewHolder;
import com.dormelor.paya.utilities.ui.horizontalcalendar.HorizontalCalendar;
import com.dormelor.paya.utilities.ui.horizontalcalendar.HorizontalCalendarListener;
import com.dormelor.paya.utilities.ui.horizontalcalendar.HorizontalCalendarView;
import com.dormelor.paya.utils.CommonFunction;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FutureBookingModule extends BaseFragment implements GoogleApiClient.OnConnectionFailedListener {
    /**
     * Also sent to the fare screen under AddFareFutureOneway.TAG so it can tell which screen
     * opened it.
     */
    public static final String TAG = "FutureBookingModule";
    /**
     * Stays 0 until a time is first confirmed in the dialog. It is then compared against the newly
     * chosen time to skip reformatting when nothing changed.
     */
    private long selectedTimeMillis;
    RelativeLayout future_booking;
    List<FutureBookingDatesGet> futureBookingDatesGets;
    Button add_icon;
    RelativeLayout cityLocLayout;
    LinearLayout view_future_loc;
    LinearLayout triptime_layout;
    Button save;
    @BindView(R.id.tv_title) TextView tvTitle;
    Unbinder unbinder;
    AppCompatTextView city_name;
    TextView time_text;
    private View fragmentView  =null;
    /**
     * Built up step by step from the route result, the date and the time, and sent as a whole to
     * the fare screen.
     */
    FutureBookingModel futureBookingModel=new FutureBookingModel();
    /**
     * Set to the selected day in "d-MMM-yyyy" form when a day is tapped; stays empty until then.
     */
    String date_a = "";
    String time = "";
    RecyclerView recy_list;
    HorizontalAdapter horizontalAdapter;
    private Vehicle vehicleList = new Vehicle();
    /**
     * Backing data of HorizontalAdapter. Every successful fetch assigns a new list here.
     */
    List<FutureBookingDatesGet> list_again = new ArrayList<>();
    /**
     * Null until a calendar day is tapped or the time dialog first opens.
     */
    Date date_sel = null;
    List<Place.Field> placeFields = new ArrayList<>();
    /**
     * Becomes "yesE" once the fare screen reports a saved rate. The save button acts only when it
     * is no longer "notE".
     */
    public String rate_entered = "notE";
    @Override
    public void onFragmentPopStackBack(Bundle bundle) {
        // Two kinds of result arrive here: a route from SelectRoutesWithRateFragment with
        // "from"/"to" keys, or a fare result carrying "rate_entered".
        if (bundle != null) {
            if(bundle.containsKey("from")){
                String fromNationalIdend = bundle.getString("from");
                String toNationaIdend = bundle.getString("to");
                ((TextView)fragmentView.findViewById(R.id.from_city)).setText(fromNationalIdend);
                ((TextView)fragmentView.findViewById(R.id.to_city)).setText(toNationaIdend);
                // Stored in the model as well as on screen, because the save check and the fare
                // screen read the model.
                futureBookingModel.setFrom_city(fromNationalIdend);
                futureBookingModel.setTo_city(toNationaIdend);
                // The fare section only becomes reachable after a route has been chosen.
                fragmentView.findViewById(R.id.fare_with_location).setVisibility(View.VISIBLE);
            } else if (bundle.get("rate_entered").equals("yesE")) {
                rate_entered = "yesE";
                // The vehicle sent back by the fare screen replaces the current one, and its id
                // drives the refetch below.
                vehicleList = (Vehicle) bundle.getSerializable("data_avl");
                VehicleServiceHandler.getInstance().Availabilitygetalistbyvehicle(vehicleList.get_id(), new ServerCallbackListener(){
                    @Override
                    public void onSuccess(JsonObject baseResponse) {
                        // The adapter reads list_again directly; it is attached here as well, since
                        // an open with no rows never attached it, and the button hidden then shows.
                        list_again = CommonFunction.getListFromJSONArray(baseResponse.get("data").getAsJsonArray(),FutureBookingDatesGet.class);
                        if(list_again.size() > 0) {
                            // Hides the fare section that the route result made visible.
                            fragmentView.findViewById(R.id.fare_with_location).setVisibility(View.GONE);
                            recy_list.setVisibility(View.VISIBLE);
                            future_booking.setVisibility(View.VISIBLE);
                            recy_list.setAdapter(horizontalAdapter);
                        }
                        else {
                            // With no rows, the button that opens the full list is hidden, as in
                            // the first load.
                            fragmentView.findViewById(R.id.future_booking).setVisibility(View.GONE);
                            recy_list.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        Log.v("baseResponse_future",message);
                    }



                });
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        if(bundle != null)
        {
            // Without arguments, vehicleList keeps its empty default instance, and that instance's
            // id is what every availability fetch sends.
            vehicleList = (Vehicle) bundle.getSerializable("data_avl");
        }
    }

    public static BaseFragment getInstance(Bundle bundle) {
        FutureBookingModule futureBookingModule = new FutureBookingModule();
        if(bundle != null)
            futureBookingModule.setArguments(bundle);
        return futureBookingModule;
    }

    @android.support.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.future_booking_management,container, false);
        unbinder = ButterKnife.bind(this, fragmentView);
        // Written as 0 here; the analytics screen writes 1.
        BackStackManager.send_to = 0;
        BackStackManager.enableBackButtonnew((BaseActivity) getActivity(),fragmentView,0);
        BackStackManager.enableBottomBack((BaseActivity) getActivity(),fragmentView);
        tvTitle.setText(getString(R.string.vehicle_availability));
        triptime_layout = fragmentView.findViewById(R.id.triptime_layout);
        save = fragmentView.findViewById(R.id.save);
        cityLocLayout = fragmentView.findViewById(R.id.city_loc);
        city_name = fragmentView.findViewById(R.id.city_name);
        time_text = fragmentView.findViewById(R.id.time_text);
        add_icon = fragmentView.findViewById(R.id.add_icon);
        future_booking = fragmentView.findViewById(R.id.future_booking);
        view_future_loc = fragmentView.findViewById(R.id.view_future_loc);
        // The returned client is not stored.
        Places.createClient(PayaApplication.getInstance());
        placeFields.add(Place.Field.NAME);
        placeFields.add(Place.Field.ID);
        placeFields.add(Place.Field.LAT_LNG);
        placeFields.add(Place.Field.ADDRESS);

        // The TAG value tells the route picker which screen opened it. The picked route comes back
        // through onFragmentPopStackBack.
        cityLocLayout.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString(SelectRoutesWithRateFragment.TAG, FutureBookingModule.class.getSimpleName());
            FragmentFactory.addFragment((BaseActivity) getActivity(), SelectRoutesWithRateFragment.getInstance(bundle));
        });
        // end date is computed but not applied to the calendar
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.MONTH,1);
        Calendar curDate = Calendar.getInstance();
        // The strip starts at today, so past days cannot be chosen.
        HorizontalCalendar horizontalCalendar = new HorizontalCalendar.Builder(fragmentView, R.id.calendarView)
                .startDate(curDate.getTime())
                .build();
        horizontalCalendar.setCalendarListener(new HorizontalCalendarListener() {
            @Override
            public void onDateSelected(Date date, int position) {
                Log.v("date todaty",""+date);
                // Tap and long-press store the day the same way; the long-press handler returns
                // true to mark the event as handled.
                date_sel = date;
                // The English locale keeps month abbreviations in English whatever the device
                // language is.
                SimpleDateFormat sdf = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH);
                date_a = sdf.format(date);
            }

            @Override
            public boolean onDateLongClicked(Date date, int position) {
                date_sel = date;
                SimpleDateFormat sdf = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH);
                date_a = sdf.format(date);
                Log.v("date todaty11311",date+"asdffgg"+date_a);
                return true;
            }

            @Override
            public void onCalendarScroll(HorizontalCalendarView calendarView, int dx, int dy) {
            }

        });
        // The time row and the add icon open the same dialog.
        triptime_layout.setOnClickListener(v ->
        {
            showdi();
        });
        add_icon.setOnClickListener(v -> {
            showdi();
        });
        fragmentView.findViewById(R.id.add_fare).setOnClickListener(v ->
        {
            // The date is copied into the model only at this moment. Picking another day later has
            // no effect until this button is pressed again.
            futureBookingModel.setAvailable_date(date_a);

            Bundle bundle = new Bundle();
            bundle.putSerializable("data_avl",vehicleList);
            bundle.putSerializable("futureBookingModule",futureBookingModel);
            bundle.putString(AddFareFutureOneway.TAG,TAG);
            FragmentFactory.addFragment((BaseActivity) getActivity(), AddFareFutureOneway.getInstance(bundle));
        });
        save.setOnClickListener(v -> {
            // Checks run in order: the time first, then the base city. Only the first missing item
            // is reported.
            if(futureBookingModel.getAvailable_time() == null) {
                showMessageBar(getString(R.string.select_avail_time), SnackBarUtility.MessageType.INFO);
            } else if(futureBookingModel.getFrom_city().length() <= 0) {
                showMessageBar(getString(R.string.select_base_city), SnackBarUtility.MessageType.INFO);
            }
            else {
                // After a rate has been saved, this hands off to the back-stack manager. Before
                // that, pressing save does nothing beyond the checks.
                if(!rate_entered.equals("notE")) {
                    BackStackManager.enableBackButton1new((BaseActivity) getActivity(),0);
                }
            }
        });
        future_booking.setOnClickListener(v -> {
            // Fetches a fresh list rather than reusing list_again, and passes it to
            // ViewFutureBookingActivity under "future_time_table".
            VehicleServiceHandler.getInstance().Availabilitygetalistbyvehicle(vehicleList.get_id(), new ServerCallbackListener(){
                @Override
                public void onSuccess(JsonObject baseResponse) {
                    futureBookingDatesGets = CommonFunction.getListFromJSONArray(baseResponse.get("data").getAsJsonArray(),FutureBookingDatesGet.class);
                    Log.v("baseResponse_future",futureBookingDatesGets.size()+"");
                    Bundle bundle = new Bundle();
                    // The cast relies on the list returned by CommonFunction being a Serializable
                    // implementation.
                    bundle.putSerializable("future_time_table", (Serializable) futureBookingDatesGets);
                    Intent intent = new Intent(getActivity(), ViewFutureBookingActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);

                }

                @Override
                public void onFailure(String message) {
                    Log.v("baseResponse_future",message);
                }



            });
        });
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list and its adapter are set up here, after onCreateView. onFragmentPopStackBack
        // relies on recy_list and horizontalAdapter having been assigned by this point.
        recy_list = fragmentView.findViewById(R.id.recy_list);
        horizontalAdapter = new HorizontalAdapter(getContext());
        // Rows are laid out vertically, with a custom divider drawable between them.
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recy_list.getContext(),
                verticalLayoutManager.getOrientation());
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.list_divider_future_booking));
        recy_list.addItemDecoration(dividerItemDecoration);
        recy_list.setLayoutManager(verticalLayoutManager);

        // Initial load. The adapter is attached only when rows exist, so an empty result leaves
        // the list without an adapter.
        VehicleServiceHandler.getInstance().Availabilitygetalistbyvehicle(vehicleList.get_id(), new ServerCallbackListener() {
            @Override
            public void onSuccess(JsonObject baseResponse) {
                list_again = CommonFunction.getListFromJSONArray(baseResponse.get("data").getAsJsonArray(), FutureBookingDatesGet.class);
                if (list_again.size() > 0) {
                    recy_list.setVisibility(View.VISIBLE);
                    // A new adapter replaces the one built above; both read the same list_again
                    // field.
                    horizontalAdapter = new HorizontalAdapter(getContext());
                    recy_list.setAdapter(horizontalAdapter);
                } else {
                    fragmentView.findViewById(R.id.future_booking).setVisibility(View.GONE);
                    recy_list.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String message) {
                Log.v("baseResponse_future", message);
            }
        });
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    /**
     * Time dialog. Until a day is tapped date_sel is null, and today, the day the strip shows
     * selected, is taken.
     */
    void showdi()
    {
        if (date_sel == null) {
            date_sel = new Date();
        }
        // The item click handler is empty; the dialog's content is driven by its own buttons
        // below.
        DialogPlus dialog = DialogPlus.newDialog(getActivity())
                .setOnItemClickListener((dialog1, holder, view12, position) ->
                {

                })
                .setContentHolder(new ViewHolder(R.layout.time_picker_dialog))
                .setGravity(Gravity.CENTER)
                .create();
        View view = dialog.getHolderView();
        TimePicker time_picker = view.findViewById(R.id.time_picker);
        Button yes =  view.findViewById(R.id.button_yes);
        Button no =  view.findViewById(R.id.button_no);
        yes.setOnClickListener(v -> {
            // Only the hour and minute are set. The day, seconds and milliseconds stay those of
            // the current moment, so the comparison with selectedTimeMillis rarely finds two
            // values equal.
            Calendar calInstance = Calendar.getInstance();
            calInstance.set(Calendar.HOUR_OF_DAY, time_picker.getCurrentHour());
            calInstance.set(Calendar.MINUTE, time_picker.getCurrentMinute());
            // The dialog is dismissed before the label is updated, so setDateTime runs after it
            // closes.
            dialog.dismiss();
            if(calInstance.getTimeInMillis()!=selectedTimeMillis)
            {
                selectedTimeMillis = (calInstance.getTimeInMillis());
                setDateTime();
                }
        });
        no.setOnClickListener(v -> {
            // Puts the picker back to the last confirmed time. Before any confirmation that is 0,
            // the epoch, so the hour shown depends on the time zone.
            Calendar defaultCal = Calendar.getInstance();
            defaultCal.setTimeInMillis(selectedTimeMillis);
            time_picker.setCurrentHour(defaultCal.get(Calendar.HOUR_OF_DAY));
            time_picker.setCurrentMinute(defaultCal.get(Calendar.MINUTE));
            dialog.dismiss();
        });

        Calendar calInstance = Calendar.getInstance();
        calInstance.setTimeInMillis(selectedTimeMillis);
        Calendar temp=Calendar.getInstance();
        // The picker opens at the hour and minute carried by date_sel. When date_sel was just
        // filled with the current moment, that is the present time.
        temp.setTime(date_sel);
        Date d=temp.getTime();
        time_picker.setCurrentHour(temp.getTime().getHours());
        time_picker.setCurrentMinute(temp.getTime().getMinutes());
        // Every change is checked against the present moment through setDatePickerData.
        time_picker.setOnTimeChangedListener((view1, hourOfDay, minute) -> {



                setDatePickerData(view1,d);
            });

        dialog.show();
    }
    /**
     * Combines the selected day with the picker's hour and minute. If the result is still in the
     * future it is kept; otherwise the picker snaps to the current hour and minute. Example: today
     * at 14:30, picking 10:00 for today resets the picker to 14:30, while 10:00 on a later day is
     * kept. The date argument is only logged.
     */
    private void setDatePickerData(TimePicker view, Date date) {

        Log.v("seledatecu", date + "-----c-----" + view.getCurrentHour());
        Calendar cn = Calendar.getInstance();
        Calendar seld=Calendar.getInstance();
        seld.setTime(date_sel);
        seld.set(Calendar.HOUR_OF_DAY,view.getCurrentHour());
        seld.set(Calendar.MINUTE,view.getCurrentMinute());
        Log.v("seledatebefore",cn.getTime()+"");
        // compareTo below zero means now is earlier than the chosen moment, so the choice is in
        // the future.
        if (cn.getTime().compareTo(seld.getTime()) < 0) {
            // Setting the same values again leaves the choice unchanged.
            view.setCurrentHour(view.getCurrentHour());
            view.setCurrentMinute(view.getCurrentMinute());

        } else {

            // Setting the picker here can fire the change listener again. The values now equal the
            // present, so the next check lands in this branch again and sets the same time.
            view.setCurrentHour(cn.getTime().getHours());
            view.setCurrentMinute(cn.getTime().getMinutes());
            Log.d("Return", "getMyTime older than getCurrentDateTime ");
        }


    }
    /**
     * Formats the confirmed time in 12-hour form, so 14:05 becomes "02:05 PM". It is written both
     * to the label and to the model, which satisfies the first save check.
     */
    private void setDateTime(){
        String myFormat1 = "hh:mm a";
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(selectedTimeMillis);
        SimpleDateFormat sdf1 = new SimpleDateFormat(myFormat1, Locale.ENGLISH);
        time=sdf1.format(cal.getTime());
        time_text.setText(sdf1.format(cal.getTime()));
        futureBookingModel.setAvailable_time(time);
    }

    /**
     * Reads the outer list_again at bind time, so it shows whatever list the field holds when the
     * RecyclerView asks for rows.
     */
    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {
        Context context;
        public HorizontalAdapter(Context context) {
            this.context = context;
        }
        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder( final ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.future_booking_row_items,parent,false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
           holder.date.setText(list_again.get(position).getAvailable_date());
           // The route is shown as origin and destination joined by "->".
           holder.city.setText(list_again.get(position).getFrom_city()+"->"+list_again.get(position).getTo_city());
           holder.time.setText(list_again.get(position).getAvailable_time());
        }

        @Override
        public int getItemCount() {
            // An empty list yields 0 rows, the same as returning the size directly.
            if(list_again.size()>0)
                return list_again.size();
            else
                return 0;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView date,city,time;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                date = itemView.findViewById(R.id.date);
                city = itemView.findViewById(R.id.city);
                time = itemView.findViewById(R.id.time);
            }
        }
    }

}
