/*
 * Lets the user pick a dictionary either as a local file or from a list fetched from the online
 * service, with a pair of radio buttons choosing the mode. Construction builds the layout, starts
 * a background fetch of the online list, and sets the controls to match the dictionary passed in.
 * When the fetch succeeds, the combo box and online mode are enabled, the owning window is
 * repacked, and the selection is applied again so an online dictionary can be found in the new
 * list. getSelectedDictionary turns the choice into a file path, an "online:" prefixed id, or
 * null.
 */
package cz.dradaro.cwdstudio.ui;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cz.dradaro.cwdstudio.config.Config;
import cz.dradaro.cwdstudio.config.GlobalParams;
import cz.dradaro.cwdstudio.dictionary.Dictionary;
import cz.dradaro.cwdstudio.krizraj.KrizRajAPI;
import cz.dradaro.cwdstudio.krizraj.OnlineDictionaryInfo;
import cz.dradaro.cwdstudio.krizraj.OnlineDictionaryInfoRenderer;
import cz.dradaro.lib.Lang;
import cz.dradaro.lib.gui.components.FilenameField;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

public class DictionarySelector extends JPanel {
	private static final long serialVersionUID = 4324758656587477378L;

	private JComboBox<OnlineDictionaryInfo> onlineDict;
	private FilenameField offlineDict;
	private JRadioButton modeOffline;
	private JRadioButton modeOnline;
	/**
	 * Starting value for the file field; a null or empty argument falls back to the configured
	 * dictionary directory.
	 */
	private String defaultOfflineDict;
	private Window windowToResize;
	private Dictionary selectedDictionary;
	/**
	 * Filled by the background fetch and null until it returns, which is why getOnlineDictForName
	 * checks it.
	 */
	private OnlineDictionaryInfo dicts[];

	public DictionarySelector(Dictionary selectedDictionary, String defaultOfflineDict, Window windowToResize) {
		super();

		this.selectedDictionary = selectedDictionary;
		this.defaultOfflineDict = (defaultOfflineDict == null || defaultOfflineDict.isEmpty()) ? Config.DICT_DIR.getAbsolutePath() : defaultOfflineDict;
		this.windowToResize = windowToResize;

		this.initGUI();
	}

	private void initGUI() {
		this.modeOffline = new JRadioButton(Lang.get("dict.offline"));
		this.modeOnline = new JRadioButton(Lang.get("dict.online"));

		this.modeOffline.setSelected(true);

		ButtonGroup bg = new ButtonGroup();
		bg.add(this.modeOffline);
		bg.add(this.modeOnline);

		// The extension setting is split on semicolons into separate entries.
		this.offlineDict = new FilenameField(this, this.defaultOfflineDict, GlobalParams.get().dictionaryExtensions.split(";"), 1);

		this.onlineDict = new JComboBox<OnlineDictionaryInfo>();
		this.onlineDict.setRenderer(new OnlineDictionaryInfoRenderer());
		this.onlineDict.setEnabled(false);

		// Clicking the combo box switches the radio selection to online mode.
		this.onlineDict.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				modeOnline.setSelected(true);
			}
		});

		this.modeOnline.setEnabled(false);

		this.setLayout(new BorderLayout());

		FormLayout layout = new FormLayout(
				"f:p:g",
				"p, 3dlu, p, 6dlu, p, 3dlu, p"
		);

		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();

		CellConstraints cc = new CellConstraints();

		builder.add(this.modeOffline, cc.xy(1, 1));
		builder.add(this.offlineDict, cc.xy(1, 3));
		builder.add(this.modeOnline, cc.xy(1, 5));
		builder.add(this.onlineDict, cc.xy(1, 7));

		this.add(builder.getPanel(), BorderLayout.CENTER);

		this.reloadOnlineDictionaries();
		// If the list has not arrived yet, an online dictionary is not found here and only the
		// radio button is set; the fetch callback calls this again once the list is loaded.
		this.updateSelection();
	}

	private OnlineDictionaryInfo getOnlineDictForName(String name) {
		if (this.dicts != null) {
			for (OnlineDictionaryInfo dict : this.dicts) {
				// Compares each entry's id with the given name and returns the first match, or
				// null when nothing matches or the list is not loaded.
				if (dict.getId().equals(name))
					return dict;
			}
		}
		return null;
	}

	private void updateSelection() {
		if (this.selectedDictionary != null) {
			if (this.selectedDictionary.isOnline()) {
				this.modeOnline.setSelected(true);
				OnlineDictionaryInfo dict = this.getOnlineDictForName(this.selectedDictionary.getName());
				if (dict != null)
					this.onlineDict.setSelectedItem(dict);

			} else {
				this.modeOffline.setSelected(true);
				if (this.selectedDictionary.getDictionaryFile() != null)
					this.offlineDict.setFile(this.selectedDictionary.getDictionaryFile());
			}
		} else {
			this.modeOffline.setSelected(true);

		}
	}

	private void reloadOnlineDictionaries() {
		this.modeOnline.setEnabled(false);

		// The fetch runs on its own thread so the network call does not hold up the UI; its
		// results reach the components through invokeLater on the event thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					dicts = KrizRajAPI.listDictionaries();
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							onlineDict.setEnabled(true);
							onlineDict.setModel(new DefaultComboBoxModel<OnlineDictionaryInfo>(dicts));
							modeOnline.setEnabled(true);

							revalidate();
							if (windowToResize != null) {
								// Repacking resizes the window to the panel's new preferred size
								// now that the list is filled.
								windowToResize.pack();
							}

							updateSelection();
						}
					});
				} catch (Exception e) {
					// On any failure, the list shows only the placeholder entry and online mode
					// stays disabled.
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							onlineDict.setModel(new DefaultComboBoxModel<OnlineDictionaryInfo>(new OnlineDictionaryInfo[] {OnlineDictionaryInfo.NO_ONLINE_DICT_AVAILABLE}));
							modeOnline.setEnabled(false);
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Offline mode returns the chosen file's absolute path; online mode returns "online:" plus the
	 * id, so an id abc gives "online:abc". The result is null when online mode has nothing or only
	 * the placeholder selected.
	 */
	public String getSelectedDictionary() {
		if (this.modeOffline.isSelected()) {
			return this.offlineDict.getFile().getAbsolutePath();
		} else if (this.modeOnline.isSelected()) {
			OnlineDictionaryInfo dict = (OnlineDictionaryInfo) this.onlineDict.getSelectedItem();
			if (dict != null && dict != OnlineDictionaryInfo.NO_ONLINE_DICT_AVAILABLE) {
				return "online:" + dict.getId();
			}
		}
		return null;
	}

	/**
	 * Always switches to offline mode; a null dictionary resets the file field to the configured
	 * dictionary directory.
	 */
	public void setDictionary(Dictionary dictionary) {
		this.modeOffline.setSelected(true);
		if (dictionary == null) {
			this.offlineDict.setFile(Config.DICT_DIR);
		} else {
			this.offlineDict.setFile(dictionary.getDictionaryFile());
		}
	}

}
