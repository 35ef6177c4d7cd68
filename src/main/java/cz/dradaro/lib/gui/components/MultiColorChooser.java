/*
 * Two tabs hold choosers for RGB and CMYK color, and switching tabs converts the color held by the
 * other tab into the newly selected one. Change listeners added here are registered on the tab
 * pane and on both choosers. getColor reads from whichever tab is selected.
 */
package cz.dradaro.lib.gui.components;

import cz.dradaro.lib.types.ColorFactory;

import java.awt.Color;
import java.awt.color.ColorSpace;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MultiColorChooser extends JTabbedPane implements ChangeListener {
	private static final long serialVersionUID = 2502148555321362182L;
	private ColorChooser rgb, cmyk;

	public MultiColorChooser(){
		this(true);
	}
	public MultiColorChooser(boolean alpha) {
		addTab("RGB", rgb = new ColorChooser(ColorFactory.createRGB(0, 0, 0), new String[] { "R", "G", "B", "A" }, 255, alpha));
		addTab("CMYK", cmyk = new ColorChooser(ColorFactory.createCMYK(0, 0, 0, 0), new String[] { "C", "M", "Y", "K", "A" }, 100, alpha));

		// Registered through super, so this listener watches only tab switches and is not
		// forwarded to the two choosers.
		super.addChangeListener(this);
	}

	@Override
	public void addChangeListener(ChangeListener listener){
		super.addChangeListener(listener);
		// Calls made before the constructor assigns both choosers reach only the tab pane.
		if(rgb != null && cmyk != null){
			rgb.addChangeListener(listener);
			cmyk.addChangeListener(listener);
		}
	}

	@Override
	public void removeChangeListener(ChangeListener listener){
		super.removeChangeListener(listener);
		if(rgb != null && cmyk != null){
			rgb.removeChangeListener(listener);
			cmyk.removeChangeListener(listener);
		}
	}

	public void setColor(Color color) {
		// Selecting the tab first converts the other tab's color into it, and the setColor call
		// that follows replaces that.
		if (color.getColorSpace().getType() == ColorSpace.TYPE_RGB) {
			setSelectedComponent(rgb);
			rgb.setColor(color);
		} else if (color.getColorSpace().getType() == ColorSpace.TYPE_CMYK) {
			setSelectedComponent(cmyk);
			cmyk.setColor(color);
		} else throw new IllegalArgumentException("Unsuported color space");
	}

	public Color getColor() {
		return ((ColorChooser) getSelectedComponent()).getColor();
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		if(rgb==null|cmyk==null) return;
		if (e.getSource().equals(this)) {
			if (getSelectedComponent() == rgb)
				rgb.setColor(ColorFactory.cmykToRGB(cmyk.getColor()));
			if (getSelectedComponent() == cmyk)
				cmyk.setColor(ColorFactory.rgbToCMYK(rgb.getColor()));
		}
	}
}
