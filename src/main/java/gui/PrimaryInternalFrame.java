package gui;

import core.NodeData;
import core.ObjectNodeData;
import core.ParameterNodeData;
import core.TreeCrossReferencer;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import main.CmsLog;
import main.MainClass;

/**
 * The PrimaryInternalFrame is one of the JInternalFrames of the application.
 * It's the one that displays & edits the main Data Model Parameter Tree of
 * objects & parameters.
 */
public class PrimaryInternalFrame extends JInternalFrame
{
	public static final String ADD_OBJ_ABOVE_CMD_BUTTON			= "Add Obj Above";
	public static final String ADD_OBJ_BELOW_CMD_BUTTON			= "Add Obj Below";
	public static final String ADD_CHILD_OBJ_CMD_BUTTON			= "Add Child Obj";
	public static final String ADD_FIRST_PARAM_CMD_BUTTON		= "Add First Param";
	public static final String EDIT_OBJ_CMD_BUTTON				= "Edit Obj";
	public static final String DEL_OBJ_CMD_BUTTON				= "Delete Obj";

	public static final String ADD_PARAM_ABOVE_CMD_BUTTON		= "Add Param Above";
	public static final String ADD_PARAM_BELOW_CMD_BUTTON		= "Add Param Below";
	public static final String EDIT_PARAM_CMD_BUTTON			= "Edit Param";
	public static final String DEL_PARAM_CMD_BUTTON				= "Delete Param";


	// Components that make up this JInternalFrame:

	private PrimaryCommandPanel					cmdPanel;	// all the command buttons and
															// their event listeners.


	private TreePath currentlySelectedTreePath;			// Currently selected TreePath,node & DataModelNode(TM).
	private DefaultMutableTreeNode currentlySelectedTreeNode;
	private NodeData currentlySelectedNodeData;			// gleaned from the TreeNode's UserObject.

	private JFrame desktopFrame;			// The containing frame that "owns" this internal frame.


	/**
	 * Create a new PrimaryInternalFrame.  It looks like this:
	 *	+-------------------------------+
	 *	|JScrollPane and JTree          |
	 *	|  (filling the whole frame)    |
	 *	+-------------------------------+
	 *  | command buttons               |
	 *  +-------------------------------+
	 */
	public PrimaryInternalFrame(JFrame desktopFrame, boolean resizable, boolean closeable,
				boolean maximizable, boolean iconifiable)
	{
		// The tree is MainClass.primaryJTree, shared with the rest of the application, so the
		// listeners added here stay on that shared tree.
		super("objects & parameters", resizable, closeable, maximizable, iconifiable);

		this.desktopFrame = desktopFrame;

		// create the primary Data Model Parameter JTree inside a scroller:
		JScrollPane scrollPane = new JScrollPane(MainClass.primaryJTree);
		getContentPane().add(scrollPane, BorderLayout.CENTER);
		MainClass.primaryJTree.addTreeSelectionListener(new InternalTreeSelectionListener());
		// With single selection, the lead path is the whole selection, so the listener only needs
		// getNewLeadSelectionPath.
		MainClass.primaryJTree.getSelectionModel().setSelectionMode (TreeSelectionModel.SINGLE_TREE_SELECTION);

		// create all the command buttons and appropriate listeners at the bottom:
		cmdPanel = new PrimaryCommandPanel();
		cmdPanel.addActionListener (new InternalCmdButtonsActionListener());
		getContentPane().add(cmdPanel, BorderLayout.SOUTH);
	}



	/**
	 * Handle selection of Data Model Parameter Node by setting the appropriate command buttons
	 * for either object or parameter cases.
	 */
	public class InternalTreeSelectionListener implements TreeSelectionListener
	{
		public void valueChanged(TreeSelectionEvent event)
		{
			//  Figure out which node (if any) has been selected and present options accordingly.

			currentlySelectedTreePath = event.getNewLeadSelectionPath();

			// A null path, e.g. after the selected node is collapsed away or deleted, disables
			// every button. Otherwise they would act on a node that is no longer selected.
			if (currentlySelectedTreePath == null) {
				CmsLog.debug("Nothing currently selected (collapse?)");
				cmdPanel.disableAllCmdButtons();
			}
			else {
				currentlySelectedTreeNode = (DefaultMutableTreeNode) currentlySelectedTreePath.getLastPathComponent();

				// retrieve properties from whatever is selected:

				currentlySelectedNodeData = (NodeData) currentlySelectedTreeNode.getUserObject();

				CmsLog.debug ("treeListener: selected="+currentlySelectedNodeData.getName()+
										" isObjectNode="+currentlySelectedNodeData.isObjectNode);

				if (currentlySelectedNodeData.isObjectNode) {
					CmsLog.debug("object selected");
					cmdPanel.setObjMode();
				}
				else {
					CmsLog.debug("parameter selected");
					cmdPanel.setParamMode();
				}

				// The root node named "InternetGatewayDevice." (any case) gets the custom button
				// set instead of enableAllCmdButtons; the other branch enables all buttons of the
				// mode.
				if (currentlySelectedNodeData.getName().equalsIgnoreCase("InternetGatewayDevice.")) {
					// the top of the tree gets its own set of buttons
					cmdPanel.setCustomIGDcmdButtons();
				}
				else {
					cmdPanel.enableAllCmdButtons();
				}
			}
		}			// InternalTreeSelectionListener
	}




	/**
	 * Actions associated with the command buttons depend on whether we are in OBJ or PARAM mode.
	 * The "add" attempts to default string values in order to begin their respective data
	 * entry dialogs.
	 */
	public class InternalCmdButtonsActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			String cmd = event.getActionCommand();

			CmsLog.debug("PrimaryInternalFrame::InternalCmdButton: Button press: " + cmd);

			if (cmd.equalsIgnoreCase(ADD_OBJ_ABOVE_CMD_BUTTON) ||
					cmd.equalsIgnoreCase(ADD_OBJ_BELOW_CMD_BUTTON) ||
					cmd.equalsIgnoreCase(ADD_CHILD_OBJ_CMD_BUTTON)) {

				// an object is being added:
				// make a new ObjectNodeData to store this entity.
				ObjectNodeData newObjNodeData = new ObjectNodeData(null);
				// guess at a reasonable default name for this object:
				String nameDefault;
				// Siblings above or below get the selected object's name prefix, while a child
				// gets its full name. Either way "Name." is appended, e.g. prefix "A.B." gives
				// "A.B.Name.".
				if (cmd.equalsIgnoreCase(ADD_OBJ_ABOVE_CMD_BUTTON) ||
						cmd.equalsIgnoreCase(ADD_OBJ_BELOW_CMD_BUTTON)) {
					// Both branches cast the selection to ObjectNodeData, so object commands
					// assume an object node is selected.
					ObjectNodeData currentlySelectedObjDmnt = (ObjectNodeData) currentlySelectedNodeData;
					nameDefault = currentlySelectedObjDmnt.getNamePrefix() + "Name.";
				}
				else {
					ObjectNodeData currentlySelectedObjDmnt = (ObjectNodeData) currentlySelectedNodeData;
					nameDefault = currentlySelectedObjDmnt.getFullName() + "Name.";
				}
				newObjNodeData.setValueOf ("name", nameDefault);
				newObjNodeData.setValueOf ("shortObjectName", "SomeNewObject");
				newObjNodeData.setValueOf ("specSource", "Custom");
				newObjNodeData.setValueOf ("profile", "Unspecified");
				newObjNodeData.setValueOf ("supportLevel", "Present");
				// The new node is passed unattached together with the selected tree node; the
				// dialog is left to place it relative to that node.
				AddEditDialog dialog = new AddEditDialog (currentlySelectedTreeNode, newObjNodeData);
				dialog.create (desktopFrame, cmd);
			}
			else if (cmd.equalsIgnoreCase(EDIT_OBJ_CMD_BUTTON)) {
				AddEditDialog dialog = new AddEditDialog (currentlySelectedTreeNode,
												  currentlySelectedNodeData);
				dialog.create (desktopFrame, cmd);
			}
			else if (cmd.equalsIgnoreCase(DEL_OBJ_CMD_BUTTON)) {
				int confirm = JOptionPane.showConfirmDialog (null,
						"Do you really want to delete "+currentlySelectedNodeData.getName()+
						" and all of its parameters and sub-objects and parameters?\n" +
						"(You could just set the object's support status to \"not supported\").",
						"Confirm Recursive Delete of Object",
						JOptionPane.YES_NO_CANCEL_OPTION);

				// Only YES_OPTION deletes. No, Cancel and closing the dialog all keep the node.
				if (confirm == JOptionPane.YES_OPTION) {
					CmsLog.debug ("User said go ahead and do recursive delete on object");
					deleteTreeNodeRecursively (currentlySelectedTreeNode);
					MainClass.setSaveNeeded();
				}
				else {
					CmsLog.debug ("Don't do it!");
				}
			}
			else if (cmd.equalsIgnoreCase(ADD_PARAM_ABOVE_CMD_BUTTON) ||
					cmd.equalsIgnoreCase(ADD_PARAM_BELOW_CMD_BUTTON) ||
					cmd.equalsIgnoreCase(ADD_FIRST_PARAM_CMD_BUTTON)) {
				ParameterNodeData newParamData = new ParameterNodeData(null);
				// The new parameter gets an empty name, so the user must enter one, and the type
				// "boolean" as its starting type.
				newParamData.setValueOf ("name", "");
				newParamData.setValueOf ("specSource", "Custom");
				newParamData.setValueOf ("profile", "Unspecified");
				newParamData.setValueOf ("supportLevel", "ReadWrite");
				newParamData.setValueOf ("type", "boolean");
				AddEditParamDialog paramDialog = new AddEditParamDialog(currentlySelectedTreeNode, 
																			newParamData);
				paramDialog.create (desktopFrame, cmd);
			}
			else if (cmd.equalsIgnoreCase(EDIT_PARAM_CMD_BUTTON)) {
				AddEditParamDialog paramDialog = new AddEditParamDialog(currentlySelectedTreeNode, 
																			currentlySelectedNodeData);
				paramDialog.create (desktopFrame, cmd);
			}
			else if (cmd.equalsIgnoreCase(DEL_PARAM_CMD_BUTTON)) {
				int confirm = JOptionPane.showConfirmDialog(null, "Delete Parameter "+currentlySelectedNodeData.getName()+"?",
								"Confirm Delete Parameter", JOptionPane.YES_NO_CANCEL_OPTION);

				if (confirm == JOptionPane.YES_OPTION) {
					CmsLog.debug ("User said go ahead and delete param");
					deleteTreeNodeRecursively (currentlySelectedTreeNode);
					MainClass.setSaveNeeded();
				}
				else {
					CmsLog.debug ("Don't do it!");
				}
			}
			else {
				CmsLog.error("PrimaryInternalFrame::InternalCmdButton: unrecognized button "+cmd);
			}

		}


		/**
		 * Remove the node (and with it its whole subtree) from its parent, notify the tree model
		 * and rebuild the VSA references.
		 */
		public void deleteTreeNodeRecursively (DefaultMutableTreeNode treeNode)
		{
			DefaultMutableTreeNode parentTreeNode = (DefaultMutableTreeNode) treeNode.getParent();
			// remove already detaches the node, so the removeFromParent that follows finds no
			// parent and does nothing.
			parentTreeNode.remove (treeNode);

			treeNode.removeFromParent();

			CmsLog.debug ("parent tree node "+parentTreeNode.toString()+" deleted specified child, notify model");
			((DefaultTreeModel) MainClass.primaryJTree.getModel()).nodeStructureChanged (parentTreeNode);

			// The deleted parameters, also those of a deleted object, leave the VSA references:
			// rebuild them from the remaining tree
			MainClass.allValidStringArrays.clearAllReferences ();
			TreeCrossReferencer.run();
			// and redraw the VSA panel
			MainClass.desktop.getVsaInternalFrame().refreshCurrentlySelected ();
		}


	}


}
