package cz.dradaro.lib.gui.layouts;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Rozvržení okna s dokovanými panely (např. nástrojovými lištami) podle BorderLayout, kde na
 * každou stranu lze vložit více komponent. Komponenty u horního a dolního okraje se řadí od okraje
 * ke středu pod sebe v celé šířce, komponenty u levého a pravého okraje vedle sebe mezi nimi
 * a komponenta CENTER vyplní zbytek. Omezení jsou konstanty BorderLayout (i PAGE_START, LINE_START
 * apod.). Skryté komponenty místo nezabírají.
 * 
 * Třída dědí z BorderLayout, aby plovoucí nástrojové lišty (BasicToolBarUI) zjistily, kam se mají
 * vrátit, a aby je dokování na obsazenou stranu neblokovalo.
 *
 */
public class DockLayout extends BorderLayout {

	private static final long serialVersionUID = -5315990566739312591L;
	private Map<Component, String> constraints = new LinkedHashMap<Component, String>();	///< komponenty v pořadí vložení a jejich omezení

	/**
	 * Vytvoří nové rozvržení bez mezer.
	 */
	public DockLayout() {
		super();
	}

	@Override
	public void addLayoutComponent(Component comp, Object constraints) {
		// BorderLayout treats a missing constraint as CENTER.
		if (constraints != null && !(constraints instanceof String))
			throw new IllegalArgumentException("cannot add to layout: constraint must be a string (or null)");
		addLayoutComponent((String) constraints, comp);
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
		synchronized (comp.getTreeLock()) {
			constraints.remove(comp);
			constraints.put(comp, name == null ? CENTER : name);
		}
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		synchronized (comp.getTreeLock()) {
			constraints.remove(comp);
		}
	}

	@Override
	public Object getConstraints(Component comp) {
		return constraints.get(comp);
	}

	/**
	 * Převede omezení na jednu z konstant NORTH, SOUTH, WEST, EAST, CENTER.
	 */
	private String side(String constraint, boolean ltr) {
		if (PAGE_START.equals(constraint))
			return NORTH;
		if (PAGE_END.equals(constraint))
			return SOUTH;
		if (LINE_START.equals(constraint))
			return ltr ? WEST : EAST;
		if (LINE_END.equals(constraint))
			return ltr ? EAST : WEST;
		return constraint;
	}

	/**
	 * Spočte velikost rozvržení včetně okrajů kontejneru.
	 * @param target kontejner
	 * @param preferred true - preferované velikosti, false - minimální
	 */
	private Dimension layoutSize(Container target, boolean preferred) {
		boolean ltr = target.getComponentOrientation().isLeftToRight();
		int sidesWidth = 0, middleHeight = 0, barsWidth = 0, barsHeight = 0;
		Dimension center = new Dimension(0, 0);
		for (Map.Entry<Component, String> entry : constraints.entrySet()) {
			Component c = entry.getKey();
			if (!c.isVisible())
				continue;
			Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
			String side = side(entry.getValue(), ltr);
			if (NORTH.equals(side) || SOUTH.equals(side)) {
				barsHeight += d.height;
				barsWidth = Math.max(barsWidth, d.width);
			} else if (WEST.equals(side) || EAST.equals(side)) {
				sidesWidth += d.width;
				middleHeight = Math.max(middleHeight, d.height);
			} else {
				center.width = Math.max(center.width, d.width);
				center.height = Math.max(center.height, d.height);
			}
		}
		Insets insets = target.getInsets();
		return new Dimension(
				Math.max(barsWidth, sidesWidth + center.width) + insets.left + insets.right,
				barsHeight + Math.max(middleHeight, center.height) + insets.top + insets.bottom);
	}

	@Override
	public Dimension preferredLayoutSize(Container target) {
		synchronized (target.getTreeLock()) {
			return layoutSize(target, true);
		}
	}

	@Override
	public Dimension minimumLayoutSize(Container target) {
		synchronized (target.getTreeLock()) {
			return layoutSize(target, false);
		}
	}

	@Override
	public void layoutContainer(Container target) {
		synchronized (target.getTreeLock()) {
			boolean ltr = target.getComponentOrientation().isLeftToRight();
			Insets insets = target.getInsets();
			int top = insets.top;
			int bottom = target.getHeight() - insets.bottom;
			int left = insets.left;
			int right = target.getWidth() - insets.right;

			// Top and bottom bars span the whole width, so they are placed before the side bars.
			for (Map.Entry<Component, String> entry : constraints.entrySet()) {
				Component c = entry.getKey();
				if (!c.isVisible())
					continue;
				String side = side(entry.getValue(), ltr);
				int h = c.getPreferredSize().height;
				if (NORTH.equals(side)) {
					c.setBounds(left, top, right - left, h);
					top += h;
				} else if (SOUTH.equals(side)) {
					c.setBounds(left, bottom - h, right - left, h);
					bottom -= h;
				}
			}
			for (Map.Entry<Component, String> entry : constraints.entrySet()) {
				Component c = entry.getKey();
				if (!c.isVisible())
					continue;
				String side = side(entry.getValue(), ltr);
				int w = c.getPreferredSize().width;
				if (WEST.equals(side)) {
					c.setBounds(left, top, w, bottom - top);
					left += w;
				} else if (EAST.equals(side)) {
					c.setBounds(right - w, top, w, bottom - top);
					right -= w;
				}
			}
			for (Map.Entry<Component, String> entry : constraints.entrySet()) {
				Component c = entry.getKey();
				if (c.isVisible() && CENTER.equals(side(entry.getValue(), ltr)))
					c.setBounds(left, top, Math.max(0, right - left), Math.max(0, bottom - top));
			}
		}
	}
}
