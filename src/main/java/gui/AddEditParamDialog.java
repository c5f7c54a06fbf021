package gui;

import core.AllSpecSources;
import core.NodeData;
import core.ParameterNodeData;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;

import main.CmsLog;
import main.EditMode;

/**
 * The AddEdit dialog for Parameters.
 */
public class AddEditParamDialog extends AddEditDialog {
	public JPanel paramPanel;
	public JRadioButton denyActiveNotificationButton;
	public JComboBox paramTypeComboBox;
	private JPanel paramRestrictionsPanel;
	private CardLayout cardLayout;
	private StringRestrictionPanel stringResPanel;
	private UnsignedIntRestrictionPanel uintResPanel;
	private IntRestrictionPanel intResPanel;
	private BooleanRestrictionPanel boolResPanel;
	private DateTimeRestrictionPanel dateTimeResPanel;
	private Base64RestrictionPanel base64ResPanel;
	private HexBinaryRestrictionPanel hexBinaryResPanel;
	private LongRestrictionPanel longResPanel;
	private UnsignedLongRestrictionPanel ulongResPanel;
	final public int PARAM_PANEL_HEIGHT = 350;
	final public int PARAM_FLAGS_PANEL_HEIGHT = 50;

	/**
	 * The constructor.
	 * 
	 * @param initNode the DefaultMutableTreeNode, its the node being added to or edited.
	 * @param initNodeData the NodeData for the node being added or edited.
	 */
	public AddEditParamDialog(DefaultMutableTreeNode initNode, NodeData initNodeData) {
		super(initNode, initNodeData);
	}
	/**
	 * Initialize the dialog.
	 * 
	 * @param parentFrame the JFrame to which the dialog is transient.
	 * @param cmdButtonChoice the command button that opened the dialog, which sets its title.
	 */
	@Override
	public void create(JFrame parentFrame, String cmdButtonChoice) {
		paramPanel = new JPanel(new BorderLayout());
		paramPanel.setMinimumSize(new Dimension(MIN_WIDTH, PARAM_PANEL_HEIGHT));
		paramPanel.setPreferredSize(new Dimension(MIN_WIDTH, PARAM_PANEL_HEIGHT));
		paramPanel.setMaximumSize(new Dimension(MIN_WIDTH, PARAM_PANEL_HEIGHT));
		JPanel typePanel = new JPanel(new BorderLayout());
		typePanel.setMinimumSize(new Dimension(MIN_WIDTH, ONE_LINE_HEIGHT));
		typePanel.setPreferredSize(new Dimension(MIN_WIDTH, ONE_LINE_HEIGHT));
		typePanel.setMaximumSize(new Dimension(MIN_WIDTH, ONE_LINE_HEIGHT));
		typePanel.add(new JLabel("Type of Param: "), BorderLayout.WEST);
		// A null type is logged and defaults to unsignedInt, as an unknown type does below, so
		// that it never becomes the sole combo box entry.
		String currTypeName = nodeData.getValueOf("type");
		if (currTypeName == null) {
			CmsLog.error(nodeData.getName() + " has null type, default to unsignedInt");
			currTypeName = "unsignedInt";
		}
		String[] typeStringArray = getParamTypeStringArray(currTypeName);
		paramTypeComboBox = new JComboBox(typeStringArray);
		paramTypeComboBox.addActionListener(new InternalParamTypeComboBoxListener());
		typePanel.add(paramTypeComboBox, BorderLayout.EAST);
		paramPanel.add(typePanel, BorderLayout.NORTH);
		//--------------
		// flags panel
		//--------------
		JPanel paramFlagsPanel = new JPanel(new GridLayout(0,1,10,10));
		paramFlagsPanel.setBorder(new TitledBorder("Parameter Flags"));
		paramFlagsPanel.setMinimumSize(new Dimension(MIN_WIDTH, PARAM_FLAGS_PANEL_HEIGHT));
		paramFlagsPanel.setPreferredSize(new Dimension(MIN_WIDTH, PARAM_FLAGS_PANEL_HEIGHT));
		paramFlagsPanel.setMaximumSize(new Dimension(MIN_WIDTH, PARAM_FLAGS_PANEL_HEIGHT));
		denyActiveNotificationButton = new JRadioButton("Deny Request for Active Notification");
		// The cast assumes the dialog is always opened for ParameterNodeData; any other NodeData
		// subtype throws ClassCastException here.
		if ( ((ParameterNodeData) nodeData).isDenyActiveNotificationSet()) {
			denyActiveNotificationButton.setSelected(true);
		}
		denyActiveNotificationButton.setActionCommand("paramFlagDenyActiveNotification");
		denyActiveNotificationButton.addActionListener(new InternalParamFlagsActionListener());
		paramFlagsPanel.add(denyActiveNotificationButton);
		paramPanel.add(paramFlagsPanel, BorderLayout.CENTER);
		//--------------
		// restrictions panel
		//--------------
		cardLayout = new CardLayout(10,10);
		paramRestrictionsPanel = new JPanel(cardLayout);
		// create the various restrictions panels and add them to the card layout.
		stringResPanel = new StringRestrictionPanel(this);
		uintResPanel = new UnsignedIntRestrictionPanel(this);
		intResPanel = new IntRestrictionPanel(this);
		boolResPanel = new BooleanRestrictionPanel(this);
		dateTimeResPanel = new DateTimeRestrictionPanel(this);
		base64ResPanel = new Base64RestrictionPanel(this);
		hexBinaryResPanel = new HexBinaryRestrictionPanel(this);
		longResPanel = new LongRestrictionPanel(this);
		ulongResPanel = new UnsignedLongRestrictionPanel(this);
		// Each card name must equal a type string accepted by InternalParamTypeComboBoxListener,
		// since the selected type name is used directly as the card key.
		paramRestrictionsPanel.add(stringResPanel, "string");
		paramRestrictionsPanel.add(uintResPanel, "unsignedInt");
		paramRestrictionsPanel.add(intResPanel, "int");
		paramRestrictionsPanel.add(boolResPanel, "boolean");
		paramRestrictionsPanel.add(dateTimeResPanel, "dateTime");
		paramRestrictionsPanel.add(base64ResPanel, "base64");
		paramRestrictionsPanel.add(hexBinaryResPanel, "hexBinary");
		paramRestrictionsPanel.add(longResPanel, "long");
		paramRestrictionsPanel.add(ulongResPanel, "unsignedLong");
		// Selecting an index fires InternalParamTypeComboBoxListener, which flips the card layout;
		// the restriction cards must already be added above or the show call finds no matching
		// card.
		int ii=0;
		for (ii=0; ii<typeStringArray.length; ii++) {
			// The match is case-insensitive, so a stored type such as "UNSIGNEDINT" still selects
			// the "unsignedInt" entry.
			if (typeStringArray[ii].equalsIgnoreCase(currTypeName)) {
				paramTypeComboBox.setSelectedIndex(ii);
				break;
			}
		}
		// if we didn't match anything default to unsignedInt, and log an error
		if (ii>=typeStringArray.length) {
			CmsLog.error("type " + nodeData.getValueOf("type") + " is not a known type, default to unsignedInt");
			// The fallback selects index 1, unsignedInt in the full type list. The single-entry list
			// from getParamTypeStringArray holds the current type, which always matches above.
			paramTypeComboBox.setSelectedItem(typeStringArray[1]);
		}
		paramPanel.add(paramRestrictionsPanel, BorderLayout.SOUTH);
		super.create(parentFrame, cmdButtonChoice, paramPanel);
	} // end-method create
	/**
	 * Implement the commit for a parameter.
	 */
	public void commit() {
    	// Only the panel for the selected type commits; every other panel is de-committed first so
    	// attributes left from a previous type are cleared before the new ones are written.
    	String type = paramTypeComboBox.getSelectedItem().toString();
    	if (type.equalsIgnoreCase("string")) {
    		CmsLog.debug("AddEditParamDialog: committing string data");
    		uintResPanel.deCommit();
        	intResPanel.deCommit();
    		boolResPanel.deCommit();
        	dateTimeResPanel.deCommit();
        	base64ResPanel.deCommit();
        	hexBinaryResPanel.deCommit();
        	longResPanel.deCommit();
        	ulongResPanel.deCommit();
    		stringResPanel.commit();
    	} // end-if string
    	else if (type.equalsIgnoreCase("unsignedInt")) {
    		CmsLog.debug("AddEditParamDialog: committing unsigned int data");
    		stringResPanel.deCommit();
    		boolResPanel.deCommit();
        	dateTimeResPanel.deCommit();
        	base64ResPanel.deCommit();
        	intResPanel.deCommit();
        	hexBinaryResPanel.deCommit();
        	longResPanel.deCommit();
        	ulongResPanel.deCommit();
        	uintResPanel.commit();
    	} // end-if unsignedInt
    	else if (type.equalsIgnoreCase("int")) {
    		CmsLog.debug("AddEditParamDialog: committing int data");
    		stringResPanel.deCommit();
    		boolResPanel.deCommit();
        	dateTimeResPanel.deCommit();
        	base64ResPanel.deCommit();
        	uintResPanel.deCommit();
        	hexBinaryResPanel.deCommit();
        	longResPanel.deCommit();
        	ulongResPanel.deCommit();
        	intResPanel.commit();
    	} // end-if int
    	else if (type.equalsIgnoreCase("boolean")) {
    		CmsLog.debug("AddEditParamDialog: committing boolean data");
    		stringResPanel.deCommit();
    		uintResPanel.deCommit();
        	intResPanel.deCommit();
        	dateTimeResPanel.deCommit();
        	base64ResPanel.deCommit();
        	hexBinaryResPanel.deCommit();
        	longResPanel.deCommit();
        	ulongResPanel.deCommit();
        	boolResPanel.commit();
    	} // end-if boolean
    	else if (type.equalsIgnoreCase("dateTime")) {
    		CmsLog.debug("AddEditParamDialog: committing DateTime data");
    		stringResPanel.deCommit();
    		uintResPanel.deCommit();
        	intResPanel.deCommit();
        	boolResPanel.deCommit();
        	base64ResPanel.deCommit();
        	hexBinaryResPanel.deCommit();
        	longResPanel.deCommit();
        	ulongResPanel.deCommit();
        	dateTimeResPanel.commit();
    	}
    	else if (type.equalsIgnoreCase("base64")) {
    		CmsLog.debug("AddEditParamDialog: committing base64 data");
    		stringResPanel.deCommit();
    		uintResPanel.deCommit();
        	intResPanel.deCommit();
        	boolResPanel.deCommit();
        	dateTimeResPanel.deCommit();
        	hexBinaryResPanel.deCommit();
        	longResPanel.deCommit();
        	ulongResPanel.deCommit();
        	base64ResPanel.commit();
    	} // end-if base64
    	else if (type.equalsIgnoreCase("hexBinary")) {
    		CmsLog.debug("AddEditParamDialog: committing hexBinary data");
    		stringResPanel.deCommit();
    		uintResPanel.deCommit();
        	intResPanel.deCommit();
        	boolResPanel.deCommit();
        	dateTimeResPanel.deCommit();
        	base64ResPanel.deCommit();
        	longResPanel.deCommit();
        	ulongResPanel.deCommit();
        	hexBinaryResPanel.commit();
    	} // end-if hexBinary
    	else if (type.equalsIgnoreCase("long")) {
    		CmsLog.debug("AddEditParamDialog: committing long data");
    		stringResPanel.deCommit();
    		uintResPanel.deCommit();
        	intResPanel.deCommit();
        	boolResPanel.deCommit();
        	dateTimeResPanel.deCommit();
        	base64ResPanel.deCommit();
        	hexBinaryResPanel.deCommit();
        	ulongResPanel.deCommit();
        	longResPanel.commit();
    	} // end-if long
    	else if (type.equalsIgnoreCase("unsignedLong")) {
    		CmsLog.debug("AddEditParamDialog: committing unsigned long data");
    		stringResPanel.deCommit();
    		uintResPanel.deCommit();
        	intResPanel.deCommit();
        	boolResPanel.deCommit();
        	dateTimeResPanel.deCommit();
        	base64ResPanel.deCommit();
        	hexBinaryResPanel.deCommit();
        	longResPanel.deCommit();
        	ulongResPanel.commit();
    	} // end-if unsigned long
    	else {
    		CmsLog.debug("AddEditParamNode: commit, bad type " + type);
    		return;
    	} // end-if bad type
    	// The type is stored only after the matching panel has committed its restriction
    	// attributes.
    	nodeData.setValueOf("type", type);
    	// An unselected flag removes the attribute rather than storing "false", so the attribute
    	// exists only when the flag is set.
    	if (denyActiveNotificationButton.isSelected()) {
    		nodeData.setValueOf("denyActiveNotification", "true");
    	}
    	else {
    		nodeData.deleteAttribute("denyActiveNotification");
    	}

	} // end-method commit
	
	/**
	 * Builds the combo box choices: edit mode 3 allows every type, modes 1 and 2 allow every type
	 * unless the spec source is a TR spec, and any other mode locks the list to the current type.
	 */
	private String[] getParamTypeStringArray(String currTypeName) {
		String allParamTypeStringArray[];
		String specSrc = nodeData.getValueOf("specSource");

		// EditMode is read fresh on each comparison, so the branch depends on the mode at the
		// moment the dialog is built.
		if (EditMode.getEditMode() == 3) {
			allParamTypeStringArray = ParameterNodeData.getAllParamTypes();
		}
		else if (EditMode.getEditMode() == 2 || EditMode.getEditMode() == 1) {
			if (AllSpecSources.isTrSpec(specSrc)) {
				allParamTypeStringArray = new String[1];
				allParamTypeStringArray[0] = currTypeName;
			}
			else {
				allParamTypeStringArray = ParameterNodeData.getAllParamTypes();
			}
		}
		else {
			// A single-entry list leaves the type effectively unchangeable in the combo box.
			allParamTypeStringArray = new String[1];
			allParamTypeStringArray[0] = currTypeName;
		}
		return allParamTypeStringArray;
	} // end-method getParamTypeStringArray

	/**
	 * Internal class for handling param paramFlags changes.
	 */
	public class InternalParamFlagsActionListener implements ActionListener {
		/**
		 * Handle the event.
		 * 
		 * @param e contains the command string. 
		 */
		public void actionPerformed(ActionEvent e) {
			// The actionCommand string identifies which of the buttons was selected.
			JRadioButton selectedButton = (JRadioButton) e.getSource();
			// The flag value is read from the button at commit time; this listener only logs.
			CmsLog.debug("RadioButton " + selectedButton.getActionCommand() + " state=" + selectedButton.isSelected());
		}
	} // end-inner-class InternalParamFlagsActionListener
	/**
	 * Implementation of an ActionListener to be used with the Parameter Type ComboBoxes to determine
	 * which Panel to show.
	 */
	public class InternalParamTypeComboBoxListener implements ActionListener {
		/**
		 * Handles the action performed when a user selects one of the parameter types in the combo box.
		 * 
		 * @param e ActionEvent indicating the action such as selection of a list item.
		 */
		public void actionPerformed(ActionEvent e) {
			// The value from event is the name of the type selected in the ComboBox.
			JComboBox cb = (JComboBox) e.getSource();
	    	String newSelection = cb.getSelectedItem().toString();
			CmsLog.debug("ParamTypeComboBoxListener type selection is " + newSelection);
			// Only these names have a card; any other selection leaves the previously shown card
			// in place.
			if (newSelection.equalsIgnoreCase("string") ||
					newSelection.equalsIgnoreCase("unsignedInt") ||
					newSelection.equalsIgnoreCase("int") ||
					newSelection.equalsIgnoreCase("boolean") ||
					newSelection.equalsIgnoreCase("dateTime") ||
					newSelection.equalsIgnoreCase("base64") ||
					newSelection.equalsIgnoreCase("hexBinary") ||
					newSelection.equalsIgnoreCase("long") ||
					newSelection.equalsIgnoreCase("unsignedLong") ) {
				cardLayout.show(paramRestrictionsPanel, newSelection);
			}
			else {
				CmsLog.error("paramTypeComboBoxListener: unrecognized type in combox box=" + newSelection);
			}
		}
	} // end-inner-class InternalParamTypeComboBoxListener
} // end-class AddEditParamDialog
