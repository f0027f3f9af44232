/*
 * Checks the order of ViewPagerLayoutManager's listener calls on a bare RecyclerView with three
 * full-size blank pages. Each call is recorded as a string, the list is smooth-scrolled from page
 * 0 to 2 and back to 1, and the whole sequence is compared at the end.
 */
package com.telrirex.xinghuo.selected.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The short-video pages: one page at a time, reported as it settles and as it leaves. */
@RunWith(RobolectricTestRunner.class)
public class ViewPagerLayoutManagerTest {

    @Test
    public void eachSettledPageIsSelectedAfterThePreviousOneIsReleased() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView list = new RecyclerView(activity);
        final List<String> events = new ArrayList<>();
        ViewPagerLayoutManager manager = new ViewPagerLayoutManager(activity, OrientationHelper.VERTICAL);
        manager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                events.add("init");
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                events.add("selected " + position + (isBottom ? " last" : ""));
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                events.add("released " + position + (isNext ? " for next" : " for previous"));
            }
        });
        list.setLayoutManager(manager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View page = new View(parent.getContext());
                // MATCH_PARENT pages fill the list, so one page takes the whole list at a time.
                page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return new RecyclerView.ViewHolder(page) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        activity.setContentView(list);
        idle();
        // Scrolling from 0 to 2 must release 0 as next and select 2 with the last flag, since 2 is
        // the final one of 3; page 1, passed on the way, is never selected.
        list.smoothScrollToPosition(2);
        idle();
        // Going back to 1 releases 2 for previous, and 1 is not the last page, so it gets no flag.
        list.smoothScrollToPosition(1);
        idle();
        assertEquals(List.of("init", "released 0 for next", "selected 2 last", "released 2 for previous", "selected 1"), events);
    }

    private static void idle() {
        // Two seconds of main-looper time let layout and each smooth scroll finish before the next
        // step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
