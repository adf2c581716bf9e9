/*
 * Keeps the picked quick messages as one newline-joined string in private preferences. addMessage
 * records a pick and reports it to the listener, and recentFirst uses that history to reorder a
 * page's messages.
 */
package quickmessages.keyboard.view.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.callbacks.ResultListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The quick messages picked, most recent first, kept in the "quick_messages" preferences. A pick
 * is handed to the listener; each page lists its recent picks first.
 */
public final class RecentQuickMessages {
    private static final String KEY_RECENT = "recent_messages";
    private final SharedPreferences preferences;
    private final ResultListener listener;

    public RecentQuickMessages(Context context, ResultListener listener) {
        this.preferences = context.getSharedPreferences("quick_messages", Context.MODE_PRIVATE);
        this.listener = listener;
    }

    /**
     * The old copy is removed before the pick goes to the front, so the history holds no
     * duplicates: history [b, a] plus a gives [a, b].
     */
    public void addMessage(String message) {
        List<String> recent = getRecentMessages();
        recent.remove(message);
        recent.add(0, message);
        preferences.edit().putString(KEY_RECENT, TextUtils.join("\n", recent)).apply();
        listener.onResult(message);
    }

    /**
     * Keeps only the history entries that are on this page, in history order, then appends the
     * page's other messages in array order. Page [x, y, z] with history [z, q, x] gives [z, x]
     * after retainAll, then [z, x, y].
     */
    public List<String> recentFirst(String[] messages) {
        List<String> ordered = new ArrayList<>(getRecentMessages());
        ordered.retainAll(Arrays.asList(messages));
        for (String message : messages) {
            if (!ordered.contains(message)) {
                ordered.add(message);
            }
        }
        return ordered;
    }

    private List<String> getRecentMessages() {
        String saved = preferences.getString(KEY_RECENT, "");
        // An empty saved string means no history; splitting it would give one empty entry.
        return saved.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(saved.split("\n")));
    }
}
