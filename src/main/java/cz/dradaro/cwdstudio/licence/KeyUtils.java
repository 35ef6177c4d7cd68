/*
 * Holds licence constants and helpers: a 16-symbol text encoding that turns each byte into two
 * characters, decoding of an embedded RSA public key through that encoding, and generation of
 * random codebook positions from a licence's codebook records. Licence uses these tag constants
 * and key lengths to parse and decrypt its data.
 */
package cz.dradaro.cwdstudio.licence;

import java.io.UnsupportedEncodingException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Random;

public class KeyUtils {

	/**
	 * 86,400,000 milliseconds; Licence multiplies a stored day count by this to get epoch time.
	 */
	public static final long DAY_MS = 60*60*24*1000;

	public static final int LICENCE_FILE_SIZE = 4096;
	
	/**
	 * In bits: Licence divides this by 8 for a 256-byte signature buffer.
	 */
	public static final int ASYM_KEY_LEN = 2048;
	
	/**
	 * In bits: Licence reads 128/2 = 64 key bytes and derives a 128/8 = 16-byte AES key from them.
	 */
	public static final int SYM_KEY_LEN = 128;
	
	/**
	 * Tag bytes that identify records in the decrypted licence data.
	 */
	public final static byte DATA_LICENCE_ID = 0;
	
	public final static byte DATA_REGNAME = 1;
	
	public final static byte DATA_ISSUEDATE = 2;
	
	public final static byte DATA_VALIDITYDATE = 3;
	
	public final static byte DATA_SELLER_ID = 4;
	
	public final static byte DATA_LICENCE_TYPE = 5;

	public final static byte DATA_LICENCE_MULTI = 6;

	public final static byte DATA_CODEBOOK = 7;

	public final static byte DATA_FUNCTION = 8;

	public final static byte DATA_COMPONENTS = 9;

	public final static int LICENCE_COMMERCIAL = 11953;

	public final static int LICENCE_PERSONAL = 9859;
	
	/**
	 * Indexed by the key id read from a licence file; each entry is text in the ENCODING_TABLE
	 * alphabet.
	 */
	private static String[] publicKeys = {
		
		"O1q01l00O11$1i1w0^qioqqi%j1$1l1l1l1I111Oq01l1%11O1q01l1^10q01l1l11@IO1lqOo%^&%Ij0I#l^qoq1w$Ii@ow0@%$$$&&io$o&"+
		"0I#$w1^$w$qjl0#lliO$qO0IliOO$O$lj1oO@OI0&wj%lw10i$ql0o$lq0I%%#&&1#i&#Oj&#@loO&0&oIOj%1o&lo0^I#$$li0&$%q1^IO%%$"+
		"q1%wwjji^$iq@w1@i#%i#Ow&$O$ww1^Iw1#1j0oo%llOi#Iw@#0l#0ijwlIq1OI%wo^1%^&j@wqj^@qoi0@@I%@$jqwi@@i0qo@$1wi@$o0$$i"+
		"O^0i#wO$&Io$$lI@ooljwo1%%%%&lo%OjjO^&l1&$%&0$jqojo@Oqo%$1@0I@#$%#qlw%qO$^Ol%%@@wI0$#w0I$&#1^j1@@o&ww%^i1##$@Owiq"+
		"&q@1%$wl^wlqI@Iw0I%%@#q&O%q$@o^0ll%O1lio#j1l#qj%0#q$j$$%ji^0$I#$$oO%0qw#w@11&qqI^wOqiw00^1^^$ojI%l^lo0O#oq$O#Oq$"+
		"Ioi^l%%w$o&1#q#1j0I&&l@0$101O1l111l"
		
	};

	private static final byte[] ENCODING_TABLE = 
		{ '1', 'l', '0', 'O', 'o', 'I', 'i', 'j', 'q', 'w', '^', '#', '@', '$', '&', '%' };

	/**
	 * Encodes the high nibble first, so 0x3A becomes ENCODING_TABLE[3] then ENCODING_TABLE[10],
	 * that is 'O' then '^'.
	 */
	public static String bytes2String(byte[] raw) {
		byte[] hex = new byte[2 * raw.length];
		int index = 0;

		for (byte b : raw) {
			int v = b & 0xFF;
			hex[index++] = ENCODING_TABLE[v >>> 4];
			hex[index++] = ENCODING_TABLE[v & 0x0F];
		}
		try {
			return new String(hex, "ASCII");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}
	
	/**
	 * Linear search for the symbol's position; an unknown character is printed and aborts with a
	 * RuntimeException.
	 */
	private static int char2Code(char ch) {
		for (int i = 0; i < ENCODING_TABLE.length; i++) {
			if (ch == (char)ENCODING_TABLE[i]) {
				return i;
			}
		}
		System.out.println(ch+" = "+((byte)ch));
		throw new RuntimeException("Protection corrupted!");
	}
	
	/**
	 * Inverse of bytes2String; an odd trailing character is ignored.
	 */
	public static byte[] string2Bytes(String str) {
		byte[] res = new byte[str.length()/2];
		for (int i = 0; i < str.length()/2; i++) {
			res[i] = (byte)((char2Code(str.charAt(i*2)) << 4) + (char2Code(str.charAt(i*2+1))));
		}
		return res;
	}
	
	/**
	 * Returns null when the decoded bytes are not a valid X.509 RSA key, because every exception
	 * is swallowed; an id outside the array throws instead.
	 */
	public static PublicKey getPublicKey(int id) {
		X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(string2Bytes(publicKeys[id]));
		try {
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			PublicKey pubKey = keyFactory.generatePublic(pubKeySpec);
			return pubKey;
		} catch (Exception e) {}
		return null;
	}

	/**
	 * Fills 16 pairs of codebook index and random position within that codebook; indexes start at
	 * a random value and step cyclically, so with 3 codebooks and a start of 2 they run 2, 0, 1, 2
	 * and so on.
	 */
	public static final byte[] generateKeyIndex(Licence licence, int[] codeBooks) throws NotSupportedByLicence {
		Random rand = new Random();
		int index = rand.nextInt(codeBooks.length);
		byte[] res = new byte[32];
		for (int i = 0; i < res.length/2; i++) {
			res[i*2] = (byte)(index % codeBooks.length);
			byte[] codebook = licence.getIndexedBinary(KeyUtils.DATA_CODEBOOK, res[i*2]);
			res[i*2+1] = (byte)rand.nextInt(codebook.length);
			index++;
		}
		return res;
	}

}
