// Stand-in for Fabric Answers (com.crashlytics.android.answers.ShareEvent): not the real library.
package com.crashlytics.android.answers;

/**
 * Lacks the library's putContentName and putContentId.
 */
public class ShareEvent extends PredefinedEvent<ShareEvent> {

    public ShareEvent putMethod(String method) {
        return putPredefined("method", method);
    }

    public ShareEvent putContentType(String contentType) {
        return putPredefined("contentType", contentType);
    }

    @Override
    public String getEventName() {
        return "share";
    }
}
