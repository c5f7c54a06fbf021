package gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import main.CmsLog;

/** A Panel holding widgets to specify the value of an unsignedInt.
 */
public class UnsignedIntRestrictionPanel extends JPanel {

   /**
    * Unsigned 32-bit ceiling 4294967295. It is held in a long because int tops out at 2147483647.
    */
   final static long MAX_UINT32 = 0x00000000FFFFFFFFL;

   public ButtonGroup rangeLimitButtonGroup;
   JSpinner minSpinner;
   JSpinner maxSpinner;
   JTextField uintDefaultValueTextField;
   private AddEditParamDialog parent;

   // keeps track of whether min and max are limiting the default value
   private boolean isRangeLimited; 


   public UnsignedIntRestrictionPanel(AddEditParamDialog parent) {
      super(new FlowLayout());
      // The panel holds three boxes:
      //    +------------------------------------------+
      //    | Does the Unsigned Int value             |
      //    | have limited range?                     |
      //    | (   ) Yes, value is range limited       |
      //    | (   ) No, value can span full UInt32    |
      //    |-----------------------------------------|
      //    | min [0]  max [4294967295]               |
      //    |-----------------------------------------|
      //    | defaultValue [0]                        |
      //    +------------------------------------------+ 

      this.parent = parent;

      // Box #1
      InternalRangeLimitActionListener rangeLimitActionListener = new InternalRangeLimitActionListener();
      // Yes starts selected. The constructor switches to No further down when the node data has
      // neither minValue nor maxValue.
      JRadioButton trueButton = new JRadioButton("Yes, value is range limited");
      trueButton.setSelected(true);
      trueButton.setActionCommand("rangeLimitTrue");
      trueButton.addActionListener(rangeLimitActionListener);
      JRadioButton falseButton = new JRadioButton("No, value can span entire unsigned int range");
      falseButton.setActionCommand("rangeLimitFalse");
      falseButton.addActionListener(rangeLimitActionListener);
      rangeLimitButtonGroup = new ButtonGroup();
      rangeLimitButtonGroup.add(trueButton);
      rangeLimitButtonGroup.add(falseButton);

      JPanel rangeLimitPanel = new JPanel(new BorderLayout());
      rangeLimitPanel.setBorder(new TitledBorder("Does the Unsigned Int Value have limited range?"));
      rangeLimitPanel.add(trueButton, BorderLayout.NORTH);
      rangeLimitPanel.add(falseButton, BorderLayout.SOUTH);

      this.add(rangeLimitPanel);

      // Box #2
      JLabel minLabel = new JLabel("Min");
      JLabel maxLabel = new JLabel("   Max");

      // min and max spinners have no decimals on them (step size is always 1)
      long uint32Max = MAX_UINT32;
      long uint32Min = 0;
      long stepSize = 1L;
      // Long arguments give a Long-valued model with a range of 0 to 4294967295, so the arrows
      // step only within that range.
      minSpinner = new JSpinner(new SpinnerNumberModel(uint32Min,                  // initial value 
                                                       uint32Min,                  // floor
                                                       uint32Max,                  // ceiling
                                                       stepSize));             // step size
      // "#" is a whole-number pattern without grouping separators, so 4294967295 displays as
      // 4294967295.
      JSpinner.NumberEditor numberEditor = new JSpinner.NumberEditor(minSpinner,"#");
      // integer format, no decimal places
      minSpinner.setEditor(numberEditor);
      // The listener is attached before the stored bounds are applied below, so those setValue
      // calls run it. It reads uintDefaultValueTextField, which therefore has to exist before
      // minValue is applied.
      minSpinner.addChangeListener(new InternalMinSpinnerChangeListener());

      maxSpinner = new JSpinner(new SpinnerNumberModel(uint32Max,                  // initial value 
                                                       uint32Min,                  // floor
                                                       uint32Max,                  // ceiling 
                                                       stepSize));             // step size
      numberEditor = new JSpinner.NumberEditor(maxSpinner, "#" );
      // integer format, no decimal places
      maxSpinner.setEditor(numberEditor);
      maxSpinner.addChangeListener(new InternalMaxSpinnerChangeListener());

      JPanel spinnerPanel = new JPanel(new FlowLayout()); // no border
      spinnerPanel.add(minLabel);
      spinnerPanel.add(minSpinner);
      spinnerPanel.add(maxLabel);
      spinnerPanel.add(maxSpinner);

      this.add(spinnerPanel);

      // Box #3
      String defaultValue = this.parent.nodeData.getValueOf("defaultValue");
      if (defaultValue == null) defaultValue = "0"; // default to 0

      uintDefaultValueTextField   = new JTextField(defaultValue, 30);
      uintDefaultValueTextField.addKeyListener(new InternalUintDefaultValueKeyListener());

      JPanel defaultValuePanel = new JPanel();
      defaultValuePanel.setBorder(new TitledBorder("Default Value"));
      defaultValuePanel.add(uintDefaultValueTextField);
      this.add(defaultValuePanel);

     // Initialize the Min spinner's value to what's in the node data,
     // with negative values raised to 0.
     String minValue = this.parent.nodeData.getValueOf("minValue");
     if (minValue != null) {
        // The stored minValue must be plain integer text, because Long.valueOf throws on text such
        // as "1.5". A negative stored minimum is shown as 0.
        long newLongValue = Long.valueOf(minValue);
        if (newLongValue < 0) {
           newLongValue = 0;
        }
        // The minimum is applied first. If it exceeds the current maximum, the min listener raises
        // the maximum to match.
        this.minSpinner.setValue(newLongValue);
     } 

     // Initialize the Max spinner's value to what's in the node data.
     String maxValue = this.parent.nodeData.getValueOf("maxValue");
     if (maxValue != null) {
        // If the stored maximum is below the minimum just set, the max listener lowers the
        // minimum. For example, min 10 and max 5 leave both spinners at 5.
        long newLongValue = Long.valueOf(maxValue);
        this.maxSpinner.setValue(newLongValue);
     } 

     // The value counts as range limited when either bound is stored, and only when neither is
     // stored does it count as unlimited.
     if (minValue == null && maxValue == null) {
        // Set default if neither min nor max are there.
        falseButton.setSelected(true);
        minSpinner.setEnabled(false);
        maxSpinner.setEnabled(false);
        isRangeLimited = false;
     } else {
        // isRangeLimited has to be set before the feedback call below, because that call reads it.
        // Until this point it is false, so earlier feedback only checked that the text parses.
        isRangeLimited = true;
     }

     // Provide defaultValue feedback
     this.provideDefaultValueFeedback();


   } // end constructor


   /**
    * Writes the node data from the current widgets. The default text is stored as typed, whether
    * or not the feedback marked it pink.
    */
   public void commit() {
      // apply the defaultValue to the tree
      String cmd = this.rangeLimitButtonGroup.getSelection().getActionCommand();
      if (cmd.equalsIgnoreCase("rangeLimitTrue")) {
         this.parent.nodeData.setValueOf("defaultValue", this.uintDefaultValueTextField.getText());
         this.parent.nodeData.setValueOf("minValue", convertDoubleSpinnerToStringValue(this.minSpinner));
         this.parent.nodeData.setValueOf("maxValue", convertDoubleSpinnerToStringValue(this.maxSpinner));
      } else if (cmd.equalsIgnoreCase("rangeLimitFalse")) {
         // Removing the bounds is what makes the next construction come up with No selected.
         this.parent.nodeData.setValueOf("defaultValue", this.uintDefaultValueTextField.getText());
         this.parent.nodeData.deleteAttribute("minValue");
         this.parent.nodeData.deleteAttribute("maxValue");
      } else {
         CmsLog.error("unrecognized rangeLimit choice " + cmd);
      }
   }

   /**
    * Clears both bounds but leaves defaultValue in the node data.
    */
   public void deCommit() {
      this.parent.nodeData.deleteAttribute("minValue");
      this.parent.nodeData.deleteAttribute("maxValue");
   }


   /**
    * Returns the decimal text of the truncated spinner value. For example, 4294967295 gives
    * "4294967295".
    */
   public static String convertDoubleSpinnerToStringValue(JSpinner spinner) {      
      long numberAsLong = convertDoubleSpinnerToLongValue(spinner);
      return Long.toString(numberAsLong);
   }

   /**
    * Goes through the value's text and a double, so any Number model works. Doubles are exact up
    * to 2^53, which covers every unsigned 32-bit value, and any fraction is truncated toward zero.
    */
   public static long convertDoubleSpinnerToLongValue(JSpinner spinner) {      
      double numberAsDouble = Double.valueOf(spinner.getValue().toString()).doubleValue();
      return ((long) numberAsDouble);
   }

   /**
    * Keeps the enabled state of the spinners and isRangeLimited matched to the radio choice, then
    * rechecks the default value against the new rule.
    */
   public class InternalRangeLimitActionListener implements ActionListener {
      /**
         Triggered when the user changes the radio button.  If the yes button is set,
         the min and max spinners are enabled and limit the default value.  If the No
         button is set, the spinners are disabled and the default value is not limited.
      */
      public void actionPerformed(ActionEvent e) {
         String cmd = rangeLimitButtonGroup.getSelection().getActionCommand();
         CmsLog.debug("rangeLimitActionListener button selected is: " + cmd);

         if (cmd.equalsIgnoreCase("rangeLimitTrue")) {
            minSpinner.setEnabled(true);
            maxSpinner.setEnabled(true);
            isRangeLimited = true;
         } else {
            minSpinner.setEnabled(false);
            maxSpinner.setEnabled(false);
            isRangeLimited = false;
         }
         provideDefaultValueFeedback();
      }
   } // end internal class
   
   public class InternalUintDefaultValueKeyListener implements KeyListener {
      // Need to provide error feedback
      public void keyReleased(KeyEvent keyEvent) {
         CmsLog.debug("(key released) uint default value: " + uintDefaultValueTextField.getText());
         provideDefaultValueFeedback(); 
      }
      public void keyTyped(KeyEvent keyEvent) {}
      public void keyPressed(KeyEvent keyEvent) {}
   }

   public class InternalMinSpinnerChangeListener implements ChangeListener {
      /**
       *  Called when the value of minSpinner changes.  If the value of the minSpinner
       *  gets set greater than the max, then go ahead and raise the maxSpinner as well.
       */
      public void stateChanged(ChangeEvent evt) {
         // When the max is raised, the max listener runs and sees max equal to min. It then
         // changes nothing, so the two listeners do not loop.
         long minSpinnerValue = convertDoubleSpinnerToLongValue(minSpinner);
         long maxSpinnerValue = convertDoubleSpinnerToLongValue(maxSpinner);
         CmsLog.debug("new minSpinner=" + minSpinnerValue + "(max=" + maxSpinnerValue + ")");
         if (minSpinnerValue > maxSpinnerValue) {
            // raise the max to match the min
            maxSpinner.setValue(minSpinnerValue);
         }

         provideDefaultValueFeedback(); 
      }
   }

   public class InternalMaxSpinnerChangeListener implements ChangeListener {
      /**
       *  Triggered when one changes the value of the maxSpinner.  If that value setting results
       *  in that value dropping below the value of the minSpinner, then lower the minSpinner to match
       *  this lower (new) maxSpinner value as well.
       */
      public void stateChanged(ChangeEvent evt) {
         long minSpinnerValue = convertDoubleSpinnerToLongValue(minSpinner);
         long maxSpinnerValue = convertDoubleSpinnerToLongValue(maxSpinner);
         CmsLog.debug("new maxSpinner=" + maxSpinnerValue + "(min=" + minSpinnerValue + ")");
         // Lowering the min runs the min listener, which finds min equal to max and stops there.
         if (maxSpinnerValue < minSpinnerValue) {
            // lower the min to match the max
            minSpinner.setValue(maxSpinnerValue);
         }

         provideDefaultValueFeedback(); 
      }
   }

   /** Check if defaultValue is ok.  If ok, defaultValueJTextField's background is 
       white, otherwise, it is pink.
    */
   protected void provideDefaultValueFeedback() {
      String defaultValueString = this.uintDefaultValueTextField.getText();
      boolean isValid = true;
      long defaultValue;
      try {
         // The text is parsed as a double and truncated, so "12.9" is checked as 12 and "1e3" as
         // 1000. Empty or non-numeric text throws and turns the field pink.
         defaultValue = (long) Double.valueOf(defaultValueString).doubleValue();
         if (this.isRangeLimited) {
            long actualMinValue = convertDoubleSpinnerToLongValue(this.minSpinner);
            long actualMaxValue = convertDoubleSpinnerToLongValue(this.maxSpinner);
            // Both bounds are inclusive. With min 0 and max 10, a default of 10 is valid and 11 is
            // not.
            if ((defaultValue < actualMinValue) || ( defaultValue > actualMaxValue)) {
               isValid = false;
            }
         } else if ((defaultValue < 0) || (defaultValue > MAX_UINT32)) {
            // without a range limit, the whole unsigned int range still applies
            isValid = false;
         }
      } catch (Exception e) {
         CmsLog.error("bad number conversion on " + defaultValueString);
         isValid = false;
      }
     
      if (isValid)  {
         this.uintDefaultValueTextField.setBackground(Color.white);
      } else {
         this.uintDefaultValueTextField.setBackground(Color.pink);
      }
   }

} // end class
