/*
 * Runs as a standalone MIDlet that shows every record of the LogReader record store as text on a
 * form. The constructor opens or creates the store, builds the form with Clear and Exit commands
 * and reads the records once; startApp then shows that form. Clear deletes the whole store and
 * empties the form, and Exit ends the MIDlet.
 */
package com.garlevel.zombivsbaseball.Utility;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class LogReader extends MIDlet
implements CommandListener {

  public LogReader() {
    clearCommand = new Command("Clear", Command.BACK, 1);

    exitCommand = new Command("Exit", Command.ITEM, 1);

    
    // Failures here and in loadRecords are only printed; if the open fails, recordStore stays
    // null, loading fails into the handler below, and the form stays empty.
    try {
      recordStore = RecordStore.openRecordStore("LogReader", true);
    } catch (Exception exception) {
      System.out.println("Error opening the recordstore " + exception);
    }
    
    logForm = new Form("Log");    
    logForm.addCommand(clearCommand);
    logForm.addCommand(exitCommand);
    logForm.setCommandListener(this);

    try {
      loadRecords();
    } catch (Exception exception) {
      System.out.println("Error while reading the records");
    }
  }

  public void startApp() {
    Display.getDisplay(this).setCurrent(logForm);
  }

  public void destroyApp(boolean unconditional) {
  }
  public void pauseApp() {
  }
 
  /**
   * Record IDs start at 1, so the loop reads IDs 1 to getNumRecords() and assumes none in that
   * range was deleted; bytes are decoded with the platform's default encoding. Closing the store
   * afterwards matters to clearRecords, because a store still open in this MIDlet cannot be
   * deleted.
   */
  private void loadRecords() throws Exception {
    int recordsCount = recordStore.getNumRecords();

    for (int i = 0; i < recordsCount; i++) {
      byte arrayOfBytes[] = recordStore.getRecord(i + 1);
      String s = new String(arrayOfBytes);
      logForm.append(s);
    }

    recordStore.closeRecordStore();
  }
  /**
   * Deletes the store by name rather than through the field, so it works after loadRecords has
   * closed it; a later Clear with no store left fails and is only printed.
   */
  private void clearRecords() {
    try {
      RecordStore.deleteRecordStore("LogReader");
      recordStore = null;
      logForm.deleteAll();
    } catch (Exception exception) {
      String string = "Exception in clearrecords ";
      string = string + exception;
      System.out.println(string);
    }
  }

  public void commandAction(Command command, Displayable displayable) {
    if (command == clearCommand)
      clearRecords();
    else
    if (command == exitCommand) {
      try {
        destroyApp(true);
        notifyDestroyed();
      } catch (Exception exception1) {
      }
    }
  }

  private Form logForm;
  private Command exitCommand, clearCommand;
  private RecordStore recordStore;
}
