/*
 * A modal-style dialog that lists named style profiles next to a subclass-supplied preview, with
 * add, edit, remove and apply buttons. A change of list selection calls updatePreview. Apply sends
 * one applyStyle event, whose source is the selected profile, to the registered listeners and then
 * closes the dialog. Remove asks for confirmation and then deletes the profile from both the list
 * and the profile list.
 */
package cz.dradaro.cwdstudio.ui.common;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cz.dradaro.cwdstudio.config.AbstractNamedProfile;
import cz.dradaro.lib.Lang;
import cz.dradaro.lib.config.ProfileList;
import cz.dradaro.lib.gui.Dialogs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public abstract class AbstractStyleManager extends JDialog implements ActionListener, ListSelectionListener {

	private static final long serialVersionUID = -1075984595261375789L;

	protected JPanel preview;
	protected JList list;
	protected DefaultListModel listModel;
	protected JButton addBtn;
	protected JButton editBtn;
	protected JButton removeBtn;
	protected JButton applyBtn;
	protected Object defaultItem;

	protected ProfileList<AbstractNamedProfile> styles;
	protected Vector<ActionListener> actionListeners = new Vector<ActionListener>();

	public AbstractStyleManager(Object styles, Object defaultItem) {
		super();
		// Unchecked cast: the argument must be a ProfileList, otherwise construction fails with a
		// ClassCastException.
		this.styles = (ProfileList<AbstractNamedProfile>)styles;
		this.defaultItem = defaultItem;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// initGUI, and so createPreview, runs inside this constructor, before any subclass field
		// initializers have run.
		initGUI();
		pack();
	}

	public synchronized void addActionListener(ActionListener listener) {
		actionListeners.add(listener);
	}

	public synchronized void removeActionListener(ActionListener listener) {
		actionListeners.remove(listener);
	}

	/**
	 * The lock stays held while listeners run, so a listener that adds or removes listeners from
	 * another thread would block until this loop ends.
	 */
	protected synchronized void fireAction(ActionEvent event) {
		for (ActionListener listener : actionListeners)
			listener.actionPerformed(event);
	}

	protected void initGUI() {
		setResizable(false);
		setTitle(Lang.get("styleManager.title"));
		setLayout(new BorderLayout());
		// The preview must exist before the list selection is set, because selecting defaultItem
		// fires valueChanged and updatePreview.
		preview = createPreview();
		list = new JList(listModel = new DefaultListModel());
		for(Object obj: styles)
			listModel.addElement(obj);
		list.addListSelectionListener(this);
		// The default is only selected when there are profiles. If defaultItem is not in the list,
		// nothing is selected.
		if (styles.size() > 0)
			list.setSelectedValue(defaultItem, true);
		addBtn = new JButton(Lang.get("styleManager.add"));
		addBtn.addActionListener(this);
		editBtn = new JButton(Lang.get("styleManager.edit"));
		editBtn.addActionListener(this);
		removeBtn = new JButton(Lang.get("styleManager.remove"));
		removeBtn.addActionListener(this);
		applyBtn = new JButton(Lang.get("styleManager.apply"));
		applyBtn.addActionListener(this);

		JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		btnPanel.add(addBtn);
		btnPanel.add(editBtn);
		btnPanel.add(removeBtn);
		btnPanel.add(new JSeparator(SwingConstants.VERTICAL));
		btnPanel.add(applyBtn);

		FormLayout layout = new FormLayout("pref, 9dlu, pref",
				"p, 9dlu, p");
		// The list column and the preview column share one width.
		layout.setColumnGroups(new int[][]{{1, 3}});
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();

		builder.add(btnPanel, cc.xyw(1, 3, 3));
		builder.add(new JScrollPane(list), cc.xy(1, 1));
		builder.add(preview, cc.xy(3, 1));
		add(builder.getPanel());
	}

	protected abstract JPanel createPreview();
	protected abstract void updatePreview();

	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(applyBtn)) {
			// The source is the selected style; listeners are not notified if none is selected.
			// Listeners run before the dialog is disposed.
			Object selected = list.getSelectedValue();
			if (selected != null)
				fireAction(new ActionEvent(selected, ActionEvent.ACTION_PERFORMED, "applyStyle"));
			dispose();
		}
		if (e.getSource().equals(removeBtn)) {
			if (list.getSelectedValue() != null &&
					Dialogs.showConfirmDialog(this,
							Lang.get("styleManager.deleteConfirmation"), Lang.get("Confirmation"),
							JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				// The profile is removed from both the list model and styles so the two stay in
				// the same order and contents.
				AbstractNamedProfile val = (AbstractNamedProfile) list.getSelectedValue();
				((DefaultListModel)list.getModel()).removeElement(val);
				styles.remove(val);
			}
		}
	}

	public void valueChanged(ListSelectionEvent e) {
		updatePreview();
	}

}
