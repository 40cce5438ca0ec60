// Stand-in for the support library's NotificationCompat.Builder (obfuscated b.i.d.g).
package b.i.d;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class g {
    public Notification N = new Notification();
    public CharSequence e;
    public PendingIntent f;
    public int l;
    public String H;
    private final Context context;
    private CharSequence title;

    public g(Context context, String channelId) {
        this.context = context;
        H = channelId;
    }

    /** Sets the title. */
    public g b(CharSequence title) {
        this.title = title;
        return this;
    }

    /** Sets or clears a notification flag. */
    public void c(int flag, boolean on) {
        N.flags = on ? N.flags | flag : N.flags & ~flag;
    }

    /** Builds the notification. */
    public Notification a() {
        // Only the icon, title, text, content intent, priority, defaults and flags reach the
        // platform builder, and the two-argument Notification.Builder constructor it uses exists
        // only from API 26, unlike NotificationCompat.Builder, which also builds on older
        // releases.
        Notification notification = new Notification.Builder(context, H)
                .setSmallIcon(N.icon)
                .setContentTitle(title)
                .setContentText(e)
                .setContentIntent(f)
                .setPriority(l)
                .setDefaults(N.defaults)
                .build();
        notification.flags |= N.flags;
        return notification;
    }
}
