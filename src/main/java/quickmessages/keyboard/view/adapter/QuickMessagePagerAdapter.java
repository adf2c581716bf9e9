/*
 * Supplies a ViewPager with one ListView page per string array in PAGES, built when the pager asks
 * for a position and removed when the pager drops it. Each page's rows are ordered by
 * RecentQuickMessages.recentFirst. A tap on a row hands that message back to the same
 * RecentQuickMessages, which saves it and passes it to its listener.
 */
package quickmessages.keyboard.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.jalvabex.phonetictyping.easyurduenglish.R;

import quickmessages.keyboard.view.data.RecentQuickMessages;

import java.util.List;

/**
 * The quick-message pages in QuickMessageView's tab order: greetings, masjid, quick chat. Each is
 * a list of its string array's messages; a tapped message goes to RecentQuickMessages.
 */
public final class QuickMessagePagerAdapter extends PagerAdapter {
    private static final int[] PAGES = {
            R.array.quick_messages_greetings, R.array.quick_messages_masjid, R.array.quick_messages_chat
    };
    private final Context context;
    private final RecentQuickMessages recents;

    public QuickMessagePagerAdapter(Context context, RecentQuickMessages recents) {
        this.context = context;
        this.recents = recents;
    }

    @Override
    public int getCount() {
        return PAGES.length;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The order is fixed when the page is built, so a pick made now moves up only when the
        // pager builds this page again.
        List<String> messages = recents.recentFirst(context.getResources().getStringArray(PAGES[position]));
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, R.layout.quick_message_row, messages));
        // The listener reads from the same list the adapter shows, so index always points at the
        // tapped row's message.
        list.setOnItemClickListener((parent, view, index, id) -> recents.addMessage(messages.get(index)));
        container.addView(list);
        return list;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the ListView itself as the page object, so identity is the whole
        // match.
        return view == object;
    }
}
