package com.tc.bug.dd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void firstLaunchOfTheDayShowsTheGift() throws Exception {
		Phone.launch();
		assertTrue(Phone.reach(GCanvas.ST_PERDAY, 200));
		assertEquals(42, Data.rf.length);
	}
}
