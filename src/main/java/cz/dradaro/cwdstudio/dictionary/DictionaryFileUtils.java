/*
 * Saves and loads a dictionary as a file made of a plain text header, a key index (read expects 32
 * bytes), then the dictionary XML, gzip-compressed and AES-encrypted. The AES key is not stored:
 * each pair of key-index bytes selects a licence table and a byte in it, so reading needs a
 * licence that supplies the same tables. write serializes through Dictionary.storeToXML; read
 * fills a new saveable Dictionary through loadFromXML.
 */
package cz.dradaro.cwdstudio.dictionary;

import cz.dradaro.cwdstudio.common.exceptions.InvalidFileFormatException;
import cz.dradaro.cwdstudio.licence.Licence;
import cz.dradaro.cwdstudio.licence.NotSupportedByLicence;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public final class DictionaryFileUtils {
    /**
     * Header text written first and compared on read to recognise the format.
     */
    private final static String ID = "CwdStudio dictionary";

    public final static void write(File file, Dictionary dictionary, byte[] keyIndex, Licence licence) throws IOException, GeneralSecurityException, NotSupportedByLicence {
        Element rootElement = new Element("dictionary");

        dictionary.storeToXML(rootElement);

        // Each key byte comes from a pair in keyIndex: the even byte selects a licence table and
        // the odd byte a position in it; 32 index bytes give a 16-byte AES key.
        byte[] key = new byte[keyIndex.length/2];
        for (int i = 0; i < key.length; i++) {
            byte[] codeBook = licence.getIndexedBinary((byte)7, (short)keyIndex[i*2]);
            key[i] = codeBook[keyIndex[i*2+1]];
        }

        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

        OutputStream os = null;
        CipherOutputStream cos = null;
        GZIPOutputStream gos = null;
        try {
            // Data written to gos is compressed, then encrypted, then written to the file.
            os = new FileOutputStream(file);
            cos = new CipherOutputStream(os, cipher);
            gos = new GZIPOutputStream(cos);

            // The header and key index go straight to the file stream, unencrypted, forming the
            // plain prefix that read checks before decrypting.
            os.write(ID.getBytes());
            os.write(keyIndex);

            Document doc = new Document(rootElement);
            XMLOutputter serializer = new XMLOutputter();
            Format format = Format.getCompactFormat();
            serializer.setFormat(format);

            serializer.output(doc, gos);

            dictionary.setDictionaryFile(file);
        } finally {
            // gos is closed first so the gzip trailer and the cipher's final padded block reach
            // the file before it is closed.
            if (gos != null) {
                gos.close();
            }
            if (cos != null) {
                cos.close();
            }
            if (os != null) {
                os.close();
            }
        }
    }

    public final static Dictionary read(File file, Licence licence) throws IOException, GeneralSecurityException, NotSupportedByLicence, JDOMException, InvalidFileFormatException {
        Dictionary dictionary  = new Dictionary(true);
        
        Document doc = null;
        // Non-validating parse; the next two features stop external entities from being loaded
        // during parsing.
        SAXBuilder builder = new SAXBuilder(false); /*non-validating*/
        //external entities are never resolved
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        byte[] header = new byte[ID.length()];
        byte[] keyIndex = new byte[32];

        FileInputStream is = null;
        CipherInputStream cis = null;
        GZIPInputStream gis = null;

        try {
            is = new FileInputStream(file);

            // A file shorter than the header, or with different header text, is rejected before
            // any decryption.
            if (is.read(header) != ID.length()) {
                throw new InvalidFileFormatException(file.getAbsolutePath());
            }

            if (!new String(header).equals(ID)) {
                throw new InvalidFileFormatException(file.getAbsolutePath());
            }

            // Reads exactly 32 bytes, so only files written with a 32-byte key index can be read
            // back.
            if (is.read(keyIndex) != keyIndex.length) {
                throw new InvalidFileFormatException(file.getAbsolutePath());
            }

            byte[] key = new byte[keyIndex.length/2];
            for (int i = 0; i < key.length; i++) {
                byte[] codeBook = licence.getIndexedBinary((byte)7, (short)keyIndex[i*2]);
                key[i] = codeBook[keyIndex[i*2+1]];
            }

            SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");

            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);

            // Everything after the header and key index is decrypted, then decompressed, then
            // parsed; a wrong key typically surfaces as a cipher, gzip or parse error.
            cis = new CipherInputStream(is, cipher);
            gis = new GZIPInputStream(cis);

            doc = builder.build(gis);
        } finally {
            if (cis != null) {
                cis.close();
            }
            if (gis != null) {
                gis.close();
            }
            if (is != null) {
                is.close();
            }
        }

        Element rootElement = doc.getRootElement();

        // name is cleared so that a file without a name attribute takes the file's name below.
        dictionary.setName(null);
        dictionary.loadFromXML(rootElement);
        dictionary.setDictionaryFile(file);

        if (dictionary.getName() == null) {
            dictionary.setName(file.getName());
        }

        return dictionary;
    }
}
