package com.norrerio.beconnect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Shows the letter touched on the A-Z side bar through the view, and hides it again a moment
 * after the last touch.
 */
public class ContactPresenter {
    private static final int HIDE_DELAY = 800;
    private Context context;
    private IContactView view;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable hideLetter = new Runnable() {
        @Override
        public void run() {
            view.hideLetter();
        }
    };

    public ContactPresenter(Context context, IContactView view) {
        this.context = context;
        this.view = view;
    }

    public void showLetter(String letter) {
        view.showLetter(letter);
        handler.removeCallbacks(hideLetter);
        handler.postDelayed(hideLetter, HIDE_DELAY);
    }
}
