package cz.dradaro.cwdstudio.krizraj;

import java.util.Date;

public class GetKeyResponse {
	/**
	 * Stav odpovědi ("ok" pokud byl klíč vydán)
	 */
	private String status;

	/**
	 * Platnost slovníku
	 */
	private Date expiration;

	/**
	 * Zbývající kredit
	 */
	private int credit;

	/**
	 * Inicializační vektor pro dešifrování klíče (hex)
	 */
	private String iv;

	/**
	 * Zašifrovaný klíč slovníku (hex)
	 */
	private String key;

	/**
	 * Identifikátor session
	 */
	private String session;

	public String getStatus() {
		return status;
	}

	public Date getExpiration() {
		return expiration;
	}

	public int getCredit() {
		return credit;
	}

	public String getIv() {
		return iv;
	}

	public String getKey() {
		return key;
	}

	public String getSession() {
		return session;
	}
}
