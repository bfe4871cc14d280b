// Stand-in for the JiecaoVideoPlayer 4.x fork (fm.jiecao.jcvideoplayer_lib): a player view with no decoder; it keeps what it was given and whether it plays.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/** Child views are built in code: thumbnail, centre start button, top back button and title, bottom progress bar. */
public abstract class JCVideoPlayer extends FrameLayout {
    private static WeakReference<JCVideoPlayer> current;

    public ImageView thumbImageView, startButton, backButton;
    public TextView titleTextView;
    public SeekBar progressBar;
    public String url;
    protected boolean playing;

    public JCVideoPlayer(Context context) {
        this(context, null);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_media_previous);
        addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP);
        titleParams.leftMargin = (int) (48 * getResources().getDisplayMetrics().density);
        addView(titleTextView, titleParams);
        progressBar = new SeekBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing start while playing releases the player here, restoring thumbnail and
                // play icon; the library's player pauses instead and resumes on the next press.
                if (playing) release();
                else startPlayLogic();
            }
        });
    }

    /** Keeps the url and the title (objects[0]); false when the url is empty or already set. */
    public boolean setUp(String url, int screen, Object... objects) {
        // The screen argument is ignored in this stub, so full-screen and list modes change
        // nothing; the library lays the player out according to it.
        if (TextUtils.isEmpty(url) || url.equals(this.url)) return false;
        if (playing) release();
        this.url = url;
        titleTextView.setText(objects != null && objects.length > 0 && objects[0] != null ? objects[0].toString() : "");
        progressBar.setProgress(0);
        return true;
    }

    /** Marks this player as the one playing, stopping any other. */
    public void startPlayLogic() {
        if (TextUtils.isEmpty(url)) return;
        releaseAllVideos();
        playing = true;
        current = new WeakReference<>(this);
        thumbImageView.setVisibility(INVISIBLE);
        startButton.setImageResource(android.R.drawable.ic_media_pause);
    }

    public boolean isPlaying() {
        return playing;
    }

    public String getTitle() {
        return titleTextView.getText().toString();
    }

    protected void release() {
        playing = false;
        thumbImageView.setVisibility(VISIBLE);
        startButton.setImageResource(android.R.drawable.ic_media_play);
    }

    public static void releaseAllVideos() {
        JCVideoPlayer player = current == null ? null : current.get();
        current = null;
        if (player != null) player.release();
    }
}
