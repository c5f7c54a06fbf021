package gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

import main.CmsLog;

/**
 * This panel holds the GUI composed of various components that can be used
 * to capture restriction data relevant to a boolean type of a parameter. 
 */
public class BooleanRestrictionPanel extends JPanel {
	public ButtonGroup trueFalseButtonGroup;
	private AddEditParamDialog parent;
	/**
	 * The constructor, which invokes the super for the JPanel and adds the radio buttons
	 * to control the default value.
	 */
	public BooleanRestrictionPanel(AddEditParamDialog param) {
		super(new FlowLayout());
		parent = param;
		// create the radio buttons necessary, True and False, and add them to
		// a button group so that they are mutually exclusive (only one can be selected).
		InternalTrueFalseActionListener listener = new InternalTrueFalseActionListener();
		JRadioButton trueButton = new JRadioButton("True");
		trueButton.setActionCommand("true");
		trueButton.addActionListener(listener);
		JRadioButton falseButton = new JRadioButton("False");
		// False is preselected so the group always has a selection, which commit relies on because
		// getSelection would otherwise return null.
		falseButton.setSelected(true);
		falseButton.setActionCommand("false");
		falseButton.addActionListener(listener);
		// add the buttons to a button group, which forces the mutually exclusive group behavior.
		trueFalseButtonGroup = new ButtonGroup();
		trueFalseButtonGroup.add(trueButton);
		trueFalseButtonGroup.add(falseButton);
		// create a panel with border and layout with buttons and add to this, which
		// encloses the radio buttons with a titled border.
		JPanel defaultValuePanel = new JPanel(new BorderLayout());
		defaultValuePanel.setMinimumSize(new Dimension(100, 90));
		defaultValuePanel.setPreferredSize(new Dimension(100, 90));
		defaultValuePanel.setBorder(new TitledBorder("Default Value"));
		defaultValuePanel.add(trueButton, BorderLayout.NORTH);
		defaultValuePanel.add(falseButton, BorderLayout.SOUTH);
		this.add(defaultValuePanel);
		// Check to see if the default value was already set to true, if so then change
		//   the default selection to make the True button be selected.
		String existingDefaultVal = parent.nodeData.getValueOf("defaultValue");
		// Any stored value other than a case-insensitive "true", including null, leaves False
		// selected.
		if (existingDefaultVal != null && existingDefaultVal.compareToIgnoreCase("true") == 0) {
			trueButton.setSelected(true);
		}
	}
	/** Commit the data in this panel, setting it into the node data, underlying model.
	 *  For boolean, this will be a single default value that is either true or false.
	*/
	public void commit() {
		// The action command, not the button label, is stored, so the value is always lowercase
		// "true" or "false".
		String defaultStr = trueFalseButtonGroup.getSelection().getActionCommand();
		parent.nodeData.setValueOf("defaultValue", defaultStr);
	}
	/** De-commit the data in this panel. When a type change is done, the previous
	 *  type is de-committed; nothing is removed for this type.
	 */
	public void deCommit() {
	}
	/**
	 * Internal ActionListener for handling the button presses.
	 */
	public class InternalTrueFalseActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			String currentSelection = trueFalseButtonGroup.getSelection().getActionCommand();
			CmsLog.debug("trueFalseActionListener button selected is: " + currentSelection);
		}
	}
} // end-class BooleanRestrictionPanel
