// Stand-in for the Jitsi Meet SDK (not served here): only the members this app calls, doing the plain work.
package org.jitsi.meet.sdk;

import java.net.URL;

/**
 * The settings of a conference: server, room and whether a welcome page is shown.
 */
public class JitsiMeetConferenceOptions {

    private final URL serverURL;
    private final String room;
    private final Boolean welcomePageEnabled;

    private JitsiMeetConferenceOptions(Builder builder) {
        this.serverURL = builder.serverURL;
        this.room = builder.room;
        this.welcomePageEnabled = builder.welcomePageEnabled;
    }

    String getRoom() {
        return room;
    }

    public static class Builder {

        private URL serverURL;
        private String room;
        private Boolean welcomePageEnabled;

        public Builder setServerURL(URL url) {
            this.serverURL = url;
            return this;
        }

        public Builder setRoom(String room) {
            this.room = room;
            return this;
        }

        public Builder setWelcomePageEnabled(boolean enabled) {
            this.welcomePageEnabled = enabled;
            return this;
        }

        public JitsiMeetConferenceOptions build() {
            return new JitsiMeetConferenceOptions(this);
        }
    }
}
