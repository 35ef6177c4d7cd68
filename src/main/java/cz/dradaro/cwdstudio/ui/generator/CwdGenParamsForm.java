/*
 * Shows a dialog where the user picks crossword generation parameters, either from saved profiles
 * or by typing custom values. The profiles are loaded once from the application config directory
 * into configProfiles, which also backs the presets combo box. Each selection change runs
 * updatePresetValues, which fills both the read-only labels on the presets tab and the editors on
 * the custom tab. checkData either takes the selected profile or builds a new GenParams from the
 * editors, and leaves the result in params for getParams. Save and delete change the list only in
 * memory. actionPerformed writes it to disk whenever modalResult is 0.
 */
package cz.dradaro.cwdstudio.ui.generator;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cz.dradaro.cwdstudio.config.Config;
import cz.dradaro.cwdstudio.config.cwd.GenParams;
import cz.dradaro.lib.Lang;
import cz.dradaro.lib.Res;
import cz.dradaro.lib.config.AbstractProfile;
import cz.dradaro.lib.config.ProfileList;
import cz.dradaro.lib.gui.components.BasicDialog;
import cz.dradaro.lib.gui.components.DataChecker;
import cz.dradaro.lib.gui.components.IntervalValueCheck;
import cz.dradaro.lib.gui.components.JNumberField;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class CwdGenParamsForm extends BasicDialog implements ItemListener, DataChecker,
		ActionListener {
	
	private static final long serialVersionUID = 5515849143716117054L;

	/**
	 * Its model is rebuilt from configProfiles after every add or delete. The selected item may
	 * not be a GenParams (for example null when the list is empty), so most readers check it with
	 * instanceof first.
	 */
	protected JComboBox presetsCombo;
	
	/**
	 * Read-only value labels on the presets tab. Detail labels are blanked when their feature is
	 * off in the selected profile.
	 */
	protected JLabel qualityControllerLabel, limitedLabel, reqDiffLabel, allowedDiffLabel, enhancedRandomLabel,
	prioritySelectEnabledLabel, priorityIntLabel, numCwdRestrictionLabel, numCwdMaxSingleInstLabel,
	numCwdPercentageLabel;

	protected JTabbedPane tabs;
	
	/**
	 * Loaded once in the constructor, shown as the combo box items, changed by save and delete,
	 * and written back in actionPerformed.
	 */
	protected ProfileList<GenParams> configProfiles;
	
	protected JCheckBox qualityControllerCheckbox;
	protected JNumberField limitedEdit;
	protected JNumberField reqMinDiffEdit;
	protected JNumberField reqMaxDiffEdit;
	protected JNumberField allowedMinDiffEdit;
	protected JNumberField allowedMaxDiffEdit;
	protected JCheckBox enhancedRandomCheckbox;
	protected JCheckBox prioritySelectCheckbox;
	protected JNumberField priorityMinEdit;
	protected JNumberField priorityMaxEdit;
	protected JCheckBox numCwdRestrictionCheckbox;
	protected JNumberField numCwdMaxSingleInstEdit;
	protected JNumberField numCwdPercentageEdit;
	
	protected JButton saveButton, deleteButton;
	
	/**
	 * Set by checkData. On the presets tab it is the selected profile object itself. On the custom
	 * tab it is a new object, and any numeric field whose input failed the interval check is left
	 * null.
	 */
	protected GenParams params;
	
	@SuppressWarnings("unchecked")
	public CwdGenParamsForm(Window parent, boolean numCwdSupport) {
		super(parent);
		
		this.numCwdSupport = numCwdSupport;
		
		configProfiles = new ProfileList<GenParams>("cwdGenParams", "cz.dradaro.cwdstudio.config", Config.APP_CONFIG_DIR.getAbsolutePath());

		try {
			// A load failure is only printed. Construction goes on with whatever the list holds.
			configProfiles.load();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		initGUI();		
		// Fills both tabs from the default profile that initPresetsGUI selected.
		updatePresetValues();
		
		pack();
		
		// Hands this form to BasicDialog as the checker whose checkData decides whether the input
		// is accepted.
		setDataChecker(this);
	}
	
	/**
	 * Copies the selected profile into the labels and also into the custom editors, so choosing a
	 * preset pre-fills the custom tab as a starting point. The labels hide detail values for
	 * disabled features, but the editors always receive every value. Does nothing when the
	 * selection is not a GenParams.
	 */
	private void updatePresetValues() {
		if (!(presetsCombo.getSelectedItem() instanceof GenParams)) return;
		
		GenParams profile = (GenParams) presetsCombo.getSelectedItem();
		
		// labels
		qualityControllerLabel.setText(profile.qualityControllerEnabled ? Lang.get("Yes") : Lang.get("No"));
		if (profile.qualityControllerEnabled) {
			enhancedRandomLabel.setText(profile.enhancedRandom ? Lang.get("Yes") : Lang.get("No"));
			// Intervals are shown as "min – max", e.g. 2 and 4 give "2 – 4".
			allowedDiffLabel.setText(profile.minAllowedDifficulty + " – " + profile.maxAllowedDifficulty);
			reqDiffLabel.setText(profile.minRequestedDifficulty + " – " + profile.maxRequestedDifficulty);
			limitedLabel.setText(profile.limitedLimit + " %");
		} else {
			enhancedRandomLabel.setText("");
			allowedDiffLabel.setText("");
			reqDiffLabel.setText("");
			limitedLabel.setText("");
		}
		
		prioritySelectEnabledLabel.setText(profile.prioritySelector ? Lang.get("Yes") : Lang.get("No"));
		if (profile.prioritySelector) {
			priorityIntLabel.setText(profile.minPriorityDifficulty + " – " + profile.maxPriorityDifficulty);
		} else {
			priorityIntLabel.setText("");
		}
		
		// numCwdRestriction is a Boolean that may be null; Boolean.TRUE.equals treats null as off.
		// The Yes/No label also needs numCwdSupport, but the two detail values below depend only
		// on the profile.
		numCwdRestrictionLabel.setText((Boolean.TRUE.equals(profile.numCwdRestriction) && numCwdSupport) ? Lang.get("Yes") : Lang.get("No"));
		if (Boolean.TRUE.equals(profile.numCwdRestriction)) {
			numCwdPercentageLabel.setText(profile.numCwdPercentage.toString());
			numCwdMaxSingleInstLabel.setText(profile.numCwdMaxSingleInstanceLetters.toString());
		} else {
			numCwdPercentageLabel.setText("");
			numCwdMaxSingleInstLabel.setText("");
		}
		
		// edit fields
		qualityControllerCheckbox.setSelected(profile.qualityControllerEnabled);
		enhancedRandomCheckbox.setSelected(profile.enhancedRandom);
		// These toString calls need every numeric field of the profile to be non-null.
		allowedMinDiffEdit.setText(profile.minAllowedDifficulty.toString());
		allowedMaxDiffEdit.setText(profile.maxAllowedDifficulty.toString());
		reqMinDiffEdit.setText(profile.minRequestedDifficulty.toString());
		reqMaxDiffEdit.setText(profile.maxRequestedDifficulty.toString());
		limitedEdit.setText(profile.limitedLimit.toString());
		prioritySelectCheckbox.setSelected(profile.prioritySelector);
		priorityMinEdit.setText(profile.minPriorityDifficulty.toString());
		priorityMaxEdit.setText(profile.maxPriorityDifficulty.toString());
		numCwdMaxSingleInstEdit.setText(profile.numCwdMaxSingleInstanceLetters.toString());
		numCwdPercentageEdit.setText(profile.numCwdPercentage.toString());
		// Forced off without numCwdSupport, matching the label above and the value checkData
		// stores.
		numCwdRestrictionCheckbox.setSelected(Boolean.TRUE.equals(profile.numCwdRestriction) && numCwdSupport);
	}
	
	/**
	 * The item listener is added only after the initial setSelectedItem. Otherwise that selection
	 * would call updatePresetValues before the labels below exist.
	 */
	private JPanel initPresetsGUI() {
		presetsCombo = new JComboBox(configProfiles);
		presetsCombo.setSelectedItem(configProfiles.getDefaultProfile());
		presetsCombo.addItemListener(this);
		
		qualityControllerLabel = new JLabel();
		limitedLabel = new JLabel();
		reqDiffLabel = new JLabel();
		allowedDiffLabel = new JLabel();
		enhancedRandomLabel = new JLabel();
		priorityIntLabel = new JLabel();
		prioritySelectEnabledLabel = new JLabel();
		
		numCwdRestrictionLabel = new JLabel();
		numCwdMaxSingleInstLabel = new JLabel();
		numCwdPercentageLabel = new JLabel();
		
		// Disabled labels render greyed out when the generator has no number-crossword support.
		numCwdRestrictionLabel.setEnabled(numCwdSupport);
		numCwdMaxSingleInstLabel.setEnabled(numCwdSupport);
		numCwdPercentageLabel.setEnabled(numCwdSupport);
		
		deleteButton = new JButton();
		deleteButton.setIcon(Res.getImage("delete.png"));
		deleteButton.setToolTipText(Lang.get("Delete"));
		deleteButton.addActionListener(this);
		
		// Columns: captions, a 9dlu gap, a growing value column, a 3dlu gap, and a column for the
		// delete button. Content sits on the odd rows 1 to 23, with 3dlu gap rows between them.
		FormLayout layout = new FormLayout(
				"right:pref, 9dlu, pref:grow, 3dlu, pref", 
				"p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p"
		);

		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();	
		
		CellConstraints cc = new CellConstraints();
		
		builder.add(presetsCombo, cc.xyw(1, 1, 3));
		builder.add(deleteButton, cc.xy(5, 1));
		builder.addSeparator(Lang.get("genParams.values"), cc.xyw(1, 3, 5));
		
		builder.addLabel(Lang.get("genParams.cwd.qualityController"), cc.xy(1, 5));
		// Values span columns 3 to 5 so they use the space under the delete button too.
		builder.add(qualityControllerLabel, cc.xyw(3, 5, 3));
		
		builder.addLabel(Lang.get("genParams.cwd.limitedLimit"), cc.xy(1, 7));
		builder.add(limitedLabel, cc.xyw(3, 7, 3));
		
		builder.addLabel(Lang.get("genParams.cwd.reqDiff"), cc.xy(1, 9));
		builder.add(reqDiffLabel, cc.xyw(3, 9, 3));
		
		builder.addLabel(Lang.get("genParams.cwd.allowedDiff"), cc.xy(1, 11));
		builder.add(allowedDiffLabel, cc.xyw(3, 11, 3));
		
		builder.addLabel(Lang.get("genParams.cwd.enhancedRandom"), cc.xy(1, 13));
		builder.add(enhancedRandomLabel, cc.xyw(3, 13, 3));
		
		builder.addLabel(Lang.get("genParams.cwd.prioSelectEnabled"), cc.xy(1, 15));
		builder.add(prioritySelectEnabledLabel, cc.xyw(3, 15, 3));
		
		builder.addLabel(Lang.get("genParams.cwd.prioInterval"), cc.xy(1, 17));
		builder.add(priorityIntLabel, cc.xyw(3, 17, 3));
		
		builder.addLabel(Lang.get("genParams.cwd.numcwdRestriction"), cc.xy(1, 19));
		builder.add(numCwdRestrictionLabel, cc.xyw(3, 19, 3));
		
		builder.addLabel(Lang.get("genParams.cwd.numcwdMaxSingleInst"), cc.xy(1, 21));
		builder.add(numCwdMaxSingleInstLabel, cc.xyw(3, 21, 3));
		
		builder.addLabel(Lang.get("genParams.cwd.numcwdPrecentLim"), cc.xy(1, 23));
		builder.add(numCwdPercentageLabel, cc.xyw(3, 23, 3));
		
		
		return builder.getPanel();
	}
	
	/**
	 * Builds the editors that checkData reads on tab 1. Interval rows put the minimum in column 3,
	 * a centred dash or "%" in column 5, and the maximum in column 7. The number-crossword editors
	 * are disabled without numCwdSupport, but they still get values and are still validated.
	 */
	private JPanel initCustomGUI() {
		FormLayout layout = new FormLayout(
				"right:pref, 9dlu, pref, 3dlu, center:pref, 3dlu, pref", 
				"p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p"
		);

		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();	
		
		CellConstraints cc = new CellConstraints();
		
		qualityControllerCheckbox = new JCheckBox();
		limitedEdit = new JNumberField(3);
		reqMinDiffEdit = new JNumberField(3);
		reqMaxDiffEdit = new JNumberField(3);
		allowedMinDiffEdit = new JNumberField(3);
		allowedMaxDiffEdit = new JNumberField(3);
		enhancedRandomCheckbox = new JCheckBox();
		prioritySelectCheckbox = new JCheckBox();
		priorityMinEdit = new JNumberField(3);
		priorityMaxEdit = new JNumberField(3);
		numCwdMaxSingleInstEdit = new JNumberField(3);
		numCwdPercentageEdit = new JNumberField(3);
		numCwdRestrictionCheckbox = new JCheckBox();

		numCwdMaxSingleInstEdit.setEnabled(numCwdSupport);
		numCwdPercentageEdit.setEnabled(numCwdSupport);
		numCwdRestrictionCheckbox.setEnabled(numCwdSupport);
		
		saveButton = new JButton(Lang.get("Save"));
		saveButton.setIcon(Res.getImage("add.png"));
		saveButton.setToolTipText(Lang.get("Save"));
		saveButton.addActionListener(this);
		
		builder.addLabel(Lang.get("genParams.cwd.qualityController"), cc.xy(1, 1));
		builder.add(qualityControllerCheckbox, cc.xy(3, 1));
		
		builder.addLabel(Lang.get("genParams.cwd.limitedLimit"), cc.xy(1, 3));
		builder.add(limitedEdit, cc.xy(3, 3));
		builder.addLabel("%", cc.xy(5, 3));
		
		builder.addLabel(Lang.get("genParams.cwd.reqDiff"), cc.xy(1, 5));
		builder.add(reqMinDiffEdit, cc.xy(3, 5));
		builder.add(reqMaxDiffEdit, cc.xy(7, 5));
		builder.addLabel("–", cc.xy(5, 5));
		
		builder.addLabel(Lang.get("genParams.cwd.allowedDiff"), cc.xy(1, 7));
		builder.add(allowedMinDiffEdit, cc.xy(3, 7));
		builder.add(allowedMaxDiffEdit, cc.xy(7, 7));
		builder.addLabel("–", cc.xy(5, 7));
		
		builder.addLabel(Lang.get("genParams.cwd.enhancedRandom"), cc.xy(1, 9));
		builder.add(enhancedRandomCheckbox, cc.xy(3, 9));
		
		builder.addLabel(Lang.get("genParams.cwd.prioSelectEnabled"), cc.xy(1, 11));
		builder.add(prioritySelectCheckbox, cc.xy(3, 11));
		
		builder.addLabel(Lang.get("genParams.cwd.prioInterval"), cc.xy(1, 13));
		builder.add(priorityMinEdit, cc.xy(3, 13));
		builder.add(priorityMaxEdit, cc.xy(7, 13));
		builder.addLabel("–", cc.xy(5, 13));	
		
		builder.addLabel(Lang.get("genParams.cwd.numcwdRestriction"), cc.xy(1, 15));
		builder.add(numCwdRestrictionCheckbox, cc.xy(3, 15));	
		
		builder.addLabel(Lang.get("genParams.cwd.numcwdMaxSingleInst"), cc.xy(1, 17));
		builder.add(numCwdMaxSingleInstEdit, cc.xy(3, 17));		
		
		builder.addLabel(Lang.get("genParams.cwd.numcwdPrecentLim"), cc.xy(1, 19));
		builder.add(numCwdPercentageEdit, cc.xy(3, 19));		
		
		// The separator and the save button span all seven columns, on rows 21 and 23.
		builder.addSeparator("", cc.xyw(1, 21, 7));
		builder.add(saveButton, cc.xyw(1, 23, 7));
				
		return builder.getPanel();
	}
	
	/**
	 * Set once in the constructor. When false, the number-crossword controls are disabled and
	 * checkData always stores numCwdRestriction as false.
	 */
	private boolean numCwdSupport;
	
	/**
	 * The presets tab must stay at index 0 and the custom tab at index 1, because checkData
	 * chooses its branch by the selected tab index.
	 */
	private void initGUI() {
		setTitle(Lang.get("genParams.title"));
		JPanel panel = getContentPanel();
		
		tabs = new JTabbedPane();
		panel.add(tabs);
		
		tabs.addTab(Lang.get("genParams.presets"), initPresetsGUI());
		tabs.addTab(Lang.get("genParams.custom"), initCustomGUI());
	}
	
	public GenParams getParams() {
		return params;
	}

	/**
	 * JComboBox sends one event for the deselection and one for the selection, so this can run
	 * twice per change. Each run reads the current selection.
	 */
	public void itemStateChanged(ItemEvent e) {
		if (e.getSource().equals(presetsCombo)) {
			updatePresetValues();
		}
	}

	/**
	 * On the presets tab it fails only when no GenParams is selected, and it marks the combo box
	 * with ERROR_COLOR. On the custom tab it keeps reading after a failed field, so every field is
	 * evaluated in one pass before the combined result is returned.
	 */
	public boolean checkData() {
		if (tabs.getSelectedIndex() == 0) {
			if (presetsCombo.getSelectedItem() instanceof GenParams) {
				params = (GenParams) presetsCombo.getSelectedItem();
			} else {
				presetsCombo.setBackground(ERROR_COLOR);
				return false;
			}
			
			return true;
		} else {
			boolean res = true;
			
			params = new GenParams();
			
			params.enhancedRandom = enhancedRandomCheckbox.isSelected();
			params.qualityControllerEnabled = qualityControllerCheckbox.isSelected();
			
			params.prioritySelector = prioritySelectCheckbox.isSelected();
			
			// Integer from 0 to 100, shown with a "%" suffix in both tabs.
			params.limitedLimit = limitedEdit.getInteger(new IntervalValueCheck(0, 100));
			if (params.limitedLimit == null) {
				res = false;
			}
			
			// The requested difficulty is read as a double; every other range is read as an
			// integer.
			params.minRequestedDifficulty = reqMinDiffEdit.getDouble(new IntervalValueCheck(1, 5));
			if (params.minRequestedDifficulty == null) {
				res = false;
			}
			
			// Each maximum uses its own minimum as the lower bound. For example, a minimum of 2.5
			// limits the maximum to 2.5 to 5 instead of 1 to 5. If the minimum was invalid, the
			// lower bound falls back to 1.
			params.maxRequestedDifficulty = reqMaxDiffEdit.getDouble(new IntervalValueCheck(params.minRequestedDifficulty != null ? params.minRequestedDifficulty : 1, 5));
			if (params.maxRequestedDifficulty == null) {
				res = false;
			}
			
			params.minAllowedDifficulty = allowedMinDiffEdit.getInteger(new IntervalValueCheck(1, 5));
			if (params.minAllowedDifficulty == null) {
				res = false;
			}
			
			params.maxAllowedDifficulty = allowedMaxDiffEdit.getInteger(new IntervalValueCheck(params.minAllowedDifficulty != null ? params.minAllowedDifficulty : 1, 5));
			if (params.maxAllowedDifficulty == null) {
				res = false;
			}
			
			params.minPriorityDifficulty = priorityMinEdit.getInteger(new IntervalValueCheck(1, 5));
			if (params.minPriorityDifficulty == null) {
				res = false;
			}
			
			params.maxPriorityDifficulty = priorityMaxEdit.getInteger(new IntervalValueCheck(params.minPriorityDifficulty != null ? params.minPriorityDifficulty : 1, 5));
			if (params.maxPriorityDifficulty == null) {
				res = false;
			}
			
			// The restriction is forced off without support, but the two values below are
			// validated either way.
			params.numCwdRestriction = numCwdRestrictionCheckbox.isSelected() && numCwdSupport;
			params.numCwdMaxSingleInstanceLetters = numCwdMaxSingleInstEdit.getInteger(new IntervalValueCheck(0, 10));
			if (params.numCwdMaxSingleInstanceLetters == null) {
				res = false;
			}
			
			// Accepted interval is 25 to 90.
			params.numCwdPercentage = numCwdPercentageEdit.getInteger(new IntervalValueCheck(25, 90));
			if (params.numCwdPercentage == null) {
				res = false;
			}
			
			return res;
		}
	}
	
	/**
	 * The removal is only in memory. It reaches disk only when actionPerformed later saves the
	 * list. A new model is set so the combo box reflects the changed list, then both tabs are
	 * refreshed from the new selection.
	 */
	private void deleteSelectedProfile() {
		if (!(presetsCombo.getSelectedItem() instanceof GenParams)) return;
		
		configProfiles.remove(presetsCombo.getSelectedItem());
		presetsCombo.setModel(new DefaultComboBoxModel(configProfiles));
		updatePresetValues();
	}
	
	/**
	 * Runs checkData, whose branch depends on the visible tab; the save button sits on the custom
	 * tab. The name prompt is pre-filled with the selected profile's name. Keeping that name
	 * overwrites the selected profile, any other name adds a new one, and cancelling (null) does
	 * nothing.
	 */
	private void saveCustomProfile() {
		if (!checkData()) {
			return;
		}
		
		String initName;
		if (presetsCombo.getSelectedItem() instanceof GenParams) {
			initName =  ((GenParams) presetsCombo.getSelectedItem()).getName();
		} else {
			initName = Lang.get("noName");
		}
		
		String name = (String) JOptionPane.showInputDialog(this, Lang.get("genParams.saveNameQuery"), 
				Lang.get("genParams.saveProfile"), JOptionPane.QUESTION_MESSAGE, null, null, initName);
		
		if (name != null) {
			// Overwriting field by field keeps the same object in configProfiles and in the combo
			// box, so no model rebuild is needed, only a label refresh.
			if (name.equals(initName) && presetsCombo.getSelectedItem() instanceof GenParams) {
				GenParams old = (GenParams) presetsCombo.getSelectedItem();
				old.enhancedRandom = params.enhancedRandom;
				old.limitedLimit = params.limitedLimit;
				old.minAllowedDifficulty = params.minAllowedDifficulty;
				old.maxAllowedDifficulty = params.maxAllowedDifficulty;
				old.minRequestedDifficulty = params.minRequestedDifficulty;
				old.maxRequestedDifficulty = params.maxRequestedDifficulty;
				old.qualityControllerEnabled = params.qualityControllerEnabled;
				old.prioritySelector = params.prioritySelector;
				old.minPriorityDifficulty = params.minPriorityDifficulty;
				old.maxPriorityDifficulty = params.maxPriorityDifficulty;

				old.numCwdMaxSingleInstanceLetters = params.numCwdMaxSingleInstanceLetters;
				old.numCwdPercentage = params.numCwdPercentage;
				old.numCwdRestriction = params.numCwdRestriction;
				
				updatePresetValues();
			} else {
				params.setName(name, false);
				// params itself becomes the stored profile. A later checkData replaces the params
				// reference rather than changing this object.
				configProfiles.add(params);
				presetsCombo.setModel(new DefaultComboBoxModel(configProfiles));
				// Selecting the new profile triggers itemStateChanged, which refreshes both tabs
				// from it.
				presetsCombo.setSelectedItem(params);
			}
		}
		
	}

	/**
	 * Runs the base dialog handling first, then the form's own buttons. The modalResult check runs
	 * after every action, including delete and save. When modalResult is 0, the current selection
	 * becomes the default profile and the whole list is written out. A write failure is reported
	 * in a message box rather than thrown.
	 */
	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
		
		if (e.getSource().equals(deleteButton)) {
			deleteSelectedProfile();
		} else if (e.getSource().equals(saveButton)) {
			saveCustomProfile();
		}

		if (modalResult == 0) {
			configProfiles.setDefaultProfile((AbstractProfile) presetsCombo.getSelectedItem());
			try {
				configProfiles.save();
			} catch (IOException e1) {
				JOptionPane.showMessageDialog(this,
						Lang.get("genParams.unableToSave"),
						Lang.get("Error"),
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}
}
