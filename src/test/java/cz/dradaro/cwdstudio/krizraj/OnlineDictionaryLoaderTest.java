package cz.dradaro.cwdstudio.krizraj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.gson.GsonBuilder;

import java.io.File;

import org.junit.Test;

/**
 * A key is only sent by the service to a signed licence (KrizRajAPI.getKey reads it from Licence),
 * and none exists here. What the loader does with a refused key answer needs no licence: it ends in
 * DictionaryExpiredException (the purchase dialog) before the licence is read or the file opened.
 */
public class OnlineDictionaryLoaderTest
{
	@Test public void refusedKeyEndsInExpired() throws Exception
	{
		GetKeyResponse refused = new GsonBuilder().setDateFormat("yyyy-MM-dd").create()
				.fromJson("{\"status\":\"refused\",\"credit\":3}", GetKeyResponse.class);
		try
		{
			new OnlineDictionaryLoader(null).load("cs-general", refused, new File("no-such-file"));
			fail();
		}
		catch (DictionaryExpiredException e)
		{
			assertEquals(3, e.getCredit());
		}
	}
}
