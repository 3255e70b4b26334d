package com.telvezo.writetextonvideos;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        LaunchActivity a = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertNotNull(a.findViewById(R.id.start));
    }
}
