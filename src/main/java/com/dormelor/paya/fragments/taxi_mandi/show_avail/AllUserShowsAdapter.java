/*
 * Lists registered users in a RecyclerView, one row per User, with the profile name, the city, and
 * call and WhatsApp actions. The constructor reads the signed-in user's mobile and name from the
 * SnappyDB store once. onBindViewHolder fills each row and attaches click listeners that read the
 * User at the bound position. Calling dials that user if the fragment's activity passes the
 * phone-permission check, and it also sends the user a call notification through
 * UserServiceHandler. The WhatsApp action opens a prefilled message that ends with the stored
 * sender name and mobile.
 */
package com.dormelor.paya.fragments.taxi_mandi.show_avail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.UserServiceHandler;
import com.dormelor.paya.utils.CustomIntent;
import com.dormelor.paya.utils.Permissioncheck;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.util.List;

public class AllUserShowsAdapter extends RecyclerView.Adapter<AllUserShowsAdapter.MyViewHolder> {

    private Context context;
    /**
     * Used only for its activity, which the phone-permission check needs when the call icon is
     * tapped.
     */
    private AvailVehicleFragment availVehicleFragment;
    private LayoutInflater inflater;
    private List<User> userList;
    /**
     * Sender details appended to every WhatsApp message; the empty-string defaults keep the
     * message free of "null" when the store read fails.
     */
    private String user_mobile = "", user_name = "";

    public AllUserShowsAdapter(List<User> userList, Context context, AvailVehicleFragment availVehicleFragment) {
        this.userList = userList;
        this.context = context;
        this.availVehicleFragment = availVehicleFragment;
        inflater = LayoutInflater.from(context);

        // Sender details are read once, at construction; if the read throws, any field not read keeps
        // its empty default for this adapter's lifetime.
        try {
            DB snappyDb = PayaApplication.getSnappyDb();
            user_mobile = snappyDb.get("USER_MOBILE");
            user_name = snappyDb.get("USER_NAME");

        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.registered_users_list, parent, false);
        AllUserShowsAdapter.MyViewHolder vh = new AllUserShowsAdapter.MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        holder.tv_travels.setText(userList.get(position).getProfile().getName());
        // City is written only when non-null and non-empty; otherwise the text view is cleared.
        if (userList.get(position).getProfile().getCity() != null && userList.get(position).getProfile().getCity().length() > 0) {
            holder.tv_city.setText(userList.get(position).getProfile().getCity());
        } else {
            holder.tv_city.setText("");
        }

        holder.iv_call.setOnClickListener(view -> {
            // Dialing happens only when the permission check returns true; otherwise the tap
            // places no call.
            if (Permissioncheck.permissionCallPhone(availVehicleFragment.getActivity())) {
                CustomIntent.intentCall(context, userList.get(position).getMobileNumber());
            }

            // The notification is sent whether or not a call was placed, and both callbacks are
            // empty, so its outcome never reaches the UI.
            UserServiceHandler.getInstance().NotificationSendQueryBased(userList.get(position).getId(), "call_notification", new ServerCallbackListener() {
                @Override
                public void onFailure(String error) {

                }

                @Override
                public void onSuccess(JsonObject result) {

                }
            });


        });
        holder.ivWhatsapp.setOnClickListener(v -> {
            // Trimmed so leading or trailing spaces in the stored number are not passed to the
            // WhatsApp intent.
            String mobile = userList.get(position).getMobileNumber().trim();
            // For a profile named N the text reads "Hi N", the call request, a "My Contact
            // details" line, then the sender name and mobile separated by one space.
            String message = "Hi " + userList.get(position).getProfile().getName() + "\n"
                    + "Please call me. I have cab ride for you."
                    + "\n"
                    + "My Contact details" + "\n"
                    + user_name + " " + user_mobile;

            CustomIntent.intentWhatsappApi(context, message, mobile);
        });
    }

    @Override
    public int getItemCount() {
        // Equals the list size, and an empty list gives 0.
        int count = 0;
        if (userList.size() > 0) {
            count = userList.size();
        }
        return count;
    }

    /**
     * Every view is looked up with findViewById in the constructor, including the annotated
     * ivWhatsapp.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_travels, tv_city;
        ImageView iv_call;
        @BindView(R.id.iv_whatsapp)
        ImageView ivWhatsapp;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_travels = (TextView) itemView.findViewById(R.id.tv_travels);
            iv_call = (ImageView) itemView.findViewById(R.id.iv_call);
            ivWhatsapp = (ImageView) itemView.findViewById(R.id.iv_whatsapp);
            tv_city = (TextView) itemView.findViewById(R.id.tv_city);
        }
    }

}
