// Stand-in for the Jitsi Meet SDK (not served here): only the members this app calls, doing the plain work.
package org.jitsi.meet.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The conference screen. A video service is not rebuilt here: the screen only names the room
 * (the launch options' room, else the default options' room).
 */
public class JitsiMeetActivity extends Activity {

    static final String EXTRA_ROOM = "org.jitsi.meet.sdk.ROOM";

    public static void launch(Context context, JitsiMeetConferenceOptions options) {
        String room = options.getRoom();
        JitsiMeetConferenceOptions defaults = JitsiMeet.getDefaultConferenceOptions();
        if (room == null && defaults != null) {
            room = defaults.getRoom();
        }
        Intent intent = new Intent(context, JitsiMeetActivity.class);
        intent.putExtra(EXTRA_ROOM, room);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView roomView = new TextView(this);
        roomView.setGravity(Gravity.CENTER);
        roomView.setTextSize(20);
        roomView.setText(getIntent().getStringExtra(EXTRA_ROOM));
        setContentView(roomView);
    }
}
