/*
 * A VideoView for one ad that remembers where playback stood when paused, so that a later onResume
 * seeks back there before starting; it also carries a MediaPlayer that a caller hands it.
 */
package com.apptracker.android.advert;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.VideoView;

import com.apptracker.android.module.AppAd;

public class AppVideoView extends VideoView {

    private final AppAd ad;
    private int lastPausedPosition;
    private MediaPlayer mediaPlayer;

    public AppVideoView(Context context, AppAd ad) {
        super(context);
        this.ad = ad;
    }

    /**
     * Records the position before pausing. onResume seeks to it, so calling onResume with no
     * earlier onPause or setLastPausedPosition starts from 0.
     */
    public void onPause() {
        lastPausedPosition = getCurrentPosition();
        pause();
    }

    public void onResume() {
        seekTo(lastPausedPosition);
        start();
    }

    public int getSkipAllowTime() {
        return ad.getAllowSkip();
    }

    public int getLastPausedPosition() {
        return lastPausedPosition;
    }

    public void setLastPausedPosition(int position) {
        lastPausedPosition = position;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }
}
