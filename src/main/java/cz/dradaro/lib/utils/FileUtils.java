/*
 * Helpers for Swing file dialogs, filename and path handling, JDOM XML loading and saving, and
 * recursive file copy and delete. createFileChooser builds a chooser with one ExtensionFileFilter
 * per "ext" or "ext|Description" entry, and appendExtensionIfNeeded later reads those filters back
 * to complete a typed name. The overwrite prompt text lives in static fields shared by every
 * chooser and is read only when a selection is approved, so setOverWritePrompt also changes
 * choosers made earlier. XML loading turns off external entity resolution before parsing, and the
 * stream-based methods close their streams in finally blocks.
 */
package cz.dradaro.lib.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class FileUtils {
	/**
	 * Default texts for the overwrite confirmation dialog, replaced by setOverWritePrompt.
	 */
	private static String overWritePrompt = "File exists! Overwrite?";
	private static String overWritePromptTitle = "Confirmation";

	public static void setOverWritePrompt(String prompt, String title) {
		overWritePrompt = prompt;
		overWritePromptTitle = title;
	}

	/**
	 * Uses the first entry as the selected filter, so extensions must not be empty.
	 */
	public static JFileChooser createFileChooser(String[] extensions, boolean allFilter) {
		return createFileChooser(extensions, extensions[0], allFilter);
	}

	public static JFileChooser createFileChooser(String[] extensions, boolean allFilter, boolean overWritePrompt) {
		return createFileChooser(extensions, extensions[0], allFilter, overWritePrompt);
	}

	public static JFileChooser createFileChooser(String[] extensions, String selectedExt, boolean allFilter) {
		return createFileChooser(extensions, selectedExt, allFilter, false);
	}

	/**
	 * Each entry is "ext" or "ext|Description". selectedExt may use the same form, and only its
	 * part before the bar is matched against the entries' extensions.
	 */
	public static JFileChooser createFileChooser(String[] extensions, String selectedExt, boolean allFilter, boolean overWritePrompt) {
		String sExt = selectedExt.indexOf('|') >= 0 ? selectedExt.split("\\|")[0] : selectedExt;
		JFileChooser fchooser;
		if (!overWritePrompt) {
			fchooser = new JFileChooser();
		} else {
			// This chooser asks for confirmation before approving a selected file that already
			// exists.
			fchooser = new JFileChooser() {
				
				private static final long serialVersionUID = 3239559968917007502L;

				@Override
				public void approveSelection() {
					File file = getSelectedFile();
					if (file != null && file.exists()) {
						int answer = JOptionPane.showConfirmDialog(this, FileUtils.overWritePrompt, overWritePromptTitle, JOptionPane.YES_NO_OPTION);
						// Any answer but Yes, including closing the dialog, returns without
						// approving, so the chooser stays open for another choice.
						if (answer != JOptionPane.YES_OPTION) {
							return;
						}
					}
					super.approveSelection();
				}
			};
		}
		fchooser.setAcceptAllFileFilterUsed(allFilter);
		FileFilter defaultFilter = null;
		for (String extension: extensions) {
			// "txt|Text files" gives extension "txt" with that description, while "png" gives
			// description "PNG". An entry with two or more bars is taken whole as the extension.
			String[] items = extension.split("\\|");
			String ext, descr;
			if (items.length == 2) {
				ext = items[0];
				descr = items[1];
			} else {
				ext = extension;
				descr = extension.toUpperCase();
			}
			FileFilter filter;
			fchooser.addChoosableFileFilter(filter = new ExtensionFileFilter(ext, descr));
			// When several entries match, the last one wins. If none matches, defaultFilter stays
			// null.
			if (ext.equals(sExt)) {
				defaultFilter = filter;
			}
		}
		fchooser.setFileFilter(defaultFilter);
		return fchooser;
	}

	/**
	 * Appends the current filter's extension when the name has no extension, or one that matches
	 * no ExtensionFileFilter, compared case-insensitively. Example: with filters txt and csv and
	 * csv selected, "report.dat" becomes "report.dat.csv", while "notes.TXT" is left as is. If the
	 * current filter is not an ExtensionFileFilter, such as the accept-all filter, the name is
	 * returned unchanged.
	 */
	public static String appendExtensionIfNeeded(String filename, JFileChooser fchooser) {
		String extension = getExtension(filename).toLowerCase();
		boolean knowExt = false;
		for (FileFilter filter: fchooser.getChoosableFileFilters()) {
			if (filter instanceof ExtensionFileFilter) {
				if (((ExtensionFileFilter)filter).getExtension().toLowerCase().equals(extension)) {
					knowExt = true;
					break;
				}
			}
		}
		if (extension.isEmpty() || !knowExt) {
			FileFilter filter = fchooser.getFileFilter();
			if (filter instanceof ExtensionFileFilter) {
				filename += '.' + ((ExtensionFileFilter)filter).getExtension();
			}
		}
		return filename;
	}
	
	/**
	 * Returns file extension.
	 *
	 * @param filename the filename
	 * @return file extension or empty string
	 */
	public static String getExtension(String filename) {
		int dotPos = filename.lastIndexOf('.');
		int sepPos = filename.lastIndexOf(File.separatorChar);
		// A dot before the last platform separator belongs to a directory name, so "dir.d/file"
		// gives "" and "a.tar.gz" gives "gz". A trailing dot gives "".
		if (dotPos < 0 || sepPos > dotPos)
			return "";
		else
			return filename.substring(dotPos + 1);
	}

	/**
	 * Changes file extension and returns new filename.
	 *
	 * @param filename the filename
	 * @param newExt the new extension (without dot)
	 * @return new filename
	 */
	public static String changeExtension(String filename, String newExt) {
		String ext = getExtension(filename);
		if (ext.length() == 0) {
			return filename + '.' + newExt; //just append new extension
		} else {
			// Keeps the dot and replaces only the text after it, so "a.txt" with "md" becomes
			// "a.md".
			return filename.substring(0, filename.length() - ext.length()) + newExt;
		}
	}

	/**
	 * Escapes only spaces, so that relative paths containing spaces parse as a URI in getFile.
	 */
	public static String encodeUri(String uri) {
		return uri.replace(" ", "%20");
	}

	public static File getFile(String relativePath, String basePath) {
		// File.toURI ends an existing directory's URI with a slash, so the relative path resolves
		// inside basePath. For anything else, it resolves against basePath's parent.
		return new File(new File(basePath).toURI().resolve(encodeUri(relativePath))); 
	}
	public static String getRelativePath(File file, String basePath) {
		// If file is not under basePath, relativize returns the file's URI unchanged and the
		// absolute path comes back. getPath also decodes escapes such as %20.
		return new File(basePath).toURI().relativize(file.toURI()).getPath();
	}

	/**
	 * Loads XML Document from web by given URL.
	 *
	 * @param url the URL
	 * @return document instance
	 * @throws Exception
	 */
	public static Document loadXMLDocumentFromWeb(URL url) throws Exception {
		Document doc = null;
		// Passing false makes the builder non-validating.
		SAXBuilder builder = new SAXBuilder(false);
		// do not resolve external entities
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		InputStream stream = null;
		try {
			URLConnection conn = url.openConnection();
			// A read that blocks longer than 5000 ms throws instead of waiting indefinitely.
			conn.setReadTimeout(5000);
			stream = conn.getInputStream();
			doc = builder.build(stream);
		} finally {
			// Runs even when opening the stream or parsing throws. The stream stays null if
			// getInputStream failed.
			if (stream != null)
				stream.close();
		}
		return doc;
	}
	
	/**
	 * Loads XML Document from file. 
	 *
	 * @param filename the filename
	 * @return document instance
	 * @throws JDOMException
	 * @throws IOException
	 */
	public static Document loadXMLDocumentFromFile(String filename) throws JDOMException, IOException {
		Document doc = null;
		SAXBuilder builder = new SAXBuilder(false);
		// do not resolve external entities
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		FileInputStream stream = null;
		try {
			stream = new FileInputStream(filename);
			doc = builder.build(stream);
		} finally {
			if (stream != null)
				stream.close();
		}
		return doc;
	}

	/**
	 * Saves XML document to file.
	 *
	 * @param filename the filename
	 * @param document the document
	 * @throws IOException
	 */
	public static void saveXMLDocumentToFile(String filename, Document document) throws IOException {
		OutputStreamWriter writer = null;
		try {
			// The writer encodes in UTF-8, matching the encoding the outputter writes into the XML
			// declaration by default.
			writer = new OutputStreamWriter(new FileOutputStream(filename), "UTF-8");
			XMLOutputter serializer = new XMLOutputter();
			Format format = Format.getPrettyFormat();
			serializer.setFormat(format);
			serializer.output(document, writer);
		}
		finally {
			if (writer != null) {
				writer.close();
			}
		}		
	}

	/**
	 * Saves XML document to file.
	 *
	 * @param filename the filename
	 * @param rootElement the root element
	 * @throws IOException
	 */
	public static void saveXMLDocumentToFile(String filename, Element rootElement) throws IOException {
		// JDOM rejects a root element that already has a parent, so rootElement must be detached.
		saveXMLDocumentToFile(filename, new Document(rootElement));
	}

	/**
	 * Deletes depth first, children before their directory, and stops at the first failure,
	 * returning false and leaving the rest in place. For a plain file, it is a single delete.
	 */
	public static boolean deleteDir(File dir) {
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return dir.delete();
	}

	public static void copyFile(File sourceLocation , File targetLocation, boolean overwrite) throws IOException {   
		// An existing target without overwrite is skipped silently rather than reported as an
		// error.
		if (targetLocation.exists() && !overwrite) {
			return;
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(sourceLocation);
			// The nested try closes the input even when creating the output file throws.
			try {
				out = new FileOutputStream(targetLocation);
				// Copy the bits from instream to outstream
				byte[] buf = new byte[4096];
				int len;
				// read returns -1 at the end of the stream, which ends the loop.
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
			}
			finally {
				if (out != null) {
					out.close();
				}
			}
		}
		finally {
			if (in != null) {
				in.close();
			}
		}
	}  

	public static void copyDirectory(File sourceLocation, File targetLocation, boolean overwrite) throws IOException {
		copyDirectory(sourceLocation, targetLocation, overwrite, null);
	}
	
	/**
	 * Copies directory recursively.
	 *
	 * @param sourceLocation source directory
	 * @param targetLocation target directory
	 * @param overwrite whether overwrite existing files
	 * @param exceptExtension already existing target files with these extensions are skipped
	 * @throws IOException
	 */
	public static void copyDirectory(File sourceLocation, File targetLocation, boolean overwrite, String[] exceptExtension) throws IOException {   
		// Mirrors the tree recursively: directories are created as needed, and each file goes
		// through copyFile with the same overwrite flag.
		if (sourceLocation.isDirectory()) {
			if (!targetLocation.exists()) {
				// mkdir creates one level only. Deeper levels are created by the recursive calls,
				// after their parent exists.
				if (!targetLocation.mkdir()) {
					throw new IOException("Unable to create dictionary " + targetLocation.getAbsolutePath());
				}
			}
			String[] children = sourceLocation.list();
			for (int i = 0; i < children.length; i++) {
				copyDirectory(
					new File(sourceLocation, children[i]),
					new File(targetLocation, children[i]),
					overwrite,
					exceptExtension
				);
			}
		} else {
			// A suffix match on the name, applied only to existing targets. With {".cfg"}, an
			// existing "app.cfg" is kept even when overwrite is true, while a missing one is
			// copied.
			if (targetLocation.exists() && exceptExtension != null) {
				for (String ext: exceptExtension) {
					if (targetLocation.getName().endsWith(ext)) {
						return;
					}
				}
			}
			copyFile(sourceLocation, targetLocation, overwrite);			
		}
	}
}
