package core;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import main.CmsLog;
import main.MainClass;

/**
 * Adds the full name of every parameter whose validValuesArray names an array to that array's
 * references.
 */
public class TreeCrossReferencer
{

	public static void run()
	{
		// This reads the displayed tree and MainClass's arrays, so it must run after both are set.
		// The arrays should be cleared first, or references are added twice.
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) MainClass.primaryJTree.getModel().getRoot();
		Enumeration<TreeNode> nodes = root.preorderEnumeration();
		while (nodes.hasMoreElements()) {
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) nodes.nextElement();
			NodeData nodeData = (NodeData) treeNode.getUserObject();
			String vsaName = nodeData.getValueOf("validValuesArray");
			// Objects are skipped even if they carry the attribute.
			if (nodeData.isParameterNode() && vsaName != null) {
				// the full name is made of the names along the path, as TreeSerializer writes it
				String fullName = "";
				// Object names end in "." or ".{i}.", so joining them gives e.g.
				// "InternetGatewayDevice.LANDevice.{i}.Status".
				for (Object pathNode : treeNode.getUserObjectPath()) {
					fullName = fullName + ((NodeData) pathNode).getName();
				}
				ValidStringArray vsa = MainClass.allValidStringArrays.find(vsaName);
				if (vsa == null) {
					CmsLog.error("TreeCrossReferencer: " + fullName + " names unknown validValuesArray " + vsaName);
				}
				else {
					vsa.addReference(fullName);
				}
			}
		}
	}

}
