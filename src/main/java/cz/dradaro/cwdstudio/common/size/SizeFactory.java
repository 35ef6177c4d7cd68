/*
 * Holds one shared instance of each supported unit and finds units by id.
 */
package cz.dradaro.cwdstudio.common.size;

public class SizeFactory {

	private static final AbstractUnit[] SUPPORTED_UNITS = new AbstractUnit[] {
		new UnitCm(), new UnitMm(), new UnitInch(), new UnitPixel()
	};
	
	public static AbstractUnit[] getSupportedUnits() {
		// Returns a copy of the array so callers cannot replace the shared entries. The unit
		// objects themselves are shared.
		return SUPPORTED_UNITS.clone();
	}
	
	public static AbstractUnit getUnit(String id) {
		for (AbstractUnit unit : SUPPORTED_UNITS) {
			if (unit.getId().equals(id)) {
				return unit;
			}
		}
		// Unknown ids, including null, end here instead of returning null.
		throw new IllegalArgumentException("Unsupported unit " + id);
	}
	
}
