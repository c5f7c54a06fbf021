package gui;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import main.CmsLog;

/**
 * This panel holds the GUI composed of various components that can be used
 * to capture restriction data relevant to a base64 parameter type. 
 */
public class Base64RestrictionPanel extends JPanel {
	public JSpinner valueLengthLimitSpinner;
	public JTextField defaultValueTextField;
	private AddEditParamDialog parent; 
	/**
	 * The constructor, which invokes the super for the JPanel.
	 */
	public Base64RestrictionPanel(AddEditParamDialog param) {
		super(new BorderLayout());
		parent = param;
		// The spinner starts at 32 and accepts 0 to 33554432 in steps of 1.
		valueLengthLimitSpinner = new JSpinner(new SpinnerNumberModel(32, 0, 33554432, 1));
		valueLengthLimitSpinner.addChangeListener(new B64InternalLengthLimitChangeListener());
		valueLengthLimitSpinner.setEnabled(true);
		String maxLengthStr = parent.nodeData.getValueOf("maxLength");
		if (maxLengthStr != null) {
			// Integer.valueOf throws NumberFormatException on a non-numeric stored maxLength, and
			// a value outside the model range is rejected by the spinner model.
			valueLengthLimitSpinner.setValue(Integer.valueOf(maxLengthStr));
		}
		JPanel lengthLimitPanel = new JPanel();
		lengthLimitPanel.setBorder(new TitledBorder("Length Limit"));
		lengthLimitPanel.add(valueLengthLimitSpinner);
		String defaultValue = parent.nodeData.getValueOf("defaultValue");
		// A missing default is shown as an empty field, and committing then stores the empty
		// string.
		if (defaultValue == null) {
			defaultValue = "";
		}
		defaultValueTextField = new JTextField(defaultValue, 30);
		defaultValueTextField.addKeyListener(new InternalDefaultValueKeyListener());
		JPanel defaultValuePanel = new JPanel();
		defaultValuePanel.setBorder(new TitledBorder("Default Value"));
		defaultValuePanel.add(defaultValueTextField);
		// add length limit and default value panels to the base64 type panel
		this.add(lengthLimitPanel, BorderLayout.NORTH);
		this.add(defaultValuePanel, BorderLayout.CENTER);
	}
	/** Commit the data in this panel, setting it into the node data, underlying model.
	 *  In the case of a base64 type panel this will include the length limit,
	 *  and a default value to use. 
	*/
	public void commit() {
		// Reading from the model stores the last value the spinner accepted, not any unparsed text
		// still in its editor.
		parent.nodeData.setValueOf("maxLength", valueLengthLimitSpinner.getModel().getValue().toString());
		parent.nodeData.setValueOf("defaultValue",defaultValueTextField.getText());
	}
	/** De-commit the data in this panel. When a type change is done, the previous
	 *  type is de-committed; nothing is removed for this type.
	*/
	public void deCommit() {
	}
	/**
	 * Internal class for handling key events within the default value textField.
	 */
	public class InternalDefaultValueKeyListener implements KeyListener {
		public void keyTyped(KeyEvent e) {
		}
		public void keyPressed(KeyEvent e) {
		}
		public void keyReleased(KeyEvent e) {
			CmsLog.debug("(key released) base64 default value: " + defaultValueTextField.getText());
		}
	} // end-inner-class InternalDefaultValueKeyListener
	/**
	 * Change listener to associate with the length limit spinner.
	 */
	public class B64InternalLengthLimitChangeListener implements ChangeListener {
		public void stateChanged(ChangeEvent e) {
			JSpinner source = (JSpinner)e.getSource();
			CmsLog.debug("valueLengthLimitSpinner=" + source.getModel().getValue());
		}
	}

} // end-class Base64RestrictionPanel
