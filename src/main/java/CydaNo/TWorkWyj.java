/*
 * Extends TWork with a date range, given as two month/day pairs, and an active flag. The TWork
 * constructor runs first. The explicit resets here set the same zero times and kind -3, then zero
 * both dates and clear active, so a new instance starts inactive with no range.
 */
package CydaNo;

public class TWorkWyj extends TWork {

	private int date1mon;
	private int date1day;
	private int date2mon;
	private int date2day;
	private boolean active;

	public TWorkWyj() {
		setArm1hour(0);
		setArm1min(0);
		setArm2hour(0);
		setArm2min(0);
		setDis1hour(0);
		setDis1min(00);
		setDis2hour(0);
		setDis2min(0);
		setKind(-3);		
		setDate1mon(0);
		setDate1day(0);
		setDate2mon(0);
		setDate2day(0);
		setActive(false);

	}

	public int getDate1mon() {
		return date1mon;
	}

	public void setDate1mon(int date1mon) {
		this.date1mon = date1mon;
	}

	public int getDate1day() {
		return date1day;
	}

	public void setDate1day(int date1day) {
		this.date1day = date1day;
	}

	public int getDate2mon() {
		return date2mon;
	}

	public void setDate2mon(int date2mon) {
		this.date2mon = date2mon;
	}

	public int getDate2day() {
		return date2day;
	}

	public void setDate2day(int date2day) {
		this.date2day = date2day;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
	
}
