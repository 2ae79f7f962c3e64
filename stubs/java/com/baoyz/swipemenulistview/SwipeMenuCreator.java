// Stand-in for SwipeMenuListView (not served here): only the members this app calls, doing the plain work.
package com.baoyz.swipemenulistview;

/**
 * Fills the menu of a row; SwipeMenuListView calls it once for every row view it builds.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
