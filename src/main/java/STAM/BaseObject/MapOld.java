/*
 * Holds a subscriber's picture: its id, owning subscriber id, description, raw image bytes and
 * scale, plus the LED markers drawn on it. It can be built empty, from a string array or from a
 * database row. It supplies the row, headers, column classes and edit flags that a table view asks
 * for. setScale repositions every marker from its base coordinate, and isValidate filters pictures
 * by subscriber.
 */
package STAM.BaseObject;

import STAM.DbRowResult;
import STAM.myObject;

import SyriNia.LedMap;

import FenteVex.InputDataException;

import Util.Text;

import XML.Lang_2;

import java.awt.Point;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.ImageIcon;

public class MapOld implements myObject, Serializable {

    static final long serialVersionUID = 1L;
    private int id;
    private int abonent_id;
    private byte[] file;
    private String desc;
    private int indexTableModel;
    /**
     * Transient, so markers are not serialized with the picture. It starts empty, so setScale(1d)
     * in the constructors moves nothing.
     */
    private transient Collection<LedMap> arrayLedMap = new ArrayList<LedMap>();
    private Double scale;

    public MapOld() {
        super();
    }

    /**
     * Uses elements 1 to 3 as id, subscriber id and description; element 0 is ignored.
     */
    public MapOld(String[] tablica) {
        super();
        setScale(1d);
        setId(Integer.parseInt(tablica[1]));
        setAbonent(Integer.parseInt(tablica[2]));
        setDesc(tablica[3]);
        file = null;
    }

    public MapOld(DbRowResult result) {
        super();
        setScale(1d);
        setId(result.parseInteger());
        setAbonent(result.parseInteger());
        setDesc(result.getString());
    }

    public void setAbonent(int id) {
        abonent_id = id;
    }

    public int getAbonent() {
        return abonent_id;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setFile(byte[] file) {
        this.file = file;
    }

    /**
     * Sizes the array with available() and fills it with a single read call.
     */
    public void setFile(File f) {
        try {
            FileInputStream fis = new FileInputStream(f);
            int len = fis.available();

            file = new byte[len];
            fis.read(file, 0, len);
        } catch (FileNotFoundException fnfe) {
        } catch (IOException ioe) {
        }
    }

    public byte[] getFile() {
        return file;
    }

    public String getFileName() {
        // Pads the subscriber id to eight digits, e.g. 42 gives temp/00000042 followed by this
        // object's toString and .tmp. MapOld does not override toString, so the Object form is
        // used.
        return String.format("temp/%1$08d%2$s.tmp", getAbonent(), this.toString());
    }

    /**
     * The description must be non-null. An empty one throws before the generic checks run.
     */
    public void getInputDataException() throws InputDataException {
        if (getDesc().length() == 0) {
            throw new InputDataException("inputHeader", "inputMessPic_1");
        }
        InputDataException.getInputError(this);
    }

    public ImageIcon getImageIcon() {
        return new ImageIcon(file);
    }

    /**
     * Runs once per byte, since i advances by 2 up to twice the length, and appends Text.HexStr of
     * each value read.
     */
    public String toHexString() {
        long dlugosc = getFile().length;
        StringBuffer strFile = new StringBuffer();
        try {
            InputStream in = new ByteArrayInputStream(getFile());
            DataInputStream fInput = new DataInputStream(in);
            for (int i = 0; i < (dlugosc * 2); i = i + 2) {
                strFile.append(Text.HexStr(fInput.read()));
            }
            strFile.length();
        } catch (IOException e) {
            return "";
        }
        return strFile.toString();
    }

    @Override
    public String getColumnName(int column) {
        return "";
    }

    @Override
    public Object[] getTableObject() {
        Object[] object = {String.format("%s", getDesc())};
        return object;
    }

    /**
     * filtr[0] must be an Integer. The picture matches when that value equals its subscriber id.
     */
    public boolean isValidate(Object[] filtr) {
        int filtrSubId = (Integer) filtr[0];
        boolean isValidate;

        if ((abonent_id == filtrSubId)) {
            isValidate = true;
        } else {
            isValidate = false;
        }
        return isValidate;
    }

    @Override
    public int getIndexTableModel() {
        return indexTableModel;
    }

    @Override
    public void setIndexTableModel(int indexTableModel) {
        this.indexTableModel = indexTableModel;
    }

    public static String[] getTableHeaders() {
        String[] col = {Lang_2.getText("panel_plany", "opis")};
        return col;
    }

    public static Class[] getTableClass() {
        Class[] types = {String.class};
        return types;
    }

    public static boolean[] getTableEdit() {
        boolean[] col = {false};
        return col;
    }

    /**
     * Returns false only when the descriptions match and oldObject is not equal to o. With no
     * equals override this is reference identity, so passing the object being edited as both keeps
     * it unique.
     */
    public boolean isUnique(MapOld o, MapOld oldObject) {
        boolean isUnique = true;
        if (this.desc.equals(o.getDesc())) {
            if (!(oldObject.equals(o))) {
                isUnique = false;
            }
        }
        return isUnique;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Collection<LedMap> getArrayLedMap() {
        return arrayLedMap;
    }

    public void setArrayLedMap(Collection<LedMap> arrayLedMap) {
        this.arrayLedMap = arrayLedMap;
    }

    /**
     * Matches on definition id and returns the last match in iteration order, or null when there
     * is none.
     */
    public LedMap isAllreadyMapObject(LedMap ledMap) {
        LedMap ledAllready = null;
        for (LedMap pLedMap : arrayLedMap) {
            if (pLedMap.getDef().getId() == ledMap.getDef().getId()) {
                ledAllready = pLedMap;
            }
        }
        return ledAllready;
    }

    public Double getScale() {
        return scale;
    }

    /**
     * Computes each marker position from its stored coordinate, not its current location, so
     * successive scales do not compound. For example, coordinate (200,100) at scale 0.5 becomes
     * (100,50), with fractions truncated by the int cast.
     */
    public void setScale(Double scale) {
        Point newPoint;
        for (Iterator pIter = arrayLedMap.iterator(); pIter.hasNext();) {
            LedMap pLedMap = (LedMap) pIter.next();
            newPoint = new Point((int) (pLedMap.getCoordinate().x * scale), (int) (pLedMap.getCoordinate().y * scale));
            pLedMap.setLocation(newPoint);
        }
        this.scale = scale;
    }
}
