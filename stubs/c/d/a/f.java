// Stand-in for a colour-picker dialog library (obfuscated c.d.a.f): shows the "colors" argument as
// swatches, the "selected_color" one framed by "border_width", and hands the picked colour to i.
package c.d.a;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

public class f extends DialogFragment {
    public interface c_2 {
        void a(boolean picked, int color);
    }

    public c_2 i;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        int selected = args.getInt("selected_color");
        int border = args.getInt("border_width");
        LinearLayout row = new LinearLayout(getActivity());
        for (int color : args.getIntArray("colors")) {
            View swatch = new View(getActivity());
            swatch.setBackground(color == selected
                    ? new LayerDrawable(new Drawable[] {new ColorDrawable(Color.BLACK),
                            new InsetDrawable(new ColorDrawable(color), border)})
                    : new ColorDrawable(color));
            swatch.setSelected(color == selected);
            swatch.setOnClickListener(v -> {
                if (i != null) {
                    i.a(true, color);
                }
                if (args.getBoolean("should_dismiss_on_color_selected")) {
                    dismiss();
                }
            });
            row.addView(swatch, new LinearLayout.LayoutParams(0, 96, 1));
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getCharSequence("title"))
                .setView(row)
                .create();
    }
}
