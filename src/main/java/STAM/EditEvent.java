/*
 * Builds event records for subscriber and employee edits, configuration and password changes,
 * import and export of subscriber data, comments, and service mode. Each setter fills the text,
 * kind, serve and who-serve values inherited from Zdarzenie, then attaches a comment reaction
 * built from this event, after those fields are set. Labels come from Lang_2 or from the
 * resources/Bundle resource bundle.
 */
package STAM;

import STAM.BaseObject.Identifier;
import STAM.BaseObject.Reaction;
import STAM.BaseObject.Subscriber;
import STAM.BaseObject.User;
import STAM.BaseObject.Zdarzenie;

import XML.Lang_2;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class EditEvent extends Zdarzenie {

  /**
   * Comment and service events later replace this kind ident of 10 with 40; nothing here changes
   * the line value of 255.
   */
  public EditEvent() {
    setLine(255);
    setKindIdent(10);
  }

 public void setNewSub(Subscriber sub,User employee) {
    String lang = Lang_2.getText("edit_event", "new_sub");
    setSubEvent(sub, employee, lang);
  }


  public void setEditSub(Subscriber sub,User employee) {
    String lang = Lang_2.getText("edit_event", "edit_sub");
    setSubEvent(sub, employee,lang);
  }


  public void setDelSub(Subscriber sub,User employee) {
    String lang = Lang_2.getText("edit_event", "del_sub");
    setSubEvent(sub, employee,lang);
  }

  private void setSubEvent(Subscriber sub,User employee, String lang) {
    // %2$09d pads the id with zeros to nine digits, so label "New", id 42 and name "Shop" give
    // "New: 000000042 - Shop".
    String text = String.format("%1$s: %2$09d - %3$s", lang, sub.getId(), sub.getName());
    setText(text);
    setSubId(sub.getId());
    // Subscriber, employee, configuration, password, import and export events all use kind 8 with
    // serve 18.
    setKind(8);
    setWhoServe(employee.getName());
    setServe(18);
    addReaction(Reaction.Builder.comment(this, text));
  }

 public void setNewEmployee(User nEmployee,User employee) {
      String lang = Lang_2.getText("edit_event", "new_employee");
      setEmployeeEvent(nEmployee, employee,lang);
  }

 public void setEditEmployee(User nEmployee,User oEmployee,User employee) {
      // The label puts nEmployee's name in parentheses, while the text names oEmployee; with
      // nEmployee B and oEmployee A the text reads "label (B): A".
      String lang = String.format("%s (%s)", Lang_2.getText("edit_event","edit_employee"), nEmployee.getName());
      setEmployeeEvent(oEmployee, employee,lang);
  }


 public void setDelEmployee(User nEmployee, User employee) {
      String lang = Lang_2.getText("edit_event", "del_employee");
      setEmployeeEvent(nEmployee, employee,lang);
  }

  private void setEmployeeEvent(User nEmployee,User employee, String lang) {
      // Employee events set no subscriber id, unlike setSubEvent.
      String text = String.format("%s: %s", lang, nEmployee.getName());
      setText(text);
      setKind(8);
      setWhoServe(employee.getName());
      setServe(18);
      addReaction(Reaction.Builder.comment(this, text));
  }

  public void setConfigEvent(User employee) {
    String text = Lang_2.getText("edit_event","config");
    setText(text);
    setKind(8);
    setWhoServe(employee.getName());
    setServe(18);
    addReaction(Reaction.Builder.comment(this, text));
  }


  public void setConfigSynopticEvent(User employee) {
        String text = Lang_2.getText("edit_event","synoptic");
        setText(text);
        setKind(8);
        setWhoServe(employee.getName());
        setServe(18);
        addReaction(Reaction.Builder.comment(this, text));
    }

  public void setPasswordEvent(User employee) {
    String text = Lang_2.getText("edit_event", "password");
    setText(text);
    setKind(8);
    setWhoServe(employee.getName());
    setServe(18);
    addReaction(Reaction.Builder.comment(this, text));
  }

  public void setExportSubscribers(User user) {
    // ResourceBundle.getBundle is called directly, so this text follows the JVM default locale,
    // not a language chosen with Bundle.setLanguage.
    String text = ResourceBundle.getBundle("resources/Bundle").getString("Export_do_pliku_danych_abonentow");
    setText(text);
    setKind(8);
    setWhoServe(user.getName());
    setServe(18);
    addReaction(Reaction.Builder.comment(this, text));
  }
  
  public void setImportSubscribers(User user) {
    String text = ResourceBundle.getBundle("resources/Bundle").getString("Import_z_pliku_danych_abonentow");
    setText(text);
    setKind(8);
    setWhoServe(user.getName());
    setServe(18);
    addReaction(Reaction.Builder.comment(this, text));
  }
  
  public void setCommentEvent(String text, User employee) {
    // The shorter overloads pass null for subscriber and identifier and false for needHandle, and
    // all end in the five-argument version.
    setCommentEvent(null, text, employee);
  }

  public void setCommentEvent(Subscriber subscriber, String text, User employee) {
    setCommentEvent(subscriber, null, text, employee);
  }
  
  public void setCommentEvent(Subscriber subscriber, Identifier identifier, String text, User employee) {
    setCommentEvent(subscriber, identifier, text, employee, false);
  }

  public void setCommentEvent(Subscriber subscriber, Identifier identifier, String text, User employee, boolean needHandle) {
    setText(text);
    // A null subscriber or identifier only leaves that field unset.
    if (subscriber != null) {
      setSubId(subscriber.getId());
    }
    if (identifier != null) {
      setIdent(identifier.getIdentifier());
    }
    setKindIdent(40);
    setWhoServe(employee.getName());

    // needHandle selects kind 4 with serve 16; otherwise the event gets kind 9 with serve 18.
    if (needHandle) {
      setKind(4);
      setServe(16);
    } else {
      setKind(9);
      setServe(18);
    }
    // The reaction gets the fixed "Dodal_komentarz" label, not the user's text, which stays in the
    // event text.
    String textR = ResourceBundle.getBundle("resources/Bundle").getString("Dodal_komentarz");
    addReaction(Reaction.Builder.comment(this, textR));
  }

  public void setServiceEvent(Subscriber subscriber, boolean start, User user, String comment) {
    String text;
    if (start) {
      // The bundle pattern gets the user's name as argument {0}, and Bundle.getBundle follows the
      // language set through Bundle.setLanguage.
      text = MessageFormat.format(Bundle.getBundle().getString("Rozpoczecie_trybu_serwisowego"), user.getName());
    } else {
      text = MessageFormat.format(Bundle.getBundle().getString("Zakonczenie_trybu_serwisowego"), user.getName());
    }
    setText(text);
    if (subscriber != null) {
      setSubId(subscriber.getId());
    }
    setKindIdent(40);
    setWhoServe(user.getName());
    setKind(9);
    setServe(18);
    // Unlike the main text, this label comes from the default-locale bundle; the caller's comment
    // goes to the reaction as a separate argument.
    String textR = ResourceBundle.getBundle("resources/Bundle").getString("Serwis");
    addReaction(Reaction.Builder.comment(this, textR, comment));
  }
}
