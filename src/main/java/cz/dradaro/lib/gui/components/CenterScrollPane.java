package cz.dradaro.lib.gui.components;

import java.awt.Component;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Posuvný panel, který komponentu menší než viditelná oblast zobrazí uprostřed.
 * Komponenta je vložena do panelu, který ViewportLayout roztáhne na velikost viditelné oblasti,
 * a GridBagLayout ji v něm v preferované velikosti vycentruje. Větší komponenta se posouvá jako
 * v JScrollPane.
 *
 */
public class CenterScrollPane extends JScrollPane {

	private static final long serialVersionUID = -2081563596932810712L;

	/**
	 * Vytvoří nový posuvný panel s danou komponentou.
	 * @param view zobrazovaná komponenta
	 */
	public CenterScrollPane(Component view) {
		JPanel center = new JPanel(new GridBagLayout());
		center.add(view);
		setViewportView(center);
	}
}
