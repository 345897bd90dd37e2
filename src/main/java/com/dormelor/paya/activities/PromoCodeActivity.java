/*
 * Shows the promo codes passed in the launching intent as a vertical list and closes when one is
 * tapped. onCreate reads the list from the "promo_code_list" extra, then hands that same list
 * object to the inner adapter, so the row positions the touch listener receives index straight
 * into it. A tap only logs the chosen code and its discount amount before finishing. An empty list
 * swaps the list for a placeholder view.
 */
package com.dormelor.paya.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormelor.paya.R;
import com.dormelor.paya.models.Promocode;
import com.dormelor.paya.utilities.ui.RecyclerTouchListener;

import java.util.ArrayList;
import java.util.List;

public class PromoCodeActivity extends BaseActivity {
    PromocodeAdapter promocodeAdapter;
    LinearLayoutManager mLayoutManager;
    List<Promocode> promocodes = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the screen appear over the lock screen, wakes the display and keeps it on while
        // this activity is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

        getIntent();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.promo_code_apply_lay);
        // The extra is cast unchecked, so its elements must really be Promocode objects or reading
        // them later fails with a ClassCastException.
        promocodes = (List<Promocode>) getIntent().getSerializableExtra("promo_code_list");
        // With no codes, the placeholder is shown and the list is hidden, but the adapter is still
        // attached below and simply reports zero rows.
        if (promocodes.size() <= 0){
            findViewById(R.id.no_promo).setVisibility(View.VISIBLE);
            findViewById(R.id.recycler_view).setVisibility(View.GONE);
        }
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, mLayoutManager.getOrientation());
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.list_divider));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter's inflater is created from this activity.
        promocodeAdapter = new PromocodeAdapter(this, promocodes);
        recyclerView.setAdapter(promocodeAdapter);
        // Clicks come through RecyclerTouchListener rather than per-row listeners, so the position
        // it reports is the only link between a tap and its Promocode.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                Promocode temp = promocodes.get(position);
                Log.v("DIS", temp.getCouponCode() + "::::" + temp.getDiscountAmount());
                // Closes the screen after logging; nothing is passed back to the caller here.
                finish();
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

    }

    public class PromocodeAdapter extends RecyclerView.Adapter<PromocodeAdapter.ItemViewHolder> {
        public List<Promocode> promocodeList;
        private Context context;
        LayoutInflater inflater;

        /**
         * Keeps a reference to the caller's list, so later changes to that list show after a
         * notify call without re-creating the adapter.
         */
        public PromocodeAdapter(Context context, List<Promocode> itemLists) {
            this.promocodeList = itemLists;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public PromocodeAdapter.ItemViewHolder onCreateViewHolder(
                ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.promo_code_list_item, parent, false);
            ItemViewHolder pvh = new ItemViewHolder(view);
            return pvh;
        }

        @Override
        public void onBindViewHolder(final ItemViewHolder holder, final int position) {
            // Only the coupon code text is bound; the checkbox and the select_models layout found
            // in the holder are left as inflated.
            holder.select_promo_code.setText(promocodeList.get(position).getCouponCode());
        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows instead of a NullPointerException.
            return (null != promocodeList ? promocodeList.size() : 0);
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            public CheckBox checkBox;
            public TextView select_promo_code;
            RelativeLayout select_models;

            public ItemViewHolder(View itemView) {
                super(itemView);
                checkBox = (CheckBox) itemView.findViewById(R.id.check);
                select_promo_code = (TextView) itemView.findViewById(R.id.select_promo_code);
                select_models = (RelativeLayout) itemView.findViewById(R.id.select_models);
            }
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.promo_code_apply_lay;
    }

    /**
     * Back simply finishes this activity.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
