/*
 * Shows a wallet's transaction history as one scrolling list in which date header rows and
 * transaction rows share a single list of Transaction objects. Each item's isSection flag picks
 * the row type, which drives both the layout chosen when a holder is created and how it is filled
 * when bound. A header row parses its createdAt date to decide whether to add a today or yesterday
 * label. A transaction row is matched by its action, and in two cases by its methods, to pick a
 * sign prefix, an icon and a description; its updatedAt timestamp is parsed as UTC and shown as a
 * clock time. The Context is held weakly, and binding stops once it has been collected.
 */
package com.dormelor.paya.fragments.account;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormelor.paya.R;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.Transaction;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Adapter over a flat list where header and transaction rows are interleaved in display order.
 * Each position maps to exactly one list element, so the caller must insert the section rows
 * itself.
 */
public class SectionTranscationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The backing list for every position. It may be null, and getItemCount reports zero in that
     * case.
     */
    private List<Transaction> transaction;
    /**
     * Held weakly so the adapter does not keep the Context alive. Each get() may return null after
     * collection.
     */
    WeakReference<Context> mContextWeakReference;
    /**
     * View type constants. getItemViewType returns them and onCreateViewHolder and
     * onBindViewHolder branch on them, so all three must agree on the mapping.
     */
    private static final int SECTION_VIEW = 0;
    private static final int CONTENT_VIEW = 1;
    /**
     * Formats a parsed updatedAt into a 12-hour clock with an AM/PM marker in the device's default
     * zone and locale. For example, "T14:30:00.000Z" reads as 02:30 PM on a device set to UTC. One
     * instance is shared by all binds of this adapter.
     */
    private SimpleDateFormat df3 = new SimpleDateFormat("hh:mm a");
     /**
      * Compared with the customer user type only when a TRIPINCENTIVE row is bound. equals is
      * called on it, so it must be non-null whenever such a row is present.
      */
     private String cuser;

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show up
     * at the next bind or refresh.
     */
    SectionTranscationAdapter(List<Transaction> transations, Context context, String cuser) {
        this.transaction = transations;
        mContextWeakReference = new WeakReference<Context>(context);
        this.cuser = cuser;
    }

    /**
     * Swaps in a new list and asks RecyclerView to rebind every row. No per-item diff is computed.
     */
    public void updateList(List<Transaction> transations) {
        this.transaction = transations;
        notifyDataSetChanged();
    }


    /**
     * Has the same effect as updateList: the argument becomes the whole list. It must therefore
     * already contain any earlier rows that should stay visible.
     */
    public void addData(List<Transaction> transations) {
        this.transaction = transations;
        notifyDataSetChanged();
    }

    /**
     * Builds a holder for the view type returned by getItemViewType. Header rows get the title
     * layout and every other type gets the transaction row layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // May be null if the Context was collected. It is only handed to ItemViewHolder here and
        // is not dereferenced in this method.
        Context mContext = mContextWeakReference.get();
        RecyclerView.ViewHolder itemHolder;
        if (viewType == SECTION_VIEW) {
            // Inflates with attachToRoot false because RecyclerView attaches the returned view
            // itself. The parent's context supplies the theme.
            View v1 = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_header_title, parent, false);
            itemHolder = new SectionHeaderViewHolder(v1);
        } else {
            View v1 = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.transact_list_row, parent, false);
            itemHolder = new ItemViewHolder(v1, mContext);
        }
        return itemHolder;
    }

    /**
     * Decides the row type from the item's isSection flag alone. position must be within the
     * current list, or get throws.
     */
    @Override
    public int getItemViewType(int position) {
        if (transaction.get(position).isSection) {
            return SECTION_VIEW;
        } else {
            return CONTENT_VIEW;
        }
    }

    /**
     * Fills a holder for one position. Section rows get their date header, and content rows get
     * amount, icon, description and time. The type is recomputed from the same list, so the cast
     * matches the holder created for that type as long as the list has not changed in between.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Context mContext = mContextWeakReference.get();
        // Once the Context is gone, nothing is bound and the holder keeps whatever it last showed.
        if (mContext == null) return;
        final int type = getItemViewType(position);
        if (type == SECTION_VIEW) {
            SectionHeaderViewHolder sectionViewHolder = (SectionHeaderViewHolder) holder;
            try {
                DateFormat formatter;
                Date createddDate;
                formatter = new SimpleDateFormat("dd-MMM-yyyy");
                // createdAt on a section row must look like "05-Mar-2019". The month name is
                // parsed in the device's default locale. The header shows the same text with
                // dashes turned into spaces, "05 Mar 2019", prefixed by the today or yesterday
                // label when it applies. If parsing throws, the exception is printed and the
                // header shows the same text without the today or yesterday label.
                createddDate = formatter.parse(transaction.get(position).getCreatedAt());
                // Compares the parsed date with now and with one day ago by year and day of year,
                // not by elapsed time. If createdAt parses to the first day of a year and today is
                // the second, the yesterday branch matches. On the first day of a year, yesterday
                // falls in the prior year, and the YEAR check keeps that correct.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(createddDate);
                Calendar today = Calendar.getInstance();
                Calendar yesterday = Calendar.getInstance();
                yesterday.add(Calendar.DATE, -1);
                if (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) && calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
                    // The label resource is concatenated directly before the date text with no
                    // separator added, so any spacing must come from the string resource itself.
                    sectionViewHolder.headerTitleTextview.setText(mContext.getString(R.string.today1) + transaction.get(position).getCreatedAt().replace("-", " "));
                } else if (calendar.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR) && calendar.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
                    sectionViewHolder.headerTitleTextview.setText(mContext.getString(R.string.yesterday1) + transaction.get(position).getCreatedAt().replace("-", " "));
                } else {
                    sectionViewHolder.headerTitleTextview.setText("" + transaction.get(position).getCreatedAt().replace("-", " "));
                }


            } catch (Exception mm) {
                mm.printStackTrace();
                // A null createdAt also ends up in this catch, since parse throws on it, and the
                // header is then set to empty text.
                String createdAt = transaction.get(position).getCreatedAt();
                sectionViewHolder.headerTitleTextview.setText(createdAt != null ? createdAt.replace("-", " ") : "");
            }


        } else {
            // Transaction rows go through one else-if chain with exact, case-sensitive string
            // matches, and the first match wins. A value such as "withdraw" does not match
            // "Withdraw" and falls to the final else. The "+ " or "- " prefix is fixed text per
            // branch and is not derived from the amount's sign.
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // equals is called on getAction() at each step, so a content row needs a non-null
            // action to reach any branch.
            if (transaction.get(position).getAction().equals("ADDMONEY")) {
                itemViewHolder.amunt_text.setText("+ \u20B9 " + transaction.get(position).getAmount());
                itemViewHolder.amunt_text.setTextColor(ContextCompat.getColor(mContext, R.color.black1));
                itemViewHolder.imagview.setImageDrawable(mContext.getResources().getDrawable(R.drawable.incoming_arrow));
                itemViewHolder.product_type_text.setText(transaction.get(position).getMethods());
            } else if (transaction.get(position).getAction().equals("DebitForGetBooking")) {
                // Joins methods and trip id with a dash; for example, methods "Card" and trip id
                // "42" give "Card-42".
                itemViewHolder.product_type_text.setText(transaction.get(position).getMethods() + "-" + transaction.get(position).getTripid());
                itemViewHolder.amunt_text.setText("- \u20B9 " + transaction.get(position).getAmount());
                itemViewHolder.amunt_text.setTextColor(ContextCompat.getColor(mContext, R.color.black1));
                itemViewHolder.imagview.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_outgoing));
            } else if (transaction.get(position).getAction().equals("DebitForOfferBooking")) {
                itemViewHolder.product_type_text.setText(transaction.get(position).getMethods() + "-" + transaction.get(position).getTripid());
                itemViewHolder.amunt_text.setText("- \u20B9 " + transaction.get(position).getAmount());
                itemViewHolder.amunt_text.setTextColor(ContextCompat.getColor(mContext, R.color.black1));
                itemViewHolder.imagview.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_outgoing));
            } else if (transaction.get(position).getAction().equals("BlockForGetBooking")) {
                // Blocked amounts get neither a plus nor a minus prefix, and the row shows the
                // lock icon instead of an arrow.
                itemViewHolder.amunt_text.setText("\u20B9 " + transaction.get(position).getAmount());
                itemViewHolder.amunt_text.setTextColor(ContextCompat.getColor(mContext, R.color.black1));
                itemViewHolder.product_type_text.setText(mContext.getString(R.string.amount_blocked_for)+ transaction.get(position).getTripid());
                itemViewHolder.imagview.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_lock));
            } else if (transaction.get(position).getAction().equals("ReferCommissionB")) {
                itemViewHolder.amunt_text.setText("+ \u20B9 " + transaction.get(position).getAmount());
                itemViewHolder.amunt_text.setTextColor(ContextCompat.getColor(mContext, R.color.black1));
                itemViewHolder.imagview.setImageDrawable(mContext.getResources().getDrawable(R.drawable.incoming_arrow));
                itemViewHolder.product_type_text.setText(transaction.get(position).getMethods());
            } else if (transaction.get(position).getAction().equals("JoinCommission")) {
                itemViewHolder.amunt_text.setText("+ \u20B9 " + transaction.get(position).getAmount());
                itemViewHolder.amunt_text.setTextColor(ContextCompat.getColor(mContext, R.color.black1));
                itemViewHolder.imagview.setImageDrawable(mContext.getResources().getDrawable(R.drawable.incoming_arrow));
                itemViewHolder.product_type_text.setText(transaction.get(position).getMethods());
            } else if (transaction.get(position).getAction().equals("DebitCommisionForGetBooking")) {
                itemViewHolder.product_type_text.setText(transaction.get(position).getMethods());
                itemViewHolder.amunt_text.setText("- \u20B9 " + transaction.get(position).getAmount());
                itemViewHolder.amunt_text.setTextColor(ContextCompat.getColor(mContext, R.color.black1));
                itemViewHolder.imagview.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_outgoing));
            } else if (transaction.get(position).getAction().equals("DDebitCommisionForGetBooking")) {
                itemViewHolder.product_type_text.setText(transaction.get(position).getMethods());
                itemViewHolder.amunt_text.setText("- \u20B9 " + transaction.get(position).getAmount());
                itemViewHolder.amunt_text.setTextColor(ContextCompat.getColor(mContext, R.color.black1));
                itemViewHolder.imagview.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_outgoing));
            } else if (transaction.get(position).getAction().equals("PenaltyForCancelTrip")) {
                itemViewHolder.amunt_text.setText("+ \u20B9 " + transaction.get(position).getAmount());
                itemViewHolder.amunt_text.setTextColor(ContextCompat.getColor(mContext, R.color.black1));
                itemViewHolder.imagview.setImageDrawable(mContext.getResources().getDrawable(R.drawable.incoming_arrow));
                itemViewHolder.product_type_text.setText(transaction.get(position).getMethods());
            } else if (transaction.get(position).getAction().equals("RevertBackCancelTrip")) {
                itemViewHolder.product_type_text.setText(mContext.getString(R.string.advance_refunded_for) + transaction.get(position).getTripid());
                itemViewHolder.amunt_text.setText("+ \u20B9 " + transaction.get(position).getAmount());
                itemViewHolder.amunt_text.setTextColor(ContextCompat.getColor(mContext, R.color.black1));
                itemViewHolder.imagview.setImageDrawable(mContext.getResources().getDrawable(R.drawable.incoming_arrow));
            } else if (transaction.get(position).getAction().equals("DPenaltyForCancelTrip")) {
                itemViewHolder.amunt_text.setText("- \u20B9 " + transaction.get(position).getAmount());
                itemViewHolder.amunt_text.setTextColor(ContextCompat.getColor(mContext, R.color.black1));
                itemViewHolder.imagview.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_outgoing));
                itemViewHolder.product_type_text.setText(transaction.get(position).getMethods());
            } else if (transaction.get(position).getAction().equals("TRIPINCENTIVE")) {
                // Only this branch depends on the user type. A customer sees the cash-back label
                // followed by the trip id, while any other user type sees the incentives label
                // followed by getRazorpaymentid().
                if (cuser.equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {

                    itemViewHolder.amunt_text.setText("+\u20B9" + transaction.get(position).getAmount());
                    itemViewHolder.amunt_text.setTextColor(ContextCompat.getColor(mContext, R.color.black1));
                    itemViewHolder.product_type_text.setText(mContext.getString(R.string.paya_cash_back_for) + transaction.get(position).getTripid());
                    itemViewHolder.imagview.setImageDrawable(mContext.getResources().getDrawable(R.drawable.incoming_arrow));


                } else {
                    itemViewHolder.amunt_text.setText("+\u20B9" + transaction.get(position).getAmount());
                    itemViewHolder.amunt_text.setTextColor(ContextCompat.getColor(mContext, R.color.black1));
                    itemViewHolder.product_type_text.setText(mContext.getString(R.string.paya_trip_incentives) + transaction.get(position).getRazorpaymentid());
                    itemViewHolder.imagview.setImageDrawable(mContext.getResources().getDrawable(R.drawable.incoming_arrow));

                }


            } else if (transaction.get(position).getAction().equals("Paid by RazorPAy for PID  ")) {
                itemViewHolder.amunt_text.setText("+ \u20B9 " + transaction.get(position).getAmount());
                itemViewHolder.amunt_text.setTextColor(ContextCompat.getColor(mContext, R.color.black1));
                itemViewHolder.product_type_text.setText(transaction.get(position).getMethods());
                itemViewHolder.imagview.setImageDrawable(mContext.getResources().getDrawable(R.drawable.incoming_arrow));

            } else if (transaction.get(position).getAction().equals("Withdraw")) {
                itemViewHolder.amunt_text.setText("- \u20B9 " + transaction.get(position).getAmount());
                itemViewHolder.amunt_text.setTextColor(ContextCompat.getColor(mContext, R.color.black1));
                itemViewHolder.product_type_text.setText(mContext.getString(R.string.withdrawl) + transaction.get(position).getRazorpaymentid());
                itemViewHolder.imagview.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_outgoing));
            } else if (transaction.get(position).getAction().equals("Withdraw Cancel Amount")) {
                itemViewHolder.amunt_text.setText("+ \u20B9 " + transaction.get(position).getAmount());
                itemViewHolder.amunt_text.setTextColor(ContextCompat.getColor(mContext, R.color.black1));
                itemViewHolder.imagview.setImageDrawable(mContext.getResources().getDrawable(R.drawable.incoming_arrow));
                itemViewHolder.product_type_text.setText(transaction.get(position).getMethods());
            } else if (transaction.get(position).getAction().equals("Admin")) {
                itemViewHolder.amunt_text.setText("+ \u20B9 " + transaction.get(position).getAmount());
                itemViewHolder.amunt_text.setTextColor(ContextCompat.getColor(mContext, R.color.black1));
                itemViewHolder.imagview.setImageDrawable(mContext.getResources().getDrawable(R.drawable.incoming_arrow));
                itemViewHolder.product_type_text.setText(transaction.get(position).getMethods());
            } else if (transaction.get(position).getAction().equals("CREDITCommisionForGetBooking")) {
                itemViewHolder.amunt_text.setText("+ \u20B9 " + transaction.get(position).getAmount());
                itemViewHolder.amunt_text.setTextColor(ContextCompat.getColor(mContext, R.color.black1));
                itemViewHolder.imagview.setImageDrawable(mContext.getResources().getDrawable(R.drawable.incoming_arrow));
                itemViewHolder.product_type_text.setText(transaction.get(position).getMethods());
            } else if (transaction.get(position).getMethods().equals("Paya Cash")) {
                itemViewHolder.amunt_text.setText("- \u20B9 " + transaction.get(position).getAmount());
                itemViewHolder.amunt_text.setTextColor(ContextCompat.getColor(mContext, R.color.black1));
                itemViewHolder.imagview.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_outgoing));
                itemViewHolder.product_type_text.setText(transaction.get(position).getAction());
            } else if (transaction.get(position).getAction().equals("DebitGSTForGetBooking")) {
                itemViewHolder.amunt_text.setText("- \u20B9 " + transaction.get(position).getAmount());
                itemViewHolder.amunt_text.setTextColor(ContextCompat.getColor(mContext, R.color.black1));
                itemViewHolder.imagview.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_outgoing));
                itemViewHolder.product_type_text.setText(transaction.get(position).getMethods());
            } else if (transaction.get(position).getAction().equals("DebitPAYACONForGetBooking")) {
                itemViewHolder.amunt_text.setText("- \u20B9 " + transaction.get(position).getAmount());
                itemViewHolder.amunt_text.setTextColor(ContextCompat.getColor(mContext, R.color.black1));
                itemViewHolder.imagview.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_outgoing));
                itemViewHolder.product_type_text.setText(transaction.get(position).getMethods());
            } else if (transaction.get(position).getAction().equals("CreditSettlement")) {
                // The text depends on the amount's sign, but the icon is always the incoming
                // arrow. A negative amount gets no "+" prefix and shows its own minus sign from
                // the number. A zero or positive amount gets "+".
                if (transaction.get(position).getAmount() < 0) {
                    itemViewHolder.amunt_text.setText("\u20B9 " + transaction.get(position).getAmount());

                } else {
                    itemViewHolder.amunt_text.setText("+\u20B9 " + transaction.get(position).getAmount());
                }

                itemViewHolder.amunt_text.setTextColor(ContextCompat.getColor(mContext, R.color.black1));
                itemViewHolder.imagview.setImageDrawable(mContext.getResources().getDrawable(R.drawable.incoming_arrow));
                itemViewHolder.product_type_text.setText(transaction.get(position).getMethods());
            } else if (transaction.get(position).getAction().equals("Debitopfee")) {
                itemViewHolder.amunt_text.setText("- \u20B9 " + transaction.get(position).getAmount());
                itemViewHolder.amunt_text.setTextColor(ContextCompat.getColor(mContext, R.color.black1));
                itemViewHolder.imagview.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_outgoing));
                itemViewHolder.product_type_text.setText(transaction.get(position).getMethods());
            } else if (transaction.get(position).getAction().equals("DebitTripComplete")) {
                itemViewHolder.amunt_text.setText("- \u20B9 " + transaction.get(position).getAmount());
                itemViewHolder.amunt_text.setTextColor(ContextCompat.getColor(mContext, R.color.black1));
                itemViewHolder.imagview.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_outgoing));
                itemViewHolder.product_type_text.setText(transaction.get(position).getMethods());
            } else if (transaction.get(position).getAction().equals("DebitTripFare")) {
                itemViewHolder.amunt_text.setText("- \u20B9 " + transaction.get(position).getAmount());
                itemViewHolder.amunt_text.setTextColor(ContextCompat.getColor(mContext, R.color.black1));
                itemViewHolder.imagview.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_outgoing));
                itemViewHolder.product_type_text.setText(transaction.get(position).getMethods());
            } else if (transaction.get(position).getAction().equals("Creditopfee")) {
                itemViewHolder.amunt_text.setText("+ \u20B9 " + transaction.get(position).getAmount());
                itemViewHolder.amunt_text.setTextColor(ContextCompat.getColor(mContext, R.color.black1));
                itemViewHolder.imagview.setImageDrawable(mContext.getResources().getDrawable(R.drawable.incoming_arrow));
                itemViewHolder.product_type_text.setText(transaction.get(position).getMethods());
            } else if (transaction.get(position).getAction().equals("CreditTripFare")) {
                itemViewHolder.amunt_text.setText("+ \u20B9 " + transaction.get(position).getAmount());
                itemViewHolder.amunt_text.setTextColor(ContextCompat.getColor(mContext, R.color.black1));
                itemViewHolder.imagview.setImageDrawable(mContext.getResources().getDrawable(R.drawable.incoming_arrow));
                itemViewHolder.product_type_text.setText(transaction.get(position).getMethods());
            } else if (transaction.get(position).getAction().equals("CreditTripComplete")) {
                itemViewHolder.amunt_text.setText("+ \u20B9 " + transaction.get(position).getAmount());
                itemViewHolder.amunt_text.setTextColor(ContextCompat.getColor(mContext, R.color.black1));
                itemViewHolder.imagview.setImageDrawable(mContext.getResources().getDrawable(R.drawable.incoming_arrow));
                itemViewHolder.product_type_text.setText(transaction.get(position).getMethods());
            } else if (transaction.get(position).getAction().equals("CreditDiscount")) {
                itemViewHolder.amunt_text.setText("+ \u20B9 " + transaction.get(position).getAmount());
                itemViewHolder.amunt_text.setTextColor(ContextCompat.getColor(mContext, R.color.black1));
                itemViewHolder.imagview.setImageDrawable(mContext.getResources().getDrawable(R.drawable.incoming_arrow));
                itemViewHolder.product_type_text.setText(transaction.get(position).getMethods());
            }else if (transaction.get(position).getMethods().equals("PayTM-WALLET")) {
                itemViewHolder.amunt_text.setText("+ \u20B9 " + transaction.get(position).getAmount());
                itemViewHolder.amunt_text.setTextColor(ContextCompat.getColor(mContext, R.color.black1));
                itemViewHolder.imagview.setImageDrawable(mContext.getResources().getDrawable(R.drawable.incoming_arrow));
                itemViewHolder.product_type_text.setText(transaction.get(position).getMethods());
            } else {
                itemViewHolder.amunt_text.setText("\u20B9 " + transaction.get(position).getAmount());
                itemViewHolder.amunt_text.setTextColor(ContextCompat.getColor(mContext, R.color.black1));
                itemViewHolder.imagview.setImageDrawable(null);
                itemViewHolder.product_type_text.setText(transaction.get(position).getMethods());
            }
            // Time text for content rows comes from updatedAt, while headers use createdAt. Any
            // failure here is printed and swallowed, so the row still shows its amount and
            // description.
            try {
                Date date;
                // fromISO8601UTC returns null when the string does not parse. The toString call
                // below then throws, the catch runs, and the time view is left as it was.
                date = fromISO8601UTC(transaction.get(position).getUpdatedAt());
                String time = date.toString();
                Log.v("transaction", time);
                itemViewHolder.date.setText(df3.format(date));
            } catch (Exception s) {
                s.printStackTrace();
            }

        }

    }

    /**
     * A non-static inner class, so each header holder keeps a reference to its adapter. It only
     * looks up the single title view.
     */
    public class SectionHeaderViewHolder extends RecyclerView.ViewHolder {

        TextView headerTitleTextview;

        public SectionHeaderViewHolder(View itemView) {
            super(itemView);
            headerTitleTextview = itemView.findViewById(R.id.headerTitleTextview);
        }

    }

    /**
     * Caches the four views of a transaction row so that binding does not repeat findViewById
     * lookups. The Context parameter is not stored.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView product_type_text;
        public TextView date;
        public TextView amunt_text;
        ImageView imagview;

        public ItemViewHolder(View v, Context mContext) {
            super(v);
            product_type_text = v.findViewById(R.id.product_type_text);
            date = v.findViewById(R.id.date);
            amunt_text = v.findViewById(R.id.amunt_text);

            imagview = v.findViewById(R.id.imagview);


        }
    }

    /**
     * A null list counts as empty, so the list can be shown before any data arrives without
     * getItemViewType or onBindViewHolder being called.
     */
    @Override
    public int getItemCount() {
        if (transaction != null) {
            return transaction.size();
        } else {
            return 0;
        }
    }

    /**
     * Parses a timestamp such as "T14:30:00.000Z" after the date part. The pattern requires
     * exactly three millisecond digits and a literal Z, so a value without milliseconds or with a
     * numeric offset fails. On failure it prints the error and returns null. A new formatter is
     * built on every call.
     */
    public static Date fromISO8601UTC(String dateStr) {
        TimeZone tz = TimeZone.getTimeZone("UTC");
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        // The trailing Z is quoted in the pattern, so it is matched as a literal character and not
        // read as a zone. Setting UTC here makes the parsed instant correct; without it, the
        // fields would be read in the device's zone.
        df.setTimeZone(tz);
        try {
            return df.parse(dateStr);
        } catch (ParseException z) {
            z.printStackTrace();
        }
        return null;
    }
}
