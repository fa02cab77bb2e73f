/*
 * Shows conversations in a RecyclerView, as a single-column list or a multi-column grid, using the
 * static ConversationsHelper.ITEMS list as the adapter's data. The host context must implement
 * ConversationListener. onAttach stores it and registers with the default EventBus; onDetach
 * clears it and unregisters, so events arrive only while the fragment is attached. Each refresh
 * reloads the shared list through ConversationsHelper.load and then notifies the adapter. A
 * refresh happens on resume, when the fragment is shown again after being hidden, and on every
 * MessageArrivedEvent.
 */
package com.cytavo.official.chat.main.conversation;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.main.conversation.bean.ConversationsHelper;
import com.cytavo.official.eventbus.MessageArrivedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A fragment representing a list of conversations.
 * <p/>
 * Activities containing this fragment MUST implement the {@link ConversationListener}
 * interface.
 */
public class ConversationsFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Defaults to 1 when no arguments are given. Any value of 1 or less picks the linear layout.
     */
    private int columnCount = 1;
    private ConversationListener listener;
    private ConversationsAdapter adapter;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public ConversationsFragment() {
    }

    /**
     * The column count goes into the arguments Bundle rather than a constructor parameter, because
     * the system keeps the arguments when it recreates the fragment through the empty constructor.
     */
    public static ConversationsFragment newInstance(int columnCount) {
        ConversationsFragment fragment = new ConversationsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            columnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversations, container, false);

        // Set the adapter
        if (view instanceof RecyclerView) {
            // Reached only when the inflated root is a RecyclerView. Otherwise adapter stays null
            // and refresh skips the notify.
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            // Example: columnCount 3 gives a three-span grid, while 0, 1 or a negative count all
            // give a vertical list.
            if (columnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
            }
            // onAttach runs before onCreateView, so the listener passed here is already set. The
            // adapter keeps this reference after onDetach sets the field to null.
            adapter = new ConversationsAdapter(ConversationsHelper.ITEMS, listener);
            recyclerView.setAdapter(adapter);
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ConversationListener) {
            listener = (ConversationListener) context;
            // Registration happens only after the listener check passes, so an attach that throws
            // leaves nothing registered. onDetach undoes this registration.
            EventBus.getDefault().register(this);
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        EventBus.getDefault().unregister(this);
    }

    /** The list is read again from the IM store whenever the tab shows and when a message arrives. */
    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageArrivedEvent event) {
        refresh();
    }

    private void refresh() {
        // The adapter is notified only after load returns, so it redraws whatever ITEMS holds at
        // that point.
        ConversationsHelper.load(getContext());
        // adapter is null before onCreateView has run, or when the layout root was not a
        // RecyclerView.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Must be implemented by activities that contain this fragment to be
     * notified when a conversation item is clicked.
     */
    public interface ConversationListener {
        void onConversationSelected(ConversationsHelper.Conversation conversation);
    }
}
