/*
 * Builds two lists in step at creation: names for display and sounds for playback. Tones from
 * MainActivity.tones come first, then the media store's audio paths, so a row's index selects its
 * sound. A tap sets selected and calls preview, which releases any earlier MediaPlayer before
 * preparing a new one; onPause releases it as well.
 */
package com.evviria.pendulumclock;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import b.b.k.h;

import app.chime.RecordingPreparedListener;
import app.chime.SoundEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The sound picker: the bundled tones, then the device's audio files. A tap previews a sound, and
 * OK returns it as the extra "sound": "<name>.mp3" for a bundled tone, the full path for a file.
 * Leaving without a choice returns nothing.
 */
public class Recording_List extends h {
    /**
     * Kept index-aligned with the adapter's names; each entry is either a tone file name or an
     * absolute path.
     */
    public List<String> sounds = new ArrayList();
    public String selected;
    public MediaPlayer player;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_recording_list);
        List<String> names = new ArrayList();
        for (SoundEntry tone : MainActivity.tones) {
            names.add(tone.name);
            sounds.add(tone.name + ".mp3");
        }
        // With no media provider on the device the query gives null: then there are no files.
        Cursor query = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_data"}, null, null, null);
        if (query != null) {
            int column = query.getColumnIndex("_data");
            while (query.moveToNext()) {
                String path = query.getString(column);
                // The display name drops ".mp3" wherever it appears, e.g. a path ending in
                // bell.mp3 shows as bell, while sounds keeps the full path.
                names.add(new File(path).getName().replace(".mp3", ""));
                sounds.add(path);
            }
            query.close();
        }
        ListView listView = (ListView) findViewById(R.id.lvSounds);
        listView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                selected = sounds.get(i);
                preview(selected);
            }
        });
        findViewById(R.id.btnSoundOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If no row was tapped, OK just closes and the caller gets the default cancelled
                // result.
                if (selected != null) {
                    setResult(RESULT_OK, new Intent().putExtra("sound", selected));
                }
                finish();
            }
        });
    }

    /**
     * Plays the sound once prepared: RecordingPreparedListener starts it. A device file is opened
     * by its path, a bundled tone from assets/musics.
     */
    public void preview(String sound) {
        stopPreview();
        player = new MediaPlayer();
        try {
            // Media store paths start with "/" and tone names such as "Bell1.mp3" do not, and that
            // difference picks the data source.
            if (sound.startsWith("/")) {
                player.setDataSource(sound);
            } else {
                AssetFileDescriptor afd = getAssets().openFd("musics/" + sound);
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                // The caller may close the descriptor once setDataSource returns.
                afd.close();
            }
            player.setOnPreparedListener(new RecordingPreparedListener(this));
            // Returns at once; playback begins only when RecordingPreparedListener is told the
            // player is ready.
            player.prepareAsync();
        } catch (Exception e) {
            // A failed preview is only logged. The unprepared player stays in player until the
            // next preview or onPause releases it.
            Log.v("ChimeTime", "Preview error " + e.getMessage());
        }
    }

    /**
     * Does nothing when no player is held; otherwise it releases the player and forgets it, so a
     * second call has no effect.
     */
    public void stopPreview() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onPause() {
        // Stops any preview when the screen is left.
        stopPreview();
        super.onPause();
    }
}
