package STAM.BaseObject;

import Util.Calendar;

/**
 * Wpis tabeli ArchiveLog: jeden eksport bazy danych (plik archiwum) wykonany przez serwer.
 * Filtr zdarzen moze wskazywac taki plik, wtedy jego id idzie jako pierwszy argument instrukcji
 * 1002.
 */
public class ArchiveLog {

    private int id;
    private String user;
    private Calendar createDate;
    private Calendar rangeFrom;
    private Calendar rangeTo;
    private String description;
    private String fileName;
    private String fileId;

    /**
     * Fields start at their defaults (id 0, references null) and are filled only through the
     * setters.
     */
    public ArchiveLog() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setCreateDate(Calendar createDate) {
        this.createDate = createDate;
    }

    public void setRangeFrom(Calendar rangeFrom) {
        this.rangeFrom = rangeFrom;
    }

    public void setRangeTo(Calendar rangeTo) {
        this.rangeTo = rangeTo;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Only id and fileName can be read back; the other fields have setters alone, and fileId is
     * held as text, unlike the int id.
     */
    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
}
