/*
 * Renders one activity off-device for inspection. It resolves a class name, builds the activity
 * through Robolectric's full lifecycle, and lays out its window at a fixed 480 by 1000 pixels. It
 * then prints the view tree with print and draws the same tree into a bitmap.
 */
package com.evviria.pendulumclock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: asks the package manager for the launcher activity (or the activity that the
 * property "activity" names), starts it as Android does, prints each visible view's id and text
 * and writes a PNG of the screen under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Given as -Dactivity=...; when it is empty, the launcher activity is used.
        String name = System.getProperty("activity", "");
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        if (name.isEmpty()) {
            // get(0) throws if the package declares no launcher activity; if there are several,
            // the first one returned is used.
            ResolveInfo launcher = context.getPackageManager().queryIntentActivities(intent, 0).get(0);
            name = launcher.activityInfo.name;
        } else if (!name.contains(".")) {
            name = context.getPackageName() + "." + name;
        }
        // The launch intent names the class directly, so an activity without a launcher filter
        // starts as well.
        intent = new Intent(Intent.ACTION_MAIN).setClassName(context, name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        // setup() runs create, start, post-create, resume and visible in order, as a real launch
        // does.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // Exact measure specs fix the size, so the printout and the image do not depend on the
        // emulated screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1000);
        System.out.println("Started " + name);
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(480, 1000, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws; an earlier PNG with
        // the same name is overwritten.
        File png = new File("target", cls.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id print null for it.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : null;
        // List views print their adapter's items and current selection, and their child rows are
        // not visited.
        if (view instanceof AdapterView) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            List<Object> items = new ArrayList<>();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                items.add(adapter.getItem(i));
            }
            System.out.println(id + " " + view.getClass().getSimpleName() + " selected "
                    + ((AdapterView<?>) view).getSelectedItem() + " of " + items);
            return;
        }
        // The && binds first, so a view prints if it has an id or is a TextView with text; its
        // children are visited in either case.
        if (id != null || view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(id + " " + view.getClass().getSimpleName()
                    + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
