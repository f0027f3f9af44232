/*
 * Subclasses implement fetchData, and three lifecycle hooks each re-check one shared condition.
 * Whichever hook arrives last, the first moment the fragment is resumed, user-visible and not
 * hidden triggers the single load.
 */
package com.telrirex.xinghuo.app;

import android.support.v4.app.Fragment;

/**
 * Loads its data once, the first time the page is shown to the user.
 */
public abstract class LazyLoadFragment extends Fragment {
    /**
     * Stays true for the life of this instance, so later visibility changes never load again.
     */
    private boolean mDataFetched;

    public abstract void fetchData();

    @Override
    public void onResume() {
        super.onResume();
        fetchDataIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        fetchDataIfVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        fetchDataIfVisible();
    }

    private void fetchDataIfVisible() {
        // All three checks are needed because a pager page can get its visible hint before it is
        // resumed, and a fragment switched with hide/show can be resumed while hidden.
        if (!mDataFetched && isResumed() && getUserVisibleHint() && !isHidden()) {
            // Set before fetchData runs, so a hook fired during loading does not start a second
            // load.
            mDataFetched = true;
            fetchData();
        }
    }
}
