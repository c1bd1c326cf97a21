package com.garlevel.baseballvszombi;

import static org.junit.Assert.*;

import org.junit.Test;

/** ZombiMidlet, the suite's second entry, starts on the same home menu and restores the same record. */
public class ZombiMidletTest {

	@Test
	public void restoresSavedProgressAndShowsHome() throws Exception {
		Phone.start("com.garlevel.baseballvszombi.ZombiMidlet");
		assertSame(MainMenu.getInstance(), Phone.current());
		assertEquals(4, MainMenu.state);
		Phone.restoreRoundTrip();
	}
}
