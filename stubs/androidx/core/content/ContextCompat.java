// Stand-in for AndroidX Core's ContextCompat (not served here): only the member the app calls.
package androidx.core.content;

import android.content.Context;

public final class ContextCompat {
    private ContextCompat() {
    }

    /**
     * Unlike AndroidX, this has no fallback below API 23.
     */
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
