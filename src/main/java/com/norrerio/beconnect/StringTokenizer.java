package com.norrerio.beconnect;

import java.util.ArrayList;

/**
 * Splits a '#'-joined preference value into its entries. Empty entries are dropped, so "#a#b",
 * "a#b" and "a##b#" all give ["a", "b"], and "" gives an empty array.
 */
public class StringTokenizer {
    private final String text;
    private final String delimiter;

    public StringTokenizer(String text, String delimiter) {
        this.text = text;
        this.delimiter = delimiter;
    }

    public String[] toArray() {
        ArrayList<String> tokens = new ArrayList<String>();
        if (text != null) {
            java.util.StringTokenizer st = new java.util.StringTokenizer(text, delimiter);
            while (st.hasMoreTokens()) {
                tokens.add(st.nextToken());
            }
        }
        return tokens.toArray(new String[0]);
    }
}
