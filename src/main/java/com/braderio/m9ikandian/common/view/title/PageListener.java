package com.braderio.m9ikandian.common.view.title;

/**
 * Asked by a screen's TitleBar before its back button leaves the screen.
 */
public interface PageListener {

    /**
     * @param back which back was pressed (TitleBar.BACK_TITLE for the title bar's button)
     * @return true to leave the screen, false when the screen handles the back itself
     */
    boolean interceptBack(int back);
}
