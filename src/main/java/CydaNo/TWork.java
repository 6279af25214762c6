/*
 * Holds one work schedule: two arm times and two disarm times, each as an hour/minute pair, plus
 * an integer kind. Four int constants 0–3 are declared next to it. The constructor zeroes every
 * time and sets kind to -3, which is outside that range.
 */
package CydaNo;

public class TWork {

	/**
	 * Named values 0–3; nothing in this class checks that kind takes one of them.
	 */
	public static final int WG_CZASU = 0;
	public static final int CZUWA = 1;
	public static final int NIE_CZUWA = 2;
	public static final int NIEISTOTNE = 3;

	private int arm1hour;
	private int arm1min;
	private int arm2hour;
	private int arm2min;
	private int dis1hour;
	private int dis1min;
	private int dis2hour;
	private int dis2min;
	private int kind;
	

	public TWork() {
		setArm1hour(0);
		setArm1min(0);
		setArm2hour(0);
		setArm2min(0);
		setDis1hour(0);
		setDis1min(00);
		setDis2hour(0);
		setDis2min(0);
		setKind(-3);		
	}

	public int getArm1hour() {
		return arm1hour;
	}
	public void setArm1hour(int arm1hour) {
		this.arm1hour = arm1hour;
	}
	public int getArm1min() {
		return arm1min;
	}
	public void setArm1min(int arm1min) {
		this.arm1min = arm1min;
	}
	public int getArm2hour() {
		return arm2hour;
	}
	public void setArm2hour(int arm2hour) {
		this.arm2hour = arm2hour;
	}
	public int getArm2min() {
		return arm2min;
	}
	public void setArm2min(int arm2min) {
		this.arm2min = arm2min;
	}
	public int getDis1hour() {
		return dis1hour;
	}
	public void setDis1hour(int dis1hour) {
		this.dis1hour = dis1hour;
	}
	public int getDis1min() {
		return dis1min;
	}
	public void setDis1min(int dis1min) {
		this.dis1min = dis1min;
	}
	public int getDis2hour() {
		return dis2hour;
	}
	public void setDis2hour(int dis2hour) {
		this.dis2hour = dis2hour;
	}
	public int getDis2min() {
		return dis2min;
	}
	public void setDis2min(int dis2min) {
		this.dis2min = dis2min;
	}

	public int getKind() {
		return kind;
	}
	public void setKind(int kind) {
		this.kind = kind;
	}	
	
}
