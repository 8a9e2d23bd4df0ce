/*
 * Serializable holder for one quick-reply row, filled through setters by the database helper; a
 * reply carries literal text, a resource-name string, or both.
 */
package app.quickreply.data;

import java.io.Serializable;

public class QuickReply implements Serializable
{
    private long id;
    private int order;
    private String text;

    /**
     * Name of a string resource such as "quick_reply_option_1"; the seeded default rows leave text
     * empty and set only this.
     */
    private String textResStr;

    @Deprecated
    private int textResId;

    public void setId(long id) {
        this.id = id;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public String getTextResStr() {
        return textResStr;
    }

    @Deprecated
    public void setTextResId(int textResId) {
        this.textResId = textResId;
    }

    public void setTextResStr(String textResStr) {
        this.textResStr = textResStr;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
