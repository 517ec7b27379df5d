/* Stand-in for xtom.frame's XtomVoicePlayer: owns the voice cache folder (cacheDir/voice) and its MediaPlayer; written for this project. */
package xtom.frame.media;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.File;

public class XtomVoicePlayer {
    private static XtomVoicePlayer instance;

    private final File dir;
    // Nothing in this stand-in creates a player, so release() usually has nothing to free.
    private MediaPlayer mediaPlayer;

    private XtomVoicePlayer(File dir) {
        this.dir = dir;
    }

    public static synchronized XtomVoicePlayer getInstance(Context context) {
        File dir = new File(context.getCacheDir(), "voice");
        if (instance == null || !instance.dir.equals(dir))
            instance = new XtomVoicePlayer(dir);
        return instance;
    }

    public void deleteCache() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files)
                file.delete();
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
