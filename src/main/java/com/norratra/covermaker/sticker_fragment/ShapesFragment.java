/*
 * Shows a paged grid of image URLs fetched from a web service for the category named by the
 * fragment's title, and hands a tapped image to PosterActivity as a bitmap. onCreateView and the
 * broadcast receiver each reset imageUrlList, mPage, preLast and the adapter, then start an
 * ImageTask for page 0. onScroll starts the next page's task when the grid's end is reached. Each
 * ImageTask parses its page off the main thread, then in onPostExecute appends the URLs and either
 * creates the adapter or updates it. onCreate must run first, since the title it reads from the
 * arguments is what every request sends.
 */
package com.norratra.covermaker.sticker_fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.norratra.covermaker.R;
import com.norratra.covermaker.adapter.GridViewAdapter;
import com.norratra.covermaker.main.PosterActivity;
import com.norratra.covermaker.util.Constants;
import com.norratra.covermaker.webservices.JSONMethods;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShapesFragment extends Fragment implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    /**
     * Sum of first visible position and visible count at the last end-of-grid load; onScroll fires
     * many times at the same bottom, and this stops each of those calls from starting another
     * request.
     */
    private int preLast;
    private GridView gridView;
    private TextView tvDataNotFound, tvLoadMore;
    /**
     * Tab position from the arguments, passed only to GridViewAdapter; the request page is mPage.
     */
    private int page = 1;
    /**
     * This fragment's own request page; it starts again at 0 with each fresh list.
     */
    public int mPage = 0;
    /**
     * Static, so shared by every instance; each parsed response overwrites it with total_pages.
     */
    public static int total = 0;
    private ArrayList<String> imageUrlList;
    private View view;
    private GridViewAdapter gridViewAdapter;
    private String title;
    /**
     * Static flag set to 1 once a tapped shape's bitmap has been handed to PosterActivity; nothing
     * here sets it back to 0.
     */
    public static int selectShape = 0;
    GetSnapListener onGetSnap;

    /**
     * onCreate reads both keys back, so this is how the position and title reach the fragment.
     */
    public static ShapesFragment newInstance(int position, String title) {
        ShapesFragment fragmentFirst = new ShapesFragment();
        Bundle args = new Bundle();
        args.putInt(Constants.FRAG_POSITION, position);
        args.putString(Constants.TITLE, title);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Position falls back to 0 when absent; the title becomes the category sent with every
        // ImageTask.
        page = getArguments().getInt(Constants.FRAG_POSITION, 0);
        title = getArguments().getString(Constants.TITLE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_shape, container, false);
        gridView = (GridView) view.findViewById(R.id.grid_view);
        tvDataNotFound = (TextView) view.findViewById(R.id.tv_data_not_found);
        tvLoadMore = (TextView) view.findViewById(R.id.tv_load_more);

        // The list, adapter and page counter start fresh on every view creation, so the first
        // result builds a new adapter from page 0.
        imageUrlList = new ArrayList<>();
        mPage = 0;
        preLast = 0;
        // Registered once per view and unregistered in onDestroyView, so a broadcast restarts the
        // list only while a view exists.
        getActivity().registerReceiver(broadcastReceiver, new IntentFilter(Constants.REGISTER_BROADCAST));
        if (Constants.isConnected(getActivity())) {
            // A null adapter makes the first result build and set a new one, instead of updating
            // an adapter left over from an earlier view.
            gridViewAdapter = null;
            new ImageTask(title, mPage).execute();
        } else {
            // Offline, no request starts; the grid is hidden and the message shown in its place.
            tvDataNotFound.setVisibility(View.VISIBLE);
            tvDataNotFound.setText(getActivity().getResources().getString(R.string.no_internet_connection));
            gridView.setVisibility(View.GONE);
        }

        gridView.setOnItemClickListener(this);
        gridView.setOnScrollListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Guards against a position beyond the list, which the broadcast receiver can replace with
        // an empty one.
        if (imageUrlList != null && imageUrlList.size() > 0 && imageUrlList.size() > position) {
            String imageUrl = imageUrlList.get(position);

            if (imageUrl != null && imageUrl.length() > 0) {
                // Glide loads the URL as a bitmap asynchronously, so the result may arrive after
                // the fragment has left its activity.
                Glide.with(getActivity())
                        .load(imageUrl)
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                               // getActivity() is null once the fragment is detached, and the cast
                               // and call would then throw, so the hand-off is skipped.
                               if (resource != null && getActivity() != null){
                                   ((PosterActivity) getActivity()).setBitmap(resource);
                                   selectShape = 1;
                               }

                            }
                        });
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Load the next page once the end of the grid is reached
        if (visibleItemCount + firstVisibleItem == totalItemCount && preLast != visibleItemCount + firstVisibleItem) {
            preLast = visibleItemCount + firstVisibleItem;

            if (Constants.isConnected(getActivity())) {
                tvLoadMore.setVisibility(View.VISIBLE);
                // mPage advances before the request, so the new task carries the new page number.
                mPage++;
                new ImageTask(title, mPage).execute();
            } else {
                // Losing the connection here hides the whole grid, including pages already shown.
                tvDataNotFound.setVisibility(View.VISIBLE);
                tvDataNotFound.setText(getActivity().getResources().getString(R.string.no_internet_connection));
                gridView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    /**
     * Fetches one page for the category and appends its URLs to imageUrlList when it is done. On
     * failure it sets message. The return value is always null; results travel through fields.
     */
    private class ImageTask extends AsyncTask<String, String, String> {
        JSONMethods jsonMethod;
        private String categoryValue = "";
        private String message = "";
        private String result = "";
        private JSONObject jsonObject;
        // This page's URLs; onPostExecute adds them to the grid's list on the main thread.
        private ArrayList<String> pageUrls = new ArrayList<>();
        public ProgressDialog dialog;
        /**
         * Captured at construction, so later changes to mPage do not alter which page this task
         * asks for.
         */
        int pageNumber;

        public ImageTask(String categoryValue, int pageNumber) {
            this.categoryValue = categoryValue;
            this.pageNumber = pageNumber;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((PosterActivity) getActivity()).progressBar.setVisibility(View.VISIBLE);
            // Only the text changes, not the visibility, so the label shows it only if it is
            // already visible, as after an offline message.
            tvDataNotFound.setText("Loading ...");
        }

        @Override
        protected String doInBackground(String... strings) {
            try {

                jsonMethod = new JSONMethods();
                result = jsonMethod.getImagesThroughCategory(categoryValue, pageNumber);
                // Only a response passing Constants.checkString is parsed; anything else yields
                // the no-data message.
                if (Constants.checkString(result)) {
                    jsonObject = new JSONObject(result);
                    if (!(jsonObject instanceof JSONObject)) {
                        message = "No Data Found.";
                    } else if (jsonObject.has("data")) {
                        // getInt throws when total_pages is missing, so such a response ends in
                        // the catch below with no URLs and "No Data Found.".
                        total = jsonObject.getInt("total_pages");
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each array element is read as a URL string; onItemClick later
                                // skips empty ones.
                                pageUrls.add(jsonArray.optString(i));
                            }
                        } else {
                            message = "No Data Found.";
                        }
                    } else if (jsonObject.has("message")) {
                        message = jsonObject.optString("message");
                    } else {
                        message = "No Data Found.";
                    }
                } else
                    message = "No Data Found.";

            } catch (Exception e) {
                // Any network or parse exception becomes the generic no-data message instead of
                // reaching the caller.
                e.printStackTrace();
                message = "No Data Found.";
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // URLs are merged here on the main thread, so imageUrlList is changed only on the
                // UI thread.
                imageUrlList.addAll(pageUrls);
                tvLoadMore.setVisibility(View.GONE);
                ((PosterActivity) getActivity()).progressBar.setVisibility(View.GONE);

                // If this page is empty but earlier pages exist, the grid stays up and the message
                // is not shown.
                if (imageUrlList != null && imageUrlList.size() > 0) {
                    tvDataNotFound.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);

                    // Null only for the first result after onCreateView or the receiver reset it;
                    // later pages go through updatedList instead.
                    if (gridViewAdapter == null) {
                        gridViewAdapter = new GridViewAdapter(getActivity(), imageUrlList, page);
                        gridView.setAdapter(gridViewAdapter);

                    } else {
                        gridViewAdapter.updatedList(imageUrlList);
                    }

                } else {
                    tvDataNotFound.setVisibility(View.VISIBLE);
                    tvDataNotFound.setText(message);
                    gridView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // If the fragment has left its activity, getActivity() is null and the cast
                // dereference throws; the exception is only logged.
                e.printStackTrace();
            }
        }
    }


    /**
     * Starts the grid afresh as onCreateView does: a fresh list, the page counter and scroll mark
     * back at 0, and the first page asked for, so the result creates a new adapter.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent arguments) {
            try {
                imageUrlList = new ArrayList<>();
                mPage = 0;
                preLast = 0;
                gridViewAdapter = null;
                new ImageTask(title, mPage).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
