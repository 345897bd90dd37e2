/*
 * Shows a calendar that marks each date on which a future booking is available. The
 * FutureBookingDatesGet list arrives in the "future_time_table" extra. Its available dates are
 * copied into a string list, and each date gets a single event on CustomCalendar. The event text
 * is picked at random from CalendarUtils' arrays, so it does not describe the booking.
 */
package com.dormelor.paya.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormelor.paya.R;
import com.dormelor.paya.models.FutureBookingDatesGet;
import com.dormelor.paya.utilities.ui.payafuturebookingcalendar.CustomCalendar;
import com.dormelor.paya.utilities.ui.payafuturebookingcalendar.dao.EventData;
import com.dormelor.paya.utilities.ui.payafuturebookingcalendar.dao.dataAboutDate;
import com.dormelor.paya.utilities.ui.payafuturebookingcalendar.utils.CalendarUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ViewFutureBookingActivity extends AppCompatActivity {

    /**
     * Per-instance list read from the extras.
     */
    List<FutureBookingDatesGet> futureBookingDatesGets;
    List<String>dates_data = new ArrayList<>();
    /**
     * Static copy of the same extra that outlives this activity instance and is overwritten each
     * time the screen opens.
     */
    public static List<FutureBookingDatesGet>futureBookingDates;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.calendar_test_layout);
        ButterKnife.bind(this);
        tvTitle.setText(getString(R.string.return_trip_calendar));
        Bundle args = getIntent().getExtras();
        // The extras must contain this list; a missing bundle or key makes this read or the size
        // check below throw.
        futureBookingDatesGets = (List<FutureBookingDatesGet>)args.getSerializable("future_time_table");

        futureBookingDates = (List<FutureBookingDatesGet>)args.getSerializable("future_time_table");

        CustomCalendar customCalendar=(CustomCalendar)findViewById(R.id.customCalendar);

        if(futureBookingDatesGets.size()>0)
        {
            for(int i=0; i< futureBookingDatesGets.size(); i++)
            {
                dates_data.add(futureBookingDatesGets.get(i).getAvailable_date());
            }
        }


        List<String> list = new ArrayList<>(dates_data);



        String []test = list.toArray(new String[list.size()]);


        for(String date:test){
            // Each date gets exactly one event, so three available dates add three single-event
            // days.
            customCalendar.addAnEvent(date,1,getEventDataList(1));
        }

    }



    /**
     * Builds amount events, each with a random section name and one detail entry.
     */
    public ArrayList<EventData> getEventDataList(int amount) {
        ArrayList<EventData> list = new ArrayList<>();
        for (int j = 0; j < amount; j++) {

            EventData eventData = new EventData();
            ArrayList<dataAboutDate> data = new ArrayList<>();

            //set event title
            eventData.setSection(CalendarUtils.getNAMES()[new Random().nextInt(CalendarUtils.getNAMES().length)]);

            //initialize details of event
            dataAboutDate details = new dataAboutDate();

            // One index picks both title and subject, so the descriptions array needs at least as
            // many entries as the events array.
            int position = new Random().nextInt(CalendarUtils.getEVENTS().length);

            details.setTitle(CalendarUtils.getEVENTS()[position]);
            details.setSubject(CalendarUtils.getEventsDescription()[position]);

            //add details to list
            data.add(details);
            //set data(details of event)
            eventData.setData(data);
            list.add(eventData);


        }


        return list;
    }



    @OnClick(R.id.ib_back)
    public void onViewClicked() {
        // Closes the screen directly instead of going through back handling.
        finish();
    }
}
