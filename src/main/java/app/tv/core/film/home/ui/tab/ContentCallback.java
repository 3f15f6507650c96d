package app.tv.core.film.home.ui.tab;

import app.common.AppContext;
import app.common.dao.RecentUsedDao;
import app.common.net.UploadListener;

import com.braderio.m9ikandian.base.entity.HomeContentDBInfo;
import com.braderio.m9ikandian.module.film.component.fragment.HomeTabFragment;

/**
 * The content of a home tab that is not loaded directly: kept for offline use, then the tab's page
 * is loaded as the cache and the network allow (also when the content could not be had).
 */
public class ContentCallback implements UploadListener<String> {

    private final HomeTabFragment fragment;

    public ContentCallback(HomeTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataLoaded(String data) {
        if (data != null && fragment.getActivity() != null) {
            HomeContentDBInfo info = new HomeContentDBInfo(HomeTabFragment.getTabInfo(fragment).getId(), data);
            RecentUsedDao.getInstance(AppContext.mContext).saveContent(info);
            HomeTabFragment.setContentDbInfo(fragment, info);
        }
        loadPage();
    }

    @Override
    public void onError(int code, String msg) {
        loadPage();
    }

    private void loadPage() {
        if (fragment.getActivity() != null) {
            HomeTabFragment.callLoadCachedPage(fragment);
        }
    }
}
