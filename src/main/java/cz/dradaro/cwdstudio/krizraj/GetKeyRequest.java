/*
 * Request for a key, holding a licence identifier and code book indexes set through setters;
 * toString lists the array's elements rather than its reference.
 */
package cz.dradaro.cwdstudio.krizraj;

import java.util.Arrays;

public class GetKeyRequest {
	/**
	 * Identifikátor licence
	 */
	private Integer lid;

	/**
	 * Indexy kódových knih z licence
	 */
	private int[] codeBooks;

	public void setLid(Integer lid) {
		this.lid = lid;
	}

	public void setCodeBooks(int[] codeBooks) {
		this.codeBooks = codeBooks;
	}

	@Override
	public String toString() {
		return "GetKeyRequest{" +
				"lid=" + lid +
				", codeBooks=" + Arrays.toString(codeBooks) +
				'}';
	}
}
