/*
 * Serves a fixed update element from a loopback HTTP server and checks that fetching the program's
 * update URL through FileUtils reads its revision, version and text. The JVM's proxy properties
 * are pointed at that server, so no outside host is contacted. After the server stops, the same
 * fetch must throw IOException. The previous proxy properties are saved first and restored in the
 * finally block whatever the outcome.
 */
package cz.dradaro.cwdstudio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.jdom.Element;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

import cz.dradaro.cwdstudio.CwdStudio;
import cz.dradaro.cwdstudio.ProgramRun;
import cz.dradaro.lib.Lang;
import cz.dradaro.lib.utils.FileUtils;

/**
 * Job "update check": what MainForm.actionCheckUpdate fetches (the main window hangs on the
 * licence). The update URL's host is not reachable here, so the JVM's own http.proxyHost/Port
 * settings lead the request to a loopback server: first one that answers with an update
 * document, then none, which ends in the check's failure message.
 */
public class UpdateCheckJobTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The timeout makes a fetch that never completes fail the test instead of blocking it.
	 */
	@Test(timeout = 60000) public void updateDocumentIsReadAndMissingServerFails() throws Throwable
	{
		// The scenario method is named by string here, so renaming updateCheck needs the same
		// change in this call.
		ProgramRun.run(tmp.getRoot(), UpdateCheckJobTest.class.getName(), "updateCheck");
	}

	public static void updateCheck(String... args) throws Exception
	{
		CwdStudio.install();
		assertTrue(CwdStudio.init(new String[] {"/nolnf"}));
		// Port 0 lets the system choose a free port, which is read back for the proxy port. A
		// backlog of 0 means the system default.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/updates/", exchange -> {
			byte[] body = "<update revision=\"400\" version=\"1.3.0\" url=\"http://www.puzzle-maker.example/download/\">Fixes</update>"
					.getBytes(StandardCharsets.UTF_8);
			// The fixed length is sent as Content-Length, so the whole body has to be written
			// before try-with-resources closes the stream and ends the exchange.
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody())
			{
				out.write(body);
			}
		});
		server.start();
		// Kept so the finally block can restore them. System.setProperty rejects null, so an unset
		// value is cleared there instead.
		String proxyHost = System.getProperty("http.proxyHost"), proxyPort = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		try
		{
			Element update = FileUtils.loadXMLDocumentFromWeb(new URL(CwdStudio.UPDATE_URL)).getRootElement();
			// The attribute is a string, so it is parsed before being compared with the number
			// 400.
			assertEquals(400, Integer.parseInt(update.getAttributeValue("revision")));
			assertEquals("1.3.0", update.getAttributeValue("version"));
			assertEquals("Fixes", update.getText());

			// Delay 0 closes the listener at once, so the next request through the proxy finds
			// nothing there.
			server.stop(0);
			try
			{
				FileUtils.loadXMLDocumentFromWeb(new URL(CwdStudio.UPDATE_URL));
				fail("no update server, yet a document came");
			}
			catch (IOException e)
			{
				// Only checks that the failure message's key has a translation. The message is not
				// shown here.
				assertFalse(Lang.get("updateCheck.failed").startsWith(Lang.MISSING_PREFFIX));
			}
		}
		finally
		{
			// Also reached when an assertion fails before the first stop, so the server does not
			// stay running.
			server.stop(0);
			if (proxyHost == null) System.clearProperty("http.proxyHost"); else System.setProperty("http.proxyHost", proxyHost);
			if (proxyPort == null) System.clearProperty("http.proxyPort"); else System.setProperty("http.proxyPort", proxyPort);
		}
	}
}
