/*
 * Request body for the usage report, filled by KrizRajAPI.usage and turned into JSON by Gson,
 * which uses the field names as keys.
 */
package cz.dradaro.cwdstudio.krizraj;

public class UsageRequest {
	/**
	 * Identifikátor licence
	 */
	private Integer lid;

	/**
	 *  Identifikátor slovníku
	 */
	private String did;

	/**
	 * Identifikátor session
	 */
	private String session;

	public Integer getLid() {
		return lid;
	}

	public void setLid(Integer lid) {
		this.lid = lid;
	}

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	/**
	 * Appears in the message that sendPost throws when the response code is not 200.
	 */
	@Override
	public String toString() {
		return "UsageRequest{" +
				"lid=" + lid +
				", did='" + did + '\'' +
				", session='" + session + '\'' +
				'}';
	}
}
