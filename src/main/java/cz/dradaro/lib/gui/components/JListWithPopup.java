package cz.dradaro.lib.gui.components;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JList;
import javax.swing.JPopupMenu;

/**
 * Seznam s kontextovým menu.
 */
public abstract class JListWithPopup extends JList implements MouseListener {

	private static final long serialVersionUID = 3731468738050273015L;
	protected JPopupMenu popupMenu;			///< kontextové menu

	/**
	 * Vytvoří nový seznam s kontextovým menu.
	 */
	public JListWithPopup() {
		// initPopupMenu runs inside this constructor, before subclass fields are initialized, so
		// it must not depend on them.
		popupMenu = initPopupMenu();
		addMouseListener(this);
	}

	/**
	 * Vybere jednu položku na základě události.
	 * @param e událost
	 */
	protected void selectItem(MouseEvent e) {
		int idx = locationToIndex(e.getPoint());
		if (idx >= 0) {
			// locationToIndex returns the nearest cell even for a point past the last one, so a
			// click outside every cell counts as none.
			Rectangle rect = getCellBounds(idx, idx);
			idx = rect.contains(e.getPoint().x, e.getPoint().y) ? idx : -1;
		}

		// kliknutí mimo výběr nahradí výběr položkou pod kurzorem
		if (idx < 0 || !getSelectionModel().isSelectedIndex(idx)){
			// Right-clicking inside the current selection keeps a multiple selection; elsewhere it
			// is replaced by the clicked item, or cleared on empty space.
			getSelectionModel().clearSelection();
			if (idx >= 0)
				getSelectionModel().setSelectionInterval(idx, idx);
		}
	}

	/**
	 * Vytvoří kontextové menu.
	 * @return nové kontextové menu
	 */
	protected abstract JPopupMenu initPopupMenu();

	/**
	 * Funkce je volaná po vyvolání kontextového menu (vhodná pro initPopupMenu).
	 */
	protected abstract void onPopup();

	/**
	 * Zkontroluje, zda se má zobrazit popup menu a pokud ano, zobrazí ho.
	 * @param e událost
	 * @see selectItem()
	 */
	protected void checkPopup(MouseEvent e) {
		if (e.isPopupTrigger()) {
			selectItem(e);
			// onPopup runs after the selection is updated and before the menu shows, so it can
			// adapt items to the selection.
			onPopup();
			popupMenu.show(this, e.getX(), e.getY());
		}
	}

	/**
	 * Zpracuje událost kliknutí.
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
		// Press, release and click are all checked because the popup trigger arrives on different
		// ones per platform.
		checkPopup(e);
	}

	/**
	 * Zpracuje událost najetí kursorem nad prvek.
	 */
	@Override
	public void mouseEntered(MouseEvent e) {
		// ignorovat
	}

	/**
	 * Zpracuje událost odjetí kursorem z prvku.
	 */
	@Override
	public void mouseExited(MouseEvent e) {
		// ignorovat
	}

	/**
	 * Zpracuje událost stisknutí myši.
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		checkPopup(e);
	}

	/**
	 * Zpracuje událost pouštění myši.
	 */
	@Override
	public void mouseReleased(MouseEvent e) {
		checkPopup(e);
	}

	/**
	 * Vrátí kontextové menu.
	 * @return kontextové menu
	 */
	public JPopupMenu getPopupMenu() {
		return popupMenu;
	}

}
