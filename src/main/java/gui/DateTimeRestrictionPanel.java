/*
 * Builds the dateTime restriction card shown in the parameter dialog: a text field seeded from the
 * node's defaultValue attribute, or empty when absent. Key releases log the text and refresh the
 * field's background colour.
 */
package gui;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import main.CmsLog;

public class DateTimeRestrictionPanel extends JPanel {
	public JTextField defaultValueTextField;
	private AddEditParamDialog parent;
	public DateTimeRestrictionPanel(AddEditParamDialog param) {
		super(new FlowLayout());
		parent = param;
		String defaultValue = parent.nodeData.getValueOf("defaultValue");
		if (defaultValue == null) {
			defaultValue = "";
		}
		defaultValueTextField = new JTextField(defaultValue, 30);
		defaultValueTextField.addKeyListener(new InternalDefaultValueKeyListener());
		JPanel defaultValuePanel = new JPanel();
		defaultValuePanel.setBorder(new TitledBorder("Default Value"));
		defaultValuePanel.add(defaultValueTextField);
		this.add(defaultValuePanel);
		// Run once at construction so the field's background is set before any key is typed.
		provideDefaultValueFeedback();
	}
	/**
	 * The dialog calls this only when dateTime is the selected type. An empty field still writes
	 * an empty defaultValue, replacing any earlier one.
	 */
	public void commit() {
    	parent.nodeData.setValueOf("defaultValue",defaultValueTextField.getText());
	}
	public void deCommit() {
	}
	protected void provideDefaultValueFeedback() {
		// no dateTime validation is done, so the value is always treated as valid
		boolean isValidFlag = true;
		if (!isValidFlag) {
			defaultValueTextField.setBackground(Color.pink);
		}
		else {
			defaultValueTextField.setBackground(Color.white);
		}
	}
	public class InternalDefaultValueKeyListener implements KeyListener {
		public void keyTyped(KeyEvent e) {
		}
		public void keyPressed(KeyEvent e) {
		}
		public void keyReleased(KeyEvent e) {
			CmsLog.debug("(key released) DateTime default value: " + defaultValueTextField.getText());
			provideDefaultValueFeedback();
		}
	} // end-inner-class InternalDefaultValueKeyListener


} // end-class DateTimeRestrictionPanel
