package cz.dradaro.lib.gui.layouts;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Rozvržení komponent pod sebe v jejich preferované výšce.
 * 
 * Vodorovné zarovnání: 0 - na střed, 1 - vpravo, 2 - vlevo, 3 - roztažení na celou šířku.
 * Svislé ukotvení celého sloupce: 0 - na střed, 1 - nahoru, 2 - dolů.
 *
 */
public class VerticalLayout implements LayoutManager {

	private static final int CENTER = 0, RIGHT = 1, LEFT = 2, BOTH = 3;	///< vodorovné zarovnání
	private static final int TOP = 1, BOTTOM = 2;						///< svislé ukotvení (0 - střed)

	private int vgap;													///< mezera mezi komponentami
	private int alignment;												///< vodorovné zarovnání komponent
	private int anchor;													///< svislé ukotvení sloupce komponent

	/**
	 * Vytvoří rozvržení s mezerou 5 px, komponentami na střed a ukotvením nahoru.
	 */
	public VerticalLayout() {
		this(5, CENTER, TOP);
	}

	/**
	 * Vytvoří rozvržení s komponentami na střed a ukotvením nahoru.
	 * @param vgap mezera mezi komponentami
	 */
	public VerticalLayout(int vgap) {
		this(vgap, CENTER, TOP);
	}

	/**
	 * Vytvoří rozvržení s ukotvením nahoru.
	 * @param vgap mezera mezi komponentami
	 * @param alignment vodorovné zarovnání (0 - střed, 1 - vpravo, 2 - vlevo, 3 - celá šířka)
	 */
	public VerticalLayout(int vgap, int alignment) {
		this(vgap, alignment, TOP);
	}

	/**
	 * Vytvoří rozvržení.
	 * @param vgap mezera mezi komponentami
	 * @param alignment vodorovné zarovnání (0 - střed, 1 - vpravo, 2 - vlevo, 3 - celá šířka)
	 * @param anchor svislé ukotvení (0 - střed, 1 - nahoru, 2 - dolů)
	 */
	public VerticalLayout(int vgap, int alignment, int anchor) {
		this.vgap = vgap;
		this.alignment = alignment;
		this.anchor = anchor;
	}

	/**
	 * Spočte velikost sloupce viditelných komponent včetně okrajů kontejneru.
	 * @param parent kontejner
	 * @param preferred true - preferované velikosti, false - minimální
	 */
	private Dimension layoutSize(Container parent, boolean preferred) {
		Dimension dim = new Dimension(0, 0);
		int visible = 0;
		for (Component c : parent.getComponents()) {
			if (!c.isVisible())
				continue;
			Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
			dim.width = Math.max(dim.width, d.width);
			dim.height += d.height;
			visible++;
		}
		if (visible > 1)
			dim.height += vgap * (visible - 1);
		Insets insets = parent.getInsets();
		dim.width += insets.left + insets.right;
		dim.height += insets.top + insets.bottom;
		return dim;
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		synchronized (parent.getTreeLock()) {
			return layoutSize(parent, true);
		}
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		synchronized (parent.getTreeLock()) {
			return layoutSize(parent, false);
		}
	}

	@Override
	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			Insets insets = parent.getInsets();
			int width = parent.getWidth() - insets.left - insets.right;
			int height = parent.getHeight() - insets.top - insets.bottom;
			// The column keeps its preferred height; the anchor places it in the free space.
			int used = layoutSize(parent, true).height - insets.top - insets.bottom;
			int y = insets.top;
			if (anchor == CENTER)
				y += (height - used) / 2;
			else if (anchor == BOTTOM)
				y += height - used;
			for (Component c : parent.getComponents()) {
				if (!c.isVisible())
					continue;
				Dimension d = c.getPreferredSize();
				int w = alignment == BOTH ? width : d.width;
				int x = insets.left;
				if (alignment == CENTER)
					x += (width - w) / 2;
				else if (alignment == RIGHT)
					x += width - w;
				c.setBounds(x, y, w, d.height);
				y += d.height + vgap;
			}
		}
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
	}

	@Override
	public void removeLayoutComponent(Component comp) {
	}
}
