package cz.dradaro.cwdstudio.licence;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.security.GeneralSecurityException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LicenceTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/** A file laid out like a licence (key id, data length, data, signature) but never signed. */
	@Test(expected = GeneralSecurityException.class)
	public void unsignedFileIsRefused() throws Exception
	{
		File file = tmp.newFile("cwdstudio.licence");
		DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
		out.writeInt(0);
		out.writeInt(64);
		out.write(new byte[64]);
		out.write(new byte[KeyUtils.ASYM_KEY_LEN / 8]);
		out.close();

		new Licence(file.getAbsolutePath());
	}
}
