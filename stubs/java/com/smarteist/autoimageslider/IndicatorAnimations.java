// Stand-in for smarteist autoimageslider (not served here): only the members this app calls, doing the plain work.
package com.smarteist.autoimageslider;

/**
 * How the page indicator moves between dots; the stand-in draws the dots without animation.
 */
public enum IndicatorAnimations {
    WORM
}
