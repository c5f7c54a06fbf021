package gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import main.CmsLog;

/**
 * Edits the maxLength and defaultValue attributes of a hexBinary node. Changes are written to
 * parent.nodeData only when commit() is called.
 */
public class HexBinaryRestrictionPanel extends JPanel {
	// public - since this class is used by AddEditParamDialog.
	
	// default value
	public JTextField defaultValueTextField;
	
	public JSpinner valueLengthLimitSpinner;

	// a pointer to the parent object required because we need 
	// access to the parent's nodeData
	private AddEditParamDialog parent;

	public HexBinaryRestrictionPanel(AddEditParamDialog p) {
		super(new BorderLayout());
		parent = p;
		// defaults to 32 unless the node specifies maxLength
		int defaultValueLengthLimit = 32;

		
		////////////////////////////////////////////////////////////
		// limit on the length of the value
		////////////////////////////////////////////////////////////
		SpinnerModel spinnerModel 
			= new SpinnerNumberModel(
				   defaultValueLengthLimit
				   , 0
				   , 0x2000000 // 32*1024*1024
				   , 1 // step size
				   );
		
		valueLengthLimitSpinner = new JSpinner(spinnerModel);
		valueLengthLimitSpinner.addChangeListener(new HexBinaryInternalLengthLimitChangeListener());
		valueLengthLimitSpinner.setEnabled(true);

		
		// if HexBinary node has maxlength defined - set it.
		String maxLenStr =  parent.nodeData.getValueOf("maxLength");
		if (maxLenStr != null) {
			// maxLength must be a decimal integer; Integer.valueOf throws NumberFormatException
			// otherwise.
			valueLengthLimitSpinner.setValue(Integer.valueOf(maxLenStr));
		}
		
		JPanel lengthLimitsPanel = new JPanel();
		lengthLimitsPanel.setBorder(
					new TitledBorder("Length Limit"));
		lengthLimitsPanel.add(this.valueLengthLimitSpinner);


		////////////////////////////////////////////////////////////
		// default value
		////////////////////////////////////////////////////////////
		String defaultValueStr = parent.nodeData.getValueOf("defaultValue");
		if (defaultValueStr == null) {
			defaultValueStr = "";
		} 
		defaultValueTextField = new JTextField(defaultValueStr, 30);
		defaultValueTextField.addKeyListener(new InternalDefaultValueKeyListener());
		
		JPanel defaultValuePanel = new JPanel();
		defaultValuePanel.setBorder(new TitledBorder("Default Value"));
		defaultValuePanel.add(this.defaultValueTextField);

		add(lengthLimitsPanel, BorderLayout.NORTH);
		add(defaultValuePanel, BorderLayout.CENTER);
	}

	// base class interface methods
	public void commit() {
		// maxLength is always written, even if the node had none. An untouched spinner writes
		// "32".
		parent.nodeData.setValueOf("maxLength"
					       , this.valueLengthLimitSpinner.
					       getModel().getValue().toString());
		parent.nodeData.setValueOf("defaultValue"
					       , this.defaultValueTextField.getText());
	}
	
	public void deCommit() {
		// NOP for now.
	}

	///////// internal listeners /////////////
	public class HexBinaryInternalLengthLimitChangeListener
			implements ChangeListener {
		
		public void stateChanged(ChangeEvent e) {
			JSpinner spinner = (JSpinner)e.getSource();
			CmsLog.debug("valueLengthLimitSpinner=" + 
					   spinner.getModel().getValue()
					   );
		}
	}
	
	// on key release, tells the user whether the default value typed is valid:
	// only hex chars, an even number of them, and within the length limit.
	public class InternalDefaultValueKeyListener implements KeyListener {

		public void keyPressed(KeyEvent e) {
		}

		/**
		 * The color is refreshed only on a key release in this field. Changing the length limit
		 * does not recheck the default value.
		 */
		public void keyReleased(KeyEvent e) {
			String defVal = defaultValueTextField.getText();
			int maxLen = Integer.valueOf(valueLengthLimitSpinner.getModel().
						      getValue().toString());
			boolean isValid = true; // assume true unless a problem is detected
			
			
			CmsLog.debug("(key released) hexbinary default value: " + defVal);
			
			// Two hex characters make one byte, so an odd length such as "abc" is invalid. An
			// empty string has even length and passes every check.
			if (defVal.length() % 2 != 0) {
				isValid = false;
			}
		
			
			// The limit is compared with the character count, not bytes. With a limit of 32, a
			// 32-character string (16 bytes) passes and 34 characters fail.
			if (defVal.length() > maxLen) {
				isValid = false;
			}
			
			if (isValid) { // only check if hex chars if len is in range
				isValid = isValidHexString(defVal);
			}
			
			
			// Feedback only: commit() writes the text whether or not the field is pink.
			if (isValid) {
				defaultValueTextField.setBackground(Color.white);
			} else {
				defaultValueTextField.setBackground(Color.pink);
			}
		}

		// return true if only chars in the set [0-9|a-f|A-F]
		private boolean isValidHexString(String myStr) {
			// Returns true for an empty string, since the loop never runs.
			int len = myStr.length();
			
			for (int i = 0; i < len; i++) {
				char curChar = myStr.charAt(i);
				switch (curChar) {
				case '0': case '1': case '2': case '3': case '4':
				case '5': case '6': case '7': case '8': case '9':
				case 'a': case 'A': case 'b': case 'B':
				case 'c': case 'C': case 'd': case 'D':
				case 'e': case 'E': case 'f': case 'F':
					// do nothing here.
					break;
				default:
					return false;
				}
			}
			
			return true;
		}

		public void keyTyped(KeyEvent e) {
		}
	}
}
