/*
 * Shows a list of videos in a RecyclerView and, in admin mode, lets the user tick which ones to
 * keep and save that selection. onCreate picks the mode from an "admin" argument and starts one of
 * two network fetches. Results are appended to videolist, the same list object the adapter is
 * built with in onViewCreated, so items show whether the reply lands before or after the view
 * exists. The adapter writes checkbox state into those shared models, and the save click sends
 * only the ticked items.
 */
package com.dormelor.paya.fragments.adminsetting.video;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.VideoServiceHandler;
import com.dormelor.paya.utils.CommonFunction;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddVideoListFragment extends BaseFragment {


    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.rvVideo)
    RecyclerView rvVideo;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.btSave)
    Button btSave;
    Unbinder unbinder;
    ArrayList<VideoModel> videolist = new ArrayList<>();
    VideoListAdapter videoListAdapter;
    /**
     * True only when the arguments contain the key "admin", whatever its value; it selects the
     * data source, the checkbox column and the save button.
     */
    boolean isuseradmin;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fetch starts here, before any view exists, so each callback null-checks progressbar
        // and videoListAdapter: both are null until the view is bound, and unbind sets progressbar
        // back to null after onDestroyView.
        if (getArguments() != null && getArguments().containsKey("admin")) {
            isuseradmin = true;
            VideoServiceHandler.getInstance().getYoutube(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (progressbar != null) {
                        progressbar.setVisibility(View.GONE);
                    }
                    Gson gson = new Gson();
                    // Gson returns null for a null JSON element, so an empty body ends here with
                    // nothing added.
                    YouVideoModel jsonResponse = gson.fromJson(response.body(), YouVideoModel.class);
                    if (jsonResponse == null) {
                        return;
                    }

                    ArrayList<VideoModel> arrayList = new ArrayList<>();

                    // Each item is flattened into a VideoModel from three nested paths:
                    // snippet.resourceId.videoId, snippet.thumbnails.medium.url and snippet.title.
                    for (YouVideoModel.Item videoModel : jsonResponse.getItems()) {

                        String id = videoModel.getSnippet().getResourceId().getVideoId();
                        String thumb = videoModel.getSnippet().getThumbnails().getMedium().getUrl();
                        String title = videoModel.getSnippet().getTitle();

                        arrayList.add(new VideoModel(id, title, thumb));
                    }
                    // Appends rather than replaces, so the list only grows for the life of this
                    // fragment instance.
                    videolist.addAll(arrayList);
                    // updateList receives the same list the adapter already holds; the call
                    // matters for its notifyDataSetChanged redraw.
                    if (videoListAdapter != null)
                        videoListAdapter.updateList(videolist);
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                    // A failed fetch only hides the spinner; the list is left as it was and no
                    // message is shown.
                    if (progressbar != null) {
                        progressbar.setVisibility(View.GONE);
                    }
                }
            });
        } else {



            // The non-admin path reads the "data" array of the reply and maps each element to a
            // VideoModel.
            VideoServiceHandler.getInstance().getVideo(new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject response) {
                    if (progressbar != null) {
                        progressbar.setVisibility(View.GONE);
                    }
                    List<VideoModel> videolists = CommonFunction.getListFromJSONArray(response.get("data").getAsJsonArray(), VideoModel.class);
                    videolist.addAll(videolists);
                    if (videoListAdapter != null)
                        videoListAdapter.updateList(videolist);
                }

                @Override
                public void onFailure(String msg) {
                    if (progressbar != null) {
                        progressbar.setVisibility(View.GONE);
                    }
                }
            });
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_addvideolist, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BackStackManager.pop(getActivity(), view);

        // The adapter gets videolist itself rather than a copy, so anything the fetch added before
        // this point shows at once.
        rvVideo.setLayoutManager(new LinearLayoutManager(getContext()));
        videoListAdapter = new VideoListAdapter(getActivity(), videolist, isuseradmin);
        rvVideo.setAdapter(videoListAdapter);
        tvTitle.setText("Video");
        // The save button is visible only in admin mode.
        if (isuseradmin) {
            btSave.setVisibility(View.VISIBLE);
        } else {
            btSave.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, which is why the network callbacks must null-check
        // progressbar.
        unbinder.unbind();
    }


    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

    }

    @OnClick(R.id.btSave)
    public void onViewClicked() {

        // Only items whose checkbox left isVisible true are sent; for example, with five loaded
        // and two ticked, the request carries two.
        ArrayList<VideoModel> videoEdits = new ArrayList<>();

        for (VideoModel videoModel : videolist) {
            if (videoModel.isVisible()) {
                videoEdits.add(videoModel);
            }
        }
        VideoServiceHandler.getInstance().addVideo(new Data(videoEdits), new ServerCallbackListener() {
            @Override
            public void onSuccess(JsonObject response) {
                CommonFunction.showToast(getContext(), "Saved Successfully");
                Log.d("onSuccess", "- " + response.toString());
                // Closes this screen only after a successful save; on failure the screen stays
                // open and the error is only logged.
                getActivity().getSupportFragmentManager().popBackStack();
            }

            @Override
            public void onFailure(String msg) {
                Log.d("onFailure", "- " + msg);
            }
        });


    }

    /**
     * Wrapper so the save request carries the list as a single object with one field, videoModels.
     */
    public class Data {

        ArrayList<VideoModel> videoModels;

        public Data(ArrayList<VideoModel> mediaModels) {

            this.videoModels = mediaModels;
        }
    }

}
