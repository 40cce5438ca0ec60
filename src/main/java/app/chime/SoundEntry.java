package app.chime;

/**
 * A bundled tone: its name under assets/musics (without ".mp3"), and where its strike starts and
 * how long it lasts, in milliseconds.
 */
public class SoundEntry
{
    public final int id;
    public final String name;
    public final long seek;
    public final long duration;

    public SoundEntry(int id, String name, double seek, double duration)
    {
        this.id = id;
        this.name = name;
        this.seek = (long) seek;
        this.duration = (long) duration;
    }
}
