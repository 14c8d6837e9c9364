// Stand-in for Play Core's ReviewManagerFactory (com.google.android.play.core:core): the served
// factory's manager binds to the Play Store app's in-app review service, which this host lacks, so
// its review requests never complete. Here the manager is the library's own FakeReviewManager,
// which answers as the service would when it shows nothing: a review flow is handed out, and
// launching it completes at once (the store never tells whether a review was left).
// build/android.sh deletes the served class of the same name.
package com.google.android.play.core.review;

import android.content.Context;

import com.google.android.play.core.review.testing.FakeReviewManager;

public class ReviewManagerFactory {

    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        return new FakeReviewManager(context);
    }
}
