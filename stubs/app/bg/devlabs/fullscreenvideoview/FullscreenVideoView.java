package bg.devlabs.fullscreenvideoview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.VideoView;

/**
 * Stand-in for bg.devlabs.fullscreenvideoview, which no registry serves: the platform VideoView
 * under a bar with a play/pause and a fullscreen button. The settings chain on the view itself.
 */
public class FullscreenVideoView extends FrameLayout {

    private final VideoView videoView;
    private final ImageButton playPause;
    private final ImageButton fullscreen;
    private int playIcon, pauseIcon, enterIcon, exitIcon;

    public FullscreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        LinearLayout bar = new LinearLayout(context);
        playPause = new ImageButton(context);
        fullscreen = new ImageButton(context);
        bar.addView(playPause);
        bar.addView(fullscreen);
        addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        playPause.setOnClickListener(v -> {
            if (videoView.isPlaying()) {
                videoView.pause();
            } else {
                videoView.start();
            }
            showState();
        });
        fullscreen.setOnClickListener(v -> {
            Activity activity = (Activity) getContext();
            boolean enter = activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            activity.setRequestedOrientation(enter ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            fullscreen.setImageResource(enter ? exitIcon : enterIcon);
        });
        videoView.setOnPreparedListener(player -> showState());
        videoView.setOnCompletionListener(player -> showState());
    }

    /** A URL or a local file path. */
    public FullscreenVideoView videoUrl(String url) {
        videoView.setVideoPath(url);
        return this;
    }

    /** Playback starts as soon as the video is prepared. */
    public FullscreenVideoView enableAutoStart() {
        videoView.start();
        return this;
    }

    public FullscreenVideoView playDrawable(int drawable) {
        playIcon = drawable;
        showState();
        return this;
    }

    public FullscreenVideoView pauseDrawable(int drawable) {
        pauseIcon = drawable;
        showState();
        return this;
    }

    public FullscreenVideoView enterFullscreenDrawable(int drawable) {
        enterIcon = drawable;
        fullscreen.setImageResource(drawable);
        return this;
    }

    public FullscreenVideoView exitFullscreenDrawable(int drawable) {
        exitIcon = drawable;
        return this;
    }

    private void showState() {
        playPause.setImageResource(videoView.isPlaying() ? pauseIcon : playIcon);
    }
}
