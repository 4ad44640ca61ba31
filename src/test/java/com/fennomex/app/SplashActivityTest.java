package com.fennomex.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashEndsOnHome() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = MainLoop.nextStartedActivity(15000);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
