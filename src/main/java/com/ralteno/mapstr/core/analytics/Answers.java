package com.ralteno.mapstr.core.analytics;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.LoginEvent;
import com.crashlytics.android.answers.ShareEvent;
import com.crashlytics.android.answers.SignUpEvent;

import java.util.Map;

/**
 * A tracking tract for Fabric Answers.
 */
public class Answers implements AnalyticsProvider {

    /**
     * Sends an event by launching the corresponding Answer custom event.
     * @param event the Event object describing the event to be tracked.
     */
    @Override
    public void send(Event event) {
        switch(event.getType()) {
            case Share:
                sendShareEvent(event);
                break;
            case Signup:
                sendSignupEvent(event);
                break;
            case Login:
                sendLoginEvent(event);
                break;
            case PlaceAdd:
            case BlockedNotificationReceived:
            case Usage:
                sendGenericEvent(event);
                break;
        }
    }

    /**
     * Sends an exception report
     * @param e the exception to be reported
     */
    @Override
    public void send(Throwable e) {
        Crashlytics.logException(e);
    }

    /**
     * Sends an event by launching the corresponding Answer Login event.
     * @param event the Event object describing the login event.
     */
    private void sendLoginEvent(Event event) {
        com.crashlytics.android.answers.Answers answers = com.crashlytics.android.answers.Answers.getInstance();
        LoginEvent loginEvent = new LoginEvent();

        if (event.getAttributes() != null) {
            for (Map.Entry<String, MapBundle> entry : event.getAttributes().entrySet()) {

                MapBundle value = entry.getValue();
                String key = entry.getKey();
                if (value != null && key != null) {
                    if (key.equals("method")) {
                        loginEvent.putMethod(value.stringValue);
                    } else if (value.baseType == Number.class || value.baseType == Boolean.class) {
                        loginEvent.putCustomAttribute(entry.getKey(), value.numberValue);
                    } else {
                        loginEvent.putCustomAttribute(entry.getKey(), value.stringValue);
                    }
                }
            }
        }
        answers.logLogin(loginEvent);
    }

    /**
     * Sends an event by launching the corresponding Answer Share event.
     * @param event the Event object describing the share event.
     */
    private void sendShareEvent(Event event) {
        com.crashlytics.android.answers.Answers answers = com.crashlytics.android.answers.Answers.getInstance();
        ShareEvent shareEvent = new ShareEvent();

        if (event.getAttributes() != null) {
            for (Map.Entry<String, MapBundle> entry : event.getAttributes().entrySet()) {

                MapBundle value = entry.getValue();
                String key = entry.getKey();

                if (value != null && key != null) {
                    if (key.equals("method")) {
                        shareEvent.putMethod(value.stringValue);
                    } else if (key.equals("content")) {
                        shareEvent.putContentType(value.stringValue);
                    } else if (value.baseType == Number.class || value.baseType == Boolean.class) {
                        shareEvent.putCustomAttribute(entry.getKey(), value.numberValue);
                    } else {
                        shareEvent.putCustomAttribute(entry.getKey(), value.stringValue);
                    }
                }
            }
        }
        answers.logShare(shareEvent);
    }

    /**
     * Sends an event by launching the corresponding Answer Signup event.
     * @param event the Event object describing the signup event.
     */
    private void sendSignupEvent(Event event) {
        com.crashlytics.android.answers.Answers answers = com.crashlytics.android.answers.Answers.getInstance();
        SignUpEvent signUpEvent = new SignUpEvent();

        if (event.getAttributes() != null) {
            for (Map.Entry<String, MapBundle> entry : event.getAttributes().entrySet()) {

                MapBundle value = entry.getValue();
                String key = entry.getKey();

                if (value != null && key != null) {
                    if (key.equals("method")) {
                        signUpEvent.putMethod(value.stringValue);
                    } else if (key.equals("success")) {
                        signUpEvent.putSuccess(value.booleanValue);
                    } else if (value.baseType == Number.class || value.baseType == Boolean.class) {
                        signUpEvent.putCustomAttribute(entry.getKey(), value.numberValue);
                    } else {
                        signUpEvent.putCustomAttribute(entry.getKey(), value.stringValue);
                    }
                }
            }
        }
        answers.logSignUp(signUpEvent);
    }


    /**
     * Sends an event by launching the corresponding Answer custom event.
     * @param event the Event object describing the generic event.
     */
    private void sendGenericEvent(Event event) {
        com.crashlytics.android.answers.Answers answers = com.crashlytics.android.answers.Answers.getInstance();
        CustomEvent customEvent = new CustomEvent(event.getType().toString());

        if (event.getAttributes() != null) {
            for (Map.Entry<String, MapBundle> entry : event.getAttributes().entrySet()) {

                MapBundle value = entry.getValue();

                if (value != null) {
                    if (value.baseType == Number.class || value.baseType == Boolean.class) {
                        customEvent.putCustomAttribute(entry.getKey(), value.numberValue);
                    } else {
                        customEvent.putCustomAttribute(entry.getKey(), value.stringValue);
                    }
                }
            }
        }
        answers.logCustom(customEvent);
    }
}
