/*
 * Names the configuration keys as String constants and holds one key/value pair.
 * PHONE_CARD_HANDSHAKE has a %s placeholder, so that key is produced by formatting it with a
 * value. The fields have package access and start null with the no-argument constructor.
 */
package STAM.BaseObject;

public class Properties
{
    //----------------------------------------------------
    // STAM configuration key constants
    //----------------------------------------------------
    public static final String SERVER_LANGUAGE = "Server_language";
    public static final String ARM_CONTROL = "Arm_control";
    public static final String TEST_CONTROL = "Test_control";
    public static final String DATABASE_VERSION = "DataBase_version";
    public static final String DATABASE_DATATIME = "DataBase_dataTime";
    public static final String DEFAULT_GSM_PREFIX = "Default_gsm_prefix";

    public static final String DATABASE_SYNC_ENABLED = "DataBase_sync_enabled";
    public static final String DATABASE_SYNC_PATH = "DataBase_sync_path";

    public static final String STAMVIEW_ENABLED = "StamView_enabled";
    public static final String STAMVIEW_IP = "StamView_ip";
    public static final String STAMVIEW_PORT = "StamView_port";
    public static final String STAMVIEW_LOGIN = "StamView_login";
    public static final String STAMVIEW_PASSWORD = "StamView_password";
    public static final String STAMVIEW_DB_NAME = "StamView_dataBase_name";

    public static final String PHONE_CARD_HANDSHAKE = "PhoneCard_handshake_%s";

    public static final String TEST_APS = "Test_APS";

    public static final String BACKUP_ENABLED = "Backup_enabled";
    public static final String BACKUP_SRC_PATH = "Backup_src_path";
    public static final String BACKUP_DST_PATH = "Backup_dst_path";
    public static final String BACKUP_CONFIG = "Backup_config";
    public static final String BACKUP_LAST = "Backup_last";
    public static final String MULTIEVENTGUARD_COUNT = "MultiEventGuard_count";
    public static final String MULTIEVENTGUARD_TIME = "MultiEventGuard_time";
    public static final String NOTIFICATIONS_ENABLED = "Notifications_enabled";
    public static final String NOTIFICATIONS_PORT = "Notifications_port";

    String key;
    String value;

    public Properties(){
        
    }
    public Properties(String key, String value){
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
