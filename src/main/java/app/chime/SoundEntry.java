/*
 * Holds one bundled tone's file name and its strike timing; the sound picker lists tones by name
 * from MainActivity.tones.
 */
package app.chime;

/**
 * A bundled tone: its name under assets/musics (without ".mp3"), and where its strike starts and
 * how long it lasts, in milliseconds. The id is only its place in the list.
 */
public class SoundEntry
{
    public final String name;
    public final long seek;
    public final long duration;

    /**
     * The casts drop any fraction toward zero, so a seek of 1234.9 ms is kept as 1234.
     */
    public SoundEntry(int id, String name, double seek, double duration)
    {
        this.name = name;
        this.seek = (long) seek;
        this.duration = (long) duration;
    }
}
