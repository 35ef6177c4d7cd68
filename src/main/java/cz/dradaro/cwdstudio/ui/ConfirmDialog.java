/*
 * Modal confirm dialog whose body comes from the subclass through getDialogComponent, placed above
 * OK and Cancel buttons. showDialog builds the GUI on its first call only, re-enables both
 * buttons, packs the dialog and centres it over the parent. A callback set with setOnConfirmed,
 * chained before showDialog, receives OK presses.
 */
package cz.dradaro.cwdstudio.ui;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cz.dradaro.cwdstudio.CwdStudio;
import cz.dradaro.lib.AEnv;
import cz.dradaro.lib.Res;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.UIManager;

public abstract class ConfirmDialog extends JDialog {
	private JButton okButton, cancelButton;
	private JPanel gui;
	private OnConfirmed onConfirmed;

	/**
	 * Called only on the first showDialog, so the returned component is reused for every later
	 * showing.
	 */
	protected abstract JComponent getDialogComponent();
	
	private JPanel initGUI() {
		setModal(true);
		// The main form must already exist, since its icon is copied here.
		setIconImage(CwdStudio.getMainForm().getIconImage());
		CellConstraints cc = new CellConstraints();

        FormLayout layout = new FormLayout(
                "f:p:g",
                "p, 6dlu, p");

        PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		
        builder.add(getDialogComponent(), cc.xy(1, 1));
        builder.add(initButtons(), cc.xy(1, 3));
        
        return builder.getPanel();
	}
	
	private JPanel initButtons() {
		CellConstraints cc = new CellConstraints();

        // Button labels come from the look and feel's option-pane texts, so they follow its
        // locale.
        okButton = new JButton(UIManager.get("OptionPane.okButtonText").toString());
        okButton.setIcon(Res.getImage("tick.png"));
        okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// OK disables itself to block a second confirmation. With a callback, the dialog stays
				// open until the callback calls closeDialog; without one, it closes at once.
				okButton.setEnabled(false);
				if (onConfirmed!=null) onConfirmed.confirmed(ConfirmDialog.this);
				else closeDialog();
			}
		});
        
        cancelButton = new JButton(UIManager.get("OptionPane.cancelButtonText").toString());
        cancelButton.setIcon(Res.getImage("cross.png"));
        cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Cancel also disables itself before closing; the next showDialog re-enables it.
				cancelButton.setEnabled(false);
				closeDialog();
			}
		});
        
		// The growing first column pushes both buttons to the right edge, 9dlu apart.
		PanelBuilder btnBuilder = new PanelBuilder(new FormLayout("f:p:g, p, 9dlu, p", "p"));
		btnBuilder.add(okButton, cc.xy(2, 1));
		btnBuilder.add(cancelButton, cc.xy(4, 1));
		return btnBuilder.getPanel();
	}
	
	public ConfirmDialog showDialog(Container parent) {
		// Building lazily keeps getDialogComponent to a single call per dialog, even when it is
		// shown again after being disposed.
		if (gui==null) {
			gui = initGUI();
			add(gui);
		}

		// Either button may have disabled itself during the previous showing, so both are
		// re-enabled here.
		okButton.setEnabled(true);
		cancelButton.setEnabled(true);
		pack();
		AEnv.showCenterWindow(parent, this);
		
		return this;
	}
	
	public void closeDialog() {
		dispose();
	}
	
	/**
	 * Returns this so the call can be chained with showDialog.
	 */
	public ConfirmDialog setOnConfirmed(OnConfirmed onConfirmed) {
		this.onConfirmed = onConfirmed;
		return this;
	}
	
	/**
	 * Callback for OK; it receives the dialog and decides when to close it.
	 */
	public interface OnConfirmed {
		void confirmed(ConfirmDialog dialog);
	}
}
