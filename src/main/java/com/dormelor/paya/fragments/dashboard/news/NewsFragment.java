/*
 * Shows a scrolling list of news articles fetched when the view is created. onCreateView inflates
 * the layout, wires the back controls, attaches the adapter to a RecyclerView and starts the
 * request. The callback fills the shared articles list and tells the adapter to redraw. The
 * adapter reads that same list by position, so its contents alone decide which rows appear.
 * Tapping a row hands the article's url to whatever app handles an ACTION_VIEW intent.
 */
package com.dormelor.paya.fragments.dashboard.news;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.services.web.handlers.VideoServiceHandler;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The news feed the dashboard's ticker opens: today's headlines, each opening its article in the
 * browser.
 */
public class NewsFragment extends BaseFragment {

    /**
     * Shared between the request callback, which replaces its contents, and the adapter, which
     * reads it; final so both always work on the same instance.
     */
    final List<NewsRes.Article> articles = new ArrayList<>();
    NewsAdapter newsAdapter = new NewsAdapter();
    /**
     * Kept as a field so the callback, which runs after onCreateView has returned, can still find
     * the progress bar.
     */
    View fragmentView;

    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_news, container, false);
        BackStackManager.send_to = 0;
        BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), fragmentView, 0);
        BackStackManager.enableBottomBack((BaseActivity) getActivity(), fragmentView);
        RecyclerView recyclerView = fragmentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(newsAdapter);
        // A reply and a failure both hide the progress bar before doing anything else.
        VideoServiceHandler.getInstance().getNews(new Callback<NewsRes>() {
            @Override
            public void onResponse(Call<NewsRes> call, Response<NewsRes> response) {
                fragmentView.findViewById(R.id.progressbar).setVisibility(View.GONE);
                // The list is replaced only when every check passes; a status of "OK" or "ok"
                // passes alike. Any other reply leaves the list as it was, which is empty on the
                // first load, and shows no message.
                if (response != null && response.body() != null && "ok".equalsIgnoreCase(response.body().getStatus())
                        && response.body().getArticles() != null) {
                    // Clearing first means a repeated load replaces the rows rather than appending
                    // duplicates.
                    articles.clear();
                    articles.addAll(response.body().getArticles());
                    newsAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<NewsRes> call, Throwable t) {
                fragmentView.findViewById(R.id.progressbar).setVisibility(View.GONE);
                // Skips the message bar when the fragment is no longer attached to its activity.
                if (isAdded()) {
                    showMessageBar(t.getMessage(), SnackBarUtility.MessageType.ERROR);
                }
            }
        });
        return fragmentView;
    }

    class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsHolder> {

        @Override
        public NewsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new NewsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_news_item, parent, false));
        }

        @Override
        public void onBindViewHolder(NewsHolder holder, int position) {
            NewsRes.Article article = articles.get(position);
            holder.title.setText(article.getTitle());
            holder.description.setText(article.getDescription());
            // A null image url skips the Glide load, so the image view is left as it is.
            if (article.getUrlToImage() != null) {
                Glide.with(holder.itemView.getContext()).load(article.getUrlToImage()).into(holder.image);
            }
            // The listener is set on every bind, so a recycled holder opens the article now at its
            // position; a null url makes the tap do nothing.
            holder.itemView.setOnClickListener(v -> {
                if (article.getUrl() != null) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(article.getUrl())));
                }
            });
        }

        @Override
        public int getItemCount() {
            // Zero until a successful reply fills the list.
            return articles.size();
        }

        class NewsHolder extends RecyclerView.ViewHolder {
            TextView title, description;
            ImageView image;

            NewsHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.tv_news_title);
                description = itemView.findViewById(R.id.tv_news_desc);
                image = itemView.findViewById(R.id.iv_news);
            }
        }
    }
}
