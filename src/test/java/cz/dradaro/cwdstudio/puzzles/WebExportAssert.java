package cz.dradaro.cwdstudio.puzzles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Checks an exported HTML page against data/webexport, which the export forms copy beside the
 * page as cwdstudio/: the style and script it loads are shipped, and the script defines the
 * object and the methods the page calls.
 */
public class WebExportAssert {

	public static void assertShippedFilesServe(String page, String id) throws IOException {
		Matcher link = Pattern.compile("(?:href|src)=\"cwdstudio/([^\"]+)\"").matcher(page);
		String script = null;
		int links = 0;
		while (link.find()) {
			File file = new File("data/webexport/" + link.group(1));
			assertTrue(file + " is shipped", file.isFile());
			if (file.getName().endsWith(".js")) script = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
			links++;
		}
		assertEquals(2, links);
		Matcher object = Pattern.compile("new (CwdStudio_\\w+)").matcher(page);
		assertTrue(object.find());
		assertTrue(script.contains("function " + object.group(1) + "("));
		Matcher call = Pattern.compile("\\b" + id + "\\.(\\w+)\\(").matcher(page);
		while (call.find()) {
			assertTrue(call.group(1), script.contains(object.group(1) + ".prototype." + call.group(1) + " = function"));
		}
	}
}
