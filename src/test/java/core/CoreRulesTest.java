/*
 * Checks the core rules that need no file: the name patterns for objects, short object names and
 * parameters; how an object's full name splits into prefix and last part; the attribute order kept
 * by NodeData; the list of spec sources; and the edits, lookups and neighbour choice of valid
 * string arrays. Each loop passes its input as the assertion message, so a failing case names
 * itself.
 */
package core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CoreRulesTest {

	@Test
	void nameRules() {
		for (String good : new String[] { "Foo.", "Foo.{i}.", "X_Example_Diagnostics." }) {
			assertTrue(ObjectNodeData.isObjectNameValid(good), good);
		}
		// "Foo" lacks the final dot, "A.B." has a dot inside the name, "Fo o." a space, "." an
		// empty name, "" nothing at all, and "Foo.{i}" no dot after {i}.
		for (String bad : new String[] { "Foo", "A.B.", "Fo o.", ".", "", "Foo.{i}" }) {
			assertFalse(ObjectNodeData.isObjectNameValid(bad), bad);
		}
		assertTrue(ObjectNodeData.isShortObjectNameValid("SomeNewObject"));
		// "someObject" starts in lower case, "Some" lacks the Object ending, and the dot, hyphen,
		// braces and digit are not letters.
		for (String bad : new String[] { "someObject", "Some", "Some.Object", "Some-Object", "Some{i}Object", "Some2Object" }) {
			assertFalse(ObjectNodeData.isShortObjectNameValid(bad), bad);
		}
		// Shows that a parameter name has no length limit; the tab case shows that any white space
		// is refused.
		assertTrue(ParameterNodeData.isParameterNameValid("AParameterNameFarLongerThanThirtyOneCharacters"));
		for (String bad : new String[] { "", "A.B", "A B", "A\tB" }) {
			assertFalse(ParameterNodeData.isParameterNameValid(bad), bad);
		}
	}

	@Test
	void objectNameSplitsIntoPrefixAndName() {
		ObjectNodeData object = new ObjectNodeData(null);
		// Each row is a full name, its expected prefix and its expected last part; for
		// "A.B.{i}.C." the last dot before index 8 is at 7, giving "C." and prefix "A.B.{i}.".
		String[][] cases = { { "InternetGatewayDevice.LANDevice.{i}.", "InternetGatewayDevice.", "LANDevice.{i}." },
				{ "InternetGatewayDevice.", "", "InternetGatewayDevice." },
				{ "A.B.{i}.C.", "A.B.{i}.", "C." } };
		// One object is reused; setValueOf replaces the name, and toString follows getName.
		for (String[] c : cases) {
			object.setValueOf("name", c[0]);
			assertEquals(c[1], object.getNamePrefix(), c[0]);
			assertEquals(c[2], object.getName(), c[0]);
			assertEquals(c[2], object.toString());
		}
	}

	@Test
	void attributesKeepTheirOrder() {
		NodeData node = new ParameterNodeData(null);
		node.setValueOf("name", "P");
		node.setValueOf("type", "int");
		node.setValueOf("minValue", "1");
		// Replacing "type" keeps it second; deleting minValue and then adding
		// denyActiveNotification puts the new attribute last.
		node.setValueOf("type", "long");
		node.deleteAttribute("minValue");
		node.setValueOf("denyActiveNotification", "true");
		assertArrayEquals(new String[] { "name", "type", "denyActiveNotification" }, node.getAttributeNames());
		assertEquals("long", node.getValueOf("type"));
		assertNull(node.getValueOf("minValue"));
		assertTrue(((ParameterNodeData) node).isDenyActiveNotificationSet());
	}

	@Test
	void specSourcesEndWithCustomAndKnowTheStandards() {
		String[] sources = AllSpecSources.getSpecSources();
		assertEquals("Custom", sources[sources.length - 1]);
		assertTrue(AllSpecSources.isTrSpec("TR181"));
		assertTrue(AllSpecSources.isTrSpec("G.984.4"));
		assertFalse(AllSpecSources.isTrSpec("Broadcom"));
		assertFalse(AllSpecSources.isTrSpec("Custom"));
		// equalsIgnoreCase(null) is false, so a null source is reported as not a TR spec and
		// throws nothing.
		assertFalse(AllSpecSources.isTrSpec(null));
	}

	@Test
	void stringArrayEditsAndNeighbour() {
		// Traced: Red; Red Blue; Red Green Blue; White Red Green Blue; then Black after Blue;
		// deleting Red leaves White Green Blue Black, and the edits naming the absent Pink and
		// Brown change nothing.
		ValidStringArray colors = new ValidStringArray("colors");
		colors.addStringAtHead("Red");
		colors.addStringAfter("Blue", "Red");
		colors.addStringBefore("Green", "Blue");
		colors.addStringAtHead("White");
		colors.addStringAfter("Black", "Blue");
		colors.deleteString("Red");
		colors.deleteString("Pink");
		colors.addStringBefore("Pink", "Brown");
		assertArrayEquals(new String[] { "White", "Green", "Blue", "Black" }, colors.getStringValues());

		AllValidStringArrays all = new AllValidStringArrays();
		ValidStringArray sizes = new ValidStringArray("sizes");
		ValidStringArray shapes = new ValidStringArray("shapes");
		all.add(colors);
		all.add(sizes);
		all.add(shapes);
		// colors is first, so its neighbour is the next array; shapes is last, so its neighbour is
		// the one before it.
		assertSame(sizes, all.getNeighbor(colors));
		assertSame(sizes, all.getNeighbor(shapes));
		all.delete(sizes);
		assertArrayEquals(new String[] { "colors", "shapes" }, all.getAllArrayNames());
		assertSame(shapes, all.find("shapes"));
		assertNull(all.find("sizes"));
		all.delete(shapes);
		// With colors alone in the collection, getNeighbor returns colors itself.
		assertSame(colors, all.getNeighbor(colors));

		colors.addReference("A.P");
		all.clearAllReferences();
		assertEquals(0, colors.getNumReferences());
	}
}
