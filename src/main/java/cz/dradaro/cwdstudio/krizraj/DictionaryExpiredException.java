/*
 * Unchecked error raised when an online dictionary can't be used. It carries the expiration date,
 * which may be null, and the remaining credit.
 */
package cz.dradaro.cwdstudio.krizraj;

import java.util.Date;

public class DictionaryExpiredException extends RuntimeException {
	private static final long serialVersionUID = -8502585879409794862L;
	private Date expired;
	private int credit;

	public DictionaryExpiredException(Date expired, int credit) {
		this.expired = expired;
		this.credit = credit;
	}
	
	public Date getExpired() {
		return expired;
	}
	
	public int getCredit() {
		return credit;
	}
}
