package CydaNo;

/**
 * A Contact-ID arming/disarming code of a zone (Czasy.onCID/offCID). The import reads no such
 * codes, so the record holds nothing yet.
 */
public class kodCID {
}
