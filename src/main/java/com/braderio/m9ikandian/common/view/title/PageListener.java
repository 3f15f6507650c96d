package com.braderio.m9ikandian.common.view.title;

/**
 * Asked by a screen's TitleBar before its back button leaves the screen, and told of taps on the
 * views at its right.
 */
public interface PageListener {

    /**
     * @param back which back was pressed (TitleBar.BACK_TITLE for the title bar's button), or
     *             TitleBar.MENU_RIGHT for a tap on a right view
     * @return true to leave the screen, false when the screen handles the back itself
     */
    boolean interceptBack(int back);
}
