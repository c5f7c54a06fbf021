package gui;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import main.CmsLog;

/** A Panel holding widgets to specify the value of an unsignedLong.
 */
public class UnsignedLongRestrictionPanel extends JPanel {

   JTextField ulongDefaultValueTextField;
   private AddEditParamDialog parent;

   public UnsignedLongRestrictionPanel(AddEditParamDialog parent) {
      super(new FlowLayout());

      this.parent = parent;

      // Absent defaultValue shows as "0".
      String defaultValue = this.parent.nodeData.getValueOf("defaultValue");
      if (defaultValue == null) defaultValue = "0"; // default to 0

      ulongDefaultValueTextField   = new JTextField(defaultValue, 30);
      ulongDefaultValueTextField.addKeyListener(new InternalUnsignedLongDefaultValueKeyListener());

      JPanel defaultValuePanel = new JPanel();
      defaultValuePanel.setBorder(new TitledBorder("Default Value"));
      defaultValuePanel.add(ulongDefaultValueTextField);
      this.add(defaultValuePanel);

      // Colours the field once for the stored value, before any key is released.
      provideDefaultValueFeedback();

   } // constructor

   /**
    * Only defaultValue is written, as typed, even if it was marked pink. This type has no bounds.
    */
   public void commit() {
      this.parent.nodeData.setValueOf("defaultValue", this.ulongDefaultValueTextField.getText());
   }

   /**
    * Removes minValue and maxValue. defaultValue is kept.
    */
   public void deCommit() {
      this.parent.nodeData.deleteAttribute("minValue");
      this.parent.nodeData.deleteAttribute("maxValue");
   }

   public class InternalUnsignedLongDefaultValueKeyListener implements KeyListener {
      // Need to provide error feedback
      public void keyReleased(KeyEvent keyEvent) {
         CmsLog.debug("(key released) ulong default value: " + ulongDefaultValueTextField.getText());
         provideDefaultValueFeedback(); 
      }
      public void keyTyped(KeyEvent keyEvent) {}
      public void keyPressed(KeyEvent keyEvent) {}
   }

   /** Check if defaultValue is ok.  If ok, defaultValueJTextField's background is 
       white, otherwise, it is pink.
    */
   protected void provideDefaultValueFeedback() {
      String defaultValueString = this.ulongDefaultValueTextField.getText();
      boolean isValid = true;
      try {
         // The field is valid exactly when Long.parseUnsignedLong accepts it. That means a decimal
         // integer from 0 to 18446744073709551615. Blanks, a minus sign, fractions and larger
         // numbers turn the field pink.
         Long.parseUnsignedLong(defaultValueString);
     } catch (Exception e) {
         CmsLog.error("bad number conversion on " + defaultValueString);
         isValid = false;
      }
     
      if (isValid)  {
         this.ulongDefaultValueTextField.setBackground(Color.white);
      } else {
         this.ulongDefaultValueTextField.setBackground(Color.pink);
      }
   }


} // end class UnsignedLongRestrictionPanel
