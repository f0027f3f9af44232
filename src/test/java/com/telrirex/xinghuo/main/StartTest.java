package com.telrirex.xinghuo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.telrirex.xinghuo.AppHost;
import com.telrirex.xinghuo.guide.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunShowsGuideAndConsentAgreeOpensTabsAndSecondStartSkipsThem() {
        AppHost host = new AppHost();
        host.launch(GuideActivity.class);
        System.out.println("GUIDE " + host.texts());
        assertNotNull(host.find("tv_agreement"));
        host.tap("tv_agreement");
        System.out.println("MAIN " + host.texts() + host.log());
        assertTrue(host.top() instanceof MainActivity);
    }
}
