// Stand-in for the Jitsi Meet SDK (not served here): only the members this app calls, doing the plain work.
package org.jitsi.meet.sdk;

/**
 * Keeps the options that every later conference starts from.
 */
public final class JitsiMeet {

    private static JitsiMeetConferenceOptions defaultConferenceOptions;

    private JitsiMeet() {
    }

    public static void setDefaultConferenceOptions(JitsiMeetConferenceOptions options) {
        defaultConferenceOptions = options;
    }

    static JitsiMeetConferenceOptions getDefaultConferenceOptions() {
        return defaultConferenceOptions;
    }
}
