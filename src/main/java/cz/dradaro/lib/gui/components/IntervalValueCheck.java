package cz.dradaro.lib.gui.components;

import cz.dradaro.lib.Lang;

/**
 * Kontrola, zda zadané číslo spadá do daného intervalu.
 *
 */
public class IntervalValueCheck<T extends Number> extends ValueCheck<T> {

	private Number min, max;										///< meze intervalu
	
	/**
	 * Vytvoří novou kontrolu intervalu.
	 * @param min minimální hodnota
	 * @param max maximální hodnota
	 */
	public IntervalValueCheck(Number min, Number max) {
		this.min = min;
		this.max = max;
	}

	/**
	 * Zkontroluje správnost zadané hodnoty.
	 * @param value kontrolovaná hodnota
	 * @return true - hodnota odpovídá požadavkům
	 */
	@Override
	public boolean check(T value) {
		boolean res = false;
		// Bounds are inclusive and only Integer and Double are handled; any other Number type
		// always fails.
		if (value instanceof Integer) {
			// Integer values compare against truncated bounds, so a minimum of 1.5 accepts 1.
			res = value.intValue() >= min.intValue() && value.intValue() <= max.intValue();
		} else if (value instanceof Double) {
			res = value.doubleValue() >= min.doubleValue() && value.doubleValue() <= max.doubleValue();
		}
		return res;
	}

	/**
	 * Vrátí zprávu chyby pro neplatnou hodnotu.
	 * @return zpráva chyby
	 */
	@Override
	public String getErrorMsg() {
		// The message pattern receives min and max as its two arguments.
		return String.format(Lang.get("valueCheck.interval"), min.toString(), max.toString());
	}

}
