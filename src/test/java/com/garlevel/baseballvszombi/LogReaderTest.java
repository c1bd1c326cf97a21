package com.garlevel.baseballvszombi;

import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.CommonInterface;

/**
 * LogReader lists its store's records as lines; Exit ends it; Clear empties the form and deletes
 * the store. The headless device has no soft buttons, so commands go through the display as the
 * phone's menu would send them.
 */
public class LogReaderTest {

	@Test
	public void listsRecordsAndClearEmptiesStore() throws Exception {
		Phone.start("com.garlevel.zombivsbaseball.Utility.LogReader");
		assertEquals(0, ((Form) Phone.current()).size());
		RecordStore rs = RecordStore.openRecordStore("LogReader", true);
		rs.addRecord("first".getBytes(), 0, 5);
		rs.addRecord("second".getBytes(), 0, 6);
		rs.closeRecordStore();

		Phone.display().commandAction(command("Exit"), Phone.current());
		assertTrue(Phone.waitEnded());
		// The launcher's Start: the phone runs LogReader again, which reads the store on construction.
		((CommonInterface) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return Phone.current() instanceof Form;
			}
		}));
		Form form = (Form) Phone.current();
		assertEquals(2, form.size());
		assertEquals("first", ((StringItem) form.get(0)).getText());
		assertEquals("second", ((StringItem) form.get(1)).getText());

		Phone.display().commandAction(command("Clear"), form);
		assertEquals(0, form.size());
		try {
			RecordStore.openRecordStore("LogReader", false);
			fail("Clear left the store");
		} catch (RecordStoreNotFoundException expected) {
		}
	}

	private static Command command(String label) throws Exception {
		Method m = Displayable.class.getDeclaredMethod("getCommands");
		m.setAccessible(true);
		Vector v = (Vector) m.invoke(Phone.current());
		for (int i = 0; i < v.size(); i++) {
			if (((Command) v.elementAt(i)).getLabel().equals(label)) {
				return (Command) v.elementAt(i);
			}
		}
		throw new AssertionError("no command " + label);
	}
}
