package jonathanfinerty.once;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Once library, which no registry here serves: a tag marked done is kept in
 * SharedPreferences, so it stays done for this install of the app.
 */
public final class Once {

    private static SharedPreferences doneTags;

    public static void initialise(Context context) {
        doneTags = context.getSharedPreferences("once_done_tags", Context.MODE_PRIVATE);
    }

    /**
     * Only the install scope (0) is asked for here: true once markDone(tag) was ever called.
     */
    public static boolean beenDone(int scope, String tag) {
        return doneTags.contains(tag);
    }

    public static void markDone(String tag) {
        doneTags.edit().putLong(tag, System.currentTimeMillis()).commit();
    }
}
