/*
 * Builds the application's top-level window: a JDesktopPane content pane holding two internal
 * frames side by side, and a menu bar. The menu actions save the tree through TreeSerializer,
 * exit, switch the edit mode held by EditMode, switch the log level held by CmsLog, and show
 * release notes. The unsaved-change state is read from MainClass.isSaveNeeded. Both the Exit menu
 * item and the window close button check that flag and ask for confirmation before ending the JVM.
 * When the menus are built, their radio items are preselected from EditMode and CmsLog, and their
 * listeners write the user's later choice back to those classes.
 */
package gui;

import core.TreeSerializer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.WindowConstants;

import main.CmsLog;
import main.EditMode;
import main.MainClass;

//
// define top level JFrame for application
//
public class Desktop extends JFrame {
	/**
	 * Outer window size in pixels, applied by the constructor only after both internal frames have
	 * been placed.
	 */
	public static final int WIDTH = 1000;
	public static final int HEIGHT = 700;
	/**
	 * Size of the second internal frame, which the constructor places at x = 605, just right of
	 * the 600-pixel-wide first frame; 605 + 380 = 985 still fits inside the 1000-pixel window.
	 */
	public static final int VSA_FRAME_WIDTH = 380;
	public static final int VSA_FRAME_HEIGHT = 400;
	/**
	 * Title shown when no save is pending; setSaveNeeded appends a marker to it and
	 * clearSaveNeeded restores it unchanged.
	 */
	public static final String BASE_TITLE = "CMS Data Model Designer";

	// the desktop pane holding the internal frames
	private JDesktopPane theDesktop;

	// the main internal frames
	private PrimaryInternalFrame primaryIntFrame;
	private VsaInternalFrame vsaIntFrame;

	/**
	 * Builds and shows the window in one step, so the window is already visible when the
	 * constructor returns.
	 */
	public Desktop() {
		super(BASE_TITLE);
		
		// closing is handled by InternalWindowListener
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		// With DO_NOTHING_ON_CLOSE, Swing leaves the window open when the close button is pressed,
		// so this listener alone decides whether the program exits.
		addWindowListener(new InternalWindowListener());

		theDesktop = new JDesktopPane();
		setContentPane(theDesktop);
		// Replaces the pane's default desktop manager, which governs how internal frames are
		// dragged, resized and iconified.
		theDesktop.setDesktopManager(new DesktopManager());

		// at this time, createMenuBar uses no Desktop instance vars
		// so it's safe to call it before the desktop instance vars
		// have been instantiated.
		createMenuBar();

		// internal frames are resizable, not closable,
		// maximizable and iconifiable.
		boolean resizable = true;
		// Not closable, so the user cannot dismiss either frame, and the menus built here offer no
		// way to reopen one.
		boolean closable = false;
		boolean maximizable = true;
		boolean iconifiable = true;
        
		// The frames are built only after theDesktop exists, because addInternalFrame below adds
		// them to that pane.
		primaryIntFrame
			= new PrimaryInternalFrame(this, resizable, closable, 
							   maximizable, iconifiable);
		vsaIntFrame = new VsaInternalFrame(this, resizable, closable, 
						   maximizable, iconifiable);
        
		// Puts the first frame at the top-left corner, 600 by 630 pixels, inside the 1000 by 700
		// window sized below.
		addInternalFrame(primaryIntFrame, 0, 0, 600, 630);

		addInternalFrame(vsaIntFrame, 605, 0, 
						 VSA_FRAME_WIDTH, VSA_FRAME_HEIGHT);

		// Size and visibility are set last so the window first appears with its menu bar and both
		// frames already in place.
		setSize(WIDTH, HEIGHT);
		setVisible(true);
	}
	
	public VsaInternalFrame getVsaInternalFrame() {
		return vsaIntFrame;
	}
	
	/**
	 * Sets the bounds before adding, so the frame appears at its final place. Every frame added
	 * this way goes into layer 2 of the layered desktop pane, which draws above any lower-numbered
	 * layer. Internal frames start hidden, hence the setVisible call.
	 */
	public void addInternalFrame(JInternalFrame frame
				     , int x, int y, int w, int h) {
		frame.setBounds(x, y, w, h);
		// The Integer object matters: JLayeredPane reads an Integer constraint as a layer number,
		// whereas a plain int would select the add overload that takes a child position index.
		theDesktop.add(frame, new Integer(2));
		frame.setVisible(true);
	}
    
	// adds an empty internal frame in the upper or lower layer
	class AddFrameAction extends AbstractAction {
		private Integer layer;
		private String name; 
        
		public AddFrameAction(boolean upper) {
			super(upper ? "Add Upper Frame" : "Add Lower Frame");
			if (upper) {
				layer = new Integer(2);
				name = "Up";
			} else {
				layer = new Integer(1);
				name = "Lo";
			}
		}
        
		public void actionPerformed(ActionEvent event) {
			JInternalFrame frame
				= new JInternalFrame(name, true, true, true, true);
			frame.setBounds(0, 0, 300, 300);
			theDesktop.add(frame, layer);
			frame.setVisible(true);
		}
	}
    
	/**
	 * Builds the File, Edit Mode, Log Level and Help menus in that order and installs them on this
	 * frame. The initial radio selection in each group mirrors the EditMode or CmsLog value read
	 * at the moment this runs.
	 */
	protected void createMenuBar() {
		JMenuBar menuBar = new JMenuBar();
		JMenu file = new JMenu("File");
		file.add(new SaveAction());
		file.add(new ExitAction());

		////////////////////////////////////////////////////////////////
		// edit mode submenu
		////////////////////////////////////////////////////////////////
		JMenu editModeMenu = new JMenu("Edit Mode");

		// One listener serves all four edit-mode items and tells them apart by action command. For
		// a JRadioButtonMenuItem the action command defaults to the label text, so a label changed
		// here must be changed in InternalEditModeMenuActionListener too.
		InternalEditModeMenuActionListener edListener 
			= new InternalEditModeMenuActionListener();

		JRadioButtonMenuItem trEditorButton 
			= new JRadioButtonMenuItem("TR-editor");
		trEditorButton.addActionListener(edListener);

		JRadioButtonMenuItem brcmDevButton 
			= new JRadioButtonMenuItem("BRCM-dev");
		brcmDevButton.addActionListener(edListener);

		JRadioButtonMenuItem customDevButton 
			= new JRadioButtonMenuItem("Custom-dev");
		customDevButton.addActionListener(edListener);
		
		JRadioButtonMenuItem roButton
			= new JRadioButtonMenuItem("Read-Only");
		roButton.addActionListener(edListener);

		// The ButtonGroup makes the items mutually exclusive, so selecting one deselects the
		// others with no code here.
		ButtonGroup editModeButtonGroup = new ButtonGroup();
		editModeButtonGroup.add(trEditorButton);
		editModeButtonGroup.add(brcmDevButton); 
		editModeButtonGroup.add(customDevButton);
		editModeButtonGroup.add(roButton);

		// 3 = TR-editor, 2 = BRCM-dev, 1 = Custom-dev, 0 = Read-Only
		if (EditMode.getEditMode() == 3) {
			trEditorButton.setSelected(true);
		} else if (EditMode.getEditMode() == 2) {
			brcmDevButton.setSelected(true);
		} else if (EditMode.getEditMode() == 1) {
			customDevButton.setSelected(true);
		} else if (EditMode.getEditMode() == 0) {
			roButton.setSelected(true);
		}

		editModeMenu.add(trEditorButton);
		editModeMenu.add(brcmDevButton);
		editModeMenu.add(customDevButton);
		editModeMenu.add(roButton);

		////////////////////////////////////////////////////////////////
		// end of edit mode submenu
		////////////////////////////////////////////////////////////////

		////////////////////////////////////////////////////////////////
		// log level submenu
		////////////////////////////////////////////////////////////////
		JMenu logLevelMenu = new JMenu("Log Level");

		// Same pattern as the edit-mode menu: one shared listener that matches on the label text.
		InternalLogLevelMenuActionListener llListener 
			= new InternalLogLevelMenuActionListener();

		JRadioButtonMenuItem quietButton = new JRadioButtonMenuItem("Quiet");
		quietButton.addActionListener(llListener);

		JRadioButtonMenuItem terseButton = new JRadioButtonMenuItem("Terse");
		terseButton.addActionListener(llListener);

		JRadioButtonMenuItem verboseButton 
			= new JRadioButtonMenuItem("Verbose");
		verboseButton.addActionListener(llListener);

		ButtonGroup logLevelButtonGroup = new ButtonGroup();
		logLevelButtonGroup.add(quietButton);
		logLevelButtonGroup.add(terseButton);
		logLevelButtonGroup.add(verboseButton);

		// 0 = quiet, 1 = terse, 2 = verbose
		if (CmsLog.getLogLevel() == 0) {
			quietButton.setSelected(true);
		} else if (CmsLog.getLogLevel() == 1) {
			terseButton.setSelected(true);
		} else if (CmsLog.getLogLevel() == 2) {
			verboseButton.setSelected(true);
		}

		logLevelMenu.add(quietButton);
		logLevelMenu.add(terseButton);
		logLevelMenu.add(verboseButton);
        
		////////////////////////////////////////////////////////////////
		// end of log level submenu
		////////////////////////////////////////////////////////////////

		JMenu help = new JMenu("Help");
		help.add(new AboutAction());


		menuBar.add(file);
		menuBar.add(editModeMenu);
		menuBar.add(logLevelMenu);
		menuBar.add(help);
		setJMenuBar(menuBar); // this sets App Frame menu
	}
    
	/**
	 * Marks unsaved work only in the title bar; the exit checks read MainClass.isSaveNeeded, not
	 * the title.
	 */
	public void setSaveNeeded() {
		setTitle(BASE_TITLE + " [save needed]");
	}
	
	public void clearSaveNeeded() {
		setTitle(BASE_TITLE);
	}
	
	class SaveAction extends AbstractAction {
		public SaveAction() {
			super("Save XML file");
		}
	
		/**
		 * Serializes the whole tree through TreeSerializer, which reports the outcome as a
		 * boolean. The save-needed flag is cleared through MainClass only on success, so a failed
		 * write keeps both exit prompts active.
		 */
		public void actionPerformed(ActionEvent e) {
			CmsLog.debug("File>Save: save xml file");
			boolean success = TreeSerializer.serialize();
	    	
			if (success) {
				// With a null parent, JOptionPane centers the dialog on the screen rather than
				// over this window.
				JOptionPane.showMessageDialog(
							      null
							      , "cms-data-model.xml successfully written out."
							      , "Save"
							      , JOptionPane.INFORMATION_MESSAGE
							      );
				MainClass.clearSaveNeeded();
			} else {
				JOptionPane.showMessageDialog(
							      null
							      , "An error occured while writing out cms-data-model.xml.\nSee console for error messages.\nYour changes are not saved!"
							      , "Save Failed!"
							      , JOptionPane.ERROR_MESSAGE
							      );
			}
		}
	}
            
	class ExitAction extends AbstractAction {
		public ExitAction() {	
			super("Exit");
		}

		/**
		 * Exits at once when nothing is unsaved. Otherwise it exits only on a Yes answer; No, or
		 * closing the dialog, returns a value other than YES_OPTION and leaves the program
		 * running.
		 */
		public void actionPerformed(ActionEvent e) {
			CmsLog.debug("File>Exit: exit data model editor");
			if (MainClass.isSaveNeeded) {
				if (JOptionPane.showConfirmDialog(
								  null
								  , "There are unsaved changes to the data model.\nDo you really want to exit and discard changes?"                                                                , "Confirm Exit/Discard Changes"
								  , JOptionPane.YES_NO_OPTION
								  ) == JOptionPane.YES_OPTION) {		    
					CmsLog.debug("User said go ahead and exit - discarding changes.");
					System.exit(0);
				}
			} else {
				System.exit(0);
			}
		}
	}

	class AboutAction extends AbstractAction {
		public AboutAction() {	
			super("About");
		}

		/**
		 * Shows fixed release-notes text; nothing is read from the data model.
		 */
		public void actionPerformed(ActionEvent e) {
			CmsLog.debug("Help>About:");
			JOptionPane.showMessageDialog(null
						      , "Version 0.9 (released 6/15/09) Add Support for TR135,TR140,TR143,G.984.4 Specifications\nVersion 0.8 (released 8/21/08) Add Support for HexBinary, Long, and UnsignedLong types\nVersion 0.7 (released 9/18/07) Remove 31 char param name limitation, it was based on faulty reading of spec; set supportLevel on new params and objects\nVersion 0.6 (released 7/29/07) Pass through any attribute not recongized by GUI; validate short object names\nVersion 0.5 (released 4/27/07) Dynamic setting of log level; TRx protection mode\nVersion 0.4 (released 4/16/07) Detect param name greater than 31 chars; valid strings editor support\nVersion 0.3 (released 4/9/07) Fixed name bug when adding objects; track whether save is needed.\nVersion 0.2 (released 3/26/07) Fixed exceptions when defaultValue is missing on string params.\nVersion 0.1 (released 3/26/07) First ClearCase controlled release"
						      , "CMS Data Model Designer"
						      , JOptionPane.INFORMATION_MESSAGE
						      );	    
		}
	}

	//////////////////////////////////////////////// END OF MENUBAR HANDLERS
	public static class InternalWindowListener implements WindowListener {
		/**
		 * Only windowClosing does any work; the other six methods are empty because WindowListener
		 * requires all seven.
		 */
		public void windowActivated(WindowEvent e) {
		}
		
		public void windowClosed(WindowEvent e) {
		}
		
		/**
		 * Called on the close button because the frame is set to DO_NOTHING_ON_CLOSE.
		 * Runtime.exit(0) ends the JVM directly, so windowClosed never runs afterwards, and
		 * returning without exiting keeps the window open with its state untouched.
		 */
		public void windowClosing(WindowEvent e) {
			CmsLog.debug("detected Window closing event");
			if (MainClass.isSaveNeeded) {
				if (JOptionPane.showConfirmDialog(
								  null
								  , "There are unsaved changes to the data model.\nPress Yes to exit-discarding changes\nPress No to abort exit"
								  , "Confirm Exit/Discard Changes"
								  , JOptionPane.YES_NO_OPTION
								  ) == JOptionPane.YES_OPTION) {
					CmsLog.debug("User said exit-discarding changes");
					Runtime.getRuntime().exit(0);
		    	
				} else {
					CmsLog.debug("user said cancel change.");
					return;
				}
			} else {
				CmsLog.debug("No changes need to be saved, proceed with exit");
				Runtime.getRuntime().exit(0);
			}
		}

		public void windowDeactivated (WindowEvent e) {
		}

		public void windowDeiconified (WindowEvent e) {
		}

		public void windowIconified (WindowEvent e) {
		}

		public void windowOpened (WindowEvent e) {
		}

	}
	
	////////////////////////////////////////////////////////////////////////
	//
	// internal listener classes
	//
	////////////////////////////////////////////////////////////////////////
	
	public class InternalLogLevelMenuActionListener implements ActionListener {
		public InternalLogLevelMenuActionListener() {
		}
			
		/**
		 * Compares the action command case-insensitively with the three labels and maps Quiet,
		 * Terse and Verbose to levels 0, 1 and 2, the same numbering createMenuBar uses to
		 * preselect. Any other command is logged as an error and no level is set.
		 */
		public void actionPerformed(ActionEvent e) {
			String cmdStr = e.getActionCommand();
			CmsLog.debug("InternallogLevelMenuActionListener: got action command=>" 
				       + cmdStr);
			if (cmdStr.compareToIgnoreCase("Quiet") == 0) {
				CmsLog.setLevel(0);
			} else if (cmdStr.compareToIgnoreCase("Terse") == 0) {
				CmsLog.setLevel(1);
			} else if (cmdStr.compareToIgnoreCase("Verbose") == 0) {
				CmsLog.setLevel(2);
			} else {
				CmsLog.error("InternalLogLevelMenuActionListener: unrecognized cmd str=>"
						 + cmdStr);
			}
		}
	}
	
	public class InternalEditModeMenuActionListener implements ActionListener {
		public InternalEditModeMenuActionListener() {
		}

		/**
		 * Maps each label to its EditMode setter, ignoring case; a command that matches none of
		 * the four is logged as an error and no mode is set.
		 */
		public void actionPerformed(ActionEvent e) {
			String cmdStr = e.getActionCommand();
			CmsLog.debug("InternalEditModeMenuActionListener: got action command=>" 
				       + cmdStr);
			if (cmdStr.compareToIgnoreCase("TR-editor") == 0) {
				EditMode.setTrEditorMode();
			} else if (cmdStr.compareToIgnoreCase("BRCM-dev") == 0) {
				EditMode.setBrcmDevMode();
			} else if (cmdStr.compareToIgnoreCase("Custom-dev") == 0) {
				EditMode.setCustomDevMode();
			} else if (cmdStr.compareToIgnoreCase("Read-Only") == 0) {
				EditMode.setReadOnlyMode();
			} else {
				CmsLog.error("InternalEditModeMenuActionListener: unrecognized cmd str=>"
						 + cmdStr);
			}
		}
	}

}
