/*
 * Plain data holder for one tag; TagListView reads its title, checked state and background id when
 * it builds the tag's view.
 */
package com.cytavo.official.widget.tagview;

/** One tag of a TagListView: its id, title, checked state and optional background drawable. */
public class Tag {

    private int id;
    private String title;
    /**
     * Shown as the view's selected state.
     */
    private boolean checked;
    /**
     * 0 means none, so TagListView falls back to its shared background.
     */
    private int backgroundResId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }

    public void setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }
}
