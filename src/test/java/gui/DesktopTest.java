/*
 * Checks the main window as GuiTestSupport starts it: its title, its size, its two internal
 * frames, and the Edit Mode, Log Level, Help and File menus. Each test works the real menus and
 * dialogs through the support helpers. It then reads the static state on MainClass, CmsLog and
 * EditMode, or the data model file written under the temporary build root. Every test starts from
 * a fresh copy of the sample model, so the expected tree children and array strings are those of
 * that sample.
 */
package gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import core.AllSpecSources;
import main.CmsLog;
import main.EditMode;
import main.MainClass;

class DesktopTest extends GuiTestSupport {

	@Test
	void startShowsTheTreeAndTheArrays() throws Exception {
		// Right after start the title has no save-needed suffix; the save tests below compare
		// against this plain title.
		assertEquals("CMS Data Model Designer", MainClass.desktop.getTitle());
		assertEquals(1000, MainClass.desktop.getWidth());
		assertEquals(700, MainClass.desktop.getHeight());
		// find lists the content pane depth first, and the tree frame is expected to come before
		// the array frame.
		List<JInternalFrame> frames = find(MainClass.desktop.getContentPane(), JInternalFrame.class);
		assertEquals("objects & parameters", frames.get(0).getTitle());
		assertEquals("Valid String Arrays", frames.get(1).getTitle());
		assertEquals(List.of("DeviceSummary", "LANDeviceNumberOfEntries", "DeviceInfo.", "LANDevice.{i}.",
				"X_Example_Diagnostics."), childNames());
		// vsaList("statusValues") finds the list of array names, where the first array starts
		// selected; vsaList("Down") finds the list showing that array's strings.
		assertEquals("statusValues", vsaList("statusValues").getSelectedValue());
		assertEquals(List.of("Up", "Down", "Error"), items(vsaList("Down")));
	}

	@Test
	void editModeMenuDecidesWhatTheDialogOffers() throws Exception {
		// Removing the attribute directly on the model, outside any dialog, shows how each mode
		// fills a missing support level; it does not mark the model dirty, as the last assertion
		// confirms.
		data("DeviceInfo.").deleteAttribute("supportLevel");
		select("DeviceInfo.");
		// Read-only mode gives a disabled name field, a single spec source, and "Not supported"
		// for the missing support level.
		menu("Edit Mode", "Read-Only");
		assertEquals(0, EditMode.getEditMode());
		press("Edit Obj", on("Edit Object", dialog -> {
			assertFalse(after(dialog, "Name: ").isEnabled());
			assertEquals(1, ((JComboBox<?>) after(dialog, "Specification Source: ")).getItemCount());
			assertEquals("Not supported", ((JComboBox<?>) after(dialog, "Our Support Level: ")).getSelectedItem());
			button(dialog, "Abort Edit").doClick();
		}));
		// In this mode every spec source is offered, and a missing support level falls back to the
		// first entry.
		menu("Edit Mode", "TR-editor");
		press("Edit Obj", on("Edit Object", dialog -> {
			assertTrue(after(dialog, "Name: ").isEnabled());
			assertEquals(AllSpecSources.getSpecSources().length, ((JComboBox<?>) after(dialog, "Specification Source: ")).getItemCount());
			assertEquals(0, ((JComboBox<?>) after(dialog, "Our Support Level: ")).getSelectedIndex());
			button(dialog, "Abort Edit").doClick();
		}));
		// With its type removed, UpTime's dialog in the next mode offers only one type,
		// unsignedInt.
		data("DeviceInfo.", "UpTime").deleteAttribute("type");
		menu("Edit Mode", "BRCM-dev");
		select("DeviceInfo.", "UpTime");
		press("Edit Param", on("Edit Param UpTime", dialog -> {
			JComboBox<?> type = (JComboBox<?>) after(dialog, "Type of Param: ");
			assertEquals(1, type.getItemCount());
			assertEquals("unsignedInt", type.getSelectedItem());
			button(dialog, "Abort Edit").doClick();
		}));
		// Every dialog above was aborted, so nothing is left to save.
		assertFalse(MainClass.isSaveNeeded);
	}

	@Test
	void logLevelMenuSwitchesDebugOutput() throws Exception {
		// Verbose maps to log level 2 and Quiet to 0.
		menu("Log Level", "Verbose");
		assertEquals(2, CmsLog.getLogLevel());
		menu("Log Level", "Quiet");
		assertEquals(0, CmsLog.getLogLevel());
	}

	@Test
	void aboutShowsTheVersionHistory() throws Exception {
		menu("Help", "About", on("CMS Data Model Designer", dialog -> {
			boolean history = false;
			for (JLabel label : find(dialog, JLabel.class)) {
				// String.valueOf turns a null label text into "null", so a label without text
				// fails the prefix check instead of throwing.
				history |= String.valueOf(label.getText()).startsWith("Version 0.9");
			}
			assertTrue(history);
			button(dialog, "OK").doClick();
		}));
	}

	@Test
	void exitAndCloseBoxAskBeforeDiscardingChanges() throws Exception {
		// Marking the model dirty first makes both exit paths ask before closing.
		onEdt(MainClass::setSaveNeeded);
		// Answering No keeps the program running.
		menu("File", "Exit", click("Do you really want to exit", "No"));
		// Sends the close-box event as the window system would; its prompt has different text from
		// the Exit menu's, so the step matches that text.
		run(() -> MainClass.desktop.dispatchEvent(new WindowEvent(MainClass.desktop, WindowEvent.WINDOW_CLOSING)),
				click("Press No to abort exit", "No"));
		assertTrue(MainClass.desktop.isShowing());
	}

	@Test
	void saveWritesTheFileAndClearsTheTitle() throws Exception {
		select("DeviceInfo.");
		// Changing the short name marks the model dirty, which adds the save-needed suffix that a
		// successful save must remove.
		press("Edit Obj", on("Edit Object", dialog -> {
			((JTextField) after(dialog, "Short Object Name: ")).setText("DeviceInfoObject");
			button(dialog, "OK").doClick();
		}));
		menu("File", "Save XML file", click("successfully written out", "OK"));
		assertEquals("CMS Data Model Designer", MainClass.desktop.getTitle());
		// Reads the copy under the temporary build root, which is the file the program writes to.
		assertTrue(Files.readString(dataModelFile).contains("shortObjectName=\"DeviceInfoObject\""));
	}

	@Test
	void failedSaveKeepsTheTitle() throws Exception {
		onEdt(MainClass::setSaveNeeded);
		// A directory at the file's path makes the write fail.
		Files.delete(dataModelFile);
		Files.createDirectory(dataModelFile);
		menu("File", "Save XML file", click("Save Failed!", "OK"));
		// After the failure the suffix stays, so the unsaved change is still flagged.
		assertEquals("CMS Data Model Designer [save needed]", MainClass.desktop.getTitle());
	}
}
