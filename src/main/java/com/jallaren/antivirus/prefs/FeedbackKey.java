/*
 * Enum of three key names for feedback content, email and phone.
 */
package com.jallaren.antivirus.prefs;

public enum FeedbackKey {

    feedback_content,

    feedback_email,

    feedback_phone;
}
