/*
 * Counts elapsed play time as a singleton and formats it as minutes and seconds, "MM:SS".
 * updateAndGetTime must be called often: each call adds at most one second, and only once 1000 ms
 * have passed since the last tick. Each tick also increments BonusTimer.timer. The counters are
 * static, and reset zeroes them.
 */
package app.time;

import app.bonus.BonusTimer;

public final class GameClock
{
	private long last;
	private static int sec = 0;
	private static int min = 0;
	private static int hur = 0;

	private static GameClock instance = null;
	private String strMin = "00";
	private String strSec = "00";

	private GameClock()
	{
		this.last = 0L;
	}

	public static GameClock getInstance()
	{
		if (instance == null)
			instance = new GameClock();
		return instance;
	}

	public final String getDisplayTime()
	{
		return new StringBuffer().append("").append(this.strMin).append(":").append(this.strSec).toString();
	}

	public final String updateAndGetTime()
	{
		// last starts at 0, so the first call after construction or reset adds a second at once.
		if (System.currentTimeMillis() - this.last >= 1000L)
		{
			sec += 1;
			BonusTimer.timer += 1;
			this.last = System.currentTimeMillis();
		}
		if (sec > 59)
		{
			min += 1;
			sec = 0;
		}
		if (min > 59)
		{
			hur += 1;
			min = 0;
		}
		if (hur < 10)
			new StringBuffer().append("0").append(hur).toString();
		else
			new StringBuffer().append("").append(hur).toString();
		// Pads to two digits, e.g. 7 becomes "07"; hours are not part of the returned string.
		this.strMin = (min < 10 ? new StringBuffer().append("0").append(min).toString() : new StringBuffer().append("").append(min).toString());
		this.strSec = (sec < 10 ? new StringBuffer().append("0").append(sec).toString() : new StringBuffer().append("").append(sec).toString());
		return new StringBuffer().append("").append(this.strMin).append(":").append(this.strSec).toString();
	}

	public final void reset()
	{
		this.last = 0L;
		min = sec = hur = 0;
		this.strMin = "00";
		this.strSec = "00";
	}
}
