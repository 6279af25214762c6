/*
 * Holds one reaction recorded against an event: its index, time, author, kind code, two
 * descriptions and an action number, plus an optional link to the event object. A reaction can be
 * built from a split text line, from a database row, by copying another reaction, or through the
 * nested Builder, which fills in the author and time itself. The kind field drives behaviour:
 * isHide tests it against HIDE, equals and hashCode treat every AUTO_COMMENT reaction as one
 * value, and getInputDataException checks the extra description only for the SURRENDER and COMMENT
 * kinds.
 */
package STAM.BaseObject;

import STAM.Bundle;
import STAM.DbRowResult;
import STAM.Factory;

import FenteVex.InputDataException;

import Util.Binary;
import Util.Calendar;

public class Reaction {

    public Reaction() {
    }

    /**
     * Element 0 is skipped. Elements 1 to 7 fill index, when, who, kind, desc, moreDesc and action
     * in that order, so the array needs at least eight entries. A non-numeric index, kind or
     * action throws NumberFormatException, and event stays null.
     */
    public Reaction(String[] tablica) {
        setIndex(Integer.parseInt(tablica[1]));
        setWhen(new Calendar(tablica[2]));
        setWho(tablica[3]);
        setKind(Integer.parseInt(tablica[4]));
        setDesc(tablica[5]);
        setMoreDesc(tablica[6]);
        setAction(Integer.parseInt(tablica[7]));
    }

    /**
     * Reads seven values in the order index, when, who, kind, desc, moreDesc, action. The row
     * getters take no column argument, so reordering these calls changes which value fills which
     * field.
     */
    public Reaction(DbRowResult result) {
        setIndex(result.parseInteger());
        setWhen(result.parseCalendar());
        setWho(result.getString());
        setKind(result.parseInteger());
        setDesc(result.getString());
        setMoreDesc(result.getString());
        setAction(result.parseInteger());
    }

    /**
     * Copies every field including event; when and event are the same objects as in the source,
     * not duplicates.
     */
    public Reaction(Reaction r) {
        setIndex(r.getIndex());
        setWhen(r.getWhen());
        setWho(r.getWho());
        setKind(r.getKind());
        setDesc(r.getDesc());
        setMoreDesc(r.getMoreDesc());
        setAction(r.getAction());
        event = r.getEvent();
    }
    private int index;
    private Calendar when;
    private String who;
    private int kind;
    private String desc;
    /**
     * Unlike the other strings it starts as an empty string, so a reaction built with the
     * no-argument constructor reaches getInputDataException's length() check without a
     * NullPointerException.
     */
    private String moreDesc = "";
    private int action;
    private Zdarzenie event;
    /**
     * Codes 0 to 15 are plain values stored in kind and matched with == or switch.
     */
    public static final int SURRENDER = 0;
    public static final int CONFIRM = 1;
    public static final int COMMENT = 2;
    public static final int DECOD = 3;
    public static final int AUTO_SERVE = 4;
    public static final int LOGIN = 5;
    public static final int DEL_ALARM = 6;
    public static final int DEL_FAILURE = 7;
    public static final int OMIT_CODE = 8;
    public static final int OMIT_GROUP = 9;
    public static final int VAV_CONNECT = 10;
    public static final int OMIT_ZONE = 11;
    public static final int OMIT_TEST = 12;
    public static final int ADDRESS_IP = 13;
    public static final int AUTO_COMMENT = 14;
    public static final int SYSTEM_COMMENT = 15;
    
    
    /**
     * HIDE is not matched as a plain code: isHide passes kind to Binary and asks whether it
     * carries HIDE.
     */
    public static final int VAV_START = 127;
    public static final int HIDE = 128;

    public Zdarzenie getEvent() {
        return event;
    }

    public void setEvent(Zdarzenie event) {
        this.event = event;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Calendar getWhen() {
        return when;
    }

    public void setWhen(Calendar when) {
        this.when = when;
    }

    public String getWho() {
        return who;
    }

    public void setWho(String who) {
        this.who = who;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getMoreDesc() {
        return moreDesc;
    }

    public void setMoreDesc(String moreDesc) {
        this.moreDesc = moreDesc;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public boolean isHide() {
        return new Binary(kind).is(Reaction.HIDE);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Reaction other = (Reaction) obj;
        // any two automatic comments count as equal
        if (kind == AUTO_COMMENT && (kind == other.kind)) {
            return true;
        }
        // For every other pair, all fields except event are compared, so the linked event never
        // affects equality.
        if (this.index != other.index) {
            return false;
        }
        if (this.when != other.when && (this.when == null || !this.when.equals(other.when))) {
            return false;
        }
        if ((this.who == null) ? (other.who != null) : !this.who.equals(other.who)) {
            return false;
        }
        if (this.kind != other.kind) {
            return false;
        }
        if ((this.desc == null) ? (other.desc != null) : !this.desc.equals(other.desc)) {
            return false;
        }
        if ((this.moreDesc == null) ? (other.moreDesc != null) : !this.moreDesc.equals(other.moreDesc)) {
            return false;
        }
        if (this.action != other.action) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 5;
        // Mirrors the AUTO_COMMENT rule in equals: every such reaction hashes to 67 * 5 + 14 =
        // 349, so reactions that equals treats as equal also share a hash.
        if (kind == AUTO_COMMENT) {
            return 67 * hash + this.kind;
        }
        hash = 67 * hash + this.index;
        hash = 67 * hash + (this.when != null ? this.when.hashCode() : 0);
        hash = 67 * hash + (this.who != null ? this.who.hashCode() : 0);
        hash = 67 * hash + this.kind;
        hash = 67 * hash + (this.desc != null ? this.desc.hashCode() : 0);
        hash = 67 * hash + (this.moreDesc != null ? this.moreDesc.hashCode() : 0);
        hash = 67 * hash + this.action;
        return hash;
    }

    /**
     * Returns nothing; the outcome is whether it throws. SURRENDER and COMMENT need a non-empty
     * moreDesc and fail with the keys inputServe_2 and inputServe_1. When moreDesc is filled,
     * InputDataException.getInputError runs any further checks. Every other kind passes unchecked,
     * and a null moreDesc on the two checked kinds throws NullPointerException.
     */
    public void getInputDataException() throws InputDataException {
        switch (getKind()) {
            case SURRENDER:
                if (getMoreDesc().length() == 0) {
                    throw new InputDataException("inputHeader", "inputServe_2");
                } else {
                    InputDataException.getInputError(this);
                }
                break;
            case COMMENT:
                if (getMoreDesc().length() == 0) {
                    throw new InputDataException("inputHeader", "inputServe_1");
                } else {
                    InputDataException.getInputError(this);
                }
                break;
            default:
            
        }
    }
    
    public static class Builder{

        private Builder() {
        }
        
        /**
         * Copies the event's index but leaves the event field unset, so getEvent returns null
         * until setEvent is called. The author is the current Factory user's name, the time is a
         * new Calendar, and action is always -1.
         */
        public static Reaction create(Zdarzenie event, int kind, String text, String moreText){
            Reaction n = new Reaction();
            n.setIndex(event.getIndex());
            n.setWho(Factory.getUser().getName());
            n.setWhen(new Calendar());
            n.setKind(kind);
            n.setDesc(text);
            n.setMoreDesc(moreText);
            n.setAction(-1);
            return n;
        } 
        
        /**
         * Kind AUTO_COMMENT makes every result equal under equals to any other automatic comment,
         * whatever its event or time.
         */
        public static Reaction readByUser(Zdarzenie event){
            return create(event, AUTO_COMMENT, Bundle.getBundle().getString("Przyjete_przez_operatora"), "");
        }
        
        public static Reaction handleEnded(Zdarzenie event){
            return create(event, Reaction.CONFIRM, Bundle.getBundle().getString("Zakonczenie_obslugi_zdarzenia"),"");
        }
        
        public static Reaction comment(Zdarzenie event, String text){
            return comment(event, text, "");
        }
        
        /**
         * Uses kind CONFIRM, like handleEnded; the two-argument overload passes an empty moreText.
         */
        public static Reaction comment(Zdarzenie event, String text, String moreText){
            return create(event, Reaction.CONFIRM, text, moreText);
        }
        
    }
   
}
