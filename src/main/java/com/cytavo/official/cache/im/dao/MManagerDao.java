/*
 * Front for the IM database. It wraps a DaoSession, makes sure the tag, status and search-history
 * tables exist when it is built, and then serves conversations, message storage, remark tags,
 * conversation states, search history and profile-name lookup. Both message-storing overloads go
 * through store. store writes the message with MMessage.insert, then creates or updates the
 * conversation row with the message's time, its sid fields and the unread count. Tag and status
 * queries filter on the static CytavoApp.identity, so their results follow whatever identity is
 * current when they are called.
 */
package com.cytavo.official.cache.im.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.cache.im.manager.ChatManager;
import com.cytavo.official.cache.im.model.MConversation;
import com.cytavo.official.cache.im.model.MMessage;
import com.cytavo.official.cache.im.util.ImUtils;
import com.cytavo.official.chat.im.bean.TagListResp;
import com.cytavo.official.chat.main.conversation.bean.HistoryBean;
import com.cytavo.official.chat.main.conversation.bean.StatusMessageBean;
import com.cytavo.official.chat.main.conversation.bean.TagMessageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry to the signed-in user's IM store: the greenDAO session (conversations of the current
 * identity, profiles, poll cursor), the messages (MMessageDao), the contacts' remark tags and
 * conversation states, and the conversation search history.
 */
public class MManagerDao {

    private final DaoSession daoSession;
    /**
     * The session's own database; the raw SQL on the tag, status, history and profile tables runs
     * on the same connection as greenDAO.
     */
    private final SQLiteDatabase db;

    public MManagerDao(DaoSession daoSession) {
        this.daoSession = daoSession;
        this.db = daoSession.getDatabase();
        // IF NOT EXISTS makes these calls harmless on an existing database. The raw queries below
        // depend on these tables being present.
        MConversationFilterDao.createTable(db, true);
        MConversationStatusDao.createTable(db, true);
        MConversationHistoryDao.createTable(db, true);
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public MConversation getConversationById(String conversationId) {
        return daoSession.getMConversationDao().getMConversationById(conversationId);
    }

    public boolean cleanUnreadCountById(String conversationId) {
        return daoSession.getMConversationDao().cleanUnreadCountById(conversationId);
    }

    public int getNewMessageAllCount() {
        return daoSession.getMConversationDao().getNewMessageAllCount();
    }

    /** Removes the conversation and its messages. */
    public void deleteConversation(String conversationId) {
        // A null id returns here and is never passed to deleteByKey or deleteTable.
        if (conversationId == null) {
            return;
        }
        // The conversation row is deleted first. MMessageDao.deleteTable then removes the messages
        // kept under the same id.
        daoSession.getMConversationDao().deleteByKey(conversationId);
        MMessageDao.getInstance().deleteTable(conversationId);
    }

    /** Stores a message the user sends and brings its conversation to the top. */
    public MMessage insertOrReplace(MMessage message) {
        // Stored with incoming false, so a message the user sends never raises the unread count.
        return store(message, false);
    }

    /**
     * Stores a received message (maxMessageId is the poll batch's last id) and updates its
     * conversation: newest time, and one more unread unless the user is in that chat now.
     * Null when the message is not shown under the current identity.
     */
    public MMessage insertOrReplace(MMessage message, int maxMessageId) {
        // A message counts as incoming when fromUid differs from the signed-in user's id. For
        // example, fromUid 7 with user 3 is incoming, and only incoming messages can raise the
        // unread count.
        return store(message, message.fromUid != CytavoApp.getUserIdInt());
    }

    /**
     * Synchronized because the count is read, incremented and written back. Without the lock, two
     * messages stored at once could both read count 2 and both write 3.
     */
    private synchronized MMessage store(MMessage message, boolean incoming) {
        if (TextUtils.isEmpty(message.conversationId)) {
            // A message without a conversation id gets one from ImUtils.regroupId with the current
            // user id. The id is written back onto the message itself.
            message.conversationId = ImUtils.regroupId(message, CytavoApp.getUserIdInt());
        }
        String conversationId = message.conversationId;
        MMessage stored = MMessage.insert(message, conversationId);
        // When MMessage.insert stores nothing, the method returns null before touching the
        // conversation, so the list is not bumped.
        if (stored == null) {
            return null;
        }
        MConversationDao dao = daoSession.getMConversationDao();
        MConversation conversation = dao.getMConversationById(conversationId);
        // For the first message of a conversation, a new row is built, with count, setTop and
        // shield starting at the int default 0.
        if (conversation == null) {
            conversation = new MConversation();
            conversation.conversationId = conversationId;
        }
        // The conversation always takes the time and sid fields of the latest stored message,
        // whether it was sent or received.
        conversation.time = message.createDate;
        conversation.sid = message.sid;
        conversation.sidType = message.sidType;
        conversation.sidSubType = message.sidSubType;
        // The unread count goes up by one only for an incoming message with isRead 0 whose chat is
        // not open. For example, count 2 becomes 3 while the chat is in the background, and stays
        // 2 while it is open.
        if (incoming && message.isRead == 0 && !ChatManager.getChatManager().isChating(conversationId)) {
            conversation.count++;
        }
        // The whole row is written. Fields not set above, such as setTop and shield, keep their
        // stored values because the object was loaded from the table.
        dao.insertOrReplace(conversation);
        return stored;
    }

    // ---- remark tags of contacts (per identity) ----

    /** The contacts that carry the tag, under the current identity. */
    public List<TagMessageBean> getConversationTags(int tagId, String selfUid) {
        List<TagMessageBean> result = new ArrayList<TagMessageBean>();
        // The SELECT's column order fixes the indexes read below: 0 ID, 1 TAG_ID, 2 TAG, 3 TYPE, 4
        // UID, 5 IDENTITY, 6 SID.
        Cursor c = db.rawQuery("SELECT ID, TAG_ID, TAG, TYPE, UID, IDENTITY, SID FROM '" + MConversationFilterDao.TABLENAME
                + "' WHERE TAG_ID = ? AND IDENTITY = ?", new String[]{String.valueOf(tagId), String.valueOf(CytavoApp.identity)});
        try {
            while (c.moveToNext()) {
                TagMessageBean bean = new TagMessageBean(c.getInt(1), c.getString(2), c.getInt(3));
                bean.key = c.getString(0);
                bean.uid = c.getInt(4);
                bean.identity = c.getInt(5);
                bean.sid = c.getInt(6);
                result.add(bean);
            }
        } finally {
            // Closing in finally releases the cursor even if a read throws partway through.
            c.close();
        }
        return result;
    }

    /** Adds the contact's selected tags (the caller removes the old ones first). */
    public void insertConversationTags(int userId, List<TagListResp.TagsBean> tags) {
        // A null list changes nothing.
        if (tags == null) {
            return;
        }
        int identity = CytavoApp.identity;
        for (TagListResp.TagsBean tag : tags) {
            // Only tags with selected == 1 are stored. Null entries and unselected tags are
            // skipped.
            if (tag == null || tag.selected != 1) {
                continue;
            }
            ContentValues values = new ContentValues();
            // The key joins user, tag and identity; for example, user 15, tag 3 and identity 2
            // give "15_3_2". Combined with CONFLICT_REPLACE, adding the same tag twice keeps one
            // row.
            values.put("ID", userId + "_" + tag.id + "_" + identity);
            values.put("TAG_ID", tag.id);
            values.put("TAG", tag.tag);
            values.put("TYPE", tag.type);
            values.put("UID", userId);
            values.put("IDENTITY", identity);
            db.insertWithOnConflict(MConversationFilterDao.TABLENAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public void deleteConversationTag(int userId) {
        // Removes all of the contact's tags under the current identity. Rows of other identities
        // stay.
        db.delete(MConversationFilterDao.TABLENAME, "UID = ? AND IDENTITY = ?",
                new String[]{String.valueOf(userId), String.valueOf(CytavoApp.identity)});
    }

    public void deleteConversationTagByTagId(int tagId) {
        // Removes this tag from every contact, but only under the current identity.
        db.delete(MConversationFilterDao.TABLENAME, "TAG_ID = ? AND IDENTITY = ?",
                new String[]{String.valueOf(tagId), String.valueOf(CytavoApp.identity)});
    }

    // ---- conversation states (per identity) ----

    public List<StatusMessageBean> getConversationStatus(String selfUid) {
        List<StatusMessageBean> result = new ArrayList<StatusMessageBean>();
        // Reads every state row of the current identity. The indexes below follow the SELECT
        // order: ID, UID, IDENTITY, SID, STATUS.
        Cursor c = db.rawQuery("SELECT ID, UID, IDENTITY, SID, STATUS FROM '" + MConversationStatusDao.TABLENAME
                + "' WHERE IDENTITY = ?", new String[]{String.valueOf(CytavoApp.identity)});
        try {
            while (c.moveToNext()) {
                StatusMessageBean bean = new StatusMessageBean();
                bean.key = c.getString(0);
                bean.uid = c.getInt(1);
                bean.identity = c.getInt(2);
                bean.sid = c.getInt(3);
                bean.status = c.getInt(4);
                result.add(bean);
            }
        } finally {
            c.close();
        }
        return result;
    }

    // ---- search ----

    /** Searched words, newest first. */
    public List<HistoryBean> getHistoryList() {
        List<HistoryBean> result = new ArrayList<HistoryBean>();
        // rowid DESC puts the newest word first. insertHistory deletes and re-inserts a repeated
        // word, so the word gets a fresh, normally higher rowid.
        Cursor c = db.rawQuery("SELECT ID, WORD FROM '" + MConversationHistoryDao.TABLENAME + "' ORDER BY rowid DESC", null);
        try {
            while (c.moveToNext()) {
                result.add(new HistoryBean(c.getString(0), c.getString(1)));
            }
        } finally {
            c.close();
        }
        return result;
    }

    /** Adds a searched word; searching it again moves it to the top. */
    public void insertHistory(String word) {
        // Null or empty words are not recorded.
        if (TextUtils.isEmpty(word)) {
            return;
        }
        // Deleting before inserting moves a repeated word to the top instead of leaving it in its
        // old place. For example, history [b, a] becomes [a, b] after searching a again.
        db.delete(MConversationHistoryDao.TABLENAME, "ID = ?", new String[]{word});
        ContentValues values = new ContentValues();
        values.put("ID", word);
        values.put("WORD", word);
        db.insert(MConversationHistoryDao.TABLENAME, null, values);
    }

    public void deleteHistory(HistoryBean bean) {
        // A bean without a key cannot match a row, so it is ignored.
        if (bean == null || bean.key == null) {
            return;
        }
        db.delete(MConversationHistoryDao.TABLENAME, "ID = ?", new String[]{bean.key});
    }

    /** User ids of the stored peer profiles whose name contains the text. */
    public List<Integer> getUidListByProfileName(String name) {
        List<Integer> result = new ArrayList<Integer>();
        // Empty text returns an empty list, rather than matching every profile through LIKE '%%'.
        if (TextUtils.isEmpty(name)) {
            return result;
        }
        // Substring match on PROFILE_USER only, so group profiles are not searched. For example,
        // "an" matches any NAME containing it, and SQLite's LIKE ignores case for ASCII letters.
        Cursor c = db.rawQuery("SELECT UID FROM '" + ProfileUserDao.TABLENAME + "' WHERE NAME LIKE ?",
                new String[]{"%" + name + "%"});
        try {
            while (c.moveToNext()) {
                result.add(c.getInt(0));
            }
        } finally {
            c.close();
        }
        return result;
    }
}
