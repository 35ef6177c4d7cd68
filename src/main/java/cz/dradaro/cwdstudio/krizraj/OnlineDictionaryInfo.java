package cz.dradaro.cwdstudio.krizraj;

import java.util.Date;

public class OnlineDictionaryInfo {
	/**
	 * Položka seznamu, když žádný online slovník není k dispozici
	 */
	public static final OnlineDictionaryInfo NO_ONLINE_DICT_AVAILABLE = new OnlineDictionaryInfo();

	/**
	 * Identifikátor slovníku
	 */
	private String id;

	/**
	 * Popis slovníku
	 */
	private String description;

	/**
	 * Jazyk slovníku
	 */
	private String lang;

	/**
	 * Počet slov
	 */
	private int words;

	/**
	 * Platnost slovníku
	 */
	private Date expiration;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public String getLang() {
		return lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public int getWords() {
		return words;
	}

	public void setWords(int words) {
		this.words = words;
	}

	public Date getExpiration() {
		return expiration;
	}

	public void setExpiration(Date expiration) {
		this.expiration = expiration;
	}
}
