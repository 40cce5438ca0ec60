/*
 * Plays one chime sound through a single shared MediaPlayer. getInstance hands out one
 * process-wide ChimePlayer built with the first context it is given. playSong stops whatever is
 * playing, resets the player, then sets usage or stream, volume, wake mode and source, prepares
 * synchronously, seeks and starts. stop sets the static stopped flag and halts playback. Every
 * later playSong then returns right after its own stop step, because only the constructor clears
 * that flag.
 */
package app.chime;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import app.util.StringUtil;

public class ChimePlayer
{
    public Context context;
    /**
     * Created lazily by getInstance; once it exists, the context passed to later calls is ignored.
     */
    public static ChimePlayer instance = null;
    public MediaPlayer player;
    /**
     * Static, so it is shared by every instance; each constructor call resets it to false.
     */
    public static boolean stopped;

    public ChimePlayer(Context context)
    {
        this.context = context;
        player = new MediaPlayer();
        stopped = false;
    }

    public static ChimePlayer getInstance(Context context)
    {
        if (null == instance)
        {
            instance = new ChimePlayer(context);
        }
        return instance;
    }

    /**
     * timeSeek and timeDur are in milliseconds, and volume is applied to both channels. type 0
     * plays as alarm, 1 as ringtone or system, and anything else as media. random is the log tag.
     * With isService the call blocks for timeDur, so it must not run on the main thread.
     */
    public void playSong(String toneId, boolean isService, int timeSeek, long timeDur, float volume, int type, long random)
    {
        try
        {
            Logger.logWithTag("Chime Service onPlaySong " + toneId + " " + String.valueOf(timeSeek) + " Dur: " + String.valueOf(timeDur) + " " + String.valueOf(volume) + " " + stopped, random);

            if (player.isPlaying())
            {
                player.stop();
            }

            // Checked after the current sound is stopped, so a stopped player also silences
            // anything still running.
            if (stopped)
            {
                return;
            }

            // reset returns the player to its idle state, which setDataSource needs after an
            // earlier play.
            player.reset();
            Logger.logWithTag("MP Reset Done.", random);

            int audioStreamType = AudioManager.STREAM_MUSIC;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                int usageFlag = AudioAttributes.USAGE_MEDIA;

                if (0 == type)
                {
                    usageFlag = AudioAttributes.USAGE_ALARM;
                }
                else if (1 == type)
                {
                    usageFlag = AudioAttributes.USAGE_NOTIFICATION_RINGTONE;
                }

                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setUsage(usageFlag)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build();

                player.setAudioAttributes(audioAttributes);
            }
            else
            {
                if (0 == type)
                {
                    audioStreamType = AudioManager.STREAM_ALARM;
                }
                else if (1 == type)
                {
                    audioStreamType = AudioManager.STREAM_SYSTEM;
                }

                player.setAudioStreamType(audioStreamType);
            }

            player.setVolume(volume, volume);
            Logger.logWithTag("MP set volume Done.", random);
            player.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);

            // A tone containing "storage/" is opened as a file path on the device; any other is a
            // name under the musics asset folder, read as an offset and length within the packaged
            // asset.
            if (toneId.contains("storage/"))
            {
                player.setDataSource(toneId);
            }
            else
            {
                AssetFileDescriptor afd = context.getAssets().openFd("musics/" + toneId);
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
            }

            Logger.logWithTag("MP Data Source Done.", random);
            player.prepare();
            Logger.logWithTag("MP Prepare Done.", random);

            // Seeks only when positive; for example, 1500 starts the sound 1.5 s in, while 0 keeps
            // the start.
            if (timeSeek > 0)
            {
                player.seekTo(timeSeek);
            }

            Logger.logWithTag("MP Seek Done.", random);

            // A zero duration means the whole sound, so the prepared track's length in
            // milliseconds is used for the sleep below.
            if (0 == timeDur)
            {
                timeDur = player.getDuration();
            }

            Logger.logWithTag("MP Duration Done.", random);
            player.start();
            Logger.logWithTag("MP Started.", random);

            if (isService)
            {
                try
                {
                    Logger.logWithTag("Music Sleep:" + String.valueOf(timeDur), random);
                    // The sleep holds the calling thread while the sound plays; an interrupt ends
                    // it early and is only printed.
                    Thread.sleep(timeDur);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            Logger.logWithTag("MP Done.", random);
        } catch (Exception e)
        {
            // Any failure in setup or playback is logged under the caller's tag and to logcat, and
            // the method returns without retrying.
            Logger.logWithTag(StringUtil.startBuilder("Music Error :").append(e.getMessage()).toString(), random);
            Log.v("ChimeTime", "Error " + e.getMessage());
        }
    }

    public void stop()
    {
        try
        {
            // The flag is set before the player is touched, so a playSong that checks it
            // afterwards does not start a new sound.
            stopped = true;

            if (null != player)
            {
                if (player.isPlaying())
                {
                    player.stop();
                }
            }
        } catch (Exception e)
        {
            Logger.logWithRandomTag(StringUtil.startBuilder("Music Stop Error :").append(e.getMessage()).toString());
            Log.v("ChimeTime", "Error " + e.getMessage());
        }
    }
}
