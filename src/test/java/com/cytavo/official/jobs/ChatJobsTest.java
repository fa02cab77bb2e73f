package com.cytavo.official.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.cytavo.official.cache.im.manager.IMManager;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.main.MainActivity;
import com.cytavo.official.chat.main.conversation.ChatActivity;
import com.cytavo.official.chat.main.conversation.bean.ConversationsHelper;
import com.cytavo.official.event.SocketManager;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.testing.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The message tab lists the conversations the IM store holds; a row opens ChatActivity with what the other user sent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Backend.Seeker.class)
public class ChatJobsTest {

    /** The session ends as at sign-out: the IM socket and its poller belong to one signed-in user. */
    @After
    public void signOut() {
        Backend.signOut();
    }

    /** The other user (a recruiter) sends a text to the signed-in seeker through the stand-in. */
    private static String recruiterSends(String account, String text) {
        String other = Backend.newUser(account, 2);
        Backend.post(ApiUrls.IM_MESSAGE_SEND, "{\"_t\":\"" + Backend.tokenOf(account) + "\",\"toUid\":" + Backend.uid
                + ",\"msgType\":1001,\"clientMsgId\":\"" + account + "\",\"text\":\"" + text + "\"}");
        return other;
    }

    @Test
    @Config(qualifiers = Backend.PHONE)
    public void messageTabListsEachConversationAndItsRowOpensThatChat() {
        MainActivity main = Backend.fromStart();
        Backend.tab(main, "消息");
        assertTrue(Backend.waitFor(() -> SocketManager.getInstance().client != null
                && SocketManager.getInstance().client.isOpen()));
        String other = recruiterSends("13900000201", "we liked your resume");
        // The operator's chat product (goodId 1000600) is free: the pay check lets the chat open.
        Backend.post("u/STANDIN_PUBLISH", "{\"family\":\"product\",\"goodId\":\"1000600\",\"goodTitle\":\"chat\",\"goodPrice\":\"0\"}");
        assertTrue(Backend.waitFor(() -> Backend.shows(main, "we liked your resume")));
        assertEquals(1, ConversationsHelper.ITEMS.size());
        ((View) Backend.textView(main.getWindow().getDecorView(), "we liked your resume").getParent()).performClick();
        assertTrue(Backend.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        ChatActivity chat = (ChatActivity) Backend.opened(main);
        assertEquals(Integer.parseInt(other), chat.getIntent().getIntExtra("uid", 0));
        assertTrue(Backend.waitFor(() -> Backend.shows(chat, "we liked your resume")));
        // At a phone's size the conversation has room: the message's row has a height in the window.
        assertTrue(Backend.inWindow(Backend.row((android.view.ViewGroup) chat.findViewById(R.id.chat_list), "we liked your resume")));
        // The face button's first tap opens the panel on its first grid, the next one closes it.
        View panel = chat.getSupportFragmentManager().findFragmentById(R.id.gif1_fragment).getView();
        ((android.widget.EditText) chat.findViewById(R.id.et_sendmessage)).setText("see you");
        tapFace(chat);
        assertTrue(Backend.inWindow(grid(panel)));
        // With the panel open the conversation keeps its height, and the typed text and 发送 stay in the window.
        assertTrue(Backend.inWindow(chat.findViewById(R.id.chat_list)));
        assertTrue(Backend.inWindow(Backend.row((android.view.ViewGroup) chat.findViewById(R.id.chat_list), "we liked your resume")));
        assertTrue(Backend.inWindow(chat.findViewById(R.id.et_sendmessage)));
        assertTrue(Backend.inWindow(chat.findViewById(R.id.btn_send)));
        tapFace(chat);
        assertFalse(Backend.inWindow(grid(panel)));
        // A message of another conversation gets its own row in the tab, not a line in this chat.
        recruiterSends("13900000203", "a message for another chat");
        assertTrue(Backend.waitFor(() -> Backend.shows(main, "a message for another chat")));
        assertEquals(2, ConversationsHelper.ITEMS.size());
        assertFalse(Backend.shows(chat, "a message for another chat"));
        // One's own message stands at the right of the window, right of the other side's.
        chat.findViewById(R.id.btn_send).performClick();
        android.widget.ListView list = chat.findViewById(R.id.chat_list);
        assertTrue(Backend.waitFor(() -> Backend.textView(list, "see you") != null));
        View mine = Backend.textView(Backend.row(list, "see you"), "see you");
        View theirs = Backend.textView(Backend.row(list, "we liked your resume"), "we liked your resume");
        int[] m = new int[2], t = new int[2];
        mine.getLocationInWindow(m);
        theirs.getLocationInWindow(t);
        assertTrue(m[0] + mine.getWidth() > list.getWidth() * 3 / 4 && m[0] > t[0]);
        // A sticker picked in the panel shows in one's own row; the other side answers with it as the app sends one
        // (its name as text), and the received row shows it too.
        tapFace(chat);
        android.widget.GridView stickers = grid(panel);
        String sticker = ((com.cytavo.official.cache.im.gif.GifCellModel) stickers.getItemAtPosition(0)).name;
        stickers.performItemClick(stickers.getChildAt(0), 0, stickers.getItemIdAtPosition(0));
        Backend.post(ApiUrls.IM_MESSAGE_SEND, "{\"_t\":\"" + Backend.tokenOf("13900000201") + "\",\"toUid\":" + Backend.uid
                + ",\"msgType\":1004,\"clientMsgId\":\"g1\",\"text\":\"" + sticker + "\"}");
        int drawable = chat.getResources().getIdentifier(sticker, "drawable", chat.getPackageName());
        assertTrue(Backend.waitFor(() -> stickerRows(list, drawable) == 2));
        tapFace(chat);
        // The voice button swaps the text box for 按住说话.
        chat.findViewById(R.id.btn_voice).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(chat.findViewById(R.id.et_sendmessage).isShown());
        assertTrue(Backend.inWindow(Backend.textView(chat.getWindow().getDecorView(), "按住说话")));
    }

    /** A recruiter's chat with a seeker she has put on the blacklist opens too, the blacklist check's bar hidden. */
    @Test
    @Config(application = Backend.Recruiter.class)
    public void chatWithSomeoneOnTheBlacklistOpens() {
        MainActivity main = Backend.fromStart();
        Backend.tab(main, "消息");
        assertTrue(Backend.waitFor(() -> SocketManager.getInstance().client != null
                && SocketManager.getInstance().client.isOpen()));
        String seeker = Backend.newUser("13900000213", 1);
        Backend.post(ApiUrls.IM_MESSAGE_SEND, "{\"_t\":\"" + Backend.tokenOf("13900000213") + "\",\"toUid\":" + Backend.uid
                + ",\"msgType\":1001,\"clientMsgId\":\"b1\",\"text\":\"are you still hiring\"}");
        Backend.post("u/STANDIN_PUBLISH", "{\"family\":\"product\",\"goodId\":\"1000600\",\"goodTitle\":\"chat\",\"goodPrice\":\"0\"}");
        assertTrue(Backend.waitFor(() -> Backend.shows(main, "are you still hiring")));
        Backend.post(ApiUrls.SHIELD_URL, "{\"_t\":\"" + Backend.token + "\",\"desUid\":" + seeker + "}");
        ((View) Backend.textView(main.getWindow().getDecorView(), "are you still hiring").getParent()).performClick();
        assertTrue(Backend.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        ChatActivity chat = (ChatActivity) Backend.opened(main);
        assertTrue(Backend.waitFor(() -> chat.findViewById(R.id.ll_in_black).getVisibility() == View.GONE));
        assertTrue(Backend.shows(chat, "are you still hiring"));
    }

    /** Taps the chat's face button as a user does, and lets the panel's delayed switch run. */
    private static void tapFace(ChatActivity chat) {
        View face = chat.findViewById(R.id.btn_face);
        assertTrue(Backend.inWindow(face));
        face.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
    }

    /** How many rows of the chat list show the sticker's drawable, shown in the window. */
    private static int stickerRows(android.widget.ListView list, int drawable) {
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.ImageView gif = list.getChildAt(i).findViewById(R.id.item_gif);
            if (gif != null && Backend.inWindow(gif) && gif.getDrawable() != null
                    && shadowOf(gif.getDrawable()).getCreatedFromResId() == drawable) n++;
        }
        return n;
    }

    /** The first grid under the view. */
    private static android.widget.GridView grid(View root) {
        if (root instanceof android.widget.GridView) return (android.widget.GridView) root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                android.widget.GridView g = grid(((android.view.ViewGroup) root).getChildAt(i));
                if (g != null) return g;
            }
        }
        return null;
    }

    @Test
    @Config(application = Backend.Recruiter.class)
    public void recruitersMessageTabListsWhatASeekerSentWhileTheAppWasClosed() throws Exception {
        assertTrue(Backend.waitFor(() -> SocketManager.getInstance().client != null
                && SocketManager.getInstance().client.isOpen()));
        org.java_websocket.client.WebSocketClient socket = SocketManager.getInstance().client;
        Backend.signOut();
        assertTrue(Backend.waitFor(socket::isClosed));
        String seeker = Backend.newUser("13900000211", 1);
        String she = "{\"_t\":\"" + Backend.tokenOf("13900000211") + "\",";
        Backend.post("/u/EDIT_RESUME_BASIC", she + "\"name\":\"Wen Jing\",\"workYears\":2}");
        Backend.post(ApiUrls.SAVE_EDUCATION, she + "\"schoolName\":\"南京师范大学\",\"major\":102,\"degree\":4}");
        Backend.post(ApiUrls.API_SAVE_WORK, she + "\"corpName\":\"Lakeside Media\",\"position\":\"编辑\",\"salary\":\"7000\"}");
        Backend.post(ApiUrls.IM_MESSAGE_SEND, she + "\"toUid\":" + Backend.uid
                + ",\"msgType\":1001,\"clientMsgId\":\"s1\",\"text\":\"may I apply here\"}");
        // The app starts again: its messaging starts as CytavoApp starts it (the IM poller, then the socket).
        IMManager.getInstance(RuntimeEnvironment.getApplication());
        SocketManager.getInstance().connect();
        MainActivity main = Backend.fromStart();
        Backend.tab(main, "消息");
        assertTrue(Backend.waitFor(() -> Backend.shows(main, "may I apply here")));
        // Her row opens the chat (the chat product is free), whose TA的简历 opens her résumé page, served by the stand-in.
        Backend.post("u/STANDIN_PUBLISH", "{\"family\":\"product\",\"goodId\":\"1000600\",\"goodTitle\":\"chat\",\"goodPrice\":\"0\"}");
        ((View) Backend.textView(main.getWindow().getDecorView(), "may I apply here").getParent()).performClick();
        assertTrue(Backend.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        ChatActivity chat = (ChatActivity) Backend.opened(main);
        Activity page = Backend.tap(chat, (View) Backend.textView(chat.getWindow().getDecorView(), "TA的简历").getParent());
        String url = page.getIntent().getStringExtra("url");
        assertEquals(url, shadowOf((android.webkit.WebView) page.findViewById(R.id.my_webwiew)).getLastLoadedUrl());
        assertTrue(url, url.startsWith(Backend.server.baseUrl() + "profile/" + seeker));
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            String html = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            for (String text : new String[]{"<h1>Wen Jing</h1>", "南京师范大学", "Lakeside Media · 编辑"}) assertTrue(html, html.contains(text));
        }
    }
}
