// Stand-in for smarteist autoimageslider (not served here): only the members this app calls, doing the plain work.
package com.smarteist.autoimageslider;

/**
 * How a page slides in; the stand-in uses the pager's own plain slide.
 */
public enum SliderAnimations {
    SIMPLETRANSFORMATION
}
