package cz.dradaro.lib.gui.components;

import cz.dradaro.lib.Lang;

import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * Textové pole pro zadání číselných hodnot.
 * 
 * Třída JNumberField rozšiřuje třídu JTextField o funkce pro kontrolu správného 
 * formátu zadaného čísla a jeho rozsahu. Pokud je zadaná hodnota nevalidní, jeví 
 * se editační pole červeně.
 *
 */
public class JNumberField extends JTextField {

	private static final long serialVersionUID = -8178646264216204756L;

	/**
	 * Vytvoří nové pole pro zadání číslenných hodnot.
	 * @param size šířka pole v počtu znaků
	 */
	public JNumberField(int size) {
		super(size);
	}

	/**
	 * Vrátí zadané číslo, které vyhovuje formátu celočíselné hodnoty.
	 * @return číslo typu Integer nebo null pokud číslo nevyhovuje
	 */
	public Integer getInteger() {
		return getInteger(null);
	}

	/**
	 * Vrátí zadané číslo, které vyhovuje formátu celočíselné hodnoty a dané kontrole.
	 * @param checker kontrola hodnoty (null - žádné ověřování navíc)
	 * @return číslo typu Integer nebo null pokud číslo nevyhovuje
	 */
	public Integer getInteger(ValueCheck<Integer> checker) {
		boolean fail;
		Integer res = null;
		try {
			// Empty text or surrounding spaces fail; a leading + or - is accepted.
			res = Integer.parseInt(getText());
			// A null checker means only the format is checked.
			fail = checker == null ? false : !checker.check(res);
		} catch (NumberFormatException e) {
			fail = true;
		}
		// The background and the tooltip are updated on every call.
		setBackground(fail ? DataChecker.ERROR_COLOR : UIManager.getColor("TextField.background"));
		if (fail)
			setToolTipText(String.format(Lang.get("valueCheck.integer"), checker == null ? "" : checker.getErrorMsg()));
		else
			setToolTipText(null);
		return fail ? null : res;
	}

	/**
	 * Vrátí zadané číslo, které vyhovuje formátu reálné hodnoty.
	 * @return číslo typu Double nebo null pokud číslo nevyhovuje
	 */
	public Double getDouble() {
		return getDouble(null);
	}

	/**
	 * Vrátí zadané číslo, které vyhovuje formátu reálné hodnoty a dané kontrole.
	 * @param checker kontrola hodnoty (null - žádné ověřování navíc)
	 * @return číslo typu Double nebo null pokud číslo nevyhovuje
	 */
	public Double getDouble(ValueCheck<Double> checker) {
		boolean fail;
		Double res = null;
		try {
			// Unlike parseInt, parseDouble trims surrounding whitespace and accepts forms like 1e3
			// and NaN.
			res = Double.parseDouble(getText());
			fail = checker == null ? false : !checker.check(res);
		} catch (NumberFormatException e) {
			fail = true;
		}
		setBackground(fail ? DataChecker.ERROR_COLOR : UIManager.getColor("TextField.background"));
		if (fail)
			setToolTipText(String.format(Lang.get("valueCheck.double"), checker == null ? "" : checker.getErrorMsg()));
		else
			setToolTipText(null);
		return fail ? null : res;
	}

}
