/*
 * Binds the shared list of conversations to item_conversations rows, filling a number text and a
 * content text for each row. A tap anywhere on the row is forwarded to the fragment's
 * ConversationListener. The adapter holds the caller's list by reference, so the caller must call
 * notifyDataSetChanged after changing it, as ConversationsFragment.refresh does.
 */
package com.cytavo.official.chat.main.conversation;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.main.conversation.bean.ConversationsHelper;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link ConversationsHelper.Conversation} and makes a call to the
 * specified {@link ConversationsFragment.ConversationListener}.
 */
public class ConversationsAdapter extends RecyclerView.Adapter<ConversationsAdapter.ConversationViewHolder> {

    private final List<ConversationsHelper.Conversation> conversations;
    private final ConversationsFragment.ConversationListener listener;

    public ConversationsAdapter(List<ConversationsHelper.Conversation> items, ConversationsFragment.ConversationListener listener) {
        conversations = items;
        this.listener = listener;
    }

    @Override
    public ConversationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_conversations, parent, false);
        return new ConversationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ConversationViewHolder holder, int position) {
        // The holder keeps the bound item so the click handler reports the conversation this row
        // currently shows, even after the row has been recycled for another position.
        holder.conversation = conversations.get(position);
        holder.numberText.setText(conversations.get(position).id);
        holder.contentText.setText(conversations.get(position).content);

        // A new click listener is set on every bind, replacing the one from this view's earlier
        // use. If the adapter was built with a null listener, clicks do nothing.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    // Notify the active callbacks interface (the activity, if the
                    // fragment is attached to one) that an item has been selected.
                    listener.onConversationSelected(holder.conversation);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }

    public class ConversationViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final TextView numberText;
        public final TextView contentText;
        public ConversationsHelper.Conversation conversation;

        public ConversationViewHolder(View view) {
            super(view);
            rootView = view;
            // The lookups run once per holder, not once per bind, so both ids must exist in
            // item_conversations.
            numberText = (TextView) view.findViewById(R.id.item_number);
            contentText = (TextView) view.findViewById(R.id.content);
        }

        @Override
        public String toString() {
            // Appends the current content text in quotes to the default holder description, which
            // helps when reading debugger or log output.
            return super.toString() + " '" + contentText.getText() + "'";
        }
    }
}
