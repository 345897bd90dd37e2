/*
 * Lists vehicles with image, number, model, year, rating and a verified label, and lets the user
 * tap rows to toggle them in or out of a favourite group. A tap flips the Vehicle's selected flag
 * and swaps the row's icon. It then edits one of the static lists: the current user's
 * favourite-group list when that list is non-empty, otherwise cy_new. cy_new_final is pointed at
 * whichever list was edited, and because these lists are static their contents outlive any one
 * adapter. removeItem drops a row from the backing list and animates its removal.
 */
package com.dormelor.paya.utilities.ui.adapter.vehicle;

import android.content.res.ColorStateList;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utilities.ui.components.CircleImageView;
import com.dormelor.paya.utils.Permission;

import java.util.ArrayList;
import java.util.List;

public class AllVehicleListAdapter extends RecyclerView.Adapter<AllVehicleListAdapter.ItemViewHolder> {
    private List<Vehicle> vehicleList = null;
    private BaseActivity context;
    private static final String TAG = "AllVehicleListAdapter";
    /**
     * Set on each tap from the current user's getFavorite_group(). Edits in the non-empty branch
     * go to the list that getter returned.
     */
    public static List<String> cy = new ArrayList<>();
    /**
     * Used instead of the user's list when that list is empty. It is static, so its entries stay
     * past this adapter's lifetime.
     */
    public static List<String> cy_new = new ArrayList<>();
    /**
     * Refers to whichever of cy or cy_new the last tap edited. It is a reference, not a copy.
     */
    public static List<String> cy_new_final = new ArrayList<>();
    User user_new = new User();


    /**
     * Shared by all rows. It becomes 0 after an add; while it is any other value, tapping a
     * vehicle already in the group shows a message instead of removing it. With a group of [A]:
     * tapping A first shows the message, tapping B adds B and sets 0, and tapping A again then
     * removes A.
     */
    int selected = 1;


    public AllVehicleListAdapter(BaseActivity context, List<Vehicle> vehicleList) {
        this.vehicleList = vehicleList;
        this.context = context;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView vehicleNumber, vehicleName;
        public TextView driverName, patch_driver;
        public CircleImageView vehicleImageView;
        public TextView trips;
        public LinearLayout vehicleDetail;
        public TextView modelYear, rating, rating_text;
        ImageView edit_image;
        public RelativeLayout viewBackground, viewForeground;
        TextView button;
        CharSequence buttonText;
        ColorStateList buttonColors;

        public ItemViewHolder(final View itemView) {
            super(itemView);


            vehicleDetail = (LinearLayout) itemView.findViewById(R.id.vehicleDetail);
            edit_image = (ImageView) itemView.findViewById(R.id.edit_image);
            vehicleNumber = (TextView) itemView.findViewById(R.id.number);
            vehicleName = (TextView) itemView.findViewById(R.id.vehicle_name);
            modelYear = (TextView) itemView.findViewById(R.id.model_year);
            rating = (TextView) itemView.findViewById(R.id.vehicle_rating);
            vehicleImageView = (CircleImageView) itemView.findViewById(R.id.vehicle_image_view);
            button = (TextView) itemView.findViewById(R.id.verifyorun);
            // The layout's own label and text colours are captured once, so binding a non-verified
            // vehicle can restore them after the holder last showed a verified one.
            buttonText = button.getText();
            buttonColors = button.getTextColors();
            viewBackground = (RelativeLayout) itemView.findViewById(R.id.view_background);
            viewForeground = (RelativeLayout) itemView.findViewById(R.id.view_foreground);


        }


    }

    @NonNull
    @Override
    public AllVehicleListAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_all_vehicle_list_with_delete_feature, parent, false);
        AllVehicleListAdapter.ItemViewHolder addViewHolder = new AllVehicleListAdapter.ItemViewHolder(view);
        return addViewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull final AllVehicleListAdapter.ItemViewHolder holder, final int position) {

        final Vehicle vehicle = vehicleList.get(position);
        // The icon follows the model's selected flag: a check mark when selected, an edit icon
        // otherwise. A recycled row therefore shows the right icon.
        holder.edit_image.setImageDrawable(vehicle.isSelected() ? (context.getResources().getDrawable(R.drawable.ic_iconmonstr_check_mark_7)) : (context.getResources().getDrawable(R.drawable.ic_edit_white)));
        holder.vehicleNumber.setText(Permission.stoVehicle(vehicleList.get(position).getVehicleNumber()));
        holder.vehicleName.setText(vehicleList.get(position).getVehicleModel());
        holder.modelYear.setText(vehicleList.get(position).getModelYear());
        // Both branches give the same text: the rating passed through Permission.round with 1,
        // followed by "/5".
        if (vehicleList.get(position).getRating() == 0) {
            holder.rating.setText(Permission.round(vehicleList.get(position).getRating(), 1) + "/5");
        } else {
            holder.rating.setText(Permission.round(vehicleList.get(position).getRating(), 1) + "/5");
        }
        // A new listener is attached on every bind and captures this bind's vehicle and holder.
        holder.viewForeground.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The current user is fetched again on every tap, so cy reflects the user object
                // held at tap time.
                user_new = PayaApplication.getApp().getCurrentUser();


                cy = user_new.getFavorite_group();

                // The flag and icon flip before the list edit and whatever its outcome, including
                // when the "already in favourite group" message is shown.
                vehicle.setSelected(!vehicle.isSelected());
                holder.edit_image.setImageDrawable(vehicle.isSelected() ? (context.getResources().getDrawable(R.drawable.ic_iconmonstr_check_mark_7)) : (context.getResources().getDrawable(R.drawable.ic_edit_white)));
                try {

                    if (cy.size() > 0) {
                        Log.v("1", "a");

                        // indexOf gives -1 when the id is absent; in that case the id is appended
                        // and selected becomes 0.
                        if (cy.indexOf(vehicle.get_id()) == -1) {
                            selected = 2;
                            Log.v("2", "a");

                            cy.add(vehicle.get_id());
                            selected = 0;
                        } else {

                            if (selected == 0) {
                                Log.v("4", "a");

                                cy.remove(vehicle.get_id());
                            } else {
                                showMessageBar("Selected vehicle is already in favorite group", SnackBarUtility.MessageType.INFO);
                                Log.v("3", "a");

                            }
                        }
                        // cy_new_final now refers to the user's favourite-group list.
                        cy_new_final = cy;
                    } else {
                        // no favorite group exists yet
                        Log.v("54", "a");

                        // With no favourite group, cy_new toggles membership: the id is added when
                        // absent and removed when present, so tapping the same vehicle twice
                        // leaves cy_new as it was.
                        int i = cy_new.indexOf(vehicle.get_id());

                        if (i == -1) {
                            Log.v("6", "a");
                            cy_new.add(vehicle.get_id());


                        } else {
                            // i is an int, so remove(i) removes by index, meaning the entry just
                            // found.
                            cy_new.remove(i);
                            Log.v("cy_new", cy_new.toString());
                        }


                        cy_new_final = cy_new;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });


        // Glide loads the vehicle's image, or clears the view when there is none.
        if (vehicleList.get(position).getImage() != null) {
            Glide.with(context)
                    .load(PayaConstants.FULL_IMAGE_URL + vehicleList.get(position).getImage().getImageUrl())
                    .into(holder.vehicleImageView);
        } else {
            // Loading null clears any image left in the recycled view from the vehicle it showed
            // before.
            Glide.with(context).load((String) null).into(holder.vehicleImageView);
        }

        // Only the VERIFIED state sets the verified label and the green colour. Other states
        // restore the layout's default label and colour.
        if (vehicleList.get(position).getActive().equals("VERIFIED")) {

            holder.button.setText(R.string.button_verified);
            holder.button.setTextColor(context.getResources().getColor(R.color.green));
        } else {
            holder.button.setText(holder.buttonText);
            holder.button.setTextColor(holder.buttonColors);
        }


    }


    /**
     * Shows a long Snackbar on the activity's root view. INFO and every other message type get the
     * red3 background.
     */
    public void showMessageBar(String message, SnackBarUtility.MessageType messageType) {
        Snackbar snackbar = Snackbar.make(context.getWindow().getDecorView().getRootView(),
                message, Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        switch (messageType) {

            case INFO:
                snackbarView.setBackgroundColor(ContextCompat.getColor(context, R.color.red3));
                break;
            default:
                snackbarView.setBackgroundColor(ContextCompat.getColor(context, R.color.red3));
                break;
        }
        snackbar.show();
    }


    @Override
    public int getItemCount() {
        return vehicleList != null ? vehicleList.size() : 0;
    }

    /**
     * position must be a valid index into vehicleList. notifyItemRemoved animates just that row
     * out and shifts the rows after it up by one.
     */
    public void removeItem(int position) {
        vehicleList.remove(position);
        notifyItemRemoved(position);
    }

}
