/*
 * Turns a downloaded, encrypted dictionary file into an in-memory Dictionary. load first rejects a
 * server key response that is not ok, has expired or has no credit. It then decrypts the
 * dictionary key from that response with a key derived from the licence. The file is read as a
 * fixed header, a 256-byte block and a 16-byte IV. The rest is decrypted with the dictionary key,
 * passed through IgnoreZeroByteInputStream and parsed as XML. The XML's own expiration is checked
 * again before the dictionary is built and marked online under the given name.
 */
package cz.dradaro.cwdstudio.krizraj;

import cz.dradaro.cwdstudio.CwdStudio;
import cz.dradaro.cwdstudio.dictionary.Dictionary;
import cz.dradaro.cwdstudio.licence.Licence;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class OnlineDictionaryLoader {
	private static final int KEY_LENGTH = 16;
	private static final String HEADER = "CwdStudio onlinedict";
	private static final int SIGNATURE_LENGTH = 256;

	private Licence licence;

	public OnlineDictionaryLoader(Licence licence) {
		this.licence = licence;
	}

	/**
	 * Načíst slovník ze souboru
	 * @param name Název slovníku
	 * @param getKeyRsp Odpověď serveru s klíčem
	 * @param file Soubor
	 * @return Načtený slovník
	 * @throws Exception V případě chyby
	 */
	public Dictionary load(String name, GetKeyResponse getKeyRsp, File file) throws Exception {
		// A null expiration sets no limit; credit of 0 or less throws even when the status is ok.
		if(!"ok".equals(getKeyRsp.getStatus()) || (getKeyRsp.getExpiration() != null && getKeyRsp.getExpiration().before(today())) || getKeyRsp.getCredit() <= 0) {
			throw new DictionaryExpiredException(getKeyRsp.getExpiration(), getKeyRsp.getCredit());
		}

		// The IV and the wrapped key arrive as hex strings; if generateKey returns null,
		// SecretKeySpec throws IllegalArgumentException.
		IvParameterSpec iv = new IvParameterSpec(KrizRajAPI.hex2bin(getKeyRsp.getIv()));
		SecretKeySpec skeySpec = new SecretKeySpec(KrizRajAPI.generateKey(licence), "AES");

		// With NoPadding the wrapped key must be a multiple of 16 bytes long, and the decrypted
		// key keeps that same length.
		Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
		byte[] key = cipher.doFinal(KrizRajAPI.hex2bin(getKeyRsp.getKey()));

		FileInputStream fis = new FileInputStream(file);
		try {
			byte headerBytes[] = HEADER.getBytes("UTF-8");
			byte header[] = new byte[headerBytes.length];

			// A short read, or any byte that differs from the header text's UTF-8 bytes, rejects
			// the file.
			if(header.length != fis.read(header)){
				throw new IllegalArgumentException("Specified file is not in correct format " + file);
			}

			for(int i = 0; i < header.length; i++) {
				if(header[i] != headerBytes[i]){
					throw new IllegalArgumentException("Specified file is not in correct format");
				}
			}

			byte signature[] = new byte[SIGNATURE_LENGTH];
			if(fis.read(signature) != SIGNATURE_LENGTH){
				throw new IllegalArgumentException("Specified file is not in correct format");
			}

			//TODO Zkontrolovat podpis

			byte ivBytes[] = new byte[16];
			if(fis.read(ivBytes) != 16){
				throw new IllegalArgumentException("Specified file is not in correct format");
			}

			// The inner key and the file's own IV decrypt everything after the IV as a stream.
			iv = new IvParameterSpec(ivBytes);
			skeySpec = new SecretKeySpec(key, "AES");
			cipher = Cipher.getInstance("AES/CBC/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
			CipherInputStream cis = new CipherInputStream(fis, cipher);
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				InputStream is = new IgnoreZeroByteInputStream(cis);
				try {
					byte buf[] = new byte[2048];
					int read;
					// The whole plaintext is buffered in memory so the parser gets one complete
					// document.
					while((read = is.read(buf)) > 0) {
						bos.write(buf, 0, read);
					}
					bos.close();
				} finally {
					is.close();
				}

				Dictionary dic = new Dictionary(false);
				// Validation is off and external entities are disabled, so the parser does not
				// load files or URLs that the document names.
				SAXBuilder builder = new SAXBuilder(false);
				// nenačítat externí entity
				builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
				builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				Document doc = builder.build(new ByteArrayInputStream(bos.toByteArray()));

				Element rootEl = doc.getRootElement();

				// A missing attribute or one not in year-month-day form makes this throw, so the
				// file must carry an expiration.
				Date expiration = new SimpleDateFormat("yyyy-MM-dd").parse(rootEl.getAttributeValue("expiration"));
				if(expiration.before(today())) {
					throw new DictionaryExpiredException(expiration, getKeyRsp.getCredit());
				}

				// These steps run only after the expiry check, so an expired file never yields a
				// loaded dictionary.
				dic.loadFromXML(rootEl);
				dic.rebuildIndex();
				dic.loadLangLocale(CwdStudio.getLangLocales());

				dic.setName(name);
				dic.setOnline(true);

				return dic;
			} finally {
				cis.close();
			}
		} finally {
			fis.close();
		}
	}

	/**
	 * Returns one second before today's midnight, so an expiration dated today is not before it
	 * and passes, while yesterday's fails.
	 */
	private final Date today() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.add(Calendar.SECOND, -1);

		return cal.getTime();
	}
}
