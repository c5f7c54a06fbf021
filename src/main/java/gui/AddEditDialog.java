package gui;

import core.AllSpecSources;
import core.NodeData;
import core.ObjectNodeData;
import core.ParameterNodeData;
import core.TreeCrossReferencer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import main.CmsLog;
import main.EditMode;
import main.MainClass;

/** This dialog enables the user to add or modify a node in the TR-181
 *  tree.  TR-181 Objects and Parameters both share a lot of common
 *  characteristics.  We use this shared dialog to carry out all the
 *  field updates in the form of the internal NodeData local to this class.
 *  Subclasses carry out the final commits to their own copy of various
 *  fields.
 */
public class AddEditDialog
{
	/**
	 * This is shared with subclasses, which commit their own fields into the same NodeData.
	 */
	protected NodeData     nodeData;

  private DefaultMutableTreeNode currentTreeNode;
  private String           cmdButtonChoice;

  private JDialog          dialog;
  private JTextField       nameTextField;
  private JTextField       shortObjectNameTextField;
  private JEditorPane      trxEditorPane;
  private JEditorPane      brcmEditorPane;
  private JEditorPane      customEditorPane;

  private JComboBox        specSourceComboBox;
  private JComboBox        supportLevelComboBox;
  private JComboBox        trxProfileComboBox;
  private JLabel           trxAdditionalRequirementsLabel;
  private String           trxAdditionalRequirementsText;

  // these values are approximate, and dependent on the specific Java platform and Look-&-Feel...
  public  final static int MIN_WIDTH       = 500;
  public  final static int MIN_HEIGHT      = 600;
  public  final static int ONE_LINE_HEIGHT = 30;
  public  final static int TEXT_PANE_HEIGHT = 120;
  public  final static int SEPARATOR_HEIGHT = 10;

  /**
   * This is set only when create receives an extra panel, and is then this same object viewed as
   * the param subclass.
   */
  private AddEditParamDialog  actualParamDialog = null; // allow access to subclass of this parent class

  // display strings for the support level combo box
  private static final String supportLevelComboBoxP  = "Present/ReadOnly (P)";
  private static final String supportLevelComboBoxC  = "Dynamic Instances (C)";
  private static final String supportLevelComboBoxR  = "Multiple Instances (R)";
  private static final String supportLevelComboBoxN  = "Not supported";
  private static final String supportLevelComboBoxRO = "ReadOnly (R)";
  private static final String supportLevelComboBoxW  = "ReadWrite (W)";

  public AddEditDialog( DefaultMutableTreeNode currentTreeNode, NodeData nodeData )
  {
  	this.currentTreeNode = currentTreeNode;
  	this.nodeData        = nodeData;
    CmsLog.debug("AddEditDialog: object created");
  }

  /** Builds and shows the dialog with no Param specific fields.
   *
   * @param frame parent frame for modal dialog.
   * @param cmdButtonChoice action choice to alter basic text strings in dialog.
   */
  public void create( JFrame frame, String cmdButtonChoice )
  {
  	create(frame, cmdButtonChoice, null);
  }

  /** Builds and shows the dialog, allowing inclusion of Param specific fields.
   *
   * @param frame parent frame for modal dialog.
   * @param cmdButtonChoice action choice to alter basic text strings in dialog.
   * @param extraPanel additional panel with all Param specific fields for display and update.
   */
  public void create( JFrame frame, String cmdButtonChoice, JPanel extraPanel )
  {
  	// The param dialog is recorded only when an extra panel is given; the OK handler later calls
  	// its commit for parameter nodes.
  	if( extraPanel != null )
  	  actualParamDialog = (AddEditParamDialog) this; //  cast to subclass for later access...

  	this.cmdButtonChoice = cmdButtonChoice;

  	// prepare data for initializing all fields

  	String specSource = nodeData.getValueOf("specSource");
    String title;
    String cancelButtonText;

  	CmsLog.debug("AddEditDialog.create: cmdName=" + cmdButtonChoice +
  			         " nodeData.name=" + nodeData.getName() + " specSource=" + specSource);

  	NodeData parentNodeData          = (NodeData)currentTreeNode.getUserObject(); // either add or edit

    if( cmdButtonChoice.equalsIgnoreCase("Add Obj Above") )
    {
      title            = "Add Object Above " + parentNodeData.getName();
      cancelButtonText = "Abort Add";
    }
    else if( cmdButtonChoice.equalsIgnoreCase("Add Obj Below"  ) )
    {
      title            = "Add Object Below " + parentNodeData.getName();
      cancelButtonText = "Abort Add";
    }
    else if( cmdButtonChoice.equalsIgnoreCase("Add Child Obj"  ) )
    {
      title            = "Add Child Object Below " + parentNodeData.getName();
      cancelButtonText = "Abort Add";
    }
    else if( cmdButtonChoice.equalsIgnoreCase("Edit Obj"  ) )
    {
      title            = "Edit Object " + parentNodeData.getName();
      cancelButtonText = "Abort Edit";
    }
    else if( cmdButtonChoice.equalsIgnoreCase("Add First Param"  ) )
    {
      title            = "Add first Param below " + parentNodeData.getName();
      cancelButtonText = "Abort Add";
    }
    else if( cmdButtonChoice.equalsIgnoreCase("Add Param Above"  ) )
    {
      title            = "Add Param above " + parentNodeData.getName();
      cancelButtonText = "Abort Add";
    }
    else if( cmdButtonChoice.equalsIgnoreCase("Add Param Below"  ) )
    {
      title            = "Add Param below " + parentNodeData.getName();
      cancelButtonText = "Abort Add";
    }
    else if( cmdButtonChoice.equalsIgnoreCase("Edit Param"  ) )
    {
      title            = "Edit Param " + parentNodeData.getName();
      cancelButtonText = "Abort Edit";
    }
    else
    {
      CmsLog.error("Unrecognized button option in AddEditDialog! " + cmdButtonChoice );
      // An unrecognized choice returns before any dialog is built, so nothing is shown and
      // nodeData is left untouched.
      return;
    }
    // Being modal, setVisible(true) at the end of create blocks until a button listener disposes
    // the dialog, so create returns only after the user has finished.
    dialog = new JDialog(frame,title,true); // modal dialog blocks main frame while running...
    dialog.setContentPane( new Box(BoxLayout.Y_AXIS) );
    dialog.getContentPane().add( Box.createVerticalStrut( SEPARATOR_HEIGHT ) );

    // 1. Name fields - either Object name (two fields) or just one for Parameter
    JPanel fieldsPanel = new JPanel( new GridLayout(0, 2, 10, 10) );
    // Object nodes take two grid rows (name and short name), parameters one. That gives a fixed
    // height of 60 or 30 pixels.
    int numLines       = (nodeData.isObjectNode ? 2 : 1);
    // Equal minimum, preferred and maximum sizes stop the vertical BoxLayout from stretching this
    // row when the dialog grows.
    fieldsPanel.setMinimumSize  ( new Dimension(MIN_WIDTH,numLines*ONE_LINE_HEIGHT) ); // width, height
    fieldsPanel.setPreferredSize( new Dimension(MIN_WIDTH,numLines*ONE_LINE_HEIGHT) );
    fieldsPanel.setMaximumSize  ( new Dimension(MIN_WIDTH,numLines*ONE_LINE_HEIGHT) );

    JLabel     nameLabel = new JLabel("Name: ");
    String     name      = nodeData.getName();
    if( name != null )
      nameTextField = new JTextField( name, 25 );
    else
      nameTextField = new JTextField( "", 25 );

    // Whether the name can be edited depends on the edit mode and on whether the source is a TR
    // spec.
    nameTextField.setEnabled( isNameFieldEnabled(specSource) );

    fieldsPanel.add( nameLabel );
    fieldsPanel.add( nameTextField );

    // 2. extra field for shortObjectName if an Object node
    if( nodeData.isObjectNode )
    {
      JLabel shortObjectNameLabel = new JLabel("Short Object Name: ");
      String shortObjectName      = nodeData.getValueOf("shortObjectName");
      if( shortObjectName != null )
        shortObjectNameTextField = new JTextField( shortObjectName, 25 );
      else
        shortObjectNameTextField = new JTextField( "", 25 );

      fieldsPanel.add( shortObjectNameLabel );
      fieldsPanel.add( shortObjectNameTextField );
    }
    dialog.getContentPane().add( fieldsPanel );
    dialog.getContentPane().add( Box.createVerticalStrut( SEPARATOR_HEIGHT ) );

    // 3: Spec Source and associated comment about requirements hint based on spec source

    JPanel specSourceJ = new JPanel( new BorderLayout() ); // two lines: spec source choice and requirements text
    specSourceJ.setMinimumSize  ( new Dimension(MIN_WIDTH,ONE_LINE_HEIGHT*2) ); // width, height
    specSourceJ.setPreferredSize( new Dimension(MIN_WIDTH,ONE_LINE_HEIGHT*2) );
    specSourceJ.setMaximumSize  ( new Dimension(MIN_WIDTH,ONE_LINE_HEIGHT*2) );
    dialog.getContentPane().add( specSourceJ );

    JLabel specSourceLabel = new JLabel("Specification Source: ");
    specSourceJ.add( specSourceLabel, BorderLayout.WEST );

    // position East choice could be one of many specific Broadcom/TRxxx spec sources.
    String[] specSourceArray = getSpecSourceArray( specSource );

    specSourceComboBox = new JComboBox<String>( specSourceArray );

    // The listener is attached before any selection is made, so the initial selection below also
    // runs it and sets the requirements label.
    specSourceComboBox.addActionListener( new InternalSpecSourceComboBoxActionListener() );
    specSourceJ.add( specSourceComboBox, BorderLayout.EAST );

    // The Actual Spec comment section triggered by choice of spec source

    String requirements;

    requirements = nodeData.getValueOf("requirements"); // must translate this code into full spec text...
    // The raw requirement letters are kept in requirements for building the support level choices;
    // only this label text is expanded.
    trxAdditionalRequirementsText = "Requirements: " + expandRequirementsCodes( requirements );

    if( nodeData.isParameterNode() )
    {
    	// The notification remark is added only for parameter nodes, because only
    	// ParameterNodeData carries that flag.
    	if( ((ParameterNodeData)nodeData).isMayDenyActiveNotificationSet() )
    		trxAdditionalRequirementsText = trxAdditionalRequirementsText + "; May Deny Request for Active Notification";
    }

    trxAdditionalRequirementsLabel = new JLabel( trxAdditionalRequirementsText );
    specSourceJ.add( trxAdditionalRequirementsLabel, BorderLayout.SOUTH );

    int i;
    for( i=0; i<specSourceArray.length; i++ )
    {
    	if( specSourceArray[i].equalsIgnoreCase(specSource) )
      {
      	// setSelectedItem notifies the spec-source listener, which rewrites the requirements label
      	// from the chosen source, so the label must exist before this loop runs.
      	specSourceComboBox.setSelectedItem( specSourceArray[i] );
        break;
      }
    }
    if( i >= specSourceArray.length )
    {
    	// This should never happen if the spec file is not modified outside this control.
    	CmsLog.error("source " + nodeData.getValueOf("specSource") +
    			         " is not a known spec. source, default to custom");
    	// Falls back to the last entry of the offered list. In edit modes 2 and 1 with a non-TR
    	// source, that entry is "Custom".
    	specSourceComboBox.setSelectedIndex( specSourceArray.length-1 ); // last entry is normally custom...
    }

    // blank line
    dialog.getContentPane().add( Box.createVerticalStrut( SEPARATOR_HEIGHT ) );

    // 4: Support Level Line full of options to complete the Requirement choices

    JPanel supportLevelJ = new JPanel( new BorderLayout() ); // reserve space for support level choice
    supportLevelJ.setMinimumSize  ( new Dimension(MIN_WIDTH,ONE_LINE_HEIGHT) ); // width, height
    supportLevelJ.setPreferredSize( new Dimension(MIN_WIDTH,ONE_LINE_HEIGHT) );
    supportLevelJ.setMaximumSize  ( new Dimension(MIN_WIDTH,ONE_LINE_HEIGHT) );

    JLabel supportLevelLabel = new JLabel("Our Support Level: ");

    supportLevelJ.add( supportLevelLabel, BorderLayout.WEST );

    // position East choice depends on node type, spec source and edit mode
    String supportLevel = nodeData.getValueOf("supportLevel");
    // A null level matches no choice: index 0 below, and Not supported where only the current
    // level is shown.
    if( supportLevel == null )
    {
    	CmsLog.error( nodeData.getName() + " has null supportLevel");
    	supportLevel = "";
    }

    String[] supportLevelStringArray = getSupportLevelStringArray( specSource, requirements, supportLevel );
    // If the stored level is not among the offered choices, index 0 is used. For example,
    // "ReadWrite" on an object node in edit mode 3 selects the first entry, Present.
    int      ndx                     = getSupportLevelIndex( supportLevelStringArray, supportLevel );

    supportLevelComboBox = new JComboBox<String>( supportLevelStringArray );

   	// The index is always in range, because getSupportLevelIndex falls back to 0.
   	supportLevelComboBox.setSelectedIndex( ndx );

    supportLevelComboBox.addActionListener( new InternalSupportLevelComboBoxActionListener() );
    supportLevelJ.add( supportLevelComboBox, BorderLayout.EAST );
    dialog.getContentPane().add( supportLevelJ );

    // blank line
    dialog.getContentPane().add( Box.createVerticalStrut( SEPARATOR_HEIGHT ) );

    // 5: TRx profile choice
    JPanel profileJ = new JPanel( new BorderLayout() );
    profileJ.setMinimumSize  ( new Dimension(MIN_WIDTH,ONE_LINE_HEIGHT) ); // width, height
    profileJ.setPreferredSize( new Dimension(MIN_WIDTH,ONE_LINE_HEIGHT) );
    profileJ.setMaximumSize  ( new Dimension(MIN_WIDTH,ONE_LINE_HEIGHT) );

    JLabel profileLabel = new JLabel("TRx Profile: ");
    profileJ.add( profileLabel, BorderLayout.WEST );

    trxProfileComboBox = new JComboBox<String>( MainClass.allProfiles.getProfilesArray() );

    // The stored profile is looked up by name in the global profile list to choose the initial
    // entry.
    int indexOfProfile = MainClass.allProfiles.getIndexOf( nodeData.getValueOf("profile") );
    trxProfileComboBox.setSelectedIndex( indexOfProfile );

    profileJ.add( trxProfileComboBox, BorderLayout.EAST );
    dialog.getContentPane().add( profileJ );

    // blank line
    dialog.getContentPane().add( Box.createVerticalStrut( SEPARATOR_HEIGHT ) );

    // Parameter-only fields sit between the profile row and the description editors.
    if( extraPanel != null ) // add param specific line here
    {
      dialog.getContentPane().add( extraPanel );
      dialog.getContentPane().add( Box.createVerticalStrut( SEPARATOR_HEIGHT ) );
    }

    // 6. TRx description area

    JPanel editorsJ = new JPanel();
    editorsJ.setLayout( new BoxLayout(editorsJ, BoxLayout.Y_AXIS) );

    trxEditorPane = new JEditorPane( "text/plain", nodeData.trxDescription );
    JScrollPane trxJSP = new JScrollPane( trxEditorPane );
    trxJSP.setPreferredSize( new Dimension(MIN_WIDTH, TEXT_PANE_HEIGHT) );
    trxJSP.setBorder( new TitledBorder("TRx Description") );
    // TRx text is editable only in mode 3, Broadcom comments in modes 3 and 2, and custom comments
    // in any mode but 0.
    trxEditorPane.setEnabled( EditMode.getEditMode() == 3 );

    // 7. Broadcom description area, editable in edit modes 3 and 2.
    brcmEditorPane = new JEditorPane( "text/plain", nodeData.brcmDescription );
    JScrollPane brcmJSP = new JScrollPane( brcmEditorPane );
    brcmJSP.setPreferredSize( new Dimension(MIN_WIDTH, TEXT_PANE_HEIGHT) );
    brcmJSP.setBorder( new TitledBorder("Broadcom Comments:") );
    brcmEditorPane.setEnabled
    ( EditMode.getEditMode() == 3 ||
    	EditMode.getEditMode() == 2 );

    // 8. custom description area
    customEditorPane = new JEditorPane( "text/plain", nodeData.customDescription );
    JScrollPane customJSP = new JScrollPane( customEditorPane );
    customJSP.setPreferredSize( new Dimension(MIN_WIDTH, TEXT_PANE_HEIGHT) );
    customJSP.setBorder( new TitledBorder("Custom Comments:") );
    customEditorPane.setEnabled( EditMode.getEditMode() != 0 );

    editorsJ.add( trxJSP);
    editorsJ.add( brcmJSP );
    editorsJ.add( customJSP );
    dialog.getContentPane().add( editorsJ );

    // final buttons at bottom of dialog
    dialog.getContentPane().add( Box.createVerticalStrut( SEPARATOR_HEIGHT ) );

    JButton okButton = new JButton("OK");
    JButton cancelButton;
    cancelButton = new JButton(cancelButtonText);
    okButton.addActionListener    ( new InternalFinalCmdButtonActionListener() );
    cancelButton.addActionListener( new InternalFinalCmdButtonActionListener() );

    JPanel buttonPanelJ = new JPanel();
    buttonPanelJ.add(okButton);
    buttonPanelJ.add(cancelButton);
    dialog.getContentPane().add(buttonPanelJ);

    // pack() sizes the dialog from the preferred sizes set above before it is centred on the
    // parent frame.
    dialog.pack();
    dialog.setLocationRelativeTo(frame);
    dialog.setVisible(true);
  } // create

  /* This is the dialog action listener for final close down of AddEditDialog.
   * Internally, we do some more error checking and try to prevent illegal Names
   * from being entered here.
   */
  public class InternalFinalCmdButtonActionListener implements ActionListener
  {
    public void actionPerformed(ActionEvent e) {
      String  command        = e.getActionCommand();

      CmsLog.debug("AddEditDialog::InternalFinalCmdButton: collect data and close dialog, button cmd="+command);

      // Only the OK button commits. The cancel button's action command is its label, "Abort Add"
      // or "Abort Edit", so it falls straight through to closing the dialog.
      if( command.equalsIgnoreCase("OK") )
        { // update the NodeData fields, then the tree

      	CmsLog.debug("name=" + nameTextField.getText() );

          // 1. do a more explicit name check on the object name to prevent people from
          // trying to alter the special namePrefixes hacked into our NodeData name fields...

          if( nodeData.isObjectNode )
          {
            if( !ObjectNodeData.isObjectNameValid( nameTextField.getText() ) )
            {
              JOptionPane.showMessageDialog
              (null,"Invalid Object name\n(must end in . or .{i}. and cannot contain any other . or spaces)");
              // Returning here leaves the dialog open so the user can correct the name; nothing
              // has been committed yet.
              return;
            }

            if( !ObjectNodeData.isShortObjectNameValid( shortObjectNameTextField.getText() ) )
            {
              JOptionPane.showMessageDialog
              (null,"Invalid Short Object Name" +
                 "\nby convention, must begin with capital letter and end with Object," +
                 "\nand must not contain any ., -, {}, or any non alphabet letters.");
              return;
            }

            // This local shadows the nodeData field only inside the object branch; the commits
            // after this block use the field.
            ObjectNodeData nodeData = (ObjectNodeData) AddEditDialog.this.nodeData; // cast from parent
            // The stored name is the node's prefix plus the typed text, so a user can never edit
            // the prefix itself.
            String         fullname = nodeData.getNamePrefix() + nameTextField.getText();

            CmsLog.debug("prefix=" + nodeData.getNamePrefix() );
            nodeData.setValueOf("name", fullname );

          	CmsLog.debug("shortObjectName=" + shortObjectNameTextField.getText() );
            nodeData.setValueOf("shortObjectName", shortObjectNameTextField.getText() );
          }
          else
          { // Parameter name
          	if( !ParameterNodeData.isParameterNameValid( nameTextField.getText() ) )
            {
          		JOptionPane.showMessageDialog
              (null,"Invalid Parameter name\n(must be 31 characters or less and not contain . or spaces)");
              return;
            }
          	nodeData.setValueOf("name", nameTextField.getText() );
          }

          // This is reached only after every name check passes, so an aborted or rejected dialog
          // never marks the file as needing a save.
          MainClass.setSaveNeeded(); // assume something has been changed once we're leaving here

          CmsLog.debug("specSource=" + specSourceComboBox.getSelectedItem() );

          CmsLog.debug("supportLevel=" + supportLevelComboBox.getSelectedItem() );

          CmsLog.debug("TRx Profile=" + trxProfileComboBox.getSelectedItem() );

          CmsLog.debug("TRx description=>" + trxEditorPane.getText() + "<=" );
          CmsLog.debug("Brcm comments=>" + brcmEditorPane.getText() + "<=" );
          CmsLog.debug("custom comments=>" + customEditorPane.getText() + "<=" );

          // commit changes in nodeData
          String      specSource;

          // Spec source, profile and support level are committed from the combo boxes even when
          // the user did not touch them.
          specSource  = specSourceComboBox.getSelectedItem().toString();
          nodeData.setValueOf("specSource", specSource);
          nodeData.setValueOf("profile",    trxProfileComboBox.getSelectedItem().toString() );

          // The display text is converted back to the stored word, for example "ReadWrite (W)" to
          // "ReadWrite".
          String s = supportLevelComboBoxStringToSupportLevelString
                     ( supportLevelComboBox.getSelectedItem().toString() );
          nodeData.setValueOf("supportLevel", s);

          nodeData.setDescription( "TRx",     trxEditorPane.getText() );
          nodeData.setDescription( "BROADCOM", brcmEditorPane.getText() );
          nodeData.setDescription( "custom",  customEditorPane.getText() );

          // Parameter-specific fields are committed by the subclass after the shared fields are
          // set.
          if( nodeData.isParameterNode() ) // update extra param specific fields too (or at least display lines)
          {
          	actualParamDialog.commit();
          }

          if( cmdButtonChoice.equalsIgnoreCase("Add Obj Above") ||
          	  cmdButtonChoice.equalsIgnoreCase("Add Param Above") )
          { // add new object/param above current selected entry in the JTree
            CmsLog.debug("Add obj/param above in tree");

            // add the new node to the tree...
            DefaultMutableTreeNode newNode  = new DefaultMutableTreeNode( nodeData );
            DefaultTreeModel       treeModel= (DefaultTreeModel)MainClass.primaryJTree.getModel();

            // Inserting at the current node's own index pushes that node down one place. For
            // example, if the current node is at index 2, the new node takes index 2 and the
            // current node moves to 3.
            int newIndex = currentTreeNode.getParent().getIndex( currentTreeNode );

            treeModel.insertNodeInto
            ( newNode,
            	(DefaultMutableTreeNode) currentTreeNode.getParent(), newIndex );
          }
          else if( cmdButtonChoice.equalsIgnoreCase("Add Obj Below") ||
              	   cmdButtonChoice.equalsIgnoreCase("Add Param Below") )
          { // add new object/param below current selected entry in the JTree
            CmsLog.debug("Add obj/param below in tree");

            // add the new node to the tree...
            DefaultMutableTreeNode newNode  = new DefaultMutableTreeNode( nodeData );
            DefaultTreeModel       treeModel= (DefaultTreeModel)MainClass.primaryJTree.getModel();

            // Inserting one past the current node places the new node right after it. For example,
            // a current node at index 2 means an insert at 3.
            int newIndex = 1 + currentTreeNode.getParent().getIndex( currentTreeNode );

            treeModel.insertNodeInto
            ( newNode,
            	(DefaultMutableTreeNode) currentTreeNode.getParent(), newIndex );
          }
          else if( cmdButtonChoice.equalsIgnoreCase("Add Child Obj") ||
              	   cmdButtonChoice.equalsIgnoreCase("Add first Param") )
          { // new child of currentTreeNode
            CmsLog.debug("Add child obj/param below current obj in tree");

            // add the new node to the tree...
            DefaultMutableTreeNode newNode    = new DefaultMutableTreeNode( nodeData );
            DefaultTreeModel       treeModel  = (DefaultTreeModel)MainClass.primaryJTree.getModel();

            // A child object goes after all params, i.e. at the first object child.
            // A first param goes at index 0.

            int newChildIndex=0;

            if( cmdButtonChoice.equalsIgnoreCase("Add Child Obj") )
            {
              int numChildren = currentTreeNode.getChildCount();
              // Parameters come before object children, so a new child object goes at the first
              // object child. For example, children [param, param, object] give index 2. If there
              // is no object child, the loop ends at numChildren and the node is appended.
              for( newChildIndex=0; newChildIndex<numChildren; newChildIndex++ )
              {
                DefaultMutableTreeNode childDMTN = (DefaultMutableTreeNode)currentTreeNode.getChildAt(newChildIndex);
                NodeData               childNodeData= (NodeData)childDMTN.getUserObject();

                if( childNodeData.isObjectNode() ) break; // found first real object position, intercept...
              }
            }

            // For a first parameter the loop is skipped, so newChildIndex stays 0 and the
            // parameter goes first.
            treeModel.insertNodeInto( newNode, currentTreeNode, newChildIndex );
          }
          else if( cmdButtonChoice.equalsIgnoreCase("Edit Obj") ||
                   cmdButtonChoice.equalsIgnoreCase("Edit Param") )
          { // fire notification of change to treeModel
            CmsLog.debug("Notify treeModel of possible name change");

            // inform JTree of a data update via preexisting node...
            DefaultTreeModel treeModel= (DefaultTreeModel)MainClass.primaryJTree.getModel();
            // An edit changes the existing node's user object in place, so the model only needs
            // notifying to redraw its label.
            treeModel.nodeChanged( currentTreeNode );
          }
          if( cmdButtonChoice.equalsIgnoreCase("Add Param Above") ||
              cmdButtonChoice.equalsIgnoreCase("Add Param Below") ||
              cmdButtonChoice.equalsIgnoreCase("Add First Param") ||
              cmdButtonChoice.equalsIgnoreCase("Delete Param") ||
          		cmdButtonChoice.equalsIgnoreCase("Edit Param") )
          {	// clear profileToParam string and refresh ...
            // clear all to ensure consistency of file and profiles, e.g. in case param is deleted
          	// or a global profile name changes although overall string is consistent...
          	MainClass.allValidStringArrays.clearAllReferences();
          	// References are cleared first so the cross-referencer rebuilds them from scratch
          	// rather than adding to stale entries.
          	TreeCrossReferencer.run();
          	MainClass.desktop.getVsaInternalFrame().refreshCurrentlySelected();
          }
        }

      // close the dialog entirely.
      dialog.setVisible( false );
      // Both buttons, and an OK that passed validation, end here. Disposing releases the dialog
      // and lets create return.
      dialog.dispose();
    } // actionPerformed for dialog
  } // InternalFinalCmdButtonActionListener for dialog

  // common internal listener for any and all spec source selections
  public class InternalSpecSourceComboBoxActionListener implements ActionListener
  {
    public void actionPerformed(ActionEvent e) {
      JComboBox specSourceComboBox = (JComboBox)e.getSource();

      // The requirements text is shown only while the selected source starts with "TR"; this check
      // is case-sensitive.
      String specSource = specSourceComboBox.getSelectedItem().toString();

      // requirements text is only shown for TR spec sources
      if( specSource.regionMatches(0, "TR", 0, 2) )
      	trxAdditionalRequirementsLabel.setText( trxAdditionalRequirementsText );
      else
      	trxAdditionalRequirementsLabel.setText( "" );

      CmsLog.debug("Selected spec source=" + specSource );
    }
  }

  // internal listener for any and all support level choices
  public class InternalSupportLevelComboBoxActionListener implements ActionListener
  {
    public void actionPerformed(ActionEvent e) {
      JComboBox supportLevelComboBox = (JComboBox)e.getSource();

      CmsLog.debug("SupportLevelComboBoxActionListener=" + supportLevelComboBox.getSelectedItem() );
    }
  }

  // expands the requirement code letters into text for display in the dialog
  public String expandRequirementsCodes( String requirements )
  {
    String result = "";
    boolean firstChoice = true;

    // A null code gives an empty string, so the label reads just "Requirements: ".
    if( requirements == null ) return result;

    // P and C combine with "; ", so "PC" gives "Present (P); Dynamic Instances (C)".
    if( requirements.contains("P") )
    {
      result = result + "Present (P)";
      firstChoice = false;
    }

    if( requirements.contains("C") )
    {
      if( !firstChoice ) result = result + "; ";
      result = result + "Dynamic Instances (C)";
      firstChoice = false;
    }

    if( requirements.contains("R") )
    {
      // The wording for R depends on node type, matching the support level mapping below.
      if( nodeData.isObjectNode )
        result = "Multiple Instances (R)";
      else
        result = "ReadOnly (R)";
    }
    if( requirements.contains("W") )
    {
      result = "ReadWrite (W)";
    }
    return result;
  }

  /**
   * Help function to translate requirementCode in NodeData into a supportLevelString
   * suitable for use as an option choice in the AddEditDialog supportLevelComboBoxJ
   *
   * @param requirementCode stored field value from NodeData structure.
   * @return string appropriate for use in the combo box display list.
   */
  private String requirementCodeToSupportLevelComboBoxString( String requirementCode )
  {
    String result;

    // A missing code defaults to Present for objects and ReadOnly for parameters. Matching is
    // exact, so any code other than P, PC, R or W maps to Not supported.
    if( requirementCode == null )
    {
      if( nodeData.isObjectNode )
        result = supportLevelComboBoxP;
      else
        result = supportLevelComboBoxRO;
    }
    else if( requirementCode.equals("P") )
      result = supportLevelComboBoxP;
    else if( requirementCode.equals("PC") )
      result = supportLevelComboBoxC;
    else if( requirementCode.equals("R") )
    {
      // The letter R means multiple instances for an object but read-only for a parameter.
      if( nodeData.isObjectNode )
        result = supportLevelComboBoxR;
      else
        result = supportLevelComboBoxRO;
    }
    else if( requirementCode.equals("W") )
      result = supportLevelComboBoxW;
    else
      result = supportLevelComboBoxN;

    CmsLog.debug("requirementCodeToSupportLevelComboBoxString: req=>" +
                 requirementCode + "<= to =>" + result);
    return result;
  }

  /**
   * Inverse help function to translate the support level string choice selected
   * from the AddEditDialog supportLevelComboBoxJ back into the string choice
   * from within the Impl_SupportLevel_enums object. 
   *
   * @param supportLevelComboBoxString as selected from the dialog.
   * @return string appropriate for storage into the NodeData structure.
   */
  private String supportLevelComboBoxStringToSupportLevelString( String supportLevelComboBoxString )
  {
    // The display strings exist only in the dialog; the stored values are these plain words.
    // Matching is exact and case-sensitive, and any unmatched text is stored as NotSupported.
    if     ( supportLevelComboBoxString.compareTo(supportLevelComboBoxP) == 0 ) return "Present"; 
    else if( supportLevelComboBoxString.compareTo(supportLevelComboBoxC) == 0 ) return "DynamicInstances"; 
    else if( supportLevelComboBoxString.compareTo(supportLevelComboBoxR) == 0 ) return "MultipleInstances"; 
    else if( supportLevelComboBoxString.compareTo(supportLevelComboBoxRO) == 0 ) return "ReadOnly";
    else if( supportLevelComboBoxString.compareTo(supportLevelComboBoxW) == 0 ) return "ReadWrite";
    else return "NotSupported";
  }
  
  /**
   * Inverse function to translate supportLevelString from the Impl_SupportLevel_enums extracted
   * from the main file into the same string as can be selected in the dialog GUI.
   *
   * @param supportLevelString as saved in the main file to xml format.
   * @return string appropriate for display in the support level combo box.
   */
  private String supportLevelStringToSupportLevelComboBoxString( String supportLevelString )
  {
    // This is the inverse of the mapping above, but case-insensitive, for values read from the
    // file. An unknown value displays as Not supported.
    if     ( supportLevelString.equalsIgnoreCase("Present") ) return supportLevelComboBoxP;
    else if( supportLevelString.equalsIgnoreCase("DynamicInstances") ) return supportLevelComboBoxC;
    else if( supportLevelString.equalsIgnoreCase("MultipleInstances") ) return supportLevelComboBoxR;
    else if( supportLevelString.equalsIgnoreCase("ReadOnly") ) return supportLevelComboBoxRO;
    else if( supportLevelString.equalsIgnoreCase("ReadWrite") ) return supportLevelComboBoxW;
    else return supportLevelComboBoxN;
  }

  /** Find file string in supportLevelArray to match with fileSupportLevel initial extract...
   *
   * @param supportLevelArray full list entries from same object/parameter rules.
   * @param supportLevelString support level as stored in the NodeData.
   * @return index of best match fileString or zero for "unknown"...
   */
  private int getSupportLevelIndex( String[] supportLevelArray, String supportLevelString )
  {
  	int ndx;
  	int result       = -1;

    if( supportLevelString.compareToIgnoreCase("Present") == 0 )
    {
      for( ndx=0; ndx<supportLevelArray.length; ndx++ )
      {
      	// The entries are built as copies of the display constants, so equals, not identity, is
      	// what makes them match.
      	if( supportLevelArray[ndx].equals(supportLevelComboBoxP) ) { result=ndx; break; }
      }
    }
    else if( supportLevelString.compareToIgnoreCase("DynamicInstances") == 0 )
    {
      for( ndx=0; ndx<supportLevelArray.length; ndx++ )
      {
      	if( supportLevelArray[ndx].equals(supportLevelComboBoxC) ) { result=ndx; break; }
      }
    }
    else if( supportLevelString.compareToIgnoreCase("MultipleInstances") == 0 )
    {
      for( ndx=0; ndx<supportLevelArray.length; ndx++ )
      {
      	if( supportLevelArray[ndx].equals(supportLevelComboBoxR) ) { result=ndx; break; }
      }
    }
    else if( supportLevelString.compareToIgnoreCase("ReadOnly") == 0 )
    {
      for( ndx=0; ndx<supportLevelArray.length; ndx++ )
      {
      	if( supportLevelArray[ndx].equals(supportLevelComboBoxRO) ) { result=ndx; break; }
      }
    }
    else if( supportLevelString.compareToIgnoreCase("ReadWrite") == 0 )
    {
      for( ndx=0; ndx<supportLevelArray.length; ndx++ )
      {
      	if( supportLevelArray[ndx].equals(supportLevelComboBoxW) ) { result=ndx; break; }
      }
    }
    else if( supportLevelString.compareToIgnoreCase("NotSupported") == 0 )
    {
    	for( ndx=0; ndx<supportLevelArray.length; ndx++ )
    	{
    	  if( supportLevelArray[ndx].equals(supportLevelComboBoxN) ) { result=ndx; break; }
    	}
    }
    // Index 0 is the fallback whenever no entry matches, including a level with no branch above.
    // The caller's selection then shows the first choice instead of failing.
    if( result == -1 )
    {
      CmsLog.error("Could not find supportLevelString " + supportLevelString +
                	" in supportLevelArray, default to index 0");
      result=0;
    }
    return result;
  }

  /**
   * Help function for creating the dialog line - enable or disable entry of object/parameter name
   * in the GUI interface for our current user's edit mode...
   *
   * @param specSource of the current node being edited.
   */
  private boolean isNameFieldEnabled(String specSource)
  { // TR spec names are editable only in edit mode 3; other names in any edit mode but 0
  	// Mode 0 is read-only. A TR spec name is editable only in mode 3, and a node with no spec
  	// source is editable in any other mode.
  	if( EditMode.getEditMode() == 0 ) return false;

  	if( specSource == null ) return true;

  	if( AllSpecSources.isTrSpec(specSource) )
  	{
   		if( EditMode.getEditMode() == 3 ) return true;
   		else return false;
  	}
   		return true;
  }

  /**
   * Help function for creating the dialog line - choice of specSources based on edit mode.
   *
   * @param specSource of the current node being edited.
   * @return array of strings with the various valid spec source string choices.
   */
  private String[] getSpecSourceArray(String specSource)
  {
  	String[] specSourceArray;

  	// Edit mode 3 may pick any source. Modes 2 and 1 keep a TR source fixed, or choose between
  	// Broadcom and Custom. Any other mode shows only the current source.
  	if( EditMode.getEditMode() == 3 )
  	{
  		specSourceArray = AllSpecSources.getSpecSources();
  	}
  	else if( EditMode.getEditMode() == 2 ||
  					 EditMode.getEditMode() == 1 )
  	{
  		// A TR source cannot be swapped for another source in these modes; only the current one is
  		// listed.
  		if( AllSpecSources.isTrSpec(specSource) )
  		{
  			specSourceArray = new String[1];
  			specSourceArray[0] = specSource;
  		}
  		else
  		{
  			specSourceArray = new String[2];
  			specSourceArray[0] = "Broadcom";
  			specSourceArray[1] = "Custom";
  		}
  	}
  	else
  	{ // default to show existing only
  		specSourceArray = new String[1];
  		specSourceArray[0] = specSource;
  	}
  	return specSourceArray;
  }

  /**
   * Help function for creating the dialog line - choice of supportLevels based on specSource
   * parameter and the level of editing authorized for the current user's edit mode...
   *
   * @param specSource of the current node being edited.
   * @return array of strings with the various valid requirement strings to apply.
   */
  private String[] getSupportLevelStringArray(String specSource, String requirementCode, String supportLevel)
  {
  	String[] result;

  	CmsLog.debug("getSupportLevelStringArray: specSource=" + specSource +
  			         " requirementCode=" + requirementCode + " supportLevel=" + supportLevel );
  	// Object levels are Present, Dynamic, Multiple and Not supported. Parameter levels are
  	// ReadOnly, ReadWrite and Not supported.
  	if( nodeData.isObjectNode )
  	{
  		if( EditMode.getEditMode() == 3 )
  		{
  			result = new String[4];
  			result[0] = new String(supportLevelComboBoxP);
  			result[1] = new String(supportLevelComboBoxC);
  			result[2] = new String(supportLevelComboBoxR);
  			result[3] = new String(supportLevelComboBoxN);
  		}
  		else if( EditMode.getEditMode() == 2 ||
  						 EditMode.getEditMode() == 1 )
  		{ // cannot modify fixed requirements, only supportable or not
  			// For a TR spec in edit modes 2 and 1, the level is fixed by the spec's requirement
  			// code, so the only alternative offered is Not supported.
  			if( AllSpecSources.isTrSpec(specSource) )
  			{
  				result = new String[2];
  				result[0] = new String(requirementCodeToSupportLevelComboBoxString(requirementCode));
  				result[1] = new String(supportLevelComboBoxN); // fixed
  			}
  			else // editable to run the gamut of object options
        {
  				result = new String[4];
  				result[0] = new String(supportLevelComboBoxP);
  				result[1] = new String(supportLevelComboBoxC);
  				result[2] = new String(supportLevelComboBoxR);
  				result[3] = new String(supportLevelComboBoxN);
        }
  		}
  		else
  		{ // default to show current string only
  			result = new String[1];
  			result[0] = new String(supportLevelStringToSupportLevelComboBoxString(supportLevel));
  		}
  	}
    else // Parameter
    {
    	if( EditMode.getEditMode() == 3 )
  		{
    	  result = new String[3];
    		result[0] = new String(supportLevelComboBoxRO);
    		result[1] = new String(supportLevelComboBoxW);
    		result[2] = new String(supportLevelComboBoxN);
  		}
    	else if( EditMode.getEditMode() == 2 ||
    			 		 EditMode.getEditMode() == 1 )
    	{
    		if( AllSpecSources.isTrSpec(specSource) )
    		{
    			result = new String[2];
    			result[0] = new String(requirementCodeToSupportLevelComboBoxString(requirementCode));
    			result[1] = new String(supportLevelComboBoxN); // fixed
    		}
    		else // editable to run the gamut of parameter options
        {
    			result = new String[3];
      		result[0] = new String(supportLevelComboBoxRO);
      		result[1] = new String(supportLevelComboBoxW);
      		result[2] = new String(supportLevelComboBoxN);
        }
    	}
  		else
  		{ // default to show current string only
  			result = new String[1];
  			result[0] = new String(supportLevelStringToSupportLevelComboBoxString(supportLevel));
  		}
    }
  	for( int ndx=0; ndx<result.length; ndx++ )
  		CmsLog.debug("supportLevelStringArray[" + ndx + "] = " + result[ndx]);
  	return result;
  }

  /**
   * Converter Utility to transform XML format strings
   * to Java Swing text format strings for inclusion in the editor.
   *
   * @param xmlString to be converted.
   * @return string appropriate for display in Java Swing editors.
   */
  public static String xmlToJavaString( String xmlString )
  {
    String tmp;

    // This reverses javaToXmlString for newline, <, >, the double quote and, last, the ampersand.
    // For example, "a&lt;b&amp;c&#10;" becomes "a<b&c" followed by a newline.
    tmp = xmlString.replace( "&#10;", "\n" );
    tmp = tmp.replace(       "&lt;", "<"  );
    tmp = tmp.replace(       "&gt;", ">"  );
    tmp = tmp.replace(       "&quot;", "\""  );
    tmp = tmp.replace(       "&amp;", "&"  );

    return tmp;
  }

  /**
   * Converter Utility to transform Java Swing text format strings
   * to XML format strings for inclusion in XML file.
   *
   * @param javaString to be converted.
   * @return string appropriate for storage in the XML file.
   */
  public static String javaToXmlString( String javaString )
  {
    String tmp;

    // The ampersand goes first, so the references made below are not escaped again. Newlines
    // become character references so multi-line text survives as a single XML attribute value.
    // For example, "a<b&c" followed by a newline becomes "a&lt;b&amp;c&#10;".
    tmp = javaString.replace( "&", "&amp;" );
    tmp = tmp.replace(        "\n", "&#10;" );
    tmp = tmp.replace(        "<", "&lt;"  );
    tmp = tmp.replace(        ">", "&gt;"  );
    tmp = tmp.replace(        "\"", "&quot;"  );

    return tmp;
  }
}
