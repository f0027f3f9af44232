/*
 * Checks under Robolectric that a LazyLoadFragment calls fetchData once for the page a ViewPager
 * shows first. It must not call it for the neighbour page the pager builds off screen, and must
 * not call it again when a page is shown a second time. Page counts its fetchData calls, and the
 * adapter hands out the test's own two instances so their counts can be read. The main looper is
 * drained before each check so queued fragment work has run.
 */
package com.telrirex.xinghuo.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Pages in tabs load their data once, when the user first sees them. */
@RunWith(RobolectricTestRunner.class)
public class LazyLoadFragmentTest {

    public static class Page extends LazyLoadFragment {
        int fetched;

        @Override
        public void fetchData() {
            fetched++;
        }
    }

    @Test
    public void aPageFetchesOnceWhenFirstShownAndNotWhileOffScreen() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        final Page[] pages = {new Page(), new Page()};
        ViewPager pager = new ViewPager(activity);
        // FragmentPagerAdapter adds its pages into the pager's view by id, so the pager needs an
        // id before the adapter is set.
        pager.setId(android.R.id.list);
        activity.setContentView(pager);
        pager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pages[0].fetched);
        // The pager has already built this neighbour page, but it is not shown yet, so it must not
        // have fetched.
        assertEquals(0, pages[1].fetched);
        pager.setCurrentItem(1);
        // Going back to page 0 shows it a second time, which must not fetch again, while page 1
        // fetches on its first showing.
        pager.setCurrentItem(0);
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pages[0].fetched);
        assertEquals(1, pages[1].fetched);
    }
}
