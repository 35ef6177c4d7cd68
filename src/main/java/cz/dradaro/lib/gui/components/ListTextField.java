package cz.dradaro.lib.gui.components;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Komponenta pro výběr jedné položky ze seznamu s možností vyplnit vstupní pole přímo.
 *
 */
public class ListTextField extends JComponent implements KeyListener, ListSelectionListener {

	private static final long serialVersionUID = -8482273357960952734L;
	private Object[] values;			///< hodnoty
	private JTextField textField;		///< vstupní pole
	private JList list;					///< seznam
	private JScrollPane scroll;			///< rolovací okno pro seznam
	private boolean disableListChange = false;

	/**
	 * Vytvoří nový prvek pro výběr hodnot.
	 * @param values seznam dostupných hodnot
	 */
	public ListTextField(Object[] values) {
		// The copy keeps later changes to the caller's array out of the list.
		this.values = values.clone();
		initGUI();
	}

	/**
	 * Nastaví počet řádků, které se zobrazují v seznamu.
	 * @param rows počet řádků
	 * @see JList
	 */
	public void setVisibleRowCount(int rows) {
		list.setVisibleRowCount(rows);
	}

	/**
	 * Vrátí zapsanou hodnotu.
	 * @return vybraný text
	 */
	public String getText() {
		return textField.getText();
	}
	
	/**
	 * Nastaví hodnotu.
	 * @param s nastavovaný text (pokud neexistuje v seznamu, je jen nastaven do textového pole)
	 */
	public void setText(String s) {
		for (int i = 0; i < values.length; i++) {
			// A listed value changes the list selection and fills the text field; valueChanged
			// notifies listeners when the selection changes. Unlisted text fills the field with
			// no notification; null throws.
			if (s.equals(values[i])) {
				list.setSelectedValue(s, true);
				textField.setText(s);
				return;
			}
		}
		textField.setText(s);
	}

	/**
	 * Inicializace.
	 */
	private void initGUI() {
		setLayout(new BorderLayout());

		// vstupní pole
		textField = new JTextField();
		textField.addKeyListener(this);
		textField.setMargin(new Insets(2, 4, 2, 4));
		add(textField, BorderLayout.NORTH);

		// posuvník
		list = new JList(values);
		list.addListSelectionListener(this);
		list.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
		scroll = new JScrollPane(list);
		add(scroll, BorderLayout.CENTER);
	}

	/**
	 * Reaguje na stisknutí klávesy.
	 * @param e stisknutá klávesa
	 */
	@Override
	public void keyPressed(KeyEvent e) {
		//nic
	}

	/**
	 * Reaguje na uvolnění klávesy.
	 * @param e uvolněná klávesa
	 */
	@Override
	public void keyReleased(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
			// Backspace drops a still selected autocompleted tail from the selection start and
			// skips matching, so deleting never autocompletes again.
			if (textField.getSelectionEnd() > textField.getSelectionStart())
				textField.setText(textField.getText().substring(0, textField.getSelectionStart()));
			return;
		}

		// Matching is a case-insensitive prefix test; empty text matches every value.
		String text = textField.getText().toLowerCase();
		int matchCount = 0;
		String lastValue = null;

		for (int i = 0; i < values.length; i++) {
			if (values[i].toString().toLowerCase().startsWith(text)) {
				if (matchCount == 0) {
					// When the first match lies beyond the first page, the index one page further
					// is made visible so the match scrolls to the top: with 8 visible rows a match
					// at 20 shows rows 20 to 27.
					if (i > list.getVisibleRowCount() - 1)
						list.ensureIndexIsVisible(Math.min(values.length - 1, i + list.getVisibleRowCount() - 1));
					else
						list.ensureIndexIsVisible(i);
				}
				matchCount++;
				lastValue = values[i].toString();
			}
		}

		// Only a unique match autocompletes.
		if (matchCount == 1 && lastValue != null) {
			// The flag stops valueChanged from rewriting the field and firing a second time; the
			// event is fired once here instead.
			disableListChange = true;
			list.setSelectedValue(lastValue, true);
			fireValueChanged();
			disableListChange = false;
			textField.setText(lastValue);
			// The appended part stays selected so further typing replaces it; its start is the
			// typed length.
			textField.setSelectionStart(text.length());
			textField.setSelectionEnd(lastValue.length());
		}
	}

	/**
	 * Přidá posluchače změn komponenty.
	 * @param l posluchač změn
	 */
	public synchronized void addChangeListener(ChangeListener l) {
		listenerList.add(ChangeListener.class, l);
	}

	/**
	 * Odebere posluchače změn komponenty.
	 * @param l posluchač změn
	 */
	public synchronized void removeChangeListener(ChangeListener l) {
		listenerList.remove(ChangeListener.class, l);
	}

	/**
	 * Vyvolá funkci stateChanged pro všechny posluchače této komponenty.
	 */
	protected synchronized void fireValueChanged() {
		ChangeEvent e = new ChangeEvent(this);
		Object[] listeners = listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2)
			if (listeners[i] == ChangeListener.class)
				((ChangeListener) listeners[i + 1]).stateChanged(e);
	}

	/**
	 * Reaguje na stisknutí klávesy.
	 * @param e stiskluá klávesa
	 */
	@Override
	public void keyTyped(KeyEvent e) {
		//nic
	}

	/**
	 * Reaguje na změnu vybrané hodnoty v seznamu.
	 * @param e událost
	 */
	@Override
	public void valueChanged(ListSelectionEvent e) {
		if (disableListChange)
			return;
		Object sel = list.getSelectedValue();
		if (sel != null) {
			textField.setText(sel.toString());
			fireValueChanged();
		}
	}

}
