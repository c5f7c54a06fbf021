package gui;

import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The command buttons at the bottom of the VsaInternalFrame. Each button's label is its action
 * command, one of VsaInternalFrame's constants. Add Array is always enabled; the others follow
 * the selection of an array and of a string.
 */
public class VsaCommandPanel extends JPanel {

   private JButton addArrayButton = new JButton(VsaInternalFrame.ADD_ARRAY_CMD_BUTTON);
   private JButton delArrayButton = new JButton(VsaInternalFrame.DEL_ARRAY_CMD_BUTTON);
   private JButton addFirstElementButton = new JButton(VsaInternalFrame.ADD_FIRST_ELEMENT_CMD_BUTTON);
   private JButton addElementAboveButton = new JButton(VsaInternalFrame.ADD_ELEMENT_ABOVE_CMD_BUTTON);
   private JButton addElementBelowButton = new JButton(VsaInternalFrame.ADD_ELEMENT_BELOW_CMD_BUTTON);
   private JButton delElementButton = new JButton(VsaInternalFrame.DEL_ELEMENT_CMD_BUTTON);

   /**
    * This order is the grid order: two per row, top to bottom.
    */
   private JButton[] allButtons = { addArrayButton, delArrayButton, addFirstElementButton,
         addElementAboveButton, addElementBelowButton, delElementButton };


   public VsaCommandPanel() {
      // Two columns with rows added as needed give three rows for the six buttons.
      super(new GridLayout(0, 2));
      for (JButton button : allButtons) {
         add(button);
         // only Add Array is usable before an array is selected
         button.setEnabled(button == addArrayButton);
      }
   }

   public void addActionListener(ActionListener listener) {
      for (JButton button : allButtons) {
         button.addActionListener(listener);
      }
   }

   /**
    * An array that parameters refer to cannot be deleted.
    */
   public void enableArraySelectedButtons(int numReferences) {
      // The element buttons are left alone; they follow the string selection.
      this.addFirstElementButton.setEnabled(true);
      // A single reference is enough to keep the array from being deleted.
      this.delArrayButton.setEnabled(numReferences == 0);
   }

   public void disableArraySelectedButtons() {
      this.addFirstElementButton.setEnabled(false);
      // The element buttons keep their state, so callers also call disableElementSelectedButtons
      // when the string selection goes.
      this.delArrayButton.setEnabled(false);
   }

   public void enableElementSelectedButtons() {
      setElementSelectedButtons(true);
   }

   public void disableElementSelectedButtons() {
      setElementSelectedButtons(false);
   }

   /**
    * The three element buttons are always enabled or disabled together.
    */
   private void setElementSelectedButtons(boolean enabled) {
      this.addElementAboveButton.setEnabled(enabled);
      this.addElementBelowButton.setEnabled(enabled);
      this.delElementButton.setEnabled(enabled);
   }

} // end class
