/*
 * Mutable holder for what a share sends, written by SharePanelDialog.Builder.
 */
package com.cytavo.official.chat.share;

public class ShareContent {
    public String title;
    public String description;
    public String imageUrl;
    public String url;
    public int imageResId;
}
