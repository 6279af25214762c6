package CydaNo;

/**
 * Plain holder for one SMS definition.
 */
public class GSM {

    private String smstext;
    private boolean smsexact;
    /**
     * Q, XYZ, SS and CCC are stored as given, with no range checks.
     */
    private int Q;
    private int XYZ;
    private int SS;
    private int CCC;


    /**
     * @return the smstext
     */
    public String getSmstext() {
        return smstext;
    }

    /**
     * @param smstext the smstext to set
     */
    public void setSmstext(String smstext) {
        this.smstext = smstext;
    }

    /**
     * @return the smsexact
     */
    public boolean isSmsexact() {
        return smsexact;
    }

    /**
     * @param smsexact the smsexact to set
     */
    public void setSmsexact(boolean smsexact) {
        this.smsexact = smsexact;
    }

    /**
     * @return the Q
     */
    public int getQ() {
        return Q;
    }

    /**
     * @param Q the Q to set
     */
    public void setQ(int Q) {
        this.Q = Q;
    }

    /**
     * @return the XYZ
     */
    public int getXYZ() {
        return XYZ;
    }

    /**
     * @param XYZ the XYZ to set
     */
    public void setXYZ(int XYZ) {
        this.XYZ = XYZ;
    }

    /**
     * @return the SS
     */
    public int getSS() {
        return SS;
    }

    /**
     * @param SS the SS to set
     */
    public void setSS(int SS) {
        this.SS = SS;
    }

    /**
     * @return the CCC
     */
    public int getCCC() {
        return CCC;
    }

    /**
     * @param CCC the CCC to set
     */
    public void setCCC(int CCC) {
        this.CCC = CCC;
    }

}
