package gui;

import core.ValidStringArray;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import main.CmsLog;
import main.MainClass;

/** A Internal Frame holding widgets to specify Valid String
 * Arrays.
 * 
  This class keeps its lists in synch with
  MainClass.allValidStringArrays.

  Regarding reflecting things properly on the screen, there are
  two different places that might need updating:
     1.  A redo of the left sclist (the array names)
     2.  A redo of the right and bottom sclists (the strings and
         references of the selected array)
 
  Both of these involve removing the previous JList object,
  then creating the new one and overwriting the current one.

  Each time the right panel is redone, nothing is selected in it any
  more, so the cmd buttons that need a selected string are disabled.
*/

public class VsaInternalFrame extends JInternalFrame {

   /**
    * These labels are compared case-insensitively with the action command of each event in
    * InternalVsaCmdButtonsActionListener. Changing one here changes which branch it reaches.
    */
   public static final String ADD_ARRAY_CMD_BUTTON         = "Add Array";
   public static final String DEL_ARRAY_CMD_BUTTON         = "Del Array";
   public static final String ADD_FIRST_ELEMENT_CMD_BUTTON = "Add First String";
   public static final String ADD_ELEMENT_ABOVE_CMD_BUTTON = "Add String Above";
   public static final String ADD_ELEMENT_BELOW_CMD_BUTTON = "Add String Below";
   public static final String DEL_ELEMENT_CMD_BUTTON       = "Del String";

   /** the frame passed in by the creator of this internal frame. */
   protected JFrame desktopFrame;

   /**
    * Lets the inner listener classes call this frame's update methods.
    */
   protected VsaInternalFrame internalFrame;

   // need to mange the scroll areas so they can be removed and reissued
   private JList  sclistLeft;
   private JList  sclistRight;
   private JList  sclistBottom;
   private JScrollPane scrollPaneLeft;
   private JScrollPane scrollPaneRight;
   private JScrollPane scrollPaneBottom;

   protected Container mainContentPane;

   // topPanel has left and right part on it; vsaPanel has topPanel and the bottom part
   protected JPanel topPanel;
   protected JPanel vsaPanel;

   /** widget at the bottom of the vsa  gui that holds the create, delete, etc buttons for cmds.
    * We maintain a copy of this here because some of the cmds need to be enabled
    * and disabled when selections on this frame happen.
    */
   protected VsaCommandPanel vsaCmdPanel;

   // data we need to keep track of:
   protected ValidStringArray currentlySelectedVsa;
   protected String currentlySelectedString;


   public VsaInternalFrame(JFrame desktopFrame, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable) {
      super("Valid String Arrays", resizable, closable, maximizable, iconifiable);

      this.desktopFrame = desktopFrame;
      this.internalFrame = this;

      this.topPanel = new JPanel();
      // BoxLayout ignores the BorderLayout constraints passed to topPanel.add. Left-to-right
      // placement follows the order in which components are added.
      this.topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));
      this.vsaPanel = new JPanel(new BorderLayout());

      this.mainContentPane = this.getContentPane();

      String[] namesArray = MainClass.allValidStringArrays.getAllArrayNames();
      this.sclistLeft = new JList(namesArray);
      this.sclistLeft.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      this.sclistLeft.addListSelectionListener(new InternalLeftListSelectionListener());  // register event handler
      this.scrollPaneLeft = new JScrollPane(this.sclistLeft);

      this.topPanel.add(scrollPaneLeft, BorderLayout.WEST);

      // right panel:
      String[] emptyStringArray = new String[1];
      emptyStringArray[0] = "";
      this.sclistRight = new JList(emptyStringArray);
      this.sclistRight.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      this.sclistRight.addListSelectionListener(new InternalRightListSelectionListener());  // register event handler
      this.scrollPaneRight = new JScrollPane(this.sclistRight);

      this.topPanel.add(scrollPaneRight, BorderLayout.EAST);
      this.vsaPanel.add(topPanel, BorderLayout.CENTER);

      // bottom panel, and the vsa GUI is now installed on the main panel.
      this.sclistBottom = new JList(emptyStringArray);
      this.scrollPaneBottom = new JScrollPane(this.sclistBottom);
      this.vsaPanel.add(this.scrollPaneBottom, BorderLayout.SOUTH);

      this.mainContentPane.add(vsaPanel, BorderLayout.CENTER);

      this.vsaCmdPanel = new VsaCommandPanel();
      this.vsaCmdPanel.addActionListener(new InternalVsaCmdButtonsActionListener());
      this.mainContentPane.add(this.vsaCmdPanel, BorderLayout.SOUTH);

      // Select the first array (as well, this also re-does the right and bottom JLists).
      if (namesArray.length > 0) {
         this.setArraySelected(namesArray[0]);
      } else {
         this.showNoArray();
      }

      // Make the VSA GUI come up.
      this.setVisible(true);

   } // end constructor

   /**
    * Rebuilds only the left list. The new JList has nothing selected, so callers follow with
    * setArraySelected to restore the highlight and the right and bottom lists.
    */
   protected void updateVsaPanel() {
      // Just re-issue the left GUI items.
      // .. first, remove the original left scroll pane.
      this.topPanel.remove(this.scrollPaneLeft);


      // ... second, make a new left JList with the current array names
      //   and add it back to the topPanel
      String[] namesArray = MainClass.allValidStringArrays.getAllArrayNames();
      this.sclistLeft = new JList(namesArray);
      this.sclistLeft.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      this.sclistLeft.addListSelectionListener(new InternalLeftListSelectionListener());
      this.scrollPaneLeft = new JScrollPane(this.sclistLeft);
      this.topPanel.add(this.scrollPaneLeft, BorderLayout.WEST);

      // Called after each swap of a scroll pane so the frame lays out and repaints with the new
      // component.
      this.updateUI();

      // the other components are updated when an array gets selected.
   }

   // update the right and bottom panels only.
   protected void updateVsaPanel(ValidStringArray vsa) {

      // update right panel: remove then replace with new panel.
      String values[] = vsa.getStringValues();
      // The new right list starts with no selection. Both the element-selected buttons and
      // currentlySelectedString are cleared so they never point at a string from the old list.
      this.topPanel.remove(this.scrollPaneRight);
      this.sclistRight = new JList(values);
      this.sclistRight.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      this.sclistRight.addListSelectionListener(new InternalRightListSelectionListener());
      this.scrollPaneRight = new JScrollPane(this.sclistRight);
      this.topPanel.add(this.scrollPaneRight, BorderLayout.EAST);
      this.vsaCmdPanel.disableElementSelectedButtons(); // you just clobbered your selection
      this.currentlySelectedString = null; // set us to thinking nothing is selected

      // update bottom panel: remove then replace with new panel
      this.vsaPanel.remove(this.scrollPaneBottom);
      String[] references = vsa.getReferences();
      JList referencesSclist = new JList(references);
      this.scrollPaneBottom = new JScrollPane(referencesSclist);
      this.vsaPanel.add(scrollPaneBottom, BorderLayout.SOUTH);

      this.updateUI();

      // Passes the array's reference count along when the array-level buttons are enabled.
      this.vsaCmdPanel.enableArraySelectedButtons(vsa.getNumReferences());
      // rest of the buttons are set awaiting a selection in the right scroll pane.
   }


   /** Given a name of a vsa, highlight that in the left panel,
       and update the two lower panels to reflect the values and references
       of the highlighted vsa.
    */
   public void setArraySelected(String vsaName) {
      // An unknown name is logged and changes nothing, and currentlySelectedVsa keeps its old
      // value.
      ValidStringArray vsa = MainClass.allValidStringArrays.find(vsaName);

      if (vsa == null) {
         CmsLog.error("setArraySelectedl: Could not find " + vsaName + ", abort update.");
      } else {
         // A change of selection here also fires InternalLeftListSelectionListener, which does the
         // same update. The explicit update below covers a name that was already selected, where
         // no event fires.
         this.sclistLeft.setSelectedValue(vsaName, true);
         this.updateVsaPanel(vsa);
         this.currentlySelectedVsa = vsa;
      }
   }

   /** With no array to select, the right and bottom lists are emptied and only Add Array is usable. */
   protected void showNoArray() {
      this.updateVsaPanel(new ValidStringArray(""));
      this.vsaCmdPanel.disableArraySelectedButtons();
      this.currentlySelectedVsa = null;
   }

   public void refreshCurrentlySelected() {
      if (this.currentlySelectedVsa != null) {
         this.updateVsaPanel(this.currentlySelectedVsa);
      }
   }


   class InternalLeftListSelectionListener implements ListSelectionListener {
      // "changed" event handler code is here.
      @Override
      public void valueChanged(ListSelectionEvent event) {
         // display selected array's values here
         String name = (String) sclistLeft.getSelectedValue();
         CmsLog.debug("LeftListSelectionListener: index=" + sclistLeft.getSelectedIndex() + " name=" + name);

         ValidStringArray selectedVsa = MainClass.allValidStringArrays.find(name);

         // update the right and bottom panels. A ctrl-click that clears the selection finds no
         // array, and the panels keep the last one.
         if (selectedVsa != null) {
            internalFrame.updateVsaPanel(selectedVsa);
            currentlySelectedVsa = selectedVsa;
         }
      }
   }


   class InternalRightListSelectionListener implements ListSelectionListener {
      // "changed" event handler code is here.
      @Override
      public void valueChanged(ListSelectionEvent event) {
         // remember the selected string
         String name = (String) sclistRight.getSelectedValue();
         CmsLog.debug("RightSelectionListener: index=" + sclistRight.getSelectedIndex() + " name=" + name);

         vsaCmdPanel.enableElementSelectedButtons();
         // This anchor is used by the add-above, add-below and delete branches. It stays null from
         // each rebuild of the right list until the user picks a string.
         currentlySelectedString = name;
      }
   }   // end right events handling


   public class InternalVsaCmdButtonsActionListener implements ActionListener {
      public void actionPerformed(ActionEvent event) {
         String actionCommand = event.getActionCommand();
         CmsLog.debug("VsaInternalFrame cmd Button: " + actionCommand);
         if (actionCommand.equalsIgnoreCase(VsaInternalFrame.ADD_ARRAY_CMD_BUTTON)) {
            String dialogTitle = "Add Valid String Array";
            String dialogMessage = "Enter Name of Valid String Array";
            // showInputDialog returns null on Cancel, and nothing is created. OK with a blank
            // field returns an empty string, which is used as the name.
            String vsaName = (String) JOptionPane.showInputDialog(null, dialogMessage, dialogTitle, JOptionPane.QUESTION_MESSAGE, null, null, null);

            if (vsaName != null) {
               CmsLog.debug("user entered vsaName=" + vsaName);
               // got a vsaName: create it
               ValidStringArray newVsa = new ValidStringArray(vsaName);

               // add it to the sequence
               MainClass.allValidStringArrays.add(newVsa);

               // update and force it to select and display that.
               internalFrame.updateVsaPanel();
               internalFrame.setArraySelected(vsaName);

               MainClass.setSaveNeeded();
            }
         } else if (actionCommand.equalsIgnoreCase(VsaInternalFrame.DEL_ARRAY_CMD_BUTTON)) {
            // given the one that's selected, try to select an alternative
            ValidStringArray alternativeVsa = MainClass.allValidStringArrays.getNeighbor(currentlySelectedVsa);
 
            // delete the current vsa.
            MainClass.allValidStringArrays.delete(currentlySelectedVsa);

            // update and repaint.
            internalFrame.updateVsaPanel();

            // now select the neighbor, which is the deleted array itself when it was the last one
            if (alternativeVsa == currentlySelectedVsa) {
               internalFrame.showNoArray();
            } else {
               internalFrame.setArraySelected(alternativeVsa.getName());
            }

            MainClass.setSaveNeeded();

         } else if (actionCommand.equalsIgnoreCase(VsaInternalFrame.ADD_FIRST_ELEMENT_CMD_BUTTON)) {
            String dialogTitle = "Add First String";
            String dialogMessage = "Enter Name of String";
            String newString = (String) JOptionPane.showInputDialog(null, dialogMessage, dialogTitle, JOptionPane.QUESTION_MESSAGE, null, null, null);
            if (newString != null) {
               CmsLog.debug("user entered string=" + newString);
               // find it in the sequence
               ValidStringArray confirmedOriginal = MainClass.allValidStringArrays.find(currentlySelectedVsa.getName());

               confirmedOriginal.addStringAtHead(newString);
 
               // Make the display rerender it's right panel and bottom panels
               internalFrame.updateVsaPanel(currentlySelectedVsa); // note, this clears the selected string
               MainClass.setSaveNeeded();
            }
         } else if (actionCommand.equalsIgnoreCase(VsaInternalFrame.ADD_ELEMENT_ABOVE_CMD_BUTTON)) {
            String dialogTitle = "Add String Above " + currentlySelectedString;
            String dialogMessage = "Enter Name of String";
            String newString = (String) JOptionPane.showInputDialog(null, dialogMessage, dialogTitle, JOptionPane.QUESTION_MESSAGE, null, null, null);
            if (newString != null) {
               CmsLog.debug("user entered string=" + newString);
 
               // find it in the sequence
               ValidStringArray confirmedOriginal = MainClass.allValidStringArrays.find(currentlySelectedVsa.getName());

               // Inserts relative to the string last picked in the right list. The rebuild that
               // follows clears that pick, so each insert needs a fresh selection.
               confirmedOriginal.addStringBefore(newString, currentlySelectedString);
 
               // Make the display rerender it's right panel and bottom panels
               internalFrame.updateVsaPanel(currentlySelectedVsa); // note, this clears the selected string
               MainClass.setSaveNeeded();
            }
         } else if (actionCommand.equalsIgnoreCase(VsaInternalFrame.ADD_ELEMENT_BELOW_CMD_BUTTON)) {
            String dialogTitle = "Add String Below " + currentlySelectedString;
            String dialogMessage = "Enter Name of String";
            String newString = (String) JOptionPane.showInputDialog(null, dialogMessage, dialogTitle, JOptionPane.QUESTION_MESSAGE, null, null, null);
            if (newString != null) {
               CmsLog.debug("user entered string=" + newString);
 
               // find it in the sequence
               ValidStringArray confirmedOriginal = MainClass.allValidStringArrays.find(currentlySelectedVsa.getName());

               confirmedOriginal.addStringAfter(newString, currentlySelectedString);
 
               // Make the display rerender it's right panel and bottom panels
               internalFrame.updateVsaPanel(currentlySelectedVsa); // note, this clears the selected string
               MainClass.setSaveNeeded();
            }
         } else if (actionCommand.equalsIgnoreCase(VsaInternalFrame.DEL_ELEMENT_CMD_BUTTON)) {
            ValidStringArray confirmedOriginal = MainClass.allValidStringArrays.find(currentlySelectedVsa.getName());

            // Deletes by value, with no confirmation dialog.
            confirmedOriginal.deleteString(currentlySelectedString);

            internalFrame.updateVsaPanel(currentlySelectedVsa); // note, this clears the selected string

            MainClass.setSaveNeeded();
         } else {
            CmsLog.error("Unrecognized command button " + actionCommand);
         }
      }
   } // InternalVsaCmdButtonsActionListener

} // end class
