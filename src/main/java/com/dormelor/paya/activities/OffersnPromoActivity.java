/*
 * Shows archived offers and promotions newest first: reads them from DatabaseService, sorts them
 * by date in descending order, and binds them to a vertical RecyclerView with a custom divider.
 * The back button closes the screen.
 */
package com.dormelor.paya.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ProgressBar;

import com.dormelor.paya.R;
import com.dormelor.paya.services.DatabaseService;
import com.dormelor.paya.services.notification.OfferData;
import com.dormelor.paya.utilities.ui.adapter.OffernPromoListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OffersnPromoActivity extends AppCompatActivity {
  ProgressBar progressBar;
  RecyclerView recyclerView;
  LinearLayoutManager linearLayoutManager;
  OffernPromoListAdapter offernPromoListAdapter;
  /**
   * The empty starting list is replaced by the database list in onCreate.
   */
  List<OfferData> offerData = new ArrayList<>();


  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.offer_n_promotions);
    offerData = DatabaseService.getOfferArchiveList();
    // Comparing obj2 to obj1 reverses the natural order, so for dates A before B the list becomes
    // B, A. Every getDate() must be non-null, or compareTo throws.
    Collections.sort(offerData, (obj1, obj2) -> obj2.getDate().compareTo(obj1.getDate()));
    recyclerView = findViewById(R.id.offers_item);
    progressBar = findViewById(R.id.progressbar);
    linearLayoutManager = new LinearLayoutManager(this);
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
        linearLayoutManager.getOrientation());
    // The list_divider drawable replaces DividerItemDecoration's default divider.
    Drawable horizontalDivider = ContextCompat.getDrawable(this, R.drawable.list_divider);
    dividerItemDecoration.setDrawable(horizontalDivider);
    recyclerView.addItemDecoration(dividerItemDecoration);
    recyclerView.setLayoutManager(linearLayoutManager);

    // The adapter gets the sorted list, so the order above is the order shown.
    offernPromoListAdapter = new OffernPromoListAdapter(offerData);
    recyclerView.setAdapter(offernPromoListAdapter);
    findViewById(R.id.back_button).setOnClickListener(view -> finish());

  }

}
