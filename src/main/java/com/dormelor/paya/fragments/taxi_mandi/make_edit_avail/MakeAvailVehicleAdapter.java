/*
 * Shows one row per vehicle type for setting its availability: a rate field, a date and time, a
 * photo or stock icon, and an online switch. Every edit is written straight into the TypeEntity
 * objects of the list passed in, so the owning MakeAvailVehicleFragment reads the user's choices
 * from that same list. Photo taps go to the fragment's imageCapture, and the clock area opens a
 * date-time dialog. The dialog keeps the pick between now plus getMinMinutes and now plus
 * getMaxMinutes, then saves it to the entity and the row labels. The fragment's isEdit flag
 * decides whether the online switch is shown.
 */
package com.dormelor.paya.fragments.taxi_mandi.make_edit_avail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dormelor.paya.R;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.entities.TypeEntity;
import com.dormelor.paya.utilities.ui.CustomEditText;
import com.dormelor.paya.utilities.ui.SwitchButton;
import com.dormelor.paya.utilities.ui.dialogplus.DialogPlus;
import com.dormelor.paya.utilities.ui.dialogplus.ViewHolder;
import com.dormelor.paya.utils.Convertor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class MakeAvailVehicleAdapter extends RecyclerView.Adapter<MakeAvailVehicleAdapter.MyViewHolder> {


    private ArrayList<TypeEntity> arr_vehicles;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Last confirmed availability time in epoch milliseconds, one value shared by all rows. It is
     * 0 until a dialog confirms a time, and it seeds the date picker and the cancel button of
     * later dialogs.
     */
    private long date_long;
    private MakeAvailVehicleFragment fragment;

    MakeAvailVehicleAdapter(MakeAvailVehicleFragment fragment, ArrayList<TypeEntity> arr_vehicles) {
        this.context = fragment.getContext();
        this.fragment = fragment;
        this.arr_vehicles = arr_vehicles;
        inflater = LayoutInflater.from(fragment.getContext());
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_item_one_way_vehicle, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        // position is used only to fetch the entity here. The listeners below ask the holder for
        // getAdapterPosition when the event happens, because a recycled or moved holder no longer
        // sits at this position.
        final TypeEntity typeEntity = arr_vehicles.get(position);
        holder.tvCarName.setText(typeEntity.getName());

        // A rate is shown only when positive; otherwise the field is emptied, so a reused row keeps
        // no other row's rate, and only the hint "0" appears. Emptying it sets this row's count
        // "0" through the text watchers, as a row without a rate is not offered.
        if (typeEntity.getRate() > 0)
            holder.etRate.setText(typeEntity.getRate() + "");
        else {
            holder.etRate.setText("");
            holder.etRate.setHint("0");
        }

        // The stored date is in DATEFORMAT1 and shown in DATEFORMAT2, the same display format the
        // dialog uses when it updates this label.
        holder.tvDate.setText(Convertor.changeDateFormat(Convertor.DATEFORMAT1,Convertor.DATEFORMAT2,typeEntity.getAvl_date()));
        holder.tvTime.setText(typeEntity.getAvl_time());


        holder.ivCar.setOnClickListener(view -> fragment.imageCapture(holder.getAdapterPosition()));
        holder.ivUploadImage.setOnClickListener(view -> fragment.imageCapture(holder.getAdapterPosition()));

        holder.rlClock.setOnClickListener(view -> {
            showDialog(holder,holder.getAdapterPosition());
        });



        holder.tvEditRate.setOnClickListener(view -> {
            holder.etRate.setEnabled(true);
            holder.etRate.requestFocus();
        });

        // A recycled holder still carries the watcher from its previous binding. Removing that
        // watcher first keeps one watcher per field, so each keystroke updates one entity exactly
        // once.
        if (holder.rateWatcher != null) holder.etRate.removeTextChangedListener(holder.rateWatcher);
        holder.rateWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString();

                // Text that parses as a number stores the rate and marks the vehicle with count "1".
                // Clearing the field, or text that is not a number, sets count "0" but leaves the
                // previous rate on the entity.
                if (!s.equals("")) {
                    try {
                        arr_vehicles.get(holder.getAdapterPosition()).setRate(Double.parseDouble(s));
                        arr_vehicles.get(holder.getAdapterPosition()).setCount("1");
                    } catch (NumberFormatException e) {
                        arr_vehicles.get(holder.getAdapterPosition()).setCount("0");
                    }
                } else {
                    arr_vehicles.get(holder.getAdapterPosition()).setCount("0");
                }


            }
        };
        holder.etRate.addTextChangedListener(holder.rateWatcher);
        // A photo is loaded only when the entity has an image with a non-empty URL, which is
        // appended to PayaConstants.FULL_IMAGE_URL. The background is cleared so no stock icon
        // shows behind the photo.
        if (typeEntity.getImage() != null && !typeEntity.getImage().getImageUrl().equals("")) {
            holder.ivCar.setBackgroundResource(0);
            Glide.with(context).load(PayaConstants.FULL_IMAGE_URL + typeEntity.getImage().getImageUrl())
                    .dontAnimate().into(holder.ivCar);
        } else {
            // Cancels any load still pending for this recycled view, so a photo meant for an
            // earlier row cannot land over the stock icon set next.
            Glide.clear(holder.ivCar);
            holder.ivCar.setBackgroundResource(0);
            setCarIcon(holder, typeEntity.getName());
        }

        // The listener captures this binding's entity. It is set before the setChecked calls
        // below, so any callback those calls cause reaches this entity and not one captured by an
        // earlier binding.
        holder.switchOnoff.setOnCheckedChangeListener((view, isChecked) -> {
            typeEntity.setOnline(isChecked);
        });

        if (fragment.isEdit) {
            holder.switchOnoff.setChecked(typeEntity.isOnline());
            holder.rlSwitch.setVisibility(View.VISIBLE);
        } else {
            // Outside edit mode every bound vehicle is marked online, and the switch is hidden.
            typeEntity.setOnline(true);
            holder.rlSwitch.setVisibility(View.GONE);
            holder.switchOnoff.setChecked(true);
        }

    }

    @Override
    public int getItemCount() {
        return arr_vehicles.size();
    }

    /**
     * Builds a new dialog on each call for the row at position, which is taken when the clock is
     * tapped. The buttons and picker listeners all close over that position and holder.
     */
    private void showDialog(MyViewHolder holder,int position) {

        //date and time picker dialog for the availability of the vehicle at the given position
        DialogPlus dialog = DialogPlus.newDialog(context)
                .setOnItemClickListener( (dialog1, item, view, position1) -> {

                })
                .setContentHolder(new ViewHolder(R.layout.view_date_time_picker))
                .setGravity(Gravity.CENTER)
                .create();
        View holderView = dialog.getHolderView();

        DatePicker datePicker = holderView.findViewById(R.id.date_picker);
        TimePicker timePicker = holderView.findViewById(R.id.time_picker);


        View btnYes = holderView.findViewById(R.id.button_yes);
        btnYes.setOnClickListener(view -> {

            // Calendar.getInstance starts at the current instant, so the seconds and milliseconds
            // of now stay in the result; only the date, hour and minute come from the pickers.
            Calendar dateTimeFinal = Calendar.getInstance();
            long now = dateTimeFinal.getTimeInMillis();
            dateTimeFinal.set(Calendar.YEAR,datePicker.getYear());
            dateTimeFinal.set(Calendar.MONTH,datePicker.getMonth());
            dateTimeFinal.set(Calendar.DATE,datePicker.getDayOfMonth());

            dateTimeFinal.set(Calendar.HOUR_OF_DAY,timePicker.getCurrentHour());
            dateTimeFinal.set(Calendar.MINUTE,timePicker.getCurrentMinute());


            // Check for min time
            if (dateTimeFinal.getTimeInMillis() < now+TimeUnit.MINUTES.toMillis(getMinMinutes()))
            {
                // A pick that is too early leaves the dialog open and saves nothing. Example: now
                // is 10:00:30 with the default 10 minutes; picking 10:05 gives 10:05:30, which is
                // below 10:10:30, so the tap is ignored.
                return;
            }

            dialog.dismiss();
            // Only a time that differs from date_long is written; date_long then keeps the new
            // value for the next dialog.
            if (dateTimeFinal.getTimeInMillis() != date_long){
                date_long=dateTimeFinal.getTimeInMillis();
                arr_vehicles.get(position).setAvl_date(
                        Convertor.getFormatedDateTime(Convertor.DATEFORMAT1,date_long));
                arr_vehicles.get(position).setAvl_time(
                        Convertor.getFormatedDateTime(Convertor.TIMEFORMAT1,date_long));
                arr_vehicles.get(position).setDate_time(
                        Convertor.getMilitoStringDateWithFormat(Convertor.DATETIMEFORMAT2,date_long));
                // date_time_after is the same moment plus 86,400,000 ms, that is 24 hours later,
                // also in DATETIMEFORMAT2.
                arr_vehicles.get(position).setDate_time_after(Convertor.getMilitoStringDateWithFormat(Convertor.DATETIMEFORMAT2,date_long+86400000));

                holder.tvDate.setText(Convertor.getFormatedDateTime(Convertor.DATEFORMAT2,date_long));
                holder.tvTime.setText(Convertor.getFormatedDateTime(Convertor.TIMEFORMAT1,date_long));
            }

        });

        View btnNo = holderView.findViewById(R.id.button_no);
        btnNo.setOnClickListener(view -> {
            Calendar dateTimeFinal = Calendar.getInstance();
            // Cancel moves the time picker back to date_long's hour and minute before closing,
            // without touching the entity or the row.
            dateTimeFinal.setTimeInMillis(date_long);
            timePicker.setCurrentHour(dateTimeFinal.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(dateTimeFinal.get(Calendar.MINUTE));
            dialog.dismiss();
        });


        Calendar cal = Calendar.getInstance();
        // The date picker starts from date_long, the last confirmed time, not from this row's
        // stored date.
        cal.setTimeInMillis(date_long);

        Calendar minCalendarAllowed = Calendar.getInstance();
        minCalendarAllowed.setTime(new Date());

        //Set min date
        datePicker.setMinDate(minCalendarAllowed.getTime().getTime() - 1000);

        // Upper bound for the date picker and for the clamp in setDatePickerData: now plus
        // getMaxMinutes(), 30 days by default.
        Calendar maxCalendarAllowed = Calendar.getInstance();
        maxCalendarAllowed.add(Calendar.MINUTE, getMaxMinutes());
        final Date time = maxCalendarAllowed.getTime();

        Calendar cal2 = Calendar.getInstance();
        // This offset is fixed at 10 minutes and does not follow an override of getMinMinutes.
        cal2.add(Calendar.MINUTE, 10);
        final Date myDefaultTime = cal2.getTime();


        datePicker.setMaxDate(time.getTime());


        datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DATE), new DatePicker.OnDateChangedListener() {

                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear,
                                              int dayOfMonth) {
                        setDatePickerData(view, timePicker, time);
                    }
                });

        datePicker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DATE));

        // Default time is ten minutes from now
        timePicker.setCurrentHour(myDefaultTime.getHours());
        timePicker.setCurrentMinute(myDefaultTime.getMinutes());
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int i, int i1) {
                // A time change runs the same clamp as a date change, against the max bound fixed
                // when the dialog opened.
                setDatePickerData(datePicker, timePicker, time);
            }
        });
        dialog.show();
    }

    /**
     * Keeps the picked moment between now plus getMinMinutes and the max bound by moving only the
     * time picker; the date is left as it is. The max check runs first. Example: now is 10:00, so
     * the max is 10:00 thirty days later. Picking that last day at 23:15 sets the time to 10:00,
     * while picking today at 09:30 sets it to 10:10.
     */
    private void setDatePickerData(DatePicker pickerDate, TimePicker pickerTime, Date time) {
        Calendar calendarTimeSelected = Calendar.getInstance();
        calendarTimeSelected.set(Calendar.YEAR, pickerDate.getYear());
        calendarTimeSelected.set(Calendar.MONTH, pickerDate.getMonth());
        calendarTimeSelected.set(Calendar.DATE, pickerDate.getDayOfMonth());

        calendarTimeSelected.set(Calendar.HOUR_OF_DAY, pickerTime.getCurrentHour());
        calendarTimeSelected.set(Calendar.MINUTE, pickerTime.getCurrentMinute());


        Calendar c = Calendar.getInstance();
        // The min bound is recomputed on each call, so it moves forward while the dialog stays
        // open.
        c.add(Calendar.MINUTE, getMinMinutes());

       if (!calendarTimeSelected.getTime().before(time))
        {
            // Set the time to the max remains time
            pickerTime.setCurrentHour(time.getHours());
            pickerTime.setCurrentMinute(time.getMinutes());
       } else if (calendarTimeSelected.getTime().before(c.getTime()))
        {
            // Set the time to the min allowed time
            pickerTime.setCurrentHour(c.getTime().getHours());
            pickerTime.setCurrentMinute(c.getTime().getMinutes());
       }

    }



    /**
     * Override to change the Min minutes
     * By Default 10min
     * @return integer minute
     */
    protected int getMinMinutes(){
        // 0 hours plus 10 minutes gives 10.
        return (int) (TimeUnit.HOURS.toMinutes(0)+TimeUnit.MINUTES.toMinutes(10));
    }
    /**
     * Override to change the Max minutes
     * By Default 30 days
     * @return integer minute
     */
    protected int getMaxMinutes(){
        // TimeUnit.DAYS.toMinutes(30) is 43,200 (30 × 1,440); the outer MINUTES.toMinutes leaves
        // it unchanged.
        return  (int) TimeUnit.MINUTES.toMinutes((int) TimeUnit.DAYS.toMinutes(30));
    }

    /**
     * Picks a stock drawable by exact, case-sensitive vehicle name; a name not listed keeps the
     * zero background the caller set. carName must not be null, since a switch on a String
     * dereferences it.
     */
    private void setCarIcon(MyViewHolder holder, String carName) {
        switch (carName) {
            case "SEDAN":
                holder.ivCar.setBackgroundResource(R.drawable.ic_model5);
                break;
            case "ETIOS":
                holder.ivCar.setBackgroundResource(R.drawable.ic_model5);
                break;
            case "SWIFT DZIRE":
                holder.ivCar.setBackgroundResource(R.drawable.ic_model1);
                break;
            case "INNOVA":
                holder.ivCar.setBackgroundResource(R.drawable.ic_model2);
                break;
            case "MUV":
                holder.ivCar.setBackgroundResource(R.drawable.ic_model2);
                break;
            case "INNOVA CRYSTA":
                // Only this case also shortens the shown name, replacing the text set at the start
                // of binding.
                holder.tvCarName.setText("CRYSTA");
                holder.ivCar.setBackgroundResource(R.drawable.ic_model3);
                break;
            case "XCENT":
                holder.ivCar.setBackgroundResource(R.drawable.ic_model4);
                break;
            case "TRAVELLER":
                holder.ivCar.setBackgroundResource(R.drawable.ic_model_6_traveler);
                break;
        }
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_uploadImage)
        ImageView ivUploadImage;
        @BindView(R.id.iv_car)
        ImageView ivCar;
        @BindView(R.id.tv_car_name)
        TextView tvCarName;
        @BindView(R.id.switch_onoff)
        SwitchButton switchOnoff;
        @BindView(R.id.rlSwitch)
        RelativeLayout rlSwitch;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.rl_clock)
        RelativeLayout rlClock;
        @BindView(R.id.et_rate)
        CustomEditText etRate;
        @BindView(R.id.tv_edit_rate)
        TextView tvEditRate;
        /**
         * The watcher added by the latest binding of this holder, kept so the next binding can
         * remove it.
         */
        TextWatcher rateWatcher;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Finds and assigns the annotated views through the matching _ViewBinding class; the
            // returned Unbinder is not kept.
            ButterKnife.bind(this, itemView);
        }
    }

}
