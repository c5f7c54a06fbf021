/*
 * Builds the integer section of the parameter dialog: a yes/no choice of whether the value is
 * range limited, min and max spinners, and a default-value text field, all seeded from the
 * parent's nodeData. Any change to the choice, to either spinner or to the text field calls
 * provideDefaultValueFeedback. That method colors the field pink when the default is not an int or
 * falls outside an active range. The isRangeLimited flag is shared between the radio listener and
 * that check. commit writes the fields back to nodeData and drops minValue and maxValue when the
 * range is off; deCommit only drops those two.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import main.CmsLog;

// used by AddEditParamDialog
public class IntRestrictionPanel extends JPanel {
	// These declarations are ordered by when user
	// interacts with them
	public ButtonGroup rangeLimitButtonGroup;
	
	/**
	 * Both spinners allow the full int range, so the displayed min and max are the only bounds;
	 * the change listeners keep min no greater than max.
	 */
	JSpinner minSpinner;
	JSpinner maxSpinner;
	/**
	 * Accepts any text. Non-numeric input is only flagged by provideDefaultValueFeedback, and
	 * commit still writes it.
	 */
	JTextField intDefaultValueTextField;
	/**
	 * Mirrors the selected radio button; set by the constructor from nodeData and by
	 * InternalRangeLimitActionListener, and read by provideDefaultValueFeedback.
	 */
	boolean isRangeLimited;
		
	// a pointer to the parent object required because we need 
	// access to the parent's nodeData
	private AddEditParamDialog parent;

	public IntRestrictionPanel(AddEditParamDialog p) {
		super(new FlowLayout());
		parent = p;

		InternalRangeLimitActionListener internalRangeLimitA 
			= new InternalRangeLimitActionListener();

		JRadioButton rangeLimitTrue 
			= new JRadioButton("Yes, value is range limited");
		// Yes starts selected; the constructor switches to No further down when nodeData has
		// neither minValue nor maxValue.
		rangeLimitTrue.setSelected(true);
		// commit and the range listener compare these action commands, not the button labels.
		rangeLimitTrue.setActionCommand("rangeLimitTrue");
		rangeLimitTrue.addActionListener(internalRangeLimitA);
        
		JRadioButton rangeLimitFalse 
			= new JRadioButton("No, value can span entire integer range");
		rangeLimitFalse.setActionCommand("rangeLimitFalse");
		rangeLimitFalse.addActionListener(internalRangeLimitA);

		rangeLimitButtonGroup = new ButtonGroup();
		rangeLimitButtonGroup.add(rangeLimitTrue);
		rangeLimitButtonGroup.add(rangeLimitFalse);
        
		JPanel mainRangeLimitPanel = new JPanel(new BorderLayout());
        
		mainRangeLimitPanel.setBorder(new TitledBorder
					      ("Does the Integer Value have limited range?"));

		mainRangeLimitPanel.add(rangeLimitTrue, BorderLayout.NORTH);    
		mainRangeLimitPanel.add(rangeLimitFalse, BorderLayout.SOUTH);    
		add(mainRangeLimitPanel);

		JLabel minLabel = new JLabel("Min");
		JLabel maxLabel = new JLabel("   Max");
                
		// The spinners start at the widest bounds: min at Integer.MIN_VALUE and max at
		// Integer.MAX_VALUE.
		int maxLimitDefVal = Integer.MAX_VALUE;
		int minLimitDefVal = Integer.MIN_VALUE;

		int stepSize = 1;

		SpinnerModel spinnerModelMin 
			= new SpinnerNumberModel(minLimitDefVal
						 , minLimitDefVal
						 , maxLimitDefVal
						 , stepSize
						 );
		this.minSpinner = new JSpinner(spinnerModelMin);
		// The "#" pattern shows the number without grouping separators, e.g. 2147483647 rather
		// than 2,147,483,647.
		JSpinner.NumberEditor editor 
			= new JSpinner.NumberEditor(minSpinner, "#");
		minSpinner.setEditor(editor);


		// The listener is attached before the stored minValue is applied below, so loading that
		// value already runs the min-max check.
		minSpinner.addChangeListener(new InternalMinSpinnerChangeListener());

		SpinnerModel spinnerModelMax 
			= new SpinnerNumberModel(maxLimitDefVal
						 , minLimitDefVal
						 , maxLimitDefVal
						 , stepSize
						 );
		this.maxSpinner = new JSpinner(spinnerModelMax);
		JSpinner.NumberEditor editor1 
			= new JSpinner.NumberEditor(maxSpinner, "#");
		maxSpinner.setEditor(editor1);
		maxSpinner.addChangeListener(new InternalMaxSpinnerChangeListener());
        
		JPanel spinnerPanel = new JPanel(new FlowLayout());
		spinnerPanel.add(minLabel);
		spinnerPanel.add(minSpinner);
		spinnerPanel.add(maxLabel);
		spinnerPanel.add(maxSpinner);
		add(spinnerPanel);
        
        
		// default value
		String defaultValueStr = parent.nodeData.getValueOf("defaultValue");
		if (defaultValueStr == null) {
			// A missing default is shown as 0.
			defaultValueStr = "0";
		} 
        
        intDefaultValueTextField = new JTextField(defaultValueStr, 30);
        intDefaultValueTextField.addKeyListener
			(new InternalIntDefaultValueKeyListener());
        
        JPanel defaultValuePanel = new JPanel();
        defaultValuePanel.setBorder
			(new TitledBorder("Default Value"));
        defaultValuePanel.add(this.intDefaultValueTextField);
        add(defaultValuePanel);
        
        String minStr = parent.nodeData.getValueOf("minValue");
        if (minStr != null) {
            int min;
            try {
                // A minValue that does not parse as an int, e.g. one above 2147483647, is shown as
                // Integer.MIN_VALUE.
                min = Integer.valueOf(minStr);
            } catch (Exception e) {
                min = Integer.MIN_VALUE;
            }
            minSpinner.setValue(min);
        }
        
        String maxStr = parent.nodeData.getValueOf("maxValue");
        if (maxStr != null) {
            int max;
			try {
                max = Integer.valueOf(maxStr);
			} catch (Exception e) {
				// A maxValue that does not parse as an int is shown as Integer.MAX_VALUE.
				max = Integer.MAX_VALUE;
			}
            // Loading can move the other spinner. Example: stored min 50 sets the min spinner
            // while max is still Integer.MAX_VALUE, so nothing else changes. The stored max 10
            // then triggers the max listener, which pulls min down to 10.
            maxSpinner.setValue(max);
        }
        
        // Having either bound stored counts as range limited. setSelected does not fire an
        // ActionEvent, so the radio listener does not run here, and the spinners and flag are set
        // directly.
        if ( (minStr == null) && (maxStr == null) ) { 
            rangeLimitFalse.setSelected(true);
            minSpinner.setEnabled(false);
            maxSpinner.setEnabled(false);
            isRangeLimited = false;
        } else {
            isRangeLimited = true;
        }
        
        // Colors the field for the loaded default now that isRangeLimited has its final value.
        this.provideDefaultValueFeedback();
	}

	// base class interface methods
	public void commit() {
		// Chooses the branch by the action commands set in the constructor. In the Yes branch both
		// bounds are written as the spinners' text, even when still at the int extremes.
		String cmd = this.rangeLimitButtonGroup.getSelection().getActionCommand();
		if (cmd.equalsIgnoreCase("rangeLimitTrue")) {
			parent.nodeData.setValueOf("defaultValue", this.intDefaultValueTextField.getText());
			parent.nodeData.setValueOf("minValue", this.minSpinner.getValue().toString());
			parent.nodeData.setValueOf("maxValue", this.maxSpinner.getValue().toString());
		} else if (cmd.equalsIgnoreCase("rangeLimitFalse")) {
			parent.nodeData.setValueOf("defaultValue", this.intDefaultValueTextField.getText());
			// remove any previously set range limits
			parent.nodeData.deleteAttribute("minValue");
			parent.nodeData.deleteAttribute("maxValue");
		} else {
			CmsLog.error("unrecognized rangeLimit choice " + cmd);
		}
	}
	
	/**
	 * Removes only the range attributes; defaultValue stays on the node.
	 */
	public void deCommit() {
		parent.nodeData.deleteAttribute("minValue");
		parent.nodeData.deleteAttribute("maxValue");
	}

	/**
	 * Integer.valueOf throws on empty text, on a non-digit or on a value beyond the int range; the
	 * catch then turns the field pink. Example: with the range on, min 1 and max 10, a default of
	 * 0 is pink and 5 is white; with the range off, any int is white.
	 */
	protected void provideDefaultValueFeedback() {
		// default - assume value is a valid integer
		// if range min/max test applies, checks it here
		boolean isValid = true;
		String defValStr = intDefaultValueTextField.getText();

		try {
			int defVal = Integer.valueOf(defValStr);
				if (this.isRangeLimited) {
					int min 
						= Integer.valueOf(minSpinner.getValue().toString());
					int max 
						= Integer.valueOf(maxSpinner.getValue().toString());
					if (defVal < min || defVal > max) {
						isValid = false;
					}
				} else {
					isValid = true;
				}
		} catch (Exception e) {
			CmsLog.error("bad number conversion on " + defValStr);
			isValid = false;
		}
        
		if (isValid) {
			intDefaultValueTextField.setBackground(Color.white);
		} else {
			intDefaultValueTextField.setBackground(Color.pink);
		}
	}
	///////// internal listeners /////////////

	public class InternalRangeLimitActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Reads the group's selection rather than the event source. Disabled spinners keep
			// their values, but commit ignores them while No is selected.
			String cmd = rangeLimitButtonGroup.getSelection().getActionCommand();
			CmsLog.debug("rangeLimitActionListener button selected is: " + cmd);
			if (cmd.equalsIgnoreCase("rangeLimitTrue")) {
				minSpinner.setEnabled(true);
				maxSpinner.setEnabled(true);
				isRangeLimited = true;
			} else {
				minSpinner.setEnabled(false);
				maxSpinner.setEnabled(false);
				isRangeLimited = false;
			}
			provideDefaultValueFeedback();
		}
	}

	public class InternalMinSpinnerChangeListener implements ChangeListener {
		public void stateChanged(ChangeEvent event) {
			int newMinSpinner 
				= Integer.valueOf(minSpinner.getValue().toString());
			int maxSpinnerVal 
				= Integer.valueOf(maxSpinner.getValue().toString());
			CmsLog.debug("new minSpinner=" + newMinSpinner 
					   + "(max=" + maxSpinnerVal + ")"
					   );
			// Raising max fires the max listener, which finds max equal to min and changes
			// nothing, so the two listeners cannot loop.
			if (newMinSpinner > maxSpinnerVal) {
				maxSpinner.setValue(newMinSpinner);
			}
			provideDefaultValueFeedback();
		}
	}

	public class InternalMaxSpinnerChangeListener implements ChangeListener {
		public void stateChanged(ChangeEvent event) {
			int minSpinnerVal 
				= Integer.valueOf(minSpinner.getValue().toString());
			int newMaxSpinnerVal 
				= Integer.valueOf(maxSpinner.getValue().toString());
			CmsLog.debug("new maxSpinner=" + newMaxSpinnerVal 
				       + "(min=" + minSpinnerVal + ")"
				       );
			// Mirror of the min case: lowering min fires the min listener, which then finds min
			// equal to max and stops.
			if (newMaxSpinnerVal < minSpinnerVal) {
				minSpinner.setValue(newMaxSpinnerVal);
			}
			provideDefaultValueFeedback();
		}
	}

	public class InternalIntDefaultValueKeyListener implements KeyListener {
		public void keyPressed(KeyEvent e) {
		}

		/**
		 * Runs on key release so the field text already includes the character just typed.
		 */
		public void keyReleased(KeyEvent e) {
			CmsLog.debug("(key released) int default value: "
					   + intDefaultValueTextField.getText());
			provideDefaultValueFeedback();
		}

		public void keyTyped(KeyEvent e) {
		}
	}
}
