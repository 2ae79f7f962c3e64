package com.norrerio.beconnect.Nearby;

/**
 * Lets an adapter hand a tapped item back to its host: data is the item, action what was done
 * with it ("add" or "remove"); the host answers with its current selection as text.
 */
public interface AdapterCallback {
    String onMethodCallback(String data, String action);
}
