// Stand-in for the billing library's purchases-updated receiver (obfuscated c.a.a.a.y); the store is not rebuilt.
package c.a.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;

public class y extends BroadcastReceiver {
    public boolean b;
    public final x c_4;
    private final i listener;

    public y(x owner, i listener) {
        c_4 = owner;
        this.listener = listener;
    }

    /** Forwards a PURCHASES_UPDATED broadcast to the listener. */
    @Override
    public void onReceive(Context context, Intent intent) {
        int code = intent.getIntExtra("RESPONSE_CODE", 6);
        List<h> purchases = new ArrayList<>();
        ArrayList<String> data = intent.getStringArrayListExtra("INAPP_PURCHASE_DATA_LIST");
        if (data != null) {
            for (String json : data) {
                try {
                    purchases.add(new h(json));
                } catch (JSONException ex) {
                    code = 6;
                }
            }
        }
        listener.x(new g(code), purchases);
    }
}
