/*
 * Shows a list of fuel price records in rows of layout_fuelrate_item, with each row's date
 * converted from DATEFORMAT5 to DATEFORMAT1 next to its petrol and diesel values. The list is
 * sorted newest first in the constructor and again in updateList, which then makes RecyclerView
 * rebind every row. The adapter keeps the caller's list object itself, so sorting reorders the
 * caller's list in place.
 */
package com.dormelor.paya.fragments.dashboard.fuelprice;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormelor.paya.R;
import com.dormelor.paya.utils.Convertor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class FuelPriceAdapter extends RecyclerView.Adapter<FuelPriceAdapter.ViewHolder> {

    FragmentActivity fragmentActivity;
    ArrayList<FuelPrice>fuelPriceArrayList;

    LayoutInflater inflater;

     /**
      * Used only by the sort comparator to turn each record's date text into a Date; the displayed
      * date is converted separately through Convertor.
      */
     SimpleDateFormat input = new SimpleDateFormat(Convertor.DATEFORMAT5);




    public FuelPriceAdapter(FragmentActivity fragmentActivity, ArrayList<FuelPrice> fuelPriceArrayList) {
        this.fragmentActivity = fragmentActivity;
        this.fuelPriceArrayList = fuelPriceArrayList;
// The list must not be null here, because sortList sorts it directly.
sortList();

        inflater = LayoutInflater.from(fragmentActivity);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.layout_fuelrate_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        String date=fuelPriceArrayList.get(i).getDate();
        viewHolder.tv_date.setText(Convertor.changeDateFormat(Convertor.DATEFORMAT5,Convertor.DATEFORMAT1,date));
        // Joining with an empty string turns the value into text; a null value would show as
        // "null".
        viewHolder.tv_patrol.setText(fuelPriceArrayList.get(i).getPatrol()+"");
        viewHolder.tv_deasel.setText(fuelPriceArrayList.get(i).getDeasal()+"");

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return fuelPriceArrayList!=null?fuelPriceArrayList.size():0;
    }

    /**
     * Replaces the held list reference, re-sorts it in place and rebinds all rows.
     */
    public void updateList(ArrayList<FuelPrice> fuelPriceArrayList2)
    {
        fuelPriceArrayList=fuelPriceArrayList2;
        sortList();
        notifyDataSetChanged();
    }


    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView tv_date,tv_patrol,tv_deasel;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_date=itemView.findViewById(R.id.tv_date);
            tv_patrol=itemView.findViewById(R.id.tv_patrol);
            tv_deasel=itemView.findViewById(R.id.tv_deasel);
        }
    }


    // Sorts by date, newest first
    private void sortList()
    {

        // Both dates must parse in DATEFORMAT5; the comparator orders them oldest first.
        Collections.sort(fuelPriceArrayList, (fuelPrice, t1) -> {
            Date d1=null;
            Date d2=null;
            try {
                d1=input.parse(fuelPrice.getDate());
                d2=input.parse(t1.getDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return d1.compareTo(d2);
        });
        // Reversing the ascending result also swaps the order of records with equal dates, because
        // Collections.sort keeps equal elements in their input order.
        Collections.reverse(fuelPriceArrayList);
    }
}
