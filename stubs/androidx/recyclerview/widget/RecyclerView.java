// Stand-in for androidx's RecyclerView: StringUtil only asks it for its exception label.
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;

public class RecyclerView extends View {
    public RecyclerView(Context context) {
        super(context);
    }

    public String exceptionLabel() {
        // Leaves out the adapter and layout that androidx's label includes.
        return " " + this + ", context:" + getContext();
    }
}
