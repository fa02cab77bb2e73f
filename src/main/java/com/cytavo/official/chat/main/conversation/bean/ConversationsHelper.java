package com.cytavo.official.chat.main.conversation.bean;

import android.content.Context;

import com.cytavo.official.cache.im.dao.DaoUtils;
import com.cytavo.official.cache.im.dao.MMessageDao;
import com.cytavo.official.cache.im.model.MConversation;
import com.cytavo.official.cache.im.model.MMessage;
import com.cytavo.official.cache.im.model.MText;
import com.cytavo.official.cache.im.util.ImUtils;

import java.util.ArrayList;
import java.util.List;

public class ConversationsHelper {

	/**
	 * The conversations the list shows, as load last read them.
	 */
	public static final List<Conversation> ITEMS = new ArrayList<Conversation>();

	/**
	 * Reads the signed-in user's conversations of the current identity from the IM store, pinned
	 * and newest first: the other party's id and the last message's text.
	 */
	public static void load(Context context) {
		ITEMS.clear();
		for (MConversation c : DaoUtils.getManagerDao(context).getDaoSession().getMConversationDao().queryConversationDesc()) {
			Conversation item = new Conversation();
			item.id = String.valueOf(ImUtils.splitId(c.conversationId));
			MMessage last = MMessageDao.getInstance().queryLastestMessage(c.conversationId);
			item.content = last == null || last.content == null ? null : last.getContent(MText.class).text;
			ITEMS.add(item);
		}
	}

	public static class Conversation {
		public String id;
		public String content;
	}
}
