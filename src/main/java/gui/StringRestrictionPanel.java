/*
 * Builds the panel inside the parameter add/edit dialog that sets how a string parameter is
 * restricted and what its default value is. The constructor reads the owning dialog's nodeData
 * ("validValuesArray", "maxLength", "defaultValue") to preselect one of three limit buttons and
 * show the matching default-value card. The listeners then keep the array pull-down, the length
 * spinner and the cards in step with the chosen limit. Choosing a valid string array builds a new
 * pull-down of that array's values and selects the same array in the VSA internal frame. commit()
 * writes the chosen limit and default back into nodeData and deletes the attributes of the other
 * limits, while deCommit() deletes both restriction attributes.
 */
package gui;

import core.ValidStringArray;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import main.CmsLog;
import main.MainClass;

/**
 * StringRestrictionPanel specifies the JPanel that is used in
 * the AddEditParamDialog for restricting STRING parameters.
 */
public class StringRestrictionPanel extends JPanel
{

	public ButtonGroup valueRequiredButtonGroup;
	/**
	 * The selected button's action command ("strLimitEnum", "strLimitLength" or "strLimitNone")
	 * decides which branch commit() and the limit listener take.
	 */
	public ButtonGroup valueLimitButtonGroup;

	/**
	 * Enabled only while the enumeration button is selected; each selection in it rebuilds
	 * enumDefaultValueComboBox through InternalVSAcomboBoxActionListener.
	 */
	public JComboBox allVSAcomboBox;			// pull-down menu with all choices of defined
												// VSAs.

	public JSpinner valueLengthLimitSpinner;

	public JTextField freeDefaultValueTextField;	// text entry field, for DefaultValue.
	/**
	 * Stays null until the array pull-down's listener first runs, and is replaced by a new
	 * instance on every array selection, so readers must check for null.
	 */
	public JComboBox enumDefaultValueComboBox;		// pull-down to follow VSA limitation chosen.

	private JPanel valueRequiredPanel;
	private JPanel valueLimitPanel;

	/**
	 * Switches defaultValuePanel between the "enumDefaultValue" and "freeDefaultValue" cards; the
	 * enumeration choice shows the first, the length and no-limit choices show the second.
	 */
	private CardLayout cardLayout;
	private JPanel defaultValuePanel;
	/**
	 * Emptied and refilled with the new pull-down each time an array is chosen.
	 */
	private JPanel enumDefaultValueInputPanel;	// location to install enumDefaultValueComboBoxes
												// from arrays that are chosen.
	private JPanel freeDefaultValueInputPanel;

	private AddEditParamDialog parent;			// The dialog that owns this panel.



	public StringRestrictionPanel(AddEditParamDialog parent)
	{
		super(new BorderLayout());

		this.parent = parent;


		JRadioButton optionYes;
		JRadioButton optionNo;

		InternalValueRequiredActionListener listener = new InternalValueRequiredActionListener();

		optionYes = new JRadioButton ("Yes, a string value is required");
		optionYes.setActionCommand ("StrValueRequired");
		optionYes.addActionListener (listener);
		optionNo = new JRadioButton ("No, allow NULL (string pointer) value");
		optionNo.setActionCommand ("StrValueNotRequired");
		optionNo.addActionListener(listener);
		optionNo.setSelected (true);

		valueRequiredButtonGroup = new ButtonGroup();				// logically groups together mutually exclusive choices.
		valueRequiredButtonGroup.add (optionYes);
		valueRequiredButtonGroup.add (optionNo);

		// use a border to separate this small group of two buttons from the subsequent part of the user interface:
		valueRequiredPanel = new JPanel(new BorderLayout());
		valueRequiredPanel.setBorder (new TitledBorder("Is a String Value Required?"));
		valueRequiredPanel.add (optionYes, BorderLayout.WEST);
		valueRequiredPanel.add (optionNo, BorderLayout.EAST);
		add (valueRequiredPanel, BorderLayout.NORTH);


		InternalValueLimitActionListener limitListener = new InternalValueLimitActionListener();

		JRadioButton enumChoice;
		enumChoice = new JRadioButton("From predefined enumeration:");
		enumChoice.setActionCommand("strLimitEnum");
		enumChoice.addActionListener (limitListener);

		JRadioButton lengthChoice;
		lengthChoice = new JRadioButton("Length limit:");
		lengthChoice.setActionCommand("strLimitLength");
		lengthChoice.addActionListener(limitListener);

		JRadioButton noLimitChoice;
		noLimitChoice = new JRadioButton("No limits");
		noLimitChoice.setActionCommand("strLimitNone");
		noLimitChoice.addActionListener(limitListener);

		valueLimitButtonGroup = new ButtonGroup();
		valueLimitButtonGroup.add (enumChoice);
		valueLimitButtonGroup.add (lengthChoice);
		valueLimitButtonGroup.add (noLimitChoice);


        // pull-down list of all the defined VSAs:
        String [] allVSAnames = MainClass.allValidStringArrays.getAllArrayNames();
        allVSAcomboBox = new JComboBox<String>(allVSAnames);
        allVSAcomboBox.setEnabled (false);
        // The listener is added after the items, so the silent preselection of the first array
        // name does not fire it; the limit listener makes up for that by reselecting the item.
        allVSAcomboBox.addActionListener(new InternalVSAcomboBoxActionListener());


		// Starts at 32 and allows 0 to 33554432 in steps of 1; stays disabled until the length
		// limit is chosen.
		valueLengthLimitSpinner = new JSpinner(new SpinnerNumberModel(32, 0, 33554432, 1));
		valueLengthLimitSpinner.addChangeListener (new InternalLengthLimitChangeListener());
		valueLengthLimitSpinner.setEnabled(false);

		valueLimitPanel = new JPanel(new GridLayout(0,2,10,10));

		valueLimitPanel.add (enumChoice);
		valueLimitPanel.add (allVSAcomboBox);
		valueLimitPanel.add (lengthChoice);
		valueLimitPanel.add (valueLengthLimitSpinner);
		valueLimitPanel.add (noLimitChoice);

		TitledBorder limitBorder = new TitledBorder ("Restrictions on the String Value:");
		valueLimitPanel.setBorder (limitBorder);
		add (valueLimitPanel, BorderLayout.CENTER);


		cardLayout = new CardLayout(10,10);
		defaultValuePanel = new JPanel (cardLayout);
		TitledBorder defaultValueBorder = new TitledBorder ("Default String Value");
		defaultValuePanel.setBorder (defaultValueBorder);

		enumDefaultValueInputPanel = new JPanel(new BorderLayout());

		// free format text input for default value, if no restrictions apply:
		String initDefaultValue = this.parent.nodeData.getValueOf("defaultValue");
		// A parameter with no stored defaultValue starts with an empty field.
		if (initDefaultValue != null) {
			freeDefaultValueTextField = new JTextField (initDefaultValue, 30);
		}
		else {
			freeDefaultValueTextField = new JTextField ("", 30);
		}
		freeDefaultValueTextField.addActionListener (new InternalFreeDefaultValueActionListener());
		freeDefaultValueTextField.addKeyListener (new InternalFreeDefaultValueKeyListener());
		freeDefaultValueInputPanel = new JPanel();
		freeDefaultValueInputPanel.add (freeDefaultValueTextField);

		// Card names here must match the strings passed to cardLayout.show() in the constructor
		// and listeners.
		defaultValuePanel.add (enumDefaultValueInputPanel, "enumDefaultValue");
		defaultValuePanel.add (freeDefaultValueInputPanel, "freeDefaultValue");

		// retrieve extant restriction info, if it exists
		String initEnumValue = this.parent.nodeData.getValueOf("validValuesArray");
		String initLengthValue = this.parent.nodeData.getValueOf("maxLength");
		if (initEnumValue != null) {
			cardLayout.show (defaultValuePanel, "enumDefaultValue");
			enumChoice.setSelected (true);
			allVSAcomboBox.setEnabled (true);
			// setSelectedItem fires the array listener, which builds the default-value pull-down
			// and preselects the stored default because this name matches the stored array name.
			allVSAcomboBox.setSelectedItem (initEnumValue);
		}
		else if (initLengthValue != null) {
			cardLayout.show (defaultValuePanel, "freeDefaultValue");
			lengthChoice.setSelected (true);
			valueLengthLimitSpinner.setEnabled(true);
			// A stored maxLength that is not a whole number makes Integer.valueOf throw
			// NumberFormatException out of the constructor.
			valueLengthLimitSpinner.setValue (Integer.valueOf(initLengthValue));
		}
		else {
			cardLayout.show (defaultValuePanel, "freeDefaultValue");
			noLimitChoice.setSelected(true);
		}


		add (defaultValuePanel, BorderLayout.SOUTH);
	}



	/**
	 * Commit this restriction panel data by insuring that obsolete
	 * nodeData values are removed and ensuring the new ones are set
	 * appropriately.
	 */
	public void commit()
	{
		// Never null here, because the constructor selects one of the three limit buttons and a
		// ButtonGroup offers no way to clear it by clicking.
		String valueLimitChoice = valueLimitButtonGroup.getSelection().getActionCommand();

		CmsLog.debug ("StringRestrictionPanel: commit "+valueLimitChoice);

		if (valueLimitChoice.equalsIgnoreCase("strLimitEnum")) {
			// With no arrays defined there is none to choose, and no array name is stored.
			if (allVSAcomboBox.getSelectedItem() == null) {
				CmsLog.error ("StringRestrictionPanel::commit() - no valid string array to limit to");
			}
			else {
				parent.nodeData.setValueOf ("validValuesArray", allVSAcomboBox.getSelectedItem().toString());
			}
			// Null when the array listener has not run yet; in that case the stored defaultValue
			// is left as it was.
			Object  defaultValueEnum = (enumDefaultValueComboBox == null) ? null : enumDefaultValueComboBox.getSelectedItem();

			if (defaultValueEnum != null) {
				parent.nodeData.setValueOf ("defaultValue", defaultValueEnum.toString());
			}

			// Deleting the attributes of the other limits keeps at most one restriction in
			// nodeData; the same holds in the two branches below.
			parent.nodeData.deleteAttribute("maxLength");
		}
		else if (valueLimitChoice.equalsIgnoreCase("strLimitLength")) {
			// The spinner model holds an Integer, so the stored value is its decimal text, e.g.
			// "32".
			parent.nodeData.setValueOf ("maxLength", valueLengthLimitSpinner.getModel().getValue().toString());

			// NB.  This produces the same defaultValue string as in the
			// freeDefaultValueTextField:
			parent.nodeData.setValueOf ("defaultValue", freeDefaultValueTextField.getText());

			parent.nodeData.deleteAttribute("validValuesArray");
		}
		else if (valueLimitChoice.equalsIgnoreCase("strLimitNone")) {
			parent.nodeData.setValueOf ("defaultValue", freeDefaultValueTextField.getText());

			parent.nodeData.deleteAttribute("validValuesArray");
			parent.nodeData.deleteAttribute("maxLength");
		}
		else {
			CmsLog.error ("StringRestrictionPanel::commit() - invalid valueLimitChoice "+valueLimitChoice);
		}
	}


	// Remove the string restriction attributes from the parameter's node data.
	public void deCommit()
	{
		// defaultValue is left in place; only the restriction attributes go.
		parent.nodeData.deleteAttribute("validValuesArray");
		parent.nodeData.deleteAttribute("maxLength");
	}



	public class InternalValueRequiredActionListener implements ActionListener
	{

		public void actionPerformed (ActionEvent event)
		{
			String button = valueRequiredButtonGroup.getSelection().getActionCommand();

			CmsLog.debug ("InternalValueRequired: button selected is "+button);
		}

	}



	public class InternalValueLimitActionListener implements ActionListener
	{
		public void actionPerformed (ActionEvent event)
		{
			// Reads the group's selection rather than the event source; the clicked button is the
			// one selected, so both give the same command.
			String button = valueLimitButtonGroup.getSelection().getActionCommand();

			CmsLog.debug ("InternalValueLimit: value limit button selected is "+button);

			if (button.equalsIgnoreCase("strLimitEnum")) {
				allVSAcomboBox.setEnabled (true);
				valueLengthLimitSpinner.setEnabled(false);
				cardLayout.show (defaultValuePanel, "enumDefaultValue");
				// The first array is preselected without an event: select it again to build its
				// default pull-down.
				if (enumDefaultValueComboBox == null && allVSAcomboBox.getSelectedItem() != null) {
					// JComboBox fires its action listeners even when the item set is already
					// selected, so reselecting the current array builds the default pull-down for
					// the first array. This runs only while no pull-down exists.
					allVSAcomboBox.setSelectedItem (allVSAcomboBox.getSelectedItem());
				}
			}
			else if (button.equalsIgnoreCase("strLimitLength")) {
				allVSAcomboBox.setEnabled (false);
				valueLengthLimitSpinner.setEnabled(true);
				cardLayout.show (defaultValuePanel, "freeDefaultValue");
			}
			else if (button.equalsIgnoreCase("strLimitNone")) {
				allVSAcomboBox.setEnabled (false);
				valueLengthLimitSpinner.setEnabled(false);
				cardLayout.show (defaultValuePanel, "freeDefaultValue");
			}
		}
	}





	/**
	 * When a VSA is selected for this parameter, replace the default value
	 * pull-down with a new one listing the values of that VSA.
	 */
	public class InternalVSAcomboBoxActionListener implements ActionListener
	{
	      public void actionPerformed(ActionEvent event)
	      {
	    	  // The source is allVSAcomboBox, so this is the array name the user or the code just
	    	  // selected.
	    	  String  vsaName = ((JComboBox) event.getSource()).getSelectedItem().toString();
	          CmsLog.debug ("InternalVSAcomboBoxActionListener: selected array name="+vsaName);

	          ValidStringArray vsa = MainClass.allValidStringArrays.find (vsaName);

	          if (vsa == null) {
	        	  CmsLog.error ("Could not find vsa for "+vsaName);
	          }
	          else {
	        	  String [] namesInArray = vsa.getStringValues();
	        	  // A JComboBox built from an array preselects its first entry, so that value
	        	  // becomes the default unless the stored default replaces it below.
	        	  enumDefaultValueComboBox = new JComboBox<String>(namesInArray);
	        	  enumDefaultValueComboBox.addActionListener (new InternalEnumDefaultValueActionListener());

	        	  enumDefaultValueInputPanel.removeAll();
	        	  enumDefaultValueInputPanel.add (enumDefaultValueComboBox, BorderLayout.CENTER);

	        	  // if this is the parameter's current VSA, preselect its stored default value:
	        	  if (vsaName.equals(parent.nodeData.getValueOf("validValuesArray"))) {
					String defaultValue = parent.nodeData.getValueOf("defaultValue");
					if (defaultValue != null) {
						enumDefaultValueComboBox.setSelectedItem (defaultValue);
					}
				}
				// switch cards away and back to refresh the enum default value display:
	        	cardLayout.show (defaultValuePanel, "freeDefaultValue");
	        	cardLayout.show (defaultValuePanel, "enumDefaultValue");

	        	// Keeps the VSA internal frame showing the same array that is chosen here.
	        	MainClass.desktop.getVsaInternalFrame().setArraySelected (vsaName);
	          }
	      }
	}


	public class InternalLengthLimitChangeListener implements ChangeListener
	{
		public void stateChanged(ChangeEvent event)
		{
			JSpinner spinner = (JSpinner) event.getSource();

			// Only logs; commit() reads the spinner's current value directly.
			CmsLog.debug ("valueLengthLimitSpinner="+spinner.getModel().getValue());
		}
	}



	public class InternalEnumDefaultValueActionListener implements ActionListener
	{
		public void actionPerformed (ActionEvent event)
		{
			// Uses the field rather than the event source; both refer to the pull-down that was
			// built most recently, since only that one has been shown.
			Object  selectedDefVal = enumDefaultValueComboBox.getSelectedItem();
			if (selectedDefVal == null) {
				CmsLog.debug ("InternalEnumDefaultValueActionListener: null default value");
			}
			else {
				CmsLog.debug ("DefaultValueEnum selected="+selectedDefVal.toString());
			}

		}
	}


	public class InternalFreeDefaultValueActionListener implements ActionListener
	{
		public void actionPerformed (ActionEvent event)
		{
			CmsLog.debug ("FreeDefaultValueActionListener: "+freeDefaultValueTextField.getText());
		}
	}


	public class InternalFreeDefaultValueKeyListener implements KeyListener
	{
		public void keyTyped (KeyEvent event)
		{
		}

		public void keyReleased (KeyEvent event)
		{
			CmsLog.debug ("FreeDefaultValueKeyListener (key released): "+freeDefaultValueTextField.getText());
		}

		public void keyPressed (KeyEvent event)
		{
		}
	}

}
