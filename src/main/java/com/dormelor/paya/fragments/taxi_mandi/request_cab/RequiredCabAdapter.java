/*
 * Shows one row per vehicle type in a RecyclerView and lets the user edit that type's rate, mark
 * it selected and pick an availability date and time. onBindViewHolder fills a row from its entity
 * and wires listeners that write edits straight back into the shared list, looking up the entity
 * by the row's adapter position when each event fires. Tapping the clock opens a date-and-time
 * dialog built in showDialog, whose pickers setDatePickerData keeps between ten minutes and thirty
 * days from now. The last confirmed pick lives in date_long, one value for the whole adapter
 * rather than one per row.
 */
package com.dormelor.paya.fragments.taxi_mandi.request_cab;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dormelor.paya.R;
import com.dormelor.paya.models.entities.TypeEntity;
import com.dormelor.paya.utilities.ui.CustomEditText;
import com.dormelor.paya.utilities.ui.dialogplus.DialogPlus;
import com.dormelor.paya.utilities.ui.dialogplus.ViewHolder;
import com.dormelor.paya.utils.Convertor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class RequiredCabAdapter extends RecyclerView.Adapter<RequiredCabAdapter.MyViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private RequiredCabFragment fragment;
    /**
     * The caller's list itself, not a copy, so rate, selection, count and availability edits made
     * here are visible to whoever holds it.
     */
    private ArrayList<TypeEntity> arr_vehicles;
    /**
     * Milliseconds of the last confirmed pick. It starts at 0 and seeds each dialog's initial date
     * and the cancel button's reset time.
     */
    private long date_long;

    RequiredCabAdapter(RequiredCabFragment requiredCabFragment, ArrayList<TypeEntity> arrayList) {
        this.context = requiredCabFragment.getContext();
        this.fragment = requiredCabFragment;
        this.arr_vehicles = arrayList;
        this.inflater = LayoutInflater.from(requiredCabFragment.getContext());
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.required_cab_item_list, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, int i) {

        final TypeEntity data = arr_vehicles.get(i);
        // Every bind resets this entity's count to "1".
        arr_vehicles.get(myViewHolder.getAdapterPosition()).setCount("1");

        // The previous watcher comes off before setText below, so filling the field during binding
        // does not write back into the list.
        if (myViewHolder.rateWatcher != null) {
            myViewHolder.etRate.removeTextChangedListener(myViewHolder.rateWatcher);
        }

        // A rate of zero or less empties the field, so a reused row keeps no other row's rate, and
        // shows the hint "0" instead.
        if (data.getRate() > 0) {
            myViewHolder.etRate.setText(data.getRate() + "");
        } else {
            myViewHolder.etRate.setText("");
            myViewHolder.etRate.setHint("0");
        }

        // The stored date is turned from DATEFORMAT1 into DATEFORMAT2 for display, which matches
        // what the confirm button writes to this same view.
        myViewHolder.tvDate.setText(Convertor.changeDateFormat(Convertor.DATEFORMAT1, Convertor.DATEFORMAT2, data.getAvl_date()));
        myViewHolder.tvTime.setText(data.getAvl_time());

        // The position is read at click time, so the dialog edits whichever entity the row shows
        // at that moment.
        myViewHolder.rlClock.setOnClickListener(view -> showDialog(myViewHolder, myViewHolder.getAdapterPosition()));

        myViewHolder.tvEditRate.setOnClickListener(view -> {
            myViewHolder.etRate.setEnabled(true);
            myViewHolder.etRate.requestFocus();
        });

        myViewHolder.rateWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString();
                // Empty text, or text that is not a number, leaves the stored rate unchanged.
                if (!value.equals("")) {
                    try {
                        arr_vehicles.get(myViewHolder.getAdapterPosition()).setRate(Double.parseDouble(value));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        myViewHolder.etRate.addTextChangedListener(myViewHolder.rateWatcher);

        String type = data.getName();

        myViewHolder.tvCarName.setText(data.getName());

        // The icon shows this row's own selected flag, and each tap flips the flag and swaps the
        // icon to match.
        myViewHolder.selected_image.setImageDrawable(data.isSelected() ? context.getResources().getDrawable(R.drawable.ic_iconmonstr_check_mark_7) : context.getResources().getDrawable(R.drawable.circl_grey));
        myViewHolder.select_click.setOnClickListener(v -> {
            arr_vehicles.get(myViewHolder.getAdapterPosition()).setSelected(
                    !arr_vehicles.get(myViewHolder.getAdapterPosition()).isSelected());

            myViewHolder.selected_image.setImageDrawable(arr_vehicles.get(myViewHolder.getAdapterPosition()).isSelected() ? context.getResources().getDrawable(R.drawable.ic_iconmonstr_check_mark_7) : context.getResources().getDrawable(R.drawable.circl_grey));
        });

        // Runs after the name is set, so it can replace that text.
        setCarIcon(myViewHolder, type);
    }

    @Override
    public int getItemCount() {
        return arr_vehicles.size();
    }

    /**
     * Row views are bound by ButterKnife. rateWatcher keeps the listener attached by the last bind
     * so that the next bind can detach it.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_car)
        ImageView ivCar;
        @BindView(R.id.tv_car_name)
        TextView tvCarName;
        @BindView(R.id.rl_clock)
        RelativeLayout rlClock;
        @BindView(R.id.et_rate)
        CustomEditText etRate;
        @BindView(R.id.ll_rate)
        LinearLayout llRate;
        @BindView(R.id.tv_edit_rate)
        TextView tvEditRate;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.selected_image)
        ImageView selected_image;
        @BindView(R.id.select_click)
        LinearLayout select_click;
        TextWatcher rateWatcher;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * position is fixed when the dialog opens, and myViewHolder's date and time texts receive the
     * confirmed value.
     */
    private void showDialog(@NonNull final MyViewHolder myViewHolder, int position) {
        // Item clicks do nothing, and the content is the date and time picker layout.
        DialogPlus dialog = DialogPlus.newDialog(context)
                .setOnItemClickListener((dialog1, item, view, position1) -> { })
                .setContentHolder(new ViewHolder(R.layout.view_date_time_picker))
                .setGravity(Gravity.CENTER)
                .create();
        View root = dialog.getHolderView();
        final DatePicker datePicker = root.findViewById(R.id.date_picker);
        final TimePicker timePicker = root.findViewById(R.id.time_picker);

        // Confirm builds the pick from both pickers, with seconds and milliseconds left at those
        // of now. For example, at 14:55 a pick of 15:00 today is earlier than 15:05, so it is
        // rejected.
        root.findViewById(R.id.button_yes).setOnClickListener(view -> {
            Calendar calendar = Calendar.getInstance();
            long now = calendar.getTimeInMillis();
            calendar.set(Calendar.YEAR, datePicker.getYear());
            calendar.set(Calendar.MONTH, datePicker.getMonth());
            calendar.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
            calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
            calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());


            // A rejected pick returns before dismiss, so the dialog stays open for another try.
            if (calendar.getTimeInMillis() < now + TimeUnit.MINUTES.toMillis(getMinMinutes()))
            {
                return;
            }
            dialog.dismiss();

            // Only a pick that differs from date_long is stored: the date and time strings,
            // date_time, and date_time_after one day (86,400,000 ms) later, followed by the row
            // texts.
            if (calendar.getTimeInMillis() != date_long) {
                date_long = calendar.getTimeInMillis();
                arr_vehicles.get(position).setAvl_date(Convertor.getFormatedDateTime(Convertor.DATEFORMAT1, date_long));
                arr_vehicles.get(position).setAvl_time(Convertor.getFormatedDateTime(Convertor.TIMEFORMAT1, date_long));
                arr_vehicles.get(position).setDate_time(Convertor.getMilitoStringDateWithFormat(Convertor.DATETIMEFORMAT2, date_long));
                arr_vehicles.get(position).setDate_time_after(Convertor.getMilitoStringDateWithFormat(Convertor.DATETIMEFORMAT2, date_long + 24 * 60 * 60 * 1000));
                myViewHolder.tvDate.setText(Convertor.getFormatedDateTime(Convertor.DATEFORMAT2, date_long));
                myViewHolder.tvTime.setText(Convertor.getFormatedDateTime(Convertor.TIMEFORMAT1, date_long));
            }
        });
        // Cancel puts the time picker back to date_long's hour and minute before closing.
        root.findViewById(R.id.button_no).setOnClickListener(vie -> {
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTimeInMillis(date_long);
            timePicker.setCurrentHour(calendar1.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(calendar1.get(Calendar.MINUTE));
            dialog.dismiss();
        });


        // calendar holds date_long for the initial date, while cal starts at now and becomes the
        // upper limit.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date_long);

        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());


        // One second before now, so today stays selectable.
        datePicker.setMinDate(cal.getTime().getTime() - 1000); //Current day selector

        /* Set Max Minutes */
        cal.add(Calendar.MINUTE, getMaxMinutes());
        final Date time = cal.getTime();


        // c is now plus ten minutes, and it only sets the time picker's starting hour and minute.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE,10);

        // The date picker ends at the same 30-day limit that the time clamp uses.
        datePicker.setMaxDate(time.getTime());
        // The date starts at date_long's day, and any date or time change reruns the clamp against
        // the limit held in time.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int i, int i1, int i2) {
                setDatePickerData(datePicker, timePicker, time);
            }
        });
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        timePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(c.get(Calendar.MINUTE));
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int i, int i1) {
                setDatePickerData(datePicker, timePicker, time);
            }
        });

        dialog.show();
    }

    // Keeps the picked time between the minimum lead time and the given upper limit.
    private void setDatePickerData(final DatePicker dp, final TimePicker timePicker, Date time) {
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.set(Calendar.YEAR, dp.getYear());
        selectedDate.set(Calendar.MONTH, dp.getMonth());
        selectedDate.set(Calendar.DAY_OF_MONTH, dp.getDayOfMonth());
        selectedDate.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
        selectedDate.set(Calendar.MINUTE, timePicker.getCurrentMinute());

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, getMinMinutes());
        // For example, at 14:55 a pick of 15:00 today snaps to 15:05, while a pick at or past the
        // limit snaps to the limit's hour and minute without touching the date picker.
        if (selectedDate.getTime().before(time)) {
            if (selectedDate.getTime().before(calendar.getTime())) {
                timePicker.setCurrentHour(calendar.getTime().getHours());
                timePicker.setCurrentMinute(calendar.getTime().getMinutes());
            }
        } else {
            timePicker.setCurrentHour(time.getHours());
            timePicker.setCurrentMinute(time.getMinutes());
        }
    }

    /**
     * Always returns 10: zero hours plus ten minutes.
     */
    protected int getMinMinutes() {
        long minutes = 0;
        long hours = 0;
        minutes += TimeUnit.HOURS.toMinutes(hours);
        minutes += TimeUnit.MINUTES.toMinutes(10);
        return (int) minutes;
    }

    /**
     * Always returns 43,200, the number of minutes in 30 days (30 × 1,440).
     */
    protected int getMaxMinutes() {
        long minutes = 0;
        long days = 30;
        minutes += TimeUnit.MINUTES.toMinutes((int) TimeUnit.DAYS.toMinutes(days));
        return (int) minutes;
    }

    /**
     * Picks the icon by exact name, and names not listed leave the background as it was. A null
     * name makes the String switch throw NullPointerException.
     */
    private void setCarIcon(@NonNull MyViewHolder myViewHolder, String type) {
        switch (type) {
            case "INNOVA":
                myViewHolder.ivCar.setBackgroundResource(R.drawable.ic_model2);
                break;
            case "SWIFT DZIRE":
                myViewHolder.ivCar.setBackgroundResource(R.drawable.ic_model1);

                break;
            case "INNOVA CRYSTA":
                myViewHolder.tvCarName.setText("CRYSTA");
                myViewHolder.ivCar.setBackgroundResource(R.drawable.ic_model3);
                break;
            case "ETIOS":
                myViewHolder.ivCar.setBackgroundResource(R.drawable.ic_model5);
                break;

            case "XCENT":
                myViewHolder.ivCar.setBackgroundResource(R.drawable.ic_model4);

                break;
            case "MUV":
                myViewHolder.ivCar.setBackgroundResource(R.drawable.ic_model2);

                break;
            case "SEDAN":
                myViewHolder.ivCar.setBackgroundResource(R.drawable.ic_model5);

                break;
            case "TRAVELLER":
                myViewHolder.ivCar.setBackgroundResource(R.drawable.ic_model_6_traveler);

                break;
        }

    }
}
