package cz.dradaro.cwdstudio.krizraj;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import cz.dradaro.cwdstudio.dictionary.Dictionary;
import cz.dradaro.cwdstudio.licence.Licence;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class KrizRajAPI {
	/**
	 * URL s API
	 */
	public static final String API_URL = System.getProperty("krizraj.api.url", "http://www.krizovkarsky-raj.cz/cwd-studio-api");

	/**
	 * Vytvoří instanci Gsonu
	 * @return Instance gsonu
	 */
	protected static Gson createGson(){
		return new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
	}

	/**
	 * Provede GET request
	 * @param urlString URL endpointu
	 * @return Vrací odpověd serveru jako string
	 * @throws Exception v případě chyby komunikace se serverem
	 */
	protected static String readUrl(String urlString) throws Exception {
		BufferedReader reader = null;
		try {
			URL url = new URL(API_URL + urlString);
			reader = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
			StringBuffer buffer = new StringBuffer();
			char[] chars = new char[1024];
			int read;
			while ((read = reader.read(chars)) != -1) {
				buffer.append(chars, 0, read);
			}

			return buffer.toString();
		} finally {
			if (reader != null)
				reader.close();
		}
	}

	/**
	 * Provede POST request
	 * @param method API endpoint
	 * @param msg Data která se mají odeslat jako body ve formátu JSON
	 * @param rspCls Třída, do které se převede odpověd
	 * @param <T> Typ odpovedi
	 * @return Naparsovaný objekt z odpovedi
	 * @throws Exception V případě chyby (např. jiná odpověď než http 200)
	 */
	protected static<T> T sendPost(String method, Object msg, Class<T> rspCls) throws Exception  {
		String url = API_URL + method;
		URL obj = new URL(url);
		HttpURLConnection con = (HttpURLConnection) obj.openConnection();

		con.setRequestMethod("POST");

		Gson gson = createGson();

		// Send post request
		con.setDoOutput(true);
		DataOutputStream wr = new DataOutputStream(con.getOutputStream());
		try {
			wr.write(gson.toJson(msg).getBytes("UTF-8"));
			wr.flush();
		} finally {
			wr.close();
		}

		int responseCode = con.getResponseCode();
		if(responseCode != 200){
			throw new RuntimeException("Response code: " + responseCode + " request: " + method + " data: " + msg);
		}

		BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
		try {
			return gson.fromJson(in, rspCls);
		} finally {
			in.close();
		}
	}

	/**
	 * Stáhne soubor z POST API endpointu
	 * @param method API endpoint
	 * @param msg Data která se mají odeslat jako body ve formátu JSON
	 * @param file Soubor kam se stáhne to co vrátí API
	 * @throws Exception V případě chyby
	 */
	protected static void postDownload(String method, Object msg, File file) throws Exception {
		String url = API_URL + method;
		URL obj = new URL(url);
		HttpURLConnection con = (HttpURLConnection) obj.openConnection();

		con.setRequestMethod("POST");

		Gson gson = createGson();

		// Send post request
		con.setDoOutput(true);
		DataOutputStream wr = new DataOutputStream(con.getOutputStream());
		try {
			wr.write(gson.toJson(msg).getBytes("UTF-8"));
			wr.flush();
		} finally {
			wr.close();
		}

		int responseCode = con.getResponseCode();
		if(responseCode != 200){
			throw new RuntimeException("Response code: " + responseCode);
		}

		byte[] buf = new byte[4096];

		BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(file));
		BufferedInputStream is = new BufferedInputStream(con.getInputStream());
		try {
			int  read;
			while ((read = is.read(buf)) > 0) {
				os.write(buf, 0, read);
			}
		} finally {
			is.close();
			os.close();
		}
	}

	/**
	 * Generuje tajný klíč z licence pro zabezpečení komunikací
	 * @param lic Licence
	 * @return Šifrovací klíč nebo null
	 */
	protected static byte[] generateKey(Licence lic) {
		Calendar cal = Calendar.getInstance();

		try {
			int codeBooks[] = lic.getBinaryAvailableIndexes((byte) 7);
			if(codeBooks == null || codeBooks.length <= 1){
				return null;
			}
			int[] keyIndex = new int[32];

			String values = String.format("%02d", lic.getInt((byte) 0) / 100)
					+ new SimpleDateFormat("yyyyMMdd").format(new Date())
					+ String.format("%02d", lic.getInt((byte) 0) % 100);

			for(int i = 0; i < values.length(); i ++) {
				keyIndex[i * 2] = codeBooks[i % codeBooks.length];
				keyIndex[i * 2 + 1] = Integer.parseInt(Character.toString(values.charAt(i)));
			}

			keyIndex[24] = 12 % codeBooks.length;
			keyIndex[25] = cal.get(Calendar.YEAR) % 64;
			keyIndex[26] = 13 % codeBooks.length;
			keyIndex[27] = (cal.get(Calendar.MONTH) + 1) % 64;
			keyIndex[28] = 14 % codeBooks.length;
			keyIndex[29] = cal.get(Calendar.DAY_OF_MONTH) % 64;
			keyIndex[30] = 15 % codeBooks.length;
			keyIndex[31] = lic.getInt((byte) 0) % 64;

			byte[] key = new byte[16];
			for(int i = 0; i < key.length; i ++) {
				byte[] codebook = lic.getIndexedBinary((byte) 7, (byte) keyIndex[i * 2]);
				key[i] = codebook[keyIndex[i * 2 + 1]];
			}

			return key;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Převede string hexa znaků na binární
	 * @param hex Hex data
	 * @return Binární data
	 */
	protected static byte[] hex2bin(String hex){
		byte[] bin = new byte[hex.length() / 2];
		for(int i = 0; i < bin.length; i ++){
			bin[i] = (byte)Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}

		return bin;
	}

	/**
	 * Zjistí seznam dostupných slovníků
	 * @return Seznam slovníků
	 * @throws Exception Pokud se to nepodaří
	 */
	public static OnlineDictionaryInfo[] listDictionaries() throws Exception{
		Gson gson = createGson();
		return gson.fromJson(readUrl("/list-dictionaries"), OnlineDictionaryInfo[].class);
	}

	/**
	 * Získá šifrovací klíč ze serveru
	 * @param lic Licence
	 * @return Odpověď serveru s klíčem
	 * @throws Exception V případě chyby
	 */
	public static GetKeyResponse getKey(Licence lic) throws Exception {
		GetKeyRequest rq = new GetKeyRequest();
		rq.setLid(lic.getInt((byte) 0));
		rq.setCodeBooks(lic.getBinaryAvailableIndexes((byte) 7));

		return sendPost("/get-key", rq, GetKeyResponse.class);
	}

	/**
	 * Nahlásí serveru užití slovníku
	 * @param lic Objekt licence
	 * @param dic Slovník
	 * @return Informace o spotřebě
	 * @throws Exception V případě chyby komunikace se serverem
	 */
	public static UsageResponse usage(Licence lic, Dictionary dic) throws Exception {
		UsageRequest rq = new UsageRequest();
		rq.setLid(lic.getInt((byte) 0));
		rq.setDid(dic.getName());
		rq.setSession(dic.getSession());

		return sendPost("/usage", rq, UsageResponse.class);
	}

	/**
	 * Stáhne ZIP archív s obrázky
	 * @param image Seznam obrázků
	 * @return Stažené obrázky (dočasný soubor)
	 * @throws Exception v případě chyby
	 */
	public static File downloadImages(List<String> image) throws Exception {
		File file = File.createTempFile("cwd8d_images", ".zip");
		postDownload("/download-images", image, file);
		return file;
	}
}
