/*
 * Checked exception carrying an int message code, 0 by default, raised when the licence disallows
 * something.
 */
package cz.dradaro.cwdstudio.licence;

public class NotSupportedByLicence extends Exception {
	
	private static final long serialVersionUID = 2516349194697305898L;

	private int msg;
	
	public NotSupportedByLicence() {
		this(0);
	}
	
	public NotSupportedByLicence(int msg) {
		this.msg = msg;
	}

	public int getMsg() {
		return msg;
	}
	
}
