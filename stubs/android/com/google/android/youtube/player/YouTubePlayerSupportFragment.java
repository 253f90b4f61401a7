// Stand-in for the YouTube player fragment com.google.android.youtube.player.YouTubePlayerSupportFragment
// (the YouTube player API is on no package registry): a plain stand-in of a player, a support
// Fragment that plays nothing; its player keeps the cued video ids and shows them as text.
package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    private final List<String> mCuedVideoIds = new ArrayList<>();
    private final YouTubePlayer mPlayer = new YouTubePlayer() {
        @Override
        public void cueVideos(List<String> videoIds) {
            mCuedVideoIds.clear();
            mCuedVideoIds.addAll(videoIds);
            showCuedVideos();
        }
    };
    private YouTubePlayer.OnInitializedListener mPendingListener;
    private TextView mTextView;

    /** Calls back with the player once the fragment has its view, at once if it has it already. */
    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        if (mTextView != null) listener.onInitializationSuccess(this, mPlayer, false);
        else mPendingListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mTextView = new TextView(inflater.getContext());
        mTextView.setBackgroundColor(Color.BLACK);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setGravity(Gravity.CENTER);
        showCuedVideos();
        return mTextView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mPendingListener != null) {
            YouTubePlayer.OnInitializedListener listener = mPendingListener;
            mPendingListener = null;
            listener.onInitializationSuccess(this, mPlayer, false);
        }
    }

    @Override
    public void onDestroyView() {
        mTextView = null;
        super.onDestroyView();
    }

    private void showCuedVideos() {
        if (mTextView != null) mTextView.setText("\u25B6 " + TextUtils.join(", ", mCuedVideoIds));
    }
}
