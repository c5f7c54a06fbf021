package gui;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import main.CmsLog;

/**
 * LongRestrictionPanel specifies the JPanel that is used in
 * the AddEditParamDialog for restricting LONG parameters.
 */
public class LongRestrictionPanel extends JPanel
{
	JTextField longDefaultValueTextField;

	private AddEditParamDialog parent;			// The dialog that owns this panel.


	public LongRestrictionPanel(AddEditParamDialog parent)
	{
		super(new FlowLayout());

		this.parent = parent;

		// Free-format text for default:
		String defaultValue = this.parent.nodeData.getValueOf("defaultValue");
		// A parameter with no stored default starts at "0", so the field opens on a valid long and
		// a white background.
		if (defaultValue == null) {
			defaultValue = "0";
		}
		longDefaultValueTextField = new JTextField(defaultValue, 30);
		longDefaultValueTextField.addKeyListener (new InternalLongDefaultValueKeyListener());
		JPanel longPanel = new JPanel();
		longPanel.setBorder(new TitledBorder ("Default Value"));
		longPanel.add(longDefaultValueTextField);
		add (longPanel);

		// Run the check once now so a stored default that is not a valid long shows pink as soon
		// as the dialog opens.
		provideDefaultValueFeedback();
	}


	// Store the entered default value in the parameter's node data.
	public void commit()
	{
		// The text is stored as typed, even when it does not parse as a long; the pink background
		// is the only warning.
		parent.nodeData.setValueOf ("defaultValue", longDefaultValueTextField.getText());
	}


	// Remove the min/max restriction attributes from the parameter's node data.
	public void deCommit()
	{
		parent.nodeData.deleteAttribute ("minValue");
		parent.nodeData.deleteAttribute ("maxValue");
	}



	// Colour the text field pink when its text is not a valid long, white otherwise.
	protected void provideDefaultValueFeedback()
	{
		String defaultValueStr = longDefaultValueTextField.getText();


		try {
			// Long.valueOf throws NumberFormatException on empty text, a sign alone, spaces or
			// values outside the long range, e.g. "9223372036854775808". Any of these turns the
			// field pink.
			Long.valueOf(defaultValueStr);

			longDefaultValueTextField.setBackground(Color.white);
		}
		catch (Exception ex) {
			CmsLog.error("bad number conversion on "+defaultValueStr);

			longDefaultValueTextField.setBackground(Color.pink);
		}
	}



	public class InternalLongDefaultValueKeyListener implements KeyListener
	{
		public void keyPressed (KeyEvent event) { }
		public void keyTyped (KeyEvent event) { }
		/**
		 * Validation runs on key release, after the typed character has reached the field's text.
		 */
		public void keyReleased (KeyEvent event) {
			CmsLog.debug("(key released) long default value: "+longDefaultValueTextField.getText());
			provideDefaultValueFeedback();
		}
	}

}
