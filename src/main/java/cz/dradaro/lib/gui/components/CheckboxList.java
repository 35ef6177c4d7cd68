package cz.dradaro.lib.gui.components;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

/**
 * Seznam položek se zaškrtávacími poli. Kliknutí na položku (nebo mezerník na vybrané položce)
 * přepne její zaškrtnutí.
 *
 * @param <T> typ položek; text položky je její toString()
 */
public class CheckboxList<T> extends JList<T> {

	private static final long serialVersionUID = -6620524771269599187L;
	private Map<T, Boolean> items;										///< položky a jejich zaškrtnutí

	/**
	 * Vytvoří nový seznam. Položky jsou v pořadí iterace mapy a mapa se dále používá pro stav
	 * zaškrtnutí.
	 * @param items položky a jejich počáteční zaškrtnutí
	 */
	public CheckboxList(Map<T, Boolean> items) {
		super(new Vector<T>(items.keySet()));
		this.items = items;
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setCellRenderer(new CheckboxRenderer());

		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				int index = locationToIndex(e.getPoint());
				// locationToIndex gives the nearest cell, so a click below the last item is ignored.
				Rectangle bounds = index < 0 ? null : getCellBounds(index, index);
				if (bounds != null && bounds.contains(e.getPoint()))
					toggle(index);
			}
		});
		getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "CheckboxList.toggle");
		getActionMap().put("CheckboxList.toggle", new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				if (getSelectedIndex() >= 0)
					toggle(getSelectedIndex());
			}
		});
	}

	/**
	 * Vrátí položky seznamu s aktuálním stavem zaškrtnutí.
	 * @return mapa položka -> zaškrtnuto
	 */
	public Map<T, Boolean> getItems() {
		return items;
	}

	/**
	 * Přepne zaškrtnutí položky na daném indexu.
	 * @param index index položky
	 */
	private void toggle(int index) {
		T item = getModel().getElementAt(index);
		items.put(item, Boolean.valueOf(!Boolean.TRUE.equals(items.get(item))));
		repaint(getCellBounds(index, index));
	}

	/**
	 * Renderer položky jako zaškrtávacího pole.
	 */
	private class CheckboxRenderer extends JCheckBox implements ListCellRenderer<T> {

		private static final long serialVersionUID = 2093845717741640712L;

		@Override
		public Component getListCellRendererComponent(JList<? extends T> list, T value, int index,
				boolean isSelected, boolean cellHasFocus) {
			setText(String.valueOf(value));
			setSelected(Boolean.TRUE.equals(items.get(value)));
			setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
			setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
			setFont(list.getFont());
			setEnabled(list.isEnabled());
			return this;
		}
	}
}
