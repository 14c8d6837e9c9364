/*
 * Builds and reads review records stored under the Parse class MAPUserReview, keeping the field
 * keys in one place. buildWith creates a new ParseObject tied to the current user and a status,
 * and adds email and message only when they are non-empty. The setters skip null or empty inputs,
 * so a missing value leaves the field unset rather than clearing it. getQuery starts a query on
 * the same class name.
 */
package com.ralteno.mapstr.data.parse;

import com.ralteno.mapstr.core.sharing.ReviewManager;
import com.ralteno.mapstr.data.CurrentUser;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

public class ParseReview {

    private static final String PARSE_CLASS_NAME = "MAPUserReview";

    private static String MESSAGE_KEY = "message";
    private static String EMAIL_KEY = "email";
    private static String USER_KEY = "userId";
    private static String STATUS_KEY = "status";

    static public ParseObject buildWith(ReviewManager.ReviewStatus status, String message, String email) {
        ParseObject review = new ParseObject(getParseClassName());

        // If CurrentUser.parseUser() returns null, setUser skips the put and the review is created
        // with no user field.
        setUser(review, CurrentUser.parseUser());
        setStatus(review, status);

        if (email != null && !email.isEmpty()) {
            setEmail(review, email);
        }

        if (message != null && !message.isEmpty()) {
            setMessage(review, message);
        }
        
        return review;
    }

    /**
     * Only the user and status are set here, so the message and email fields stay absent on the
     * new object.
     */
    static public ParseObject buildWith(ReviewManager.ReviewStatus status) {
        ParseObject review = new ParseObject(getParseClassName());

        setUser(review, CurrentUser.parseUser());
        setStatus(review, status);

        return review;
    }

    static public ParseQuery<ParseObject> getQuery() {
        return new ParseQuery<ParseObject>(PARSE_CLASS_NAME);
    }

    static public String getEmail(ParseObject review) {
        return review.getString(EMAIL_KEY);
    }

    static public String getMessage(ParseObject review) {
        return review.getString(MESSAGE_KEY);
    }

    static public ReviewManager.ReviewStatus getStatus(ParseObject review) {
        // The stored value is the status's integer code, and fromInt turns it back into the enum.
        // If the key was never set, getInt yields 0 and that 0 is what fromInt receives.
        return ReviewManager.ReviewStatus.fromInt(review.getInt(STATUS_KEY));
    }

    static public ParseUser getUser(ParseObject review) {
        return (ParseUser) review.getParseUser(USER_KEY);
    }

    static public void setUser(ParseObject review, ParseUser user) {
        if (review != null && user != null) {
            review.put(USER_KEY, user);
        }
    }

    static public void setStatus(ParseObject review, ReviewManager.ReviewStatus status) {
        // UNKNOWN is never written, so a review built with it has no status field, and reading it
        // back goes through the unset-key path in getStatus.
        if (review != null && status != null && status != ReviewManager.ReviewStatus.UNKNOWN) {
            review.put(STATUS_KEY, status.getCode());
        }
    }

    static public void setMessage(ParseObject review, String message) {
        if (review != null && message != null && !message.isEmpty()) {
            review.put(MESSAGE_KEY, message);
        }
    }

    static public void setEmail(ParseObject review, String email) {
        if (review != null && email != null && !email.isEmpty()) {
            review.put(EMAIL_KEY, email);
        }
    }

    static public String getParseClassName() {
        return PARSE_CLASS_NAME;
    }
}
