/*
 * Each test gets a fresh temporary build root holding a copy of the sample data model, and
 * MainClass is launched on the event thread against it. Every window is disposed after the test.
 * Buttons, labels and fields are found by walking the Swing component tree, and model nodes by
 * walking the primary tree by display name. Actions that open modal dialogs go through run, where
 * a watcher thread finds each expected dialog by its text and acts on it on the event thread while
 * the action is still blocked. The helpers read MainClass's static fields, so they need main to
 * have run first.
 */
package gui;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import core.NodeData;
import main.CmsLog;
import main.MainClass;

/**
 * Starts the program as a user would, on a copy of the sample data model, and drives it through
 * its own buttons, menus and dialogs.
 */
abstract class GuiTestSupport {

	/**
	 * JUnit supplies a new empty directory for each test; it is passed to the program as its build
	 * root.
	 */
	@TempDir
	Path buildRoot;

	/**
	 * The copied model inside buildRoot; tests read it after a save or replace it to force a
	 * failed save.
	 */
	Path dataModelFile;

	/** A dialog that shows the text, and what to do with it. */
	record Step(String text, Consumer<JDialog> action) {}

	@BeforeEach
	void startProgram() throws Exception {
		dataModelFile = buildRoot.resolve("data-model/cms-data-model.xml");
		Files.createDirectories(dataModelFile.getParent());
		// The source path is relative, so it resolves against the working directory, which must
		// hold the sample model.
		Files.copy(Path.of("data-model/cms-data-model.xml"), dataModelFile);
		// MainClass and CmsLog keep static state that outlives a test in the same JVM, so the
		// dirty flag and log level are reset before each start.
		MainClass.isSaveNeeded = false;
		CmsLog.setLevel(0);
		// invokeAndWait blocks until main returns, so the window it builds can be searched right
		// after.
		onEdt(() -> MainClass.main(new String[] { "-gui", "-tr_editor", "-buildroot", buildRoot.toString() }));
	}

	@AfterEach
	void closeProgram() throws Exception {
		// Disposing every window, dialogs included, leaves nothing showing for the next test's
		// dialog search; VsaInternalFrameTest also calls this to restart the program.
		onEdt(() -> {
			for (Window window : Window.getWindows()) {
				window.dispose();
			}
		});
	}

	static void onEdt(Runnable runnable) throws Exception {
		// Blocks until the runnable has finished on the event thread; an exception thrown there
		// reaches the caller wrapped in an InvocationTargetException.
		SwingUtilities.invokeAndWait(runnable);
	}

	/**
	 * Depth first and pre-order: a container comes before the components inside it, so indexes
	 * such as get(0) or get(2) follow the layout's nesting. The items of a JMenu sit in its popup
	 * menu rather than among its components, which is why menu uses getMenuComponents.
	 */
	static <T extends Component> List<T> find(Container root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : root.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				found.addAll(find((Container) child, type));
			}
		}
		return found;
	}

	/**
	 * Returns the first exact text match in find's order; an AssertionError makes a missing button
	 * fail the test with its text.
	 */
	static AbstractButton button(Container root, String text) {
		for (AbstractButton button : find(root, AbstractButton.class)) {
			if (text.equals(button.getText())) {
				return button;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** The component placed right after the label, e.g. the field of "Name: ". */
	static Component after(Container root, String labelText) {
		// Assumes each form adds its field directly after its label in the same parent; label
		// texts must match exactly, trailing space included.
		for (JLabel label : find(root, JLabel.class)) {
			if (labelText.equals(label.getText())) {
				Container parent = label.getParent();
				for (int i = 0; i < parent.getComponentCount(); i++) {
					if (parent.getComponent(i) == label) {
						return parent.getComponent(i + 1);
					}
				}
			}
		}
		throw new AssertionError("no label " + labelText);
	}

	static Step on(String text, Consumer<JDialog> action) {
		return new Step(text, action);
	}

	/**
	 * Answers a dialog matched by its text by pressing one of its buttons.
	 */
	static Step click(String text, String buttonText) {
		return on(text, dialog -> button(dialog, buttonText).doClick());
	}

	/**
	 * Presses the button of the main window, answering in order the dialogs it opens.
	 */
	void press(String buttonText, Step... steps) throws Exception {
		// The click runs on the event thread, and a modal dialog it opens keeps doClick from
		// returning until that dialog closes, so the steps must answer it.
		run(() -> button(MainClass.desktop, buttonText).doClick(), steps);
	}

	/**
	 * Clicks every item of the menu whose text matches; the menu itself is found as a button on
	 * the menu bar.
	 */
	void menu(String menuText, String itemText, Step... steps) throws Exception {
		run(() -> {
			for (Component item : ((JMenu) button(MainClass.desktop.getJMenuBar(), menuText)).getMenuComponents()) {
				if (itemText.equals(((JMenuItem) item).getText())) {
					((JMenuItem) item).doClick();
				}
			}
		}, steps);
	}

	/**
	 * Each step waits for a showing dialog with its text and acts on it on the event thread; a
	 * dialog that does not come, or a step that fails, is reported, and what is open then is closed.
	 */
	static void run(Runnable action, Step... steps) throws Exception {
		// Written by the watcher thread and read here after join; atomic references make those
		// writes visible across the threads.
		AtomicReference<String> missed = new AtomicReference<String>();
		AtomicReference<Throwable> failed = new AtomicReference<Throwable>();
		// The watcher must run beside the action, because the action holds the test thread in
		// invokeAndWait while any modal dialog is open.
		Thread watcher = new Thread(() -> {
			for (Step step : steps) {
				JDialog dialog = waitForDialog(step.text());
				if (dialog == null) {
					missed.set(step.text());
					// Closing every dialog lets an action blocked on the event thread return, so
					// onEdt below can finish and the miss gets reported.
					SwingUtilities.invokeLater(() -> {
						for (Window window : Window.getWindows()) {
							if (window instanceof JDialog) {
								window.dispose();
							}
						}
					});
					return;
				}
				// The latch waits only for the step to start, not to finish: a step that presses
				// OK may open another modal dialog and stay blocked until a later step answers it.
				CountDownLatch started = new CountDownLatch(1);
				// invokeLater still runs while a modal dialog is showing, because the dialog keeps
				// pumping events.
				SwingUtilities.invokeLater(() -> {
					started.countDown();
					try {
						step.action().accept(dialog);
					} catch (RuntimeException | AssertionError e) {
						// Disposing the dialog ends its modal wait, so the action can return and
						// the failure can be reported.
						failed.set(e);
						dialog.dispose();
					}
				});
				try {
					started.await();
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		watcher.start();
		onEdt(action);
		// Waits at most 20 seconds for the watcher; a single dialog may take up to about 10
		// seconds to appear.
		watcher.join(20000);
		assertNull(missed.get(), "no dialog showed: " + missed.get());
		assertNull(failed.get(), "a step failed");
	}

	static JDialog waitForDialog(String text) {
		// 200 tries of 50 ms give each dialog about 10 seconds to show; a timeout or an interrupt
		// returns null.
		for (int tries = 0; tries < 200; tries++) {
			for (Window window : Window.getWindows()) {
				// Window.getWindows also returns windows that are not visible, so only a showing
				// dialog can match.
				if (window instanceof JDialog && window.isShowing() && shows((JDialog) window, text)) {
					return (JDialog) window;
				}
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * Titles and labels match on a substring, so "Add" matches any add dialog; buttons need the
	 * exact text, as with "Abort Add".
	 */
	static boolean shows(JDialog dialog, String text) {
		if (dialog.getTitle() != null && dialog.getTitle().contains(text)) {
			return true;
		}
		for (JLabel label : find(dialog, JLabel.class)) {
			if (label.getText() != null && label.getText().contains(text)) {
				return true;
			}
		}
		for (AbstractButton button : find(dialog, AbstractButton.class)) {
			if (text.equals(button.getText())) {
				return true;
			}
		}
		return false;
	}

	/** The tree node at the path of names under the root, e.g. node("LANDevice.{i}.", "Status"). */
	static DefaultMutableTreeNode node(String... names) {
		// With no names the root itself is returned, which lets select() with no arguments select
		// the root.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) MainClass.primaryJTree.getModel().getRoot();
		for (String name : names) {
			DefaultMutableTreeNode parent = node;
			node = null;
			// Stops at the first child whose display text matches, so a later child with the same
			// name is never reached.
			for (int i = 0; i < parent.getChildCount() && node == null; i++) {
				DefaultMutableTreeNode child = (DefaultMutableTreeNode) parent.getChildAt(i);
				if (name.equals(child.toString())) {
					node = child;
				}
			}
			assertNotNull(node, "no node " + name);
		}
		return node;
	}

	static NodeData data(String... names) {
		return (NodeData) node(names).getUserObject();
	}

	static List<String> childNames(String... names) {
		List<String> childNames = new ArrayList<String>();
		DefaultMutableTreeNode parent = node(names);
		for (int i = 0; i < parent.getChildCount(); i++) {
			childNames.add(parent.getChildAt(i).toString());
		}
		return childNames;
	}

	static void select(String... names) throws Exception {
		// getPath gives every node from the root down, which is the form TreePath needs.
		onEdt(() -> MainClass.primaryJTree.setSelectionPath(new TreePath(node(names).getPath())));
	}

	/** The list of the valid string array frame that holds the item. */
	static JList<?> vsaList(String item) {
		// Searches every list in the array frame, so the same call finds the array-name list or a
		// string list; the null at the end lets tests show that a value is no longer listed
		// anywhere.
		for (JList<?> list : find(MainClass.desktop.getVsaInternalFrame(), JList.class)) {
			for (int i = 0; i < list.getModel().getSize(); i++) {
				if (item.equals(list.getModel().getElementAt(i))) {
					return list;
				}
			}
		}
		return null;
	}

	static List<String> items(JList<?> list) {
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < list.getModel().getSize(); i++) {
			// String.valueOf turns a null element into "null" instead of throwing.
			items.add(String.valueOf(list.getModel().getElementAt(i)));
		}
		return items;
	}
}
