/*
 * Loads a licence file, checks its RSA signature, decrypts the signed payload with an AES key
 * derived from bytes inside that payload, and answers typed lookups over the resulting
 * key-length-value records. Until the constructor has finished, the lookup methods throw
 * NotSupportedByLicence. The constructor also starts a background thread that takes dictionaries
 * queued by addUsage, reports each one through KrizRajAPI, and unloads the dictionary and opens a
 * purchase dialog when the reported credit is negative. Cloning and Java serialization are
 * refused.
 */
package cz.dradaro.cwdstudio.licence;

import cz.dradaro.cwdstudio.CwdStudio;
import cz.dradaro.cwdstudio.dictionary.Dictionary;
import cz.dradaro.cwdstudio.dictionary.DictionaryLoader;
import cz.dradaro.cwdstudio.krizraj.KrizRajAPI;
import cz.dradaro.cwdstudio.krizraj.UsageResponse;
import cz.dradaro.cwdstudio.ui.BuyDictionaryForm;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class Licence implements Cloneable, Serializable {
	
	private static final long serialVersionUID = 1l;

	/**
	 * Set only after buf is assigned, so lookups never run on a null buffer.
	 */
	private volatile boolean inicialized = false;

	private final byte[] signature = new byte[KeyUtils.ASYM_KEY_LEN/8];

	private final Signature sign = Signature.getInstance("SHA1withRSA");
	
	private ByteBuffer buf;
	
	private List<Dictionary> usages = new ArrayList<Dictionary>();
	
	/**
	 * Expects an int key id, an int payload length, the payload and a 256-byte signature; the
	 * payload holds a 4-byte licence id, 64 key bytes and then AES ciphertext.
	 */
	public Licence(String filename) throws Exception {
		
		FileInputStream fis = new FileInputStream(filename);

		DataInputStream dis = new DataInputStream(fis);
		
		int keyID = dis.readInt();
		int dataLen = dis.readInt();
		// Rejects a negative length, or one larger than the file minus its 8 header bytes, before
		// allocating the array.
		if ((dataLen < 0) || (dataLen > fis.getChannel().size() - 8)) throw new GeneralSecurityException();
		byte[] data = new byte[dataLen];
		// A single read that returns fewer bytes than requested is treated as a corrupt file.
		if (dis.read(data) != data.length) throw new GeneralSecurityException();

		PublicKey pKey = KeyUtils.getPublicKey(keyID);

		sign.initVerify(pKey);
		
		sign.update(data);

		if (dis.read(signature) != signature.length) throw new GeneralSecurityException();
	
		dis.close();
		
		// The signature is checked before any decryption, so an altered payload never reaches the
		// record parser.
		if (!sign.verify(signature)) throw new GeneralSecurityException();
		
		ByteBuffer readBuf = ByteBuffer.wrap(data);
		
		byte[] keyData = new byte[KeyUtils.SYM_KEY_LEN/2];
		System.arraycopy(data, 4, keyData, 0, keyData.length);
		
		byte[] key = new byte[KeyUtils.SYM_KEY_LEN/8];
		
		int licenceID = readBuf.getInt();

		for (int i = 0; i < key.length; i++)
			key[i] = (byte)((keyData[i*4]+keyData[i*4+2]+keyData[i*4+3]) % 256 ^ keyData[i*4+1]);
		
		SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		// Decrypts everything after the 4-byte id and the 64 key bytes.
		byte[] decData = cipher.doFinal(data, 4+keyData.length, data.length-4-keyData.length);

		buf = ByteBuffer.wrap(decData).asReadOnlyBuffer();
		inicialized = true;
		
		// The id inside the decrypted records must equal the plain id at the start of the payload.
		if (getInt(KeyUtils.DATA_LICENCE_ID) != licenceID) throw new GeneralSecurityException();
		
		if (licenceID == 623) throw new GeneralSecurityException();
		
		new Thread(new Runnable() {
			private Random rand = new Random();
			@Override
			public void run() {
				while (true) {
					Dictionary dictionary = null;
					synchronized (usages) {
						// Waits while the queue is empty; if an interrupt arrives and the queue is
						// still empty, the thread ends.
						while (usages.isEmpty()) {
							try {
								usages.wait();
							} catch (InterruptedException e1) {
								break;
							}
						}
						if (usages.isEmpty()) return;
						dictionary = usages.remove(0);
					}
					if (dictionary != null) {
						try {
							// Waits between 500 and 1499 ms before each report.
							Thread.sleep(rand.nextInt(1000)+500);
							UsageResponse rsp = KrizRajAPI.usage(Licence.this, dictionary);
							// A negative credit clears the dictionary and unloads it under its
							// name prefixed with "online:".
							if ((rsp != null) && (rsp.getCredit() != null) && (rsp.getCredit().intValue() < 0)) {
								dictionary.clear();
								DictionaryLoader.unloadDictionary("online:"+dictionary.getName());
				    			new BuyDictionaryForm(CwdStudio.getMainForm(), null, 0).showDialog();
							}
						} catch (InterruptedException e) {
							break;
						} catch (Exception e) {
							e.printStackTrace();
							// Any other failure requeues the same dictionary, so it is retried
							// after the next delay.
							addUsage(dictionary);
						}
					}
				}
			}
		}).start();
		
	}

	/**
	 * Appends a dictionary and wakes the worker thread waiting on the same list.
	 */
	public void addUsage(Dictionary dic) {
		synchronized (usages) {
			usages.add(dic); 
			usages.notifyAll();
		}
	}
		
	@Override
	public final Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	private final void writeObject(ObjectOutputStream out) 
	throws IOException {
		throw new IOException("Object cannot be serialized");
	}

	private final void readObject(ObjectInputStream in) 
	throws IOException {
		throw new IOException("Class cannot be deserialized");
	}
	
	/**
	 * The validity record is a day count since the epoch, multiplied in long; for example 20000
	 * gives 1,728,000,000,000 ms. A missing record means the licence is not valid.
	 */
	public synchronized final boolean isValid() {
		Calendar cal = Calendar.getInstance();
		try { 
			cal.setTimeInMillis(getInt(KeyUtils.DATA_VALIDITYDATE)*KeyUtils.DAY_MS); 
		} catch (NotSupportedByLicence e) { 
			return false; 
		}
		return cal.after(Calendar.getInstance());
	}
	
	/**
	 * Each record is a key byte, a length byte and a value. Every lookup scans from the start and
	 * returns the first matching record; a matching record whose length is not 4 raises a
	 * RuntimeException.
	 */
	public synchronized final int getInt(byte key) throws NotSupportedByLicence {
		
		if (!inicialized) throw new NotSupportedByLicence();
		
		// Rewinding is needed because all lookups share one buffer position, and synchronized
		// keeps lookups from interleaving.
		buf.rewind();
		
		while (buf.hasRemaining()) {
			byte ckey = buf.get();
			byte len = buf.get();
			if (key == ckey) {
				if (len != 4) throw new RuntimeException();
				return buf.getInt();
			}
			buf.position(buf.position()+len);
		}

		throw new NotSupportedByLicence();
	}

	public synchronized final String getString(byte key) throws NotSupportedByLicence {
		
		if (!inicialized) throw new NotSupportedByLicence();
		
		buf.rewind();
		
		while (buf.hasRemaining()) {
			byte ckey = buf.get();
			byte len = buf.get();
			if (key == ckey) {
				// The length is a signed byte, so values hold at most 127 bytes.
				byte[] strData = new byte[len];
				buf.get(strData);
				try {
					String res = new String(strData, "UTF-8");
					return res;
				} catch (UnsupportedEncodingException e) {
					throw new RuntimeException();
				}
			}
			buf.position(buf.position()+len);
		}

		throw new NotSupportedByLicence();
	}

	/**
	 * An indexed record's value starts with a two-byte index; only a record with the same key and
	 * index is returned, without those two bytes.
	 */
	public synchronized final byte[] getIndexedBinary(byte key, short index) 
	throws NotSupportedByLicence {
		
		if (!inicialized) throw new NotSupportedByLicence();
		
		buf.rewind();
		
		while (buf.hasRemaining()) {
			byte ckey = buf.get();
			byte len = buf.get();
			if (key == ckey) {
				if (buf.getShort() == index) {
					byte[] data = new byte[len-2];
					buf.get(data);
					return data;
				}
				buf.position(buf.position() + len-2);
			} else {
				buf.position(buf.position()+len);
			}
		}
		
		throw new NotSupportedByLicence();
	}
	
	/**
	 * Collects the index of every record with this key, in file order; if the key is absent, the
	 * result is an empty array, not an exception.
	 */
	public synchronized final int[] getBinaryAvailableIndexes(byte key) 
	throws NotSupportedByLicence {
		
		if (!inicialized) throw new NotSupportedByLicence();
		
		Vector<Integer> res = new Vector<Integer>();

		buf.rewind();
		
		while (buf.hasRemaining()) {
			byte ckey = buf.get();
			byte len = buf.get();
			if (key == ckey) {
				res.add((int)buf.getShort());
				buf.position(buf.position() + len - 2);
			} else {
				buf.position(buf.position()+len);
			}
		}
		
		int[] result = new int[res.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = res.get(i);
		}
		
		return result;
	}
	
	/**
	 * Unsynchronized read; volatile makes the constructor's write visible to other threads.
	 */
	public boolean isInicialized() {
		return inicialized;
	}
	
	
}
