/* Stand-in for xtom.frame's XtomActivityManager: keeps the open activities so they can all be finished; written for this project. */
package xtom.frame;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class XtomActivityManager {
    private static final List<Activity> activities = new ArrayList<>();

    public static void add(Activity activity) {
        if (!activities.contains(activity))
            activities.add(activity);
    }

    public static void remove(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAll() {
        // Iterate over a copy: finishing may call remove().
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing())
                activity.finish();
        }
        activities.clear();
    }
}
