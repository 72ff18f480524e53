/*
 * Reads the stored push messages from MenuManager into a RecyclerView that lives inside a drawer
 * view the caller passes in. The constructor wires the list, the header colours and the "Remove
 * all" button, then loads the messages once. Every change goes through MenuManager first and then
 * through refresh(), which swaps in a fresh list, rebinds all rows and updates the activity's
 * badge.
 */
package zensator.com.activities.menu;

import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zensator.com.R;
import zensator.com.additional.method.MenuManager;
import zensator.com.model.PushMessage;
import zensator.com.network.Definitions;

/**
 * The messages drawer (END) of MenuActivity: the stored push messages, newest first. A tap marks one
 * read and routes it through onMessageClick, the cross removes one and "Remove all" every one; each
 * change refreshes the list and the toolbar badge.
 */
class PushMessagesAdapter extends RecyclerView.Adapter<PushMessagesAdapter.Holder> {

    /**
     * Serves as the layout manager's context, gets setNotificationCounter after each refresh and
     * receives each tapped message.
     */
    private final MenuActivity activity;
    /**
     * Starts empty, so getItemCount is 0 until the first refresh; refresh replaces this reference
     * rather than editing the list.
     */
    private List<PushMessage> pushMessages = new ArrayList<>();

    /**
     * The drawer must contain messages_list, messages_header, messages_title and
     * messages_remove_all, because each lookup is used without a null check.
     */
    PushMessagesAdapter(MenuActivity activity, View drawer) {
        this.activity = activity;
        RecyclerView list = drawer.findViewById(R.id.messages_list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(this);

        // The colours are read from Definitions once, here, so rows bound later pick up colour
        // changes but the header does not.
        drawer.findViewById(R.id.messages_header).setBackgroundColor(Definitions.getInstance().getMain_color());
        ((TextView) drawer.findViewById(R.id.messages_title)).setTextColor(Definitions.getInstance().getMain_contrast_color());
        TextView removeAll = drawer.findViewById(R.id.messages_remove_all);
        removeAll.setTextColor(Definitions.getInstance().getMain_contrast_color());
        // Clears the store before refreshing, so the re-read list is empty and the badge drops to
        // zero.
        removeAll.setOnClickListener(view -> {
            MenuManager.INSTANCE.removePushMessages();
            refresh();
        });
        refresh();
    }

    /**
     * The list is re-read before notifyDataSetChanged, so rebinding sees the new data; every
     * visible row rebinds, which is what redraws the bold titles and unread dots after a change.
     */
    void refresh() {
        pushMessages = MenuManager.INSTANCE.getPushMessages();
        notifyDataSetChanged();
        activity.setNotificationCounter();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.push_message_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        PushMessage pushMessage = pushMessages.get(position);
        holder.title.setText(pushMessage.getTitle());
        // Unread messages get a bold title and read ones a normal title; the dot below follows the
        // same flag.
        holder.title.setTypeface(null, pushMessage.isRead() ? Typeface.NORMAL : Typeface.BOLD);
        holder.message.setText(pushMessage.getMessage());
        holder.date.setText(pushMessage.getDatetime());
        holder.unread.setBackgroundColor(Definitions.getInstance().getSecond_color());
        // INVISIBLE keeps the dot's space, so the row's layout does not shift when a message turns
        // read.
        holder.unread.setVisibility(pushMessage.isRead() ? View.INVISIBLE : View.VISIBLE);

        // The listener captures the message bound at this position, and each rebind replaces it.
        // The message is marked read and refreshed before onMessageClick, so the list and badge
        // are already current when the activity handles it.
        holder.itemView.setOnClickListener(view -> {
            MenuManager.INSTANCE.setPushMessageRead(pushMessage);
            refresh();
            activity.onMessageClick(pushMessage);
        });
        holder.remove.setOnClickListener(view -> {
            MenuManager.INSTANCE.removePushMessage(pushMessage);
            refresh();
        });
    }

    @Override
    public int getItemCount() {
        return pushMessages.size();
    }

    /**
     * Looks up a row's views once per inflated row, so rebinding only sets their values.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final View unread;
        final TextView title;
        final TextView message;
        final TextView date;
        final View remove;

        Holder(View itemView) {
            super(itemView);
            unread = itemView.findViewById(R.id.unread);
            // text1, text2 and text3 hold the title, the body and the date, in that order.
            title = itemView.findViewById(R.id.text1);
            message = itemView.findViewById(R.id.text2);
            date = itemView.findViewById(R.id.text3);
            remove = itemView.findViewById(R.id.remove);
        }
    }
}
