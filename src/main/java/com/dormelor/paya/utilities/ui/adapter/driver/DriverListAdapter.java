/*
 * Feeds an expandable list of drivers in which each driver is one group with exactly one child.
 * The group row shows name, rating, verification status, photo and aligned vehicle; the child row
 * repeats name, rating and vehicle and adds call, profile, documents and vehicle-alignment
 * actions. Both view methods read the shared driver list by group position and reuse convertView
 * when one is given. They wrap most of the binding in a try that prints and swallows any
 * exception, leaving that row partly bound. Click handlers look the driver up again at click time,
 * so they act on whatever the list holds at that index then. Navigation goes through
 * FragmentFactory on the hosting BaseActivity: the profile and documents screens are added, while
 * the vehicle alignment screen replaces the current one.
 */
package com.dormelor.paya.utilities.ui.adapter.driver;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.driver.DriverDocumentsFragment;
import com.dormelor.paya.fragments.driver.DriverListFragment;
import com.dormelor.paya.fragments.driver.DriverProfileFragment;
import com.dormelor.paya.fragments.vehicle.VehiclesAlignListFragment;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.models.user.Driver;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.models.models.vehicle.Getvehicletrip;
import com.dormelor.paya.utilities.ui.DilatingDotsProgressBar;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utilities.ui.components.CircleImageView;
import com.dormelor.paya.utilities.ui.promtdialog.PromptDialog;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.CustomIntent;
import com.dormelor.paya.utils.Permission;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.util.List;

public class DriverListAdapter extends BaseExpandableListAdapter {

    /**
     * Every click handler reads drivers from this list by index at click time, so reordering or
     * removing entries changes which driver a pending click acts on.
     */
    private List<Driver> driverListData;
    private BaseActivity baseActivity;
    /**
     * Universal Image Loader singleton; getGroupView calls ImageLoader.getInstance() directly,
     * which returns this same instance.
     */
    ImageLoader imageLoader;

    public DriverListAdapter(BaseActivity baseActivity,
                             List<Driver> planetArray) {
        this.driverListData = planetArray;
        this.baseActivity = baseActivity;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Ignores childPosition: with one child per group, the child is the group's driver itself.
        return this.driverListData.get(groupPosition);
    }

    /**
     * Averages vehicle ratings stored as strings using integer division, so ratings "4" and "5"
     * give 9 / 2 = 4. Each entry must parse as an int; a NumberFormatException is not caught here
     * and leaves the method.
     */
    private int grandTotal(List<Getvehicletrip> getvehicletrips) {
        int total = 0;
        for (int i = 0; i < getvehicletrips.size(); i++) {

            total = total + Integer.parseInt(getvehicletrips.get(i).getRating_vehicle());
        }
        try {
            // An empty list makes this divide by zero; the ArithmeticException is caught, and the
            // sum, 0, is returned.
            total = total / getvehicletrips.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return total;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, consistent with hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // Inflated without a parent, so the list's layout parameters are not applied at inflation.
        // A recycled view skips inflation and is rebound below.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.baseActivity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(
                    R.layout.custom_row_drivers_expend, null);
        }

        // Any exception in this block, such as a null profile, is printed and skips the remaining
        // text bindings; the listeners set after the block are still attached.
        try {
            TextView totalRating = (TextView) convertView
                    .findViewById(R.id.row_user_name);
            totalRating.setText(CommonFunction.tittlecase(driverListData.get(groupPosition).getProfile()
                    .getName()));

            // A rating of exactly 0.0 means not rated yet, and the text placeholder replaces the
            // numeric view. Otherwise the value goes through Permission.round with 1 as the
            // precision argument and gets "/5" appended.
            if (driverListData.get(groupPosition).getRating() == 0.0) {
                convertView.findViewById(R.id.vehicle_rating).setVisibility(View.GONE);
                convertView.findViewById(R.id.rating_text).setVisibility(View.VISIBLE);
                ((TextView) convertView.findViewById(R.id.rating_text)).setText(R.string.not_rated_yet);

            } else {
                convertView.findViewById(R.id.rating_text).setVisibility(View.GONE);
                convertView.findViewById(R.id.vehicle_rating).setVisibility(View.VISIBLE);
                ((TextView) convertView.findViewById(R.id.vehicle_rating)).setText(Permission.round(driverListData.get(groupPosition).getRating(), 1) + "/5");

            }
            ((TextView) convertView.findViewById(R.id.driver_no)).setText(driverListData.get(groupPosition).getMobileNumber());

            // A driver counts as aligned only when the vehicle id has more than one character and
            // at least one vehicle detail exists; the first detail's number is then shown. An id
            // of length 0 or 1 shows the not-aligned text.
            if (driverListData.get(groupPosition).getVehicleID().length() > 1 && driverListData.get(groupPosition).getVehicledetails().isEmpty() != true) {
                ((TextView) convertView.findViewById(R.id.vehicle_noz)).setText(Permission.stoVehicle(driverListData.get(groupPosition).getVehicledetails().get(0).getVehicleNumber()));
            } else {
                ((TextView) convertView.findViewById(R.id.vehicle_noz)).setText(R.string.not_aligned);
            }
            // Runs at click time, outside the surrounding try, so the driver's status is read when
            // tapped, not when bound.
            convertView.findViewById(R.id.vehicle_noz).setOnClickListener(view -> {
                // Only a VERIFIED driver may open the alignment screen; any other status shows an
                // info message instead.
                if (driverListData.get(groupPosition).getActive().equals("VERIFIED")) {
                    Bundle bundle = new Bundle();
                    // Passes the caller's tag under the alignment fragment's TAG key, the driver
                    // id under "dri_id" and a fixed "from_driver_list" marker under "for_swap".
                    bundle.putString(VehiclesAlignListFragment.TAG, DriverListFragment.TAG);
                    bundle.putSerializable("dri_id", driverListData.get(groupPosition).getId());
                    bundle.putString("for_swap", "from_driver_list");
                    // Replaces the current fragment, unlike the profile and documents screens
                    // opened from this row, which are added.
                    FragmentFactory.replaceFragment((baseActivity), VehiclesAlignListFragment.getInstance(bundle));

                } else {
                    showMessageBar(CommonFunction.tittlecase(driverListData.get(groupPosition).getProfile()
                            .getName()) + " is unvarified therefore you can not patch with vehicle. Please contact Paya team.", SnackBarUtility.MessageType.INFO);
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The profile lambda uses the captured groupPosition; the tag is set the same way as on
        // the documents button.
        convertView.findViewById(R.id.view_profile).setTag(String.valueOf(groupPosition));
        convertView.findViewById(R.id.view_profile).setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable(User.class.getSimpleName(), driverListData.get(groupPosition));
            FragmentFactory.addFragment(baseActivity, DriverProfileFragment.getInstance(bundle));
        });

        // driverDocumentClickListener has no other way to know the row, so this tag must hold the
        // group index as a decimal string before the button can be clicked.
        convertView.findViewById(R.id.driver_document).setTag(String.valueOf(groupPosition));

        convertView.findViewById(R.id.driver_document).setOnClickListener(driverDocumentClickListener);
        // Tapping the number or the call icon both hand the driver's mobile number to
        // CustomIntent.intentCall.
        convertView.findViewById(R.id.driver_no).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View arg0) {
                CustomIntent.intentCall(baseActivity, driverListData.get(groupPosition).getMobileNumber());
            }
        });
        convertView.findViewById(R.id.call_image).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                CustomIntent.intentCall(baseActivity, driverListData.get(groupPosition).getMobileNumber());
            }
        });
        // Builds the thumbnail URL from FULL_IMAGE_T_URL, whereas the group row uses
        // FULL_IMAGE_URL. A null profile or image throws here, and the catch then loads the
        // default icon so a recycled view does not keep a previous driver's photo.
        try {
            Glide.with(baseActivity).load(PayaConstants.FULL_IMAGE_T_URL + driverListData.get(groupPosition).getProfile().getImage()
                    .getImageUrl())
                    .placeholder(R.drawable.ic_user_score)
                    .dontAnimate()
                    .error(R.drawable.ic_user_score)

                    .into((CircleImageView) convertView
                            .findViewById(R.id.row_driver_profile));

        } catch (Exception e) {
            e.printStackTrace();
            Glide.with(baseActivity).load(R.drawable.ic_user_score)
                    .placeholder(R.drawable.ic_user_score)
                    .dontAnimate()
                    .error(R.drawable.ic_user_score)
                    .into((CircleImageView) convertView
                            .findViewById(R.id.row_driver_profile));
        }
        return convertView;
    }

    /**
     * Anchors a long Snackbar to the window's root view, so it appears whichever fragment is on
     * top. Every message type currently gets the red3 background, INFO included.
     */
    public void showMessageBar(String myMessage,
                               SnackBarUtility.MessageType messageType) {


        Snackbar snackBar = Snackbar.make(baseActivity.getWindow().getDecorView()
                .getRootView(), myMessage, Snackbar.LENGTH_LONG);
        View snackBarView = snackBar.getView();
        switch (messageType) {
            case INFO:
                snackBarView.setBackgroundColor(ContextCompat.getColor(baseActivity, R.color.red3));
                break;
            default:
                snackBarView.setBackgroundColor(ContextCompat.getColor(baseActivity, R.color.red3));
                break;
        }
        snackBar.show();

    }

    /**
     * One listener is shared by all child rows; it finds the driver by parsing the clicked view's
     * tag, so a view without a numeric tag would make parseInt throw.
     */
    View.OnClickListener driverDocumentClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            Bundle bundle = new Bundle();
            bundle.putString(DriverDocumentsFragment.TAG, DriverListFragment.TAG);
            bundle.putSerializable(User.class.getSimpleName(), driverListData.get(Integer.parseInt(arg0.getTag().toString())));
            FragmentFactory.addFragment(baseActivity, DriverDocumentsFragment.getInstance(bundle));
        }
    };

    @Override
    public int getChildrenCount(int groupPosition) {
        // Always one child per driver; getChildView lays out that single child's details.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.driverListData.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.driverListData.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition,
                             boolean isExpanded, View convertView, ViewGroup parent) {

        // Same inflation and reuse as in getChildView, with the group row layout.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.baseActivity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(
                    R.layout.custom_row_drivers, null);
        }
        // As in getChildView, an exception here is only printed, and it stops the remaining
        // bindings for this row, such as the photo and vehicle number.
        try {

            TextView driver_name = (TextView) convertView
                    .findViewById(R.id.name_view);
            driver_name.setText(CommonFunction.tittlecase(driverListData.get(groupPosition).getProfile()
                    .getName()));

            if (driverListData.get(groupPosition).getRating() == 0.0) {
                convertView.findViewById(R.id.rating_text).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.rating_view).setVisibility(View.GONE);
                ((TextView) convertView.findViewById(R.id.rating_text)).setText(R.string.not_rated_yet);

            } else {
                convertView.findViewById(R.id.rating_text).setVisibility(View.GONE);
                convertView.findViewById(R.id.rating_view).setVisibility(View.VISIBLE);
                ((TextView) convertView.findViewById(R.id.rating_view)).setText(Permission.round(driverListData.get(groupPosition).getRating(), 1) + "/5");

            }
            // Status is chosen by exact string match. UNVERIFIED and BLOCK show red text and a
            // listener that opens the driver's comment in a dialog; VERIFIED shows green and drops
            // the listener. Any other value leaves the text, color and listener from whichever
            // driver this recycled view showed before.
            if (driverListData.get(groupPosition).getActive().equals("UNVERIFIED")) {
                ((TextView) convertView.findViewById(R.id.status)).setText(R.string.button_unverified);
                ((TextView) convertView
                        .findViewById(R.id.status)).setTextColor(baseActivity
                        .getResources().getColor(R.color.red1));
                convertView.findViewById(R.id.status).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View arg0) {
                        // Without a comment the tap does nothing.
                        if (driverListData.get(groupPosition).getComment() != null) {
                            new PromptDialog(baseActivity)
                                    .setDialogType(3)
                                    .setAnimationEnable(true)
                                    .setTitleText(baseActivity.getString(R.string.information))
                                    .setContentText(driverListData.get(groupPosition).getComment())
                                    .setPositiveListener(baseActivity.getString(R.string.ok), new PromptDialog.OnPositiveListener() {
                                        @Override
                                        public void onClick(PromptDialog dialog) {
                                            dialog.dismiss();
                                        }
                                    }).show();

                        }
                    }
                });
            } else if (driverListData.get(groupPosition).getActive().equals("BLOCK")) {
                ((TextView) convertView.findViewById(R.id.status)).setText(R.string.blocked);
                ((TextView) convertView
                        .findViewById(R.id.status)).setTextColor(baseActivity
                        .getResources().getColor(R.color.red1));
                convertView.findViewById(R.id.status).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View arg0) {
                        if (driverListData.get(groupPosition).getComment() != null) {
                            new PromptDialog(baseActivity)
                                    .setDialogType(3)
                                    .setAnimationEnable(true)
                                    .setTitleText(baseActivity.getString(R.string.information))
                                    .setContentText(driverListData.get(groupPosition).getComment())
                                    .setPositiveListener(baseActivity.getString(R.string.ok), new PromptDialog.OnPositiveListener() {
                                        @Override
                                        public void onClick(PromptDialog dialog) {
                                            dialog.dismiss();
                                        }
                                    }).show();

                        }
                    }
                });
            } else if (driverListData.get(groupPosition).getActive().equals("VERIFIED")) {
                ((TextView) convertView.findViewById(R.id.status)).setText(R.string.button_verified);
                ((TextView) convertView
                        .findViewById(R.id.status)).setTextColor(baseActivity
                        .getResources().getColor(R.color.green));
                convertView.findViewById(R.id.status).setOnClickListener(null);
                // Passing null to setOnClickListener does not make the view unclickable on its
                // own, so clickability is turned off explicitly.
                convertView.findViewById(R.id.status).setClickable(false);
            }


            // Only the image is null-checked; a null profile throws on this line and is caught
            // below.
            if (driverListData.get(groupPosition).getProfile().getImage() != null) {
                Log.v("URLS", groupPosition + "()" + driverListData.get(groupPosition).getProfile().getImage()
                        .getImageUrl());
                // The dots stay visible while Universal Image Loader fetches. The failed, complete
                // and cancelled callbacks each hide them, while the start and progress callbacks
                // do nothing.
                final DilatingDotsProgressBar dilatingDotsProgressBar = (DilatingDotsProgressBar) convertView.findViewById(R.id.dilatingDotsProgressBar);
                dilatingDotsProgressBar.setVisibility(View.VISIBLE);
                dilatingDotsProgressBar.showNow();
                ImageLoader.getInstance().displayImage(PayaConstants.FULL_IMAGE_URL + driverListData.get(groupPosition).getProfile().getImage()
                                .getImageUrl(), (CircleImageView) convertView
                                .findViewById(R.id.driver_image),
                        CommonFunction.getOptions(), new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view,
                                                        FailReason failReason) {
                                dilatingDotsProgressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri,
                                                          View view, Bitmap loadedImage) {
                                dilatingDotsProgressBar.setVisibility(View.GONE);

                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                dilatingDotsProgressBar.setVisibility(View.GONE);
                            }
                        }, new ImageLoadingProgressListener() {
                            @Override
                            public void onProgressUpdate(String s, View view, int i, int i1) {

                            }
                        });
            } else {
                Log.v("URLSELSE", groupPosition + "()");
                // Without an image, the default icon is loaded through Glide instead, replacing
                // any photo a recycled view still shows.
                Glide.with(baseActivity).load(R.drawable.ic_user_score)
                        .placeholder(R.drawable.ic_user_score)
                        .dontAnimate()
                        .error(R.drawable.ic_user_score)
                        .into((CircleImageView) convertView
                                .findViewById(R.id.driver_image));

            }

            // Same alignment rule as in getChildView: an id longer than one character plus a
            // non-empty detail list.
            if (driverListData.get(groupPosition).getVehicleID().length() > 1 && driverListData.get(groupPosition).getVehicledetails().isEmpty() != true) {
                ((TextView) convertView.findViewById(R.id.vehicle_no)).setText(Permission.stoVehicle(driverListData.get(groupPosition).getVehicledetails().get(0).getVehicleNumber()));
            } else {
                ((TextView) convertView.findViewById(R.id.vehicle_no)).setText(R.string.not_aligned);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are list positions, which shift when the list changes, so they are reported as not
        // stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows accept selection; their actions are handled by the listeners set on the
        // individual buttons.
        return true;
    }

}
