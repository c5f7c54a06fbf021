/*
 * Round-trips the sample data model through SaxCallbackBuilder, TreeCrossReferencer and
 * TreeSerializer inside a temporary build root, with MainClass's static fields as the state shared
 * between loading and saving. Each test first copies content into the temporary data-model folder
 * with write, then calls load, which sets those fields the way the application does; serialize
 * then writes to the same place, so a second load reads the saved result. The helpers outline and
 * find walk the loaded tree in preorder.
 */
package core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import main.MainClass;

/**
 * Loads and saves the data model the way MainClass and Desktop's Save do.
 */
class LoadSaveTest {

	/**
	 * Relative to the working directory; its content is both the input and the expected output of
	 * a save.
	 */
	static final Path SAMPLE = Path.of("data-model/cms-data-model.xml");

	/**
	 * JUnit supplies a fresh folder for each test, so saves never touch the sample itself.
	 */
	@TempDir
	Path buildRoot;

	/** Loads the file in the build root as MainClass does; false when it does not parse. */
	boolean load() {
		SaxCallbackBuilder builder = new SaxCallbackBuilder();
		// Parsing comes first, so a failed parse leaves MainClass unchanged; TreeCrossReferencer
		// reads the tree and the arrays through MainClass, so they must be set before it runs.
		if (!builder.parse(buildRoot + "/data-model/" + MainClass.DATA_MODEL_FILENAME)) {
			return false;
		}
		MainClass.buildRoot = buildRoot.toString();
		MainClass.allProfiles = builder.allProfiles;
		MainClass.allValidStringArrays = builder.allValidStringArrays;
		MainClass.primaryJTree = new JTree(builder.primaryTreeModel);
		MainClass.allValidStringArrays.clearAllReferences();
		TreeCrossReferencer.run();
		return true;
	}

	Path write(String content) throws Exception {
		Path file = buildRoot.resolve("data-model/cms-data-model.xml");
		Files.createDirectories(file.getParent());
		// writeString returns the path, which tests keep in order to read the saved file back.
		return Files.writeString(file, content);
	}

	static DefaultMutableTreeNode root() {
		return (DefaultMutableTreeNode) MainClass.primaryJTree.getModel().getRoot();
	}

	/** Every node as "depth name", depth first. */
	static List<String> outline() {
		List<String> outline = new ArrayList<String>();
		Enumeration<TreeNode> nodes = root().preorderEnumeration();
		while (nodes.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
			// The node's toString is its NodeData's getName, so objects show their last part with
			// its dot, and parameters show their own name.
			outline.add(node.getLevel() + " " + node);
		}
		return outline;
	}

	static NodeData find(String name) {
		Enumeration<TreeNode> nodes = root().preorderEnumeration();
		while (nodes.hasMoreElements()) {
			NodeData data = (NodeData) ((DefaultMutableTreeNode) nodes.nextElement()).getUserObject();
			// Matches the stored "name" attribute, which is the full name for objects and the own
			// name for parameters.
			if (name.equals(data.getValueOf("name"))) {
				return data;
			}
		}
		throw new AssertionError("no node " + name);
	}

	@Test
	void loadsTheSample() throws Exception {
		write(Files.readString(SAMPLE));
		assertTrue(load());
		// Parameters of an object come before its child objects, so DeviceSummary and
		// LANDeviceNumberOfEntries precede DeviceInfo.
		assertEquals(List.of("0 InternetGatewayDevice.", "1 DeviceSummary", "1 LANDeviceNumberOfEntries", "1 DeviceInfo.",
				"2 Manufacturer", "2 ProvisioningCode", "2 UpTime", "2 FirstUseDate", "1 LANDevice.{i}.", "2 Status", "2 Enable",
				"2 Hosts.", "3 HostNumberOfEntries", "1 X_Example_Diagnostics.", "2 LogLevel", "2 TemperatureOffset",
				"2 TotalDrift", "2 BytesSent", "2 BootKey", "2 MacMask"), outline());
		assertTrue(((NodeData) root().getUserObject()).isObjectNode);

		NodeData code = find("ProvisioningCode");
		assertArrayEquals(new String[] { "name", "type", "specSource", "profile", "requirements", "supportLevel", "maxLength",
				"defaultValue", "mayDenyActiveNotification" }, code.getAttributeNames());
		assertTrue(((ParameterNodeData) code).isMayDenyActiveNotificationSet());
		assertTrue(code.isParameterNode());
		assertEquals("Identifies the primary service provider and other provisioning information.", code.trxDescription);
		NodeData diagnostics = find("InternetGatewayDevice.X_Example_Diagnostics.");
		assertEquals("Vendor diagnostics; values are kept across reboots.", diagnostics.brcmDescription);
		assertEquals("Only on boards with the debug image.", diagnostics.customDescription);
		// A description source that is missing from the file leaves its field at "".
		assertEquals("", diagnostics.trxDescription);

		assertArrayEquals(new String[] { "statusValues", "logLevelValues", "colorValues" }, MainClass.allValidStringArrays.getAllArrayNames());
		assertArrayEquals(new String[] { "Error", "Notice", "Debug" }, MainClass.allValidStringArrays.find("logLevelValues").getStringValues());
		assertArrayEquals(new String[] { "InternetGatewayDevice.LANDevice.{i}.Status" },
				MainClass.allValidStringArrays.find("statusValues").getReferences());
		assertArrayEquals(new String[] { "InternetGatewayDevice.X_Example_Diagnostics.LogLevel" },
				MainClass.allValidStringArrays.find("logLevelValues").getReferences());
		assertEquals(0, MainClass.allValidStringArrays.find("colorValues").getNumReferences());
		assertArrayEquals(new String[] { "Unspecified", "Baseline:1", "Time:1" }, MainClass.allProfiles.getProfilesArray());
		// Index 1, because "Unspecified" is the first profile.
		assertEquals(1, MainClass.allProfiles.getIndexOf("Baseline:1"));
	}

	@Test
	void filesThatAreNotADataModelFailToLoad() throws Exception {
		// Nothing has been written yet, so parse fails on the missing file.
		assertFalse(load(), "missing file");
		String object = "<object name=\"A.\" />\n";
		// The first case fails because A.B. is never registered as a parent of A.B.C., the second
		// because the object element is never closed, and the third because a parameter comes
		// before any object.
		for (String bad : new String[] {
				object + "<object name=\"A.B.C.\" />\n",			// its parent A.B. is not in the file
				"<object name=\"A.\">\n",							// not well-formed
				"<parameter name=\"P\" />\n" + object }) {			// a parameter outside any object
			write("<?xml version=\"1.0\"?>\n<dataModel>\n" + bad + "</dataModel>\n");
			assertFalse(load(), bad);
		}
	}

	@Test
	void savingWritesBackWhatWasLoaded() throws Exception {
		Path file = write(Files.readString(SAMPLE));
		assertTrue(load());
		assertTrue(TreeSerializer.serialize());
		// Byte-for-byte equality holds only while the sample is in exactly the format
		// TreeSerializer writes.
		assertEquals(Files.readString(SAMPLE), Files.readString(file));
	}

	@Test
	void aRenamedObjectTakesItsSubObjectsAlong() throws Exception {
		Path file = write(Files.readString(SAMPLE));
		assertTrue(load());
		// Only the object's stored name changes; Hosts still stores its old full name, but
		// appendObject writes it under the parent's new name, so the reload places it and Status
		// under LanDev.
		find("InternetGatewayDevice.LANDevice.{i}.").setValueOf("name", "InternetGatewayDevice.LanDev.{i}.");
		assertTrue(TreeSerializer.serialize());
		assertTrue(load());
		// Index 3 comes after the two root parameters and DeviceInfo.
		assertEquals("LanDev.{i}.", root().getChildAt(3).toString());
		assertEquals("Hosts.", find("InternetGatewayDevice.LanDev.{i}.Hosts.").getName());
		assertArrayEquals(new String[] { "InternetGatewayDevice.LanDev.{i}.Status" },
				MainClass.allValidStringArrays.find("statusValues").getReferences());
		assertFalse(Files.readString(file).contains("LANDevice.{i}"));
	}

	@Test
	void markupCharactersSurviveASave() throws Exception {
		write(Files.readString(SAMPLE));
		assertTrue(load());
		// Holds every character escape handles, plus a literal "&amp;" that comes back unchanged
		// only if its & is written escaped.
		String text = "a < b & c > \"d\"\nnext line &amp;";
		find("Manufacturer").setValueOf("defaultValue", text);
		find("Manufacturer").setDescription("custom", text);
		MainClass.allValidStringArrays.find("colorValues").addStringAtHead(text);
		assertTrue(TreeSerializer.serialize());
		assertTrue(load());
		assertEquals(text, find("Manufacturer").getValueOf("defaultValue"));
		assertEquals(text, find("Manufacturer").customDescription);
		assertEquals(text, MainClass.allValidStringArrays.find("colorValues").getStringValues()[0]);
	}

	@Test
	void saveFailsWhereTheFileCannotBeWritten() throws Exception {
		Path file = write(Files.readString(SAMPLE));
		assertTrue(load());
		// Removing the folder makes opening the file fail; serialize reports false instead of
		// throwing.
		Files.delete(file);
		Files.delete(file.getParent());
		assertFalse(TreeSerializer.serialize(), "no data-model folder");
		// A directory now stands at the file's path, so opening it for writing fails too.
		Files.createDirectories(file);
		assertFalse(TreeSerializer.serialize(), "the file is a folder");
	}
}
