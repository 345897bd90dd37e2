/*
 * Offers and promotions list. onCreateView inflates the layout, sets up back controls by user
 * type, loads archived offers from DatabaseService and sorts them newest first. onViewCreated then
 * sets the title, hides the back button and title when the fragment is nested in a parent
 * fragment, and builds the RecyclerView with a vertical layout, a divider and an
 * OffernPromoListAdapter over the sorted list. The sort always comes before the adapter, because
 * onCreateView runs before onViewCreated.
 */
package com.dormelor.paya.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.services.DatabaseService;
import com.dormelor.paya.services.notification.OfferData;
import com.dormelor.paya.utilities.ui.adapter.OffernPromoListAdapter;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OffersnPromoFragment extends BaseFragment {

    private View fragmentview = null;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    /**
     * Replaced by the DatabaseService list in onCreateView. The initial empty list matters only if
     * that replacement has not happened.
     */
    List<OfferData> offerData = new ArrayList<>();
    OffernPromoListAdapter offernPromoListAdapter;
    DB snappyDb = PayaApplication.getSnappyDb();

    @BindView(R.id.tv_title)
    TextView tvTitle;

    Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        fragmentview = inflater.inflate(R.layout.offer_n_promotions, container, false);

        unbinder = ButterKnife.bind(this, fragmentview);

        try {
            // Same user-type branching as the help screen, except that other user types go back to
            // target 1 instead of 0. If the USERTYPE read fails, the back controls stay unset.
            if (snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                BackStackManager.send_to = 18;
                BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), fragmentview, 18);
                BackStackManager.enableBottomBack((BaseActivity) getActivity(), fragmentview);
            } else if (snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.HOTEL_CORP.toString())) {
                BackStackManager.send_to = 17;
                BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), fragmentview, 17);
                BackStackManager.enableBottomBack((BaseActivity) getActivity(), fragmentview);
            } else {
                BackStackManager.send_to = 1;
                BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), fragmentview, 1);
                BackStackManager.enableBottomBack((BaseActivity) getActivity(), fragmentview);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        // Collections.sort reorders this list in place, so the returned list must be mutable.
        offerData = DatabaseService.getOfferArchiveList();

        // newest offers first
        Collections.sort(offerData, new Comparator<OfferData>() {
            @Override
            public int compare(OfferData offerData, OfferData offerData2) {
                // The arguments are swapped, which gives descending order by getDate(). For
                // example, dates d1 and d2 with d1 ordering before d2 come out as d2, d1. Boxing
                // through Integer.valueOf does not change the result.
                return Integer.valueOf(offerData2.getDate().compareTo(offerData.getDate()));
            }
        });
        return fragmentview;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(getString(R.string.offers_and_promotions));
        // As a page of the owner's offers tabs (OffersTabFragment) it sits under that screen's back arrow and title.
        if (getParentFragment() != null) {
            view.findViewById(R.id.back_button).setVisibility(View.GONE);
            tvTitle.setVisibility(View.GONE);
        }
        // Looked up on fragmentview, the same view the framework passes in here.
        recyclerView = (RecyclerView) fragmentview.findViewById(R.id.offers_item);
        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                linearLayoutManager.getOrientation());
        // Dividers follow the layout's vertical orientation and use the list_divider drawable
        // instead of the default.
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.list_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter receives the same list instance that was sorted in onCreateView.
        offernPromoListAdapter = new OffernPromoListAdapter(offerData);
        recyclerView.setAdapter(offernPromoListAdapter);
    }

    @Override
    public void onFragmentPopStackBack(Bundle data) {

    }

    public static BaseFragment getInstance(Bundle arguments) {
        OffersnPromoFragment offersnPromoFragment = new OffersnPromoFragment();
        if (arguments != null)
            offersnPromoFragment.setArguments(arguments);
        return offersnPromoFragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the tvTitle binding made in onCreateView.
        unbinder.unbind();
    }
}
