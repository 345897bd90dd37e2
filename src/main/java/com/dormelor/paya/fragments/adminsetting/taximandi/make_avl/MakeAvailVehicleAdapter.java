/*
 * Shows one row per TypeEntity and writes row edits straight back into those entities.
 * onBindViewHolder fills a row from its entity and wires it up: image taps go to the fragment's
 * imageCapture, rate edits go through a per-holder TextWatcher that sets rate and count, and the
 * switch sets the online flag. Tapping the clock opens showDialog, a date and time picker that
 * keeps the choice between now plus 10 minutes and now plus 30 days and stores date and time
 * strings on the entity. date_long is shared by all rows: it is both the last accepted time and
 * each dialog's starting date.
 */
package com.dormelor.paya.fragments.adminsetting.taximandi.make_avl;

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
    /**
     * Held by reference, not copied, so setters called here change the same entity objects the
     * fragment passed in.
     */
    private ArrayList<TypeEntity> arr_vehicles;
    private Context context;
    private LayoutInflater inflater;
    private MakeAvailForAdminFragment fragment;
    /**
     * Millis of the last time accepted in the dialog for any row, 0 until the first. It seeds
     * every dialog and lets an unchanged pick be skipped.
     */
    private long date_long;

    MakeAvailVehicleAdapter(MakeAvailForAdminFragment fragment, ArrayList<TypeEntity> arr_vehicles) {
        this.context = fragment.getContext();
        this.fragment = fragment;
        this.arr_vehicles = arr_vehicles;
        inflater = LayoutInflater.from(fragment.getContext());
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        final View view = inflater.inflate(R.layout.layout_item_one_way_vehicle, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        final TypeEntity entity = arr_vehicles.get(position);
        holder.tvCarName.setText(entity.getName());
        // The previous bind's watcher is removed before the text is set, so filling this field
        // does not fire a watcher that writes into another row's entity; the new watcher is added
        // only after the text is in place.
        holder.etRate.removeTextChangedListener(holder.rateWatcher);
        // A rate of zero or below empties the field, so a reused row keeps no other row's rate, and
        // shows only a "0" hint.
        if (entity.getRate() > 0)
            holder.etRate.setText(entity.getRate() + "");
        else {
            holder.etRate.setText("");
            holder.etRate.setHint("0");
        }
        // avl_date is kept in DATEFORMAT1 and shown in DATEFORMAT2, the same pair showDialog uses
        // when it writes a new time.
        holder.tvDate.setText(Convertor.changeDateFormat(Convertor.DATEFORMAT1, Convertor.DATEFORMAT2, entity.getAvl_date()));
        holder.tvTime.setText(entity.getAvl_time());
        // The position is read at click time rather than captured at bind time, so the handlers
        // act on the row's current place in the list.
        holder.ivCar.setOnClickListener(view -> fragment.imageCapture(holder.getAdapterPosition()));
        holder.ivUploadImage.setOnClickListener(view -> fragment.imageCapture(holder.getAdapterPosition()));
        holder.rlClock.setOnClickListener(view -> showDialog(holder, holder.getAdapterPosition()));
        holder.tvEditRate.setOnClickListener(view -> {
            holder.etRate.setEnabled(true);
            holder.etRate.requestFocus();
        });
        holder.rateWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty text is parsed as a double, as the bind writes the rate back (e.g.
                // "2200.0"), and marks the vehicle with count "1". Clearing the field, or text that
                // is not a number, sets count "0" but leaves the stored rate unchanged.
                String s = editable.toString();
                if (!s.equals("")) {
                    try {
                        arr_vehicles.get(holder.getAdapterPosition()).setRate(Double.parseDouble(s));
                        arr_vehicles.get(holder.getAdapterPosition()).setCount("1");
                    } catch (NumberFormatException e) {
                        arr_vehicles.get(holder.getAdapterPosition()).setCount("0");
                    }
                } else arr_vehicles.get(holder.getAdapterPosition()).setCount("0");
            }
        };
        holder.etRate.addTextChangedListener(holder.rateWatcher);

        // With an image URL, the background is cleared so no fallback icon shows behind the loaded
        // picture. Otherwise the drawable is cleared so a recycled row drops its old image, and an
        // icon is chosen by name.
        if (entity.getImage() != null && !entity.getImage().getImageUrl().equals("")) {
            holder.ivCar.setBackgroundResource(0);
            Glide.with(context).load(PayaConstants.FULL_IMAGE_URL + entity.getImage()
                    .getImageUrl()).dontAnimate().into(holder.ivCar);
        } else {
            holder.ivCar.setImageDrawable(null);
            setCarIcon(holder, entity.getName());
        }
        // Set on every bind, so a toggle updates the entity of the row currently shown.
        holder.switchOnoff.setOnCheckedChangeListener((buttonView, isChecked) -> entity.setOnline(isChecked));

        // Outside edit mode every row starts switched on, whatever the entity holds.
        if (fragment.isEdit) {
            holder.switchOnoff.setChecked(entity.isOnline());
        } else holder.switchOnoff.setChecked(true);
    }

    @Override
    public int getItemCount() {
        return arr_vehicles.size();
    }

    /**
     * position is the adapter position at tap time. holder is used to update the row's date and
     * time text directly, without notifying the adapter.
     */
    private void showDialog(final MyViewHolder holder, final int position) {
        final DialogPlus dialogPlus = DialogPlus.newDialog(context)
                .setOnItemClickListener((dialog, item, view, position1) -> {

                })
                .setContentHolder(new ViewHolder(R.layout.view_date_time_picker))
                .setGravity(Gravity.CENTER)
                .create();
        View holderView = dialogPlus.getHolderView();
        DatePicker datePicker = holderView.findViewById(R.id.date_picker);
        TimePicker timePicker = holderView.findViewById(R.id.time_picker);
        holderView.findViewById(R.id.button_yes).setOnClickListener(view -> {
            // minCal takes its seconds and millis from the same instant as now, so the check
            // compares whole minutes. With now at 10:00:30, a pick of 10:05 gives 10:05:30, which
            // is below 10:10:30, so the method returns and the dialog stays open. A pick of 10:10
            // is equal and is accepted.
            Calendar minCal = Calendar.getInstance();
            long now = minCal.getTimeInMillis();
            minCal.set(Calendar.YEAR, datePicker.getYear());
            minCal.set(Calendar.MONTH, datePicker.getMonth());
            minCal.set(Calendar.DATE, datePicker.getDayOfMonth());
            minCal.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
            minCal.set(Calendar.MINUTE, timePicker.getCurrentMinute());

            if (minCal.getTimeInMillis() < now + TimeUnit.MINUTES.toMillis(getMinMinutes()))
                return;

            dialogPlus.dismiss();
            // A pick equal to date_long writes nothing, although the dialog is still dismissed.
            if (minCal.getTimeInMillis() != date_long) {
                date_long = minCal.getTimeInMillis();
                // The entity gets its date, time and date_time strings, plus date_time_after
                // exactly one day (86,400,000 ms) later.
                arr_vehicles.get(position).setAvl_date(Convertor.getFormatedDateTime(
                        Convertor.DATEFORMAT1, date_long));
                arr_vehicles.get(position).setAvl_time(Convertor.getFormatedDateTime(
                        Convertor.TIMEFORMAT1, date_long));
                arr_vehicles.get(position).setDate_time(Convertor.getMilitoStringDateWithFormat(
                        Convertor.DATETIMEFORMAT2, date_long));
                arr_vehicles.get(position).setDate_time_after(Convertor.getMilitoStringDateWithFormat(
                        Convertor.DATETIMEFORMAT2, date_long + TimeUnit.DAYS.toMillis(1)));
                holder.tvDate.setText(Convertor.getFormatedDateTime(Convertor.DATEFORMAT2, date_long)); // format for UI
                holder.tvTime.setText(Convertor.getFormatedDateTime(Convertor.TIMEFORMAT1, date_long));
            }
        });

        // Cancel resets only the time picker to date_long's hour and minute; the date picker keeps
        // whatever was chosen.
        holderView.findViewById(R.id.button_no).setOnClickListener(view -> {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(date_long);
            timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
            dialogPlus.dismiss();
        });
        // The dialog opens on date_long's date, which is the last pick from any row, not this
        // row's own avl_date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date_long);
        Calendar minutesCal = Calendar.getInstance();
        minutesCal.setTime(new Date());
        // The earliest date is one second before now.
        datePicker.setMinDate(minutesCal.getTime().getTime() - 1000);
        // maxTime is now plus 30 days (43,200 minutes), and the date picker ends there too.
        minutesCal.add(Calendar.MINUTE, getMaxMinutes());
        Date maxTime = minutesCal.getTime();
        // dateTime is now plus 10 minutes, matching getMinMinutes, and presets the time picker
        // below.
        Calendar dateTime = Calendar.getInstance();
        dateTime.add(Calendar.MINUTE, 10);
        datePicker.setMaxDate(maxTime.getTime());
        // Each date change re-runs the range check, which may move the time picker.
        datePicker.init(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        setDatePickerData(view, timePicker, maxTime);
                    }
                });
        datePicker.updateDate(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        // The time starts at now plus 10 minutes, even when the date comes from date_long.
        timePicker.setCurrentHour(dateTime.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(dateTime.get(Calendar.MINUTE));
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                setDatePickerData(datePicker, view, maxTime);
            }
        });
        dialogPlus.show();
    }

    /**
     * Builds the chosen moment from both pickers and pulls it into range by moving only the time
     * picker. If it is before maxTime but earlier than now plus 10 minutes, the time becomes that
     * minimum's hour and minute. If it is at or after maxTime, the time becomes maxTime's. For
     * example, with now at 09:00 on day D, picking 08:30 on D sets the time to 09:10, and picking
     * 12:00 on D+30 sets it to 09:00.
     */
    private void setDatePickerData(DatePicker view, TimePicker timePicker, Date maxTime) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, view.getYear());
        cal.set(Calendar.MONTH, view.getMonth());
        cal.set(Calendar.DATE, view.getDayOfMonth());
        cal.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
        cal.set(Calendar.MINUTE, timePicker.getCurrentMinute());

        Calendar minuteCal = Calendar.getInstance();
        minuteCal.add(Calendar.MINUTE, getMinMinutes());

        Date slctdDate = cal.getTime();
        if (slctdDate.before(maxTime)) {
            if (slctdDate.before(minuteCal.getTime())) {
                timePicker.setCurrentHour(minuteCal.getTime().getHours());
                timePicker.setCurrentMinute(minuteCal.getTime().getMinutes());
            }
        } else {
            timePicker.setCurrentHour(maxTime.getHours());
            timePicker.setCurrentMinute(maxTime.getMinutes());
        }
    }

    /**
     * 0 hours plus 10 minutes gives 10.
     */
    protected int getMinMinutes() {
        return (int) (TimeUnit.HOURS.toMinutes(0) + TimeUnit.MINUTES.toMinutes(10));
    }

    protected int getMaxMinutes() {
        // The outer conversion is minutes to minutes, so the value stays at 30 × 24 × 60.
        return (int) TimeUnit.MINUTES.toMinutes((int) TimeUnit.DAYS.toMinutes(30));
    }

    /**
     * Names must match exactly, in upper case. INNOVA CRYSTA also shortens the shown name. Names
     * not listed leave the background as it already was.
     */
    private void setCarIcon(final MyViewHolder holder, final String name) {
        switch (name) {
            case "SWIFT DZIRE":
                holder.ivCar.setBackgroundResource(R.drawable.ic_model1);
                break;
            case "INNOVA":
                holder.ivCar.setBackgroundResource(R.drawable.ic_model2);
                break;
            case "ETIOS":
                holder.ivCar.setBackgroundResource(R.drawable.ic_model5);
                break;
            case "INNOVA CRYSTA":
                holder.tvCarName.setText("CRYSTA");
                holder.ivCar.setBackgroundResource(R.drawable.ic_model3);
                break;
            case "XCENT":
                holder.ivCar.setBackgroundResource(R.drawable.ic_model4);
                break;
            case "MUV":
                holder.ivCar.setBackgroundResource(R.drawable.ic_model2);
                break;
            case "SEDAN":
                holder.ivCar.setBackgroundResource(R.drawable.ic_model5);
                break;
            case "TRAVELLER":
                holder.ivCar.setBackgroundResource(R.drawable.ic_model_6_traveler);
                break;
        }
    }

    /**
     * The annotated views are filled by ButterKnife.bind in the constructor.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_uploadImage)
        ImageView ivUploadImage;
        @BindView(R.id.iv_car)
        ImageView ivCar;
        @BindView(R.id.tv_car_name)
        TextView tvCarName;
        @BindView(R.id.switch_onoff)
        SwitchButton switchOnoff;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.rl_clock)
        RelativeLayout rlClock;
        @BindView(R.id.et_rate)
        CustomEditText etRate;
        /**
         * Not bound from the layout. Each bind replaces it, so that the next bind can remove it
         * from etRate.
         */
        TextWatcher rateWatcher;
        @BindView(R.id.tv_edit_rate)
        TextView tvEditRate;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
