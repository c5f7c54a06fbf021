package gui;

import java.awt.CardLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The command buttons at the bottom of the PrimaryInternalFrame. The object buttons and the
 * parameter buttons are two cards, of which the one for the selected kind of node is shown.
 * Each button's label is its action command, one of PrimaryInternalFrame's constants.
 */
public class PrimaryCommandPanel extends JPanel
{
	private static final String OBJ_CARD = "obj";
	private static final String PARAM_CARD = "param";

	private JButton addObjAboveButton = new JButton(PrimaryInternalFrame.ADD_OBJ_ABOVE_CMD_BUTTON);
	private JButton addObjBelowButton = new JButton(PrimaryInternalFrame.ADD_OBJ_BELOW_CMD_BUTTON);
	private JButton addChildObjButton = new JButton(PrimaryInternalFrame.ADD_CHILD_OBJ_CMD_BUTTON);
	private JButton addFirstParamButton = new JButton(PrimaryInternalFrame.ADD_FIRST_PARAM_CMD_BUTTON);
	private JButton editObjButton = new JButton(PrimaryInternalFrame.EDIT_OBJ_CMD_BUTTON);
	private JButton delObjButton = new JButton(PrimaryInternalFrame.DEL_OBJ_CMD_BUTTON);

	private JButton addParamAboveButton = new JButton(PrimaryInternalFrame.ADD_PARAM_ABOVE_CMD_BUTTON);
	private JButton addParamBelowButton = new JButton(PrimaryInternalFrame.ADD_PARAM_BELOW_CMD_BUTTON);
	private JButton editParamButton = new JButton(PrimaryInternalFrame.EDIT_PARAM_CMD_BUTTON);
	private JButton delParamButton = new JButton(PrimaryInternalFrame.DEL_PARAM_CMD_BUTTON);

	/**
	 * Order matters: the constructor puts the first six on the object card and the rest on the
	 * parameter card.
	 */
	private JButton[] allButtons = { addObjAboveButton, addObjBelowButton, addChildObjButton,
			addFirstParamButton, editObjButton, delObjButton,
			addParamAboveButton, addParamBelowButton, editParamButton, delParamButton };

	private CardLayout cardLayout = new CardLayout();


	public PrimaryCommandPanel()
	{
		setLayout(cardLayout);

		// Zero rows lets GridLayout add rows as needed: the six object buttons form two rows of
		// three, the four parameter buttons two rows of two.
		JPanel objPanel = new JPanel(new GridLayout(0, 3));
		JPanel paramPanel = new JPanel(new GridLayout(0, 2));
		for (int i = 0; i < allButtons.length; i++) {
			if (i < 6) {
				objPanel.add(allButtons[i]);
			}
			else {
				paramPanel.add(allButtons[i]);
			}
		}
		// CardLayout first shows the first card added, so the object card shows until
		// setParamMode.
		add(objPanel, OBJ_CARD);
		add(paramPanel, PARAM_CARD);

		// nothing is selected yet
		disableAllCmdButtons();
	}


	public void addActionListener(ActionListener listener)
	{
		// One listener serves all buttons and tells them apart by action command, which by default
		// is the button's label.
		for (JButton button : allButtons) {
			button.addActionListener(listener);
		}
	}


	public void setObjMode()
	{
		// Switching cards leaves every button's enabled state as it was.
		cardLayout.show(this, OBJ_CARD);
	}


	public void setParamMode()
	{
		cardLayout.show(this, PARAM_CARD);
	}


	public void enableAllCmdButtons()
	{
		// This enables the buttons of both cards, not only the one shown.
		for (JButton button : allButtons) {
			button.setEnabled(true);
		}
	}


	public void disableAllCmdButtons()
	{
		for (JButton button : allButtons) {
			button.setEnabled(false);
		}
	}


	/**
	 * The root object has no parent, so the buttons that work on the parent are disabled.
	 */
	public void setCustomIGDcmdButtons()
	{
		// Only the object buttons are set here; the parameter buttons keep their state.
		addObjAboveButton.setEnabled(false);
		addObjBelowButton.setEnabled(false);
		addChildObjButton.setEnabled(true);
		addFirstParamButton.setEnabled(true);
		editObjButton.setEnabled(true);
		delObjButton.setEnabled(false);
	}

}
