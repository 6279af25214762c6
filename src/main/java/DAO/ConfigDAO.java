/*
 * Builds SQL for the config table, where rows are selected by name and optionally by kind or
 * serial, and runs it through DAO_2's task queue. Readers attach a ConfigImpl listener, read its
 * list after the awaited task, and fall back to an empty Config when no row matches. Writers queue
 * one task each, except setSmsSender, which chains three awaited tasks. reconfigCard is the only
 * method that queues without waiting.
 */
package DAO;

import STAM.BaseObject.Config;
import STAM.DbRowResult;
import STAM.ListenerStam;
import STAM.myTask;

import java.util.ArrayList;

public class ConfigDAO extends DAO_2 {
  public static final String SET_SMS_SENDER = "SET_SMS_SENDER";
  public static final String SMS_SENDER_NAME = "senderSMS";

  public static final String GSM_NAME = "GSM";
  public static final String ETHM_NAME = "SMETH";
  public static final String CARD_NAME = "card";

  public static String updateClientPort(int port) {
    // Port is formatted as a bare number, so no quoting is needed.
    return String.format("UPDATE config SET value=%d WHERE name='port';", port);
  }

  public static String getVav() {
    return "SELECT * FROM config WHERE name='VAV';";
  }

  private static String getSQL(String name) {
    return String.format("SELECT * FROM config WHERE name='%s';", name);
  }

  private static String getDeleteSQL(String name) {
    return String.format("DELETE FROM config WHERE name='%s';", name);
  }

  private static String getConfigSql(String name, int address) {
    // The address argument is matched against the kind column.
    return String.format("SELECT * FROM config WHERE name='%s' AND kind='%d';", name, address);
  }

  private static String getByNameSql(String name) {
    return String.format("SELECT * FROM config WHERE name='%s';", name);
  }

  private static String getDeleteConfigSql(String name, int address) {
    return String.format("DELETE FROM config WHERE name='%s' AND kind='%d';", name, address);
  }

  private static String getDeleteConfigSql(String name, String comPort) {
    // Matches the comPort argument against the serial column.
    return String.format("DELETE FROM config WHERE name='%s' AND serial='%s';", name, comPort);
  }

  private static String getInsertSQL(Config c) {
    // Eleven positional values in table column order; the boolean from isBeeper prints as true or
    // false through %s, and the last four numbers are left unquoted.
    return String.format(
        "INSERT INTO config VALUES('%s', '%s', '%d', '%s', '%s', '%s', '%s', %d, %d, %d, %d);",
        escapeText(c.getName()), escapeText(c.getValue()), c.getKind(), escapeText(c.getSerial()), c.isBeeper(),
        escapeText(c.getRing()), escapeText(c.getVersion()), c.getTime(), c.getCount(), c.getFailure(), c.getFilter());
  }

  public static String updateVav(Config config) {
    return String.format(
        "UPDATE config SET value=%s, kind='%d', serial='%s', time='%d', count='%d', failure='%d' WHERE name='VAV';",
        config.getValue(), config.getKind(), config.getSerial(), config.getTime(), config.getCount(),
        config.getFailure());
  }

  /**
   * Returns the first row named senderSMS, or a new empty Config when none exists, so callers
   * never get null.
   */
  public Config getSmsSender() {
    ConfigImpl impl = new ConfigImpl();
    myTask t = new myTask();
    t.setInstruction(1001);
    t.setMessageCreate(impl, ConfigImpl.Create);
    t.setArgv(getSQL(SMS_SENDER_NAME));
    addTask(t);
    if (impl.result.size() > 0) {
      return impl.result.get(0);
    } else {
      return new Config();
    }
  }

  /**
   * Three awaited tasks in order: remove the stored sender row by name, write the sender's config
   * row, then queue the SET_SMS_SENDER command; each finishes before the next is queued.
   */
  public void setSmsSender(Config.SmsSenderConfig sender) {
    myTask t = new myTask();
    t.setInstruction(2);
    t.setArgv(getDeleteSQL(SMS_SENDER_NAME));
    addTask(t);
    t = new myTask();
    t.setInstruction(4);
    t.setArgv(getInsertSQL(sender.getConfig()));
    addTask(t);
    t = new myTask();
    t.setInstruction(22);
    t.setArgv(SET_SMS_SENDER);
    addTask(t);
  }

  public ArrayList<Config> listCard() {
    ConfigImpl impl = new ConfigImpl();
    myTask t = new myTask();
    t.setInstruction(1001);
    t.setMessageCreate(impl, ConfigImpl.Create);
    t.setArgv(getByNameSql(CARD_NAME));
    addTask(t);
    // Empty list when no card rows exist, since the listener creates its list up front.
    return impl.result;
  }

  public Config getConfig(String name, int address) {
    ConfigImpl impl = new ConfigImpl();
    myTask t = new myTask();
    t.setInstruction(1001);
    t.setMessageCreate(impl, ConfigImpl.Create);
    t.setArgv(getConfigSql(name, address));
    addTask(t);
    if (impl.result.size() > 0) {
      // Only the first of several matching rows is returned.
      return impl.result.get(0);
    }
    return new Config();
  }

  public void clearCards() {
    myTask t = new myTask();
    t.setInstruction(4);
    t.setArgv(getDeleteSQL(CARD_NAME));
    addTask(t);
  }

  /**
   * Removes only the card rows whose serial equals comPort, unlike the overload that clears all
   * card rows.
   */
  public void clearCards(String comPort) {
    myTask t = new myTask();
    t.setInstruction(4);
    t.setArgv(getDeleteConfigSql(CARD_NAME, comPort));
    addTask(t);
  }

  public void deleteConfig(String name, int address) {
    myTask t = new myTask();
    t.setInstruction(4);
    t.setArgv(getDeleteConfigSql(name, address));
    addTask(t);
  }

  public void insert(Config c) {
    myTask t = new myTask();
    t.setInstruction(2);
    t.setArgv(getInsertSQL(c));
    addTask(t);
  }

  public void reconfigCard(int address, String comPort) {
    myTask t = new myTask();
    t.setInstruction(22);
    // Passes the card address as text alongside the port and command words; addTask with false
    // returns as soon as the task is queued.
    t.setArgv("CARD", Integer.toString(address), comPort, "CONFIG");
    addTask(t, false);
  }

  private class ConfigImpl extends ListenerStam {

    public static final int Create = 0x1;
    private ArrayList<Config> result = new ArrayList<Config>();

    public ConfigImpl() {
      super();
    }

    @Override
    public boolean message(int method, DbRowResult row) {
      boolean ret = true;
      switch (method) {
        case Create: {
          result.add(new Builder().create(row));
          break;
        }
        default:
          ret = false;
          break;
      }
      return ret;
    }
  }

  private class Builder {

    Config create(DbRowResult row) {
      return new Config(row);
    }
  }
}
