/*
 * Shows the booked item's name as a toast, using the film home fragment's activity as the context.
 */
package app.tv.core.film.home.ui.tab;

import app.common.ToastUtil;

import com.braderio.m9ikandian.module.film.component.fragment.FilmHomePageFragment;
import com.braderio.m9ikandian.module.film.component.fragment.HomeTabFragment;

/**
 * The page's "recordTips": the film home tells the user what was booked (its name).
 */
public class RecordTipsTask implements Runnable {

    private final FilmHomePageFragment homePage;
    private final String name;

    public RecordTipsTask(HomeTabFragment fragment, FilmHomePageFragment homePage, String name, String url) {
        this.homePage = homePage;
        this.name = name;
    }

    @Override
    public void run() {
        // A home page that is detached has no activity to show the toast on, so the toast is
        // skipped.
        if (homePage.getActivity() != null) {
            ToastUtil.show(homePage.getActivity(), name);
        }
    }
}
