// Stand-in for the JiecaoVideoPlayer 4.x fork (fm.jiecao.jcvideoplayer_lib): the standard player, with the fork's backGone().
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;

public class JCVideoPlayerStandard extends JCVideoPlayer {

    public JCVideoPlayerStandard(Context context) {
        super(context);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Hides the back button. */
    public void backGone() {
        backButton.setVisibility(GONE);
    }
}
