/*
 * Works the primary tree frame: which command buttons show and are enabled for each kind of
 * selection, and adding, editing and deleting objects and parameters through their dialogs. Each
 * test selects a tree node, presses a command button and answers the dialogs in order with Steps.
 * It then checks the tree order, the NodeData attributes and the valid string array references.
 * Parameter tests fill the restriction panel for the chosen type through its fields and read back
 * the attributes it wrote. Reference checks use both MainClass.allValidStringArrays and the lists
 * in the array frame, so both views are expected to change together.
 */
package gui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import core.NodeData;
import core.ObjectNodeData;
import main.MainClass;

class PrimaryInternalFrameTest extends GuiTestSupport {

	/**
	 * The object that receives every parameter added by addFirstParam.
	 */
	static final String DIAG = "X_Example_Diagnostics.";

	static void assertButtons(String shownEnabled, String shownDisabled) {
		StringBuilder enabled = new StringBuilder();
		StringBuilder disabled = new StringBuilder();
		for (JButton b : find(MainClass.desktop.getContentPane(), JButton.class)) {
			// Only buttons that are showing and sit two levels under the command panel count, so
			// the hidden button set for the other kind of node is left out; texts are joined in
			// component order, each ending with a semicolon.
			if (b.isShowing() && b.getParent().getParent() instanceof PrimaryCommandPanel) {
				(b.isEnabled() ? enabled : disabled).append(b.getText()).append(";");
			}
		}
		assertEquals(shownEnabled, enabled.toString());
		assertEquals(shownDisabled, disabled.toString());
	}

	@Test
	void buttonsFollowTheSelection() throws Exception {
		// The object buttons in panel order; with nothing selected they show but are all disabled.
		String objButtons = "Add Obj Above;Add Obj Below;Add Child Obj;Add First Param;Edit Obj;Delete Obj;";
		assertButtons("", objButtons);
		select("DeviceInfo.");
		assertButtons(objButtons, "");
		select("DeviceInfo.", "UpTime");
		assertButtons("Add Param Above;Add Param Below;Edit Param;Delete Param;", "");
		// With no names the root is selected; for it the sibling and delete buttons are disabled.
		select();
		assertButtons("Add Child Obj;Add First Param;Edit Obj;", "Add Obj Above;Add Obj Below;Delete Obj;");
		onEdt(() -> MainClass.primaryJTree.clearSelection());
		assertButtons("", objButtons);
	}

	@Test
	void addObjectAboveBelowAndAsChild() throws Exception {
		// Matches any dialog whose title or a label contains "Add" and accepts its defaults.
		Step ok = click("Add", "OK");
		select("DeviceInfo.");
		// The add dialog starts with "Name." and "SomeNewObject", and the test accepts both.
		press("Add Obj Above", on("Add Object Above DeviceInfo.", dialog -> {
			assertEquals("Name.", ((JTextField) after(dialog, "Name: ")).getText());
			assertEquals("SomeNewObject", ((JTextField) after(dialog, "Short Object Name: ")).getText());
			button(dialog, "OK").doClick();
		}));
		// The full name puts the root object's name in front of the new object's name.
		assertEquals("InternetGatewayDevice.Name.", ((ObjectNodeData) data("Name.")).getFullName());
		assertTrue(MainClass.desktop.getTitle().endsWith("[save needed]"));
		// DeviceInfo. is still the selection, so the new object lands right after it, as the order
		// checked below shows.
		press("Add Obj Below", on("Add Object Below", dialog -> {
			((JTextField) after(dialog, "Name: ")).setText("Below.{i}.");
			button(dialog, "OK").doClick();
		}));
		// The child gets the default name and is placed after DeviceInfo.'s parameters.
		press("Add Child Obj", ok);
		assertEquals(List.of("DeviceSummary", "LANDeviceNumberOfEntries", "Name.", "DeviceInfo.", "Below.{i}.",
				"LANDevice.{i}.", DIAG), childNames());
		assertEquals(List.of("Manufacturer", "ProvisioningCode", "UpTime", "FirstUseDate", "Name."), childNames("DeviceInfo."));
		assertEquals("InternetGatewayDevice.DeviceInfo.Name.", ((ObjectNodeData) data("DeviceInfo.", "Name.")).getFullName());
		// An object added here is marked with the Custom spec source.
		assertEquals("Custom", data("DeviceInfo.", "Name.").getValueOf("specSource"));
	}

	@Test
	void editObjectKeepsTheDialogOpenOnBadNames() throws Exception {
		select("LANDevice.{i}.");
		press("Edit Obj",
				on("Edit Object LANDevice.{i}.", dialog -> {
					((JTextField) after(dialog, "Name: ")).setText("Bad Name.");
					// "Bad Name." holds a space and is rejected by an error dialog; after OK there
					// the edit dialog shows again.
					button(dialog, "OK").doClick();
				}),
				click("Invalid Object name", "OK"),
				on("Edit Object", dialog -> {
					((JTextField) after(dialog, "Name: ")).setText("LanDev.{i}.");
					((JTextField) after(dialog, "Short Object Name: ")).setText("bad");
					// The new name is valid but the short name "bad" is rejected, so the next step
					// fixes only that field and the typed name is kept.
					button(dialog, "OK").doClick();
				}),
				click("Invalid Short Object Name", "OK"),
				on("Edit Object", dialog -> {
					((JTextField) after(dialog, "Short Object Name: ")).setText("LanDevObject");
					// The third editor pane in component order is the one stored as
					// customDescription, as the assertion below confirms.
					find(dialog, JEditorPane.class).get(2).setText("mine");
					button(dialog, "OK").doClick();
				}));
		// The node is found under its new name; it keeps its support level and its child object
		// Hosts.
		NodeData edited = data("LanDev.{i}.");
		assertEquals("InternetGatewayDevice.LanDev.{i}.", edited.getValueOf("name"));
		assertEquals("mine", edited.customDescription);
		assertEquals("MultipleInstances", edited.getValueOf("supportLevel"));
		assertEquals("Hosts.", node("LanDev.{i}.", "Hosts.").toString());
	}

	@Test
	void deleteObjectAsksThenRemovesTheSubtree() throws Exception {
		select("LANDevice.{i}.");
		// Answering No leaves the subtree and the dirty flag untouched.
		press("Delete Obj", click("Confirm Recursive Delete", "No"));
		assertTrue(childNames().contains("LANDevice.{i}."));
		assertFalse(MainClass.isSaveNeeded);
		press("Delete Obj", click("Confirm Recursive Delete", "Yes"));
		assertFalse(childNames().contains("LANDevice.{i}."));
		assertTrue(MainClass.isSaveNeeded);
		// The subtree held Status, which refers to statusValues; its full name must also leave the
		// array frame's reference list.
		assertNull(vsaList("InternetGatewayDevice.LANDevice.{i}.Status"), "the deleted parameter is still listed");
	}

	@Test
	void addParameterAboveBelowAndFirst() throws Exception {
		select("LANDevice.{i}.", "Enable");
		// OK with the default name gets an error first; the 46-character name that follows is
		// accepted.
		press("Add Param Above", click("Add Param above Enable", "OK"), click("Invalid Parameter name", "OK"),
				named("AParameterNameFarLongerThanThirtyOneCharacters"));
		// Enable is selected again so the next add is placed relative to it.
		select("LANDevice.{i}.", "Enable");
		press("Add Param Below", named("Below"));
		select("LANDevice.{i}.");
		// Add First Param on the object puts the new parameter before all of its children.
		press("Add First Param", named("First"));
		assertEquals(List.of("First", "Status", "AParameterNameFarLongerThanThirtyOneCharacters", "Enable", "Below", "Hosts."),
				childNames("LANDevice.{i}."));
		NodeData first = data("LANDevice.{i}.", "First");
		// A new parameter gets these six attributes in this order; with no type chosen, its
		// default value is "false".
		assertArrayEquals(new String[] { "name", "specSource", "profile", "supportLevel", "type", "defaultValue" },
				first.getAttributeNames());
		assertEquals("false", first.getValueOf("defaultValue"));
	}

	/**
	 * Matches the add-parameter dialog by its exact Abort Add button, sets only the name and
	 * accepts.
	 */
	static Step named(String name) {
		return on("Abort Add", dialog -> {
			((JTextField) after(dialog, "Name: ")).setText(name);
			button(dialog, "OK").doClick();
		});
	}

	/**
	 * Every call adds the first parameter of the same object, so each new one goes above the
	 * earlier ones; its name is P_ followed by the type.
	 */
	void addFirstParam(String type, Consumer<JDialog> card) throws Exception {
		select(DIAG);
		press("Add First Param", on("Abort Add", dialog -> {
			((JTextField) after(dialog, "Name: ")).setText("P_" + type);
			((JComboBox<?>) after(dialog, "Type of Param: ")).setSelectedItem(type);
			// The callback runs after the type is chosen, so it sees the restriction panel for
			// that type.
			card.accept(dialog);
			button(dialog, "OK").doClick();
		}));
	}

	/**
	 * Returns the first panel of the class in component order; it fails if the dialog has none.
	 */
	static <T extends Component> T panel(JDialog dialog, Class<T> type) {
		return find(dialog, type).get(0);
	}

	@Test
	void eachParameterTypeCommitsItsRestrictionCard() throws Exception {
		addFirstParam("string", d -> {
			// Picks enumeration with logLevelValues and Debug; the check below expects
			// validValuesArray and defaultValue but no maxLength.
			button(d, "From predefined enumeration:").doClick();
			StringRestrictionPanel p = panel(d, StringRestrictionPanel.class);
			p.allVSAcomboBox.setSelectedItem("logLevelValues");
			p.enumDefaultValueComboBox.setSelectedItem("Debug");
		});
		addFirstParam("unsignedInt", d -> {
			UnsignedIntRestrictionPanel p = panel(d, UnsignedIntRestrictionPanel.class);
			button(p, "Yes, value is range limited").doClick();
			// Range 1 to 9 with default 5 inside it, stored as minValue and maxValue.
			p.minSpinner.setValue(1L);
			p.maxSpinner.setValue(9L);
			p.uintDefaultValueTextField.setText("5");
		});
		addFirstParam("int", d -> {
			IntRestrictionPanel p = panel(d, IntRestrictionPanel.class);
			button(p, "Yes, value is range limited").doClick();
			// Negative bounds -3 to 3 with default -2 inside them.
			p.minSpinner.setValue(-3);
			p.maxSpinner.setValue(3);
			p.intDefaultValueTextField.setText("-2");
		});
		addFirstParam("boolean", d -> {
			// The True choice and the deny button become defaultValue=true and
			// denyActiveNotification=true.
			button(d, "True").doClick();
			button(d, "Deny Request for Active Notification").doClick();
		});
		addFirstParam("dateTime", d -> panel(d, DateTimeRestrictionPanel.class).defaultValueTextField.setText("2009-06-15T00:00:00Z"));
		addFirstParam("base64", d -> {
			// The length limit of 16 is stored as maxLength, and the typed text as the default.
			panel(d, Base64RestrictionPanel.class).valueLengthLimitSpinner.setValue(16);
			panel(d, Base64RestrictionPanel.class).defaultValueTextField.setText("QUJD");
		});
		addFirstParam("hexBinary", d -> {
			panel(d, HexBinaryRestrictionPanel.class).valueLengthLimitSpinner.setValue(8);
			panel(d, HexBinaryRestrictionPanel.class).defaultValueTextField.setText("0A0B");
		});
		// The long and unsignedLong panels are given only a default value, so only type and
		// defaultValue are expected.
		addFirstParam("long", d -> panel(d, LongRestrictionPanel.class).longDefaultValueTextField.setText("-7"));
		addFirstParam("unsignedLong", d -> panel(d, UnsignedLongRestrictionPanel.class).ulongDefaultValueTextField.setText("7"));

		// Each expected string lists the type-specific attributes in stored order, after
		// assertAttributes has removed the four common ones.
		assertAttributes("P_string", "type=string validValuesArray=logLevelValues defaultValue=Debug");
		assertAttributes("P_unsignedInt", "type=unsignedInt defaultValue=5 minValue=1 maxValue=9");
		assertAttributes("P_int", "type=int defaultValue=-2 minValue=-3 maxValue=3");
		assertAttributes("P_boolean", "type=boolean defaultValue=true denyActiveNotification=true");
		assertAttributes("P_dateTime", "type=dateTime defaultValue=2009-06-15T00:00:00Z");
		assertAttributes("P_base64", "type=base64 maxLength=16 defaultValue=QUJD");
		assertAttributes("P_hexBinary", "type=hexBinary maxLength=8 defaultValue=0A0B");
		assertAttributes("P_long", "type=long defaultValue=-7");
		assertAttributes("P_unsignedLong", "type=unsignedLong defaultValue=7");
		// Choosing the enumeration also records the parameter's full name as a reference of
		// logLevelValues.
		assertTrue(List.of(MainClass.allValidStringArrays.find("logLevelValues").getReferences())
				.contains("InternetGatewayDevice.X_Example_Diagnostics.P_string"));
	}

	static void assertAttributes(String name, String expected) {
		NodeData p = data(DIAG, name);
		StringBuilder actual = new StringBuilder();
		for (String attribute : p.getAttributeNames()) {
			// Leaves out the attributes every parameter carries, so only those written by the
			// restriction panel remain.
			if (!List.of("name", "specSource", "profile", "supportLevel").contains(attribute)) {
				// Pairs are joined by single spaces, with no leading space.
				actual.append(actual.length() > 0 ? " " : "").append(attribute).append("=").append(p.getValueOf(attribute));
			}
		}
		assertEquals(expected, actual.toString());
	}

	@Test
	void editParameterShowsItsArrayAndChangesTheRestriction() throws Exception {
		select("LANDevice.{i}.", "Status");
		// Status opens on its enumeration card, showing statusValues and default Up.
		press("Edit Param", on("Edit Param Status", dialog -> {
			StringRestrictionPanel p = panel(dialog, StringRestrictionPanel.class);
			assertTrue(button(p, "From predefined enumeration:").isSelected());
			assertEquals("statusValues", p.allVSAcomboBox.getSelectedItem());
			assertEquals("Up", p.enumDefaultValueComboBox.getSelectedItem());
			// Switching to a length limit of 12 with the free-text default Down.
			button(p, "Length limit:").doClick();
			p.valueLengthLimitSpinner.setValue(12);
			p.freeDefaultValueTextField.setText("Down");
			button(dialog, "OK").doClick();
		}));
		NodeData status = data("LANDevice.{i}.", "Status");
		// Leaving the enumeration removes validValuesArray, and statusValues drops from its one
		// reference to 0.
		assertNull(status.getValueOf("validValuesArray"));
		assertEquals("12", status.getValueOf("maxLength"));
		assertEquals("Down", status.getValueOf("defaultValue"));
		assertEquals(0, MainClass.allValidStringArrays.find("statusValues").getNumReferences());
		assertNull(vsaList("InternetGatewayDevice.LANDevice.{i}.Status"));

		select("DeviceSummary");
		press("Edit Param", on("Edit Param DeviceSummary", dialog -> {
			StringRestrictionPanel p = panel(dialog, StringRestrictionPanel.class);
			// No array is picked, so the combo's first array, statusValues, is stored.
			button(p, "From predefined enumeration:").doClick();
			p.enumDefaultValueComboBox.setSelectedItem("Down");
			button(dialog, "OK").doClick();
		}));
		assertEquals("statusValues", data("DeviceSummary").getValueOf("validValuesArray"));
		assertEquals("Down", data("DeviceSummary").getValueOf("defaultValue"));

		NodeData entries = data("LANDeviceNumberOfEntries");
		// Both bounds are above the int maximum of 2147483647; accepting the dialog unchanged must
		// keep 3000000000 as it is.
		entries.setValueOf("minValue", "3000000000");
		entries.setValueOf("maxValue", "4000000000");
		select("LANDeviceNumberOfEntries");
		press("Edit Param", click("Edit Param LANDeviceNumberOfEntries", "OK"));
		assertEquals("3000000000", entries.getValueOf("minValue"));
	}

	@Test
	void deleteParameterDropsItsReferenceAtOnce() throws Exception {
		// At start Status is the only reference listed for statusValues.
		assertEquals(List.of("InternetGatewayDevice.LANDevice.{i}.Status"), items(vsaList("InternetGatewayDevice.LANDevice.{i}.Status")));
		select("LANDevice.{i}.", "Status");
		press("Delete Param", click("Confirm Delete Parameter", "Yes"));
		assertEquals(List.of("Enable", "Hosts."), childNames("LANDevice.{i}."));
		assertNull(vsaList("InternetGatewayDevice.LANDevice.{i}.Status"));
		// With its last reference gone, statusValues, the array selected at start, can be deleted.
		assertTrue(button(MainClass.desktop.getVsaInternalFrame(), "Del Array").isEnabled());
	}
}
