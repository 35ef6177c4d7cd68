package cz.dradaro.cwdstudio.krizraj;

public class UsageResponse {
	/**
	 * Zbývající kredit (záporný, pokud užití není zaplaceno)
	 */
	private Integer credit;

	public Integer getCredit() {
		return credit;
	}
}
