/*
 * Tracks open chat screens as a stack of conversation ids. IMManager.notifyMessageArrived asks
 * isChating whether a message's conversation is on the stack before posting arrival events for
 * large batches.
 */
package com.cytavo.official.cache.im.manager;

import java.util.Stack;

/**
 * 聊天页面管理
 *
 */
public class ChatManager {

    private static Stack<String> chatStack;

    private static ChatManager instance;

    private ChatManager() {
        // 如果堆栈为空，则进行初始化操作。
        if (chatStack == null) {
            chatStack = new Stack<String>();
        }
    }

    /**
     * 获得聊天页面对象
     *
     * @return
     */
    public static ChatManager getChatManager() {
        if (instance == null) {
            instance = new ChatManager();
        }
        return instance;
    }

    /**
     * 添加对象
     *
     * @param id
     */
    public void addChat(String id) {
        // 如果堆栈为空，则进行初始化操作。
        if (chatStack == null) {
            chatStack = new Stack<String>();
        }
        // Duplicate ids are pushed as they are, and removeChat drops only the first match, so an
        // id added twice stays on the stack until it is removed twice.
        chatStack.add(id);
    }

    /**
     * 移除对象
     *
     * @param id
     */
    public void removeChat(String id) {
        // 如果栈不为空，移除指定位置的对象。
        if (chatStack != null) {
            int index = chatStack.indexOf(id, 0);
            if (index == -1) {
                return;
            }
            chatStack.removeElementAt(index);
        }
    }

    public boolean isChating(String id) {
        return chatStack.contains(id);
    }

    public String getLastChat() {
        // Returns the most recently added id that is still present, and throws
        // NoSuchElementException when the stack is empty.
        return chatStack.lastElement();
    }
}
