/*
 * Works the valid string array frame: adding and deleting whole arrays, and adding and deleting
 * strings inside one. Arrays and strings are selected with pick, and new names are typed into the
 * dialogs that enter matches. Results are checked in the frame's lists and in
 * MainClass.allValidStringArrays. An array still used by a parameter cannot be deleted, so the
 * array test first deletes the parameters that use the last two arrays. That test ends by saving,
 * restarting MainClass on the same build root and checking the reloaded model.
 */
package gui;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import main.MainClass;

class VsaInternalFrameTest extends GuiTestSupport {

	/**
	 * Matches dialogs whose text contains "Enter Name of" and types into their first text field.
	 */
	static Step enter(String text) {
		return on("Enter Name of", dialog -> {
			find(dialog, JTextField.class).get(0).setText(text);
			button(dialog, "OK").doClick();
		});
	}

	static boolean enabled(String buttonText) {
		return button(MainClass.desktop.getVsaInternalFrame(), buttonText).isEnabled();
	}

	static void pick(String item) throws Exception {
		// vsaList finds whichever list holds the item, so this selects an array name or a string
		// alike; the true argument scrolls it into view.
		onEdt(() -> ((JList<?>) vsaList(item)).setSelectedValue(item, true));
	}

	@Test
	void addAndDeleteArrays() throws Exception {
		assertFalse(enabled("Del Array"), "statusValues is used by a parameter");
		press("Add Array", enter("newValues"));
		// The new array is added last and becomes the selection.
		assertEquals(List.of("statusValues", "logLevelValues", "colorValues", "newValues"), items(vsaList("newValues")));
		assertEquals("newValues", vsaList("newValues").getSelectedValue());
		assertTrue(enabled("Del Array"));
		assertTrue(MainClass.isSaveNeeded);

		pick("colorValues");
		// After colorValues goes, the selection moves to newValues.
		press("Del Array");
		assertNull(MainClass.allValidStringArrays.find("colorValues"));
		assertEquals(List.of("statusValues", "logLevelValues", "newValues"), items(vsaList("newValues")));
		assertEquals("newValues", vsaList("newValues").getSelectedValue());
		// Deleting newValues selects logLevelValues, which LogLevel uses, so Del Array turns
		// disabled.
		press("Del Array");
		assertEquals("logLevelValues", vsaList("logLevelValues").getSelectedValue());
		assertFalse(enabled("Del Array"));

		// Removing the parameters that use statusValues and logLevelValues frees both arrays.
		select("LANDevice.{i}.", "Status");
		press("Delete Param", click("Confirm Delete Parameter", "Yes"));
		select("X_Example_Diagnostics.", "LogLevel");
		press("Delete Param", click("Confirm Delete Parameter", "Yes"));
		press("Del Array");
		assertEquals(List.of("statusValues"), items(vsaList("statusValues")));
		// The flag is cleared so the assertion below shows that deleting the last array sets it
		// again.
		onEdt(MainClass::clearSaveNeeded);
		// Deleting the only array left must leave no arrays, no listed names or strings, and no
		// string button enabled.
		assertDoesNotThrow(() -> press("Del Array"), "Del Array on the last array left");
		assertEquals(0, MainClass.allValidStringArrays.getAllArrayNames().length);
		assertNull(vsaList("statusValues"));
		assertNull(vsaList("Up"), "the deleted array's strings are still listed");
		assertFalse(enabled("Add First String"));
		assertTrue(MainClass.desktop.getTitle().endsWith("[save needed]"));

		select("X_Example_Diagnostics.");
		// With no arrays left, choosing enumeration stores no validValuesArray.
		press("Add First Param", on("Abort Add", dialog -> {
			((JTextField) after(dialog, "Name: ")).setText("Level");
			((JComboBox<?>) after(dialog, "Type of Param: ")).setSelectedItem("string");
			button(dialog, "From predefined enumeration:").doClick();
			button(dialog, "OK").doClick();
		}));
		assertNull(data("X_Example_Diagnostics.", "Level").getValueOf("validValuesArray"));

		menu("File", "Save XML file", click("successfully written out", "OK"));
		closeProgram();
		// Restarts on the same build root, so the file just saved is the model that loads.
		onEdt(() -> MainClass.main(new String[] { "-gui", "-tr_editor", "-buildroot", buildRoot.toString() }));
		assertFalse(enabled("Add First String"), "reopened with no arrays");
	}

	@Test
	void addAndDeleteStrings() throws Exception {
		pick("colorValues");
		// Clearing the array list's selection still leaves colorValues' strings shown, and with no
		// string selected Add String Above is disabled.
		onEdt(() -> vsaList("colorValues").clearSelection());
		assertFalse(enabled("Add String Above"));
		// Add First String puts Blue before Red and Green.
		press("Add First String", enter("Blue"));
		assertEquals(List.of("Blue", "Red", "Green"), items(vsaList("Blue")));
		assertFalse(enabled("Del String"), "the redrawn list has no selection");

		pick("Red");
		assertTrue(enabled("Add String Above"));
		press("Add String Above", enter("Pink"));
		// Red is picked again because the list is redrawn without a selection after each add.
		pick("Red");
		press("Add String Below", enter("Brown"));
		assertEquals(List.of("Blue", "Pink", "Red", "Brown", "Green"), items(vsaList("Blue")));

		pick("Green");
		press("Del String");
		assertEquals(List.of("Blue", "Pink", "Red", "Brown"), items(vsaList("Blue")));
		// The model's array holds the same strings in the same order as the list.
		assertEquals(List.of("Blue", "Pink", "Red", "Brown"), List.of(MainClass.allValidStringArrays.find("colorValues").getStringValues()));
		assertTrue(MainClass.isSaveNeeded);
	}
}
