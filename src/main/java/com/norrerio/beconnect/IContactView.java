package com.norrerio.beconnect;

import java.util.ArrayList;

/**
 * A screen with an A-Z side bar: shows and hides the big letter of the touched index.
 */
public interface IContactView {
    void showLetter(String letter);

    void hideLetter();

    void getListContact(ArrayList<String> data);
}
