/*
 * Plays one audio file at a time through a reusable MediaPlayer on the music stream. When playback
 * is prepared, it shows the clip length in seconds on a TextView, and when playback completes, it
 * stops a frame animation. play() resets or recreates the player, raises the music volume to at
 * least 10, prepares synchronously and starts playback. Its completion listener calls stop(),
 * which clears the playing flag, resets the player and rewinds the animation. The playing flag and
 * currentPath are shared state read by isPlaying() and getPlayingUrl().
 */
package com.ralvilor.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.widget.TextView;

public final class AudioPlayer {
    private Context context;
    private MediaPlayer mediaPlayer;
    private AudioRecord audioRecord;
    private Thread recordThread;
    private String threadName;
    /**
     * Set at the start of play() and cleared by a failed play or by stop(); stop() does nothing
     * while it is false.
     */
    private boolean playing;
    private boolean recording;
    /**
     * Stays set after stop or failure, so getPlayingUrl returns the last path asked for, not only
     * one that is still playing.
     */
    private String currentPath;
    private PlaybackListener listener;
    private AudioManager audioManager;

    public interface PlaybackListener {

    }

    public AudioPlayer(Context context, String threadName) {
        this.mediaPlayer = new MediaPlayer();
        this.audioRecord = null;
        this.playing = false;
        this.recording = false;
        this.recordThread = null;
        this.context = context;
        this.threadName = threadName;
        com.lidroid.xutils.a.c.b("AudioThread " + threadName);
    }

    /**
     * 开始播放，播放结束时停止动画
     */
    public final void play(String path, final AnimationDrawable animation, final TextView tv) {
        this.listener = null;
        currentPath = path;
        playing = true;
        try {
            // reset() returns a used player to the idle state so setDataSource can be called
            // again; a new player is built only when the field is null.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            } else {
                mediaPlayer.reset();
            }
            mediaPlayer.setDataSource(path);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            // A volume below 10 is raised to exactly 10; a louder setting is left as it is.
            if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) < 10) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 10, AudioManager.FLAG_PLAY_SOUND);
            }
            mediaPlayer.setLooping(false);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    int length = mediaPlayer.getDuration();
                    // Integer division truncates, so a 2,900 ms clip is shown as 2s.
                    int totalTime = length / 1000;
                    tv.setText(totalTime + "s");
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    stop(animation);
                }
            });
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            // Any exception from setDataSource through start lands here, and clearing playing
            // makes a later stop() skip this player.
            playing = false;
            com.lidroid.xutils.a.c.b("AudioPlayer play failed " + path + " " + e);
        }
    }

    /**
     * 停止播放[停动画]
     */
    public final void stop(AnimationDrawable animation) {
        // The guard makes a second stop, such as a completion after a manual stop, a no-op.
        if (playing) {
            this.playing = false;
            mediaPlayer.stop();
            mediaPlayer.reset();
            audioManager.setMode(AudioManager.MODE_NORMAL);
            com.lidroid.xutils.a.c.c("AudioHelper " + (audioManager.getMode() == AudioManager.MODE_NORMAL) + "听筒模式是否结束");
            if (animation != null) {
                animation.stop();
                // Selecting frame 0 leaves the animation showing its first frame rather than the
                // frame where it halted.
                animation.selectDrawable(0);
            }
        }
    }

    public final boolean isPlaying() {
        return playing;
    }

    /**
     * 获取正在播放的文件路径
     */
    public final String getPlayingUrl() {
        return this.currentPath;
    }

    /**
     * 设置当前播放所属的界面，传null解除
     */
    public final void setCurrentView(PlaybackListener view) {
        this.listener = view;
    }
}
