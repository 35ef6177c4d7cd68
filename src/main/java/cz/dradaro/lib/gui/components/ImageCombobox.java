package cz.dradaro.lib.gui.components;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;

/**
 * Rozbalovací seznam pro výběr z obrázků; vybraná položka se určuje indexem.
 *
 */
public class ImageCombobox extends JComboBox<ImageIcon> {

	private static final long serialVersionUID = -4263187460917310855L;

	/**
	 * Vytvoří nový rozbalovací seznam s danými obrázky (renderer seznamu zobrazí ikonu bez textu).
	 * @param images obrázky položek v pořadí jejich indexů
	 */
	public ImageCombobox(ImageIcon[] images) {
		super(images);
	}
}
