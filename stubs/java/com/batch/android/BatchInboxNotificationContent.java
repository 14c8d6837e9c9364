// Stand-in for the Batch SDK (com.batch.android.BatchInboxNotificationContent): not the real
// library. One inbox notification with the fields the app reads (title, body, date, unread flag,
// push payload); built by whoever feeds the inbox (tests), since no Batch server exists here.
package com.batch.android;

import java.util.Date;

public class BatchInboxNotificationContent {

    private final String title;
    private final String body;
    private final Date date;
    private boolean unread;
    private final BatchPushPayload pushPayload;

    public BatchInboxNotificationContent(String title, String body, Date date, boolean unread, String deeplink) {
        if (date == null) {
            throw new NullPointerException("date must not be null");
        }
        this.title = title;
        this.body = body;
        this.date = new Date(date.getTime());
        this.unread = unread;
        this.pushPayload = new BatchPushPayload(deeplink);
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public Date getDate() {
        return new Date(date.getTime());
    }

    public boolean isUnread() {
        return unread;
    }

    public BatchPushPayload getPushPayload() {
        return pushPayload;
    }

    /** Marks this notification as read (as reading it in the inbox would). */
    public void markAsRead() {
        unread = false;
    }
}
