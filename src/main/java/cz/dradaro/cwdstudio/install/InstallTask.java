/*
 * Base for an install step that moves an installation from a prerequisite revision to a target
 * revision.
 */
package cz.dradaro.cwdstudio.install;

import java.io.File;

public abstract class InstallTask {
	protected Integer prereqRevision;
	protected Integer targetRevision;
	
	public abstract void install(File installDir, File tempDir);
	
	public int getPrereqRevision() {
		return prereqRevision;
	}
	
	public int getTargetRevision() {
		return targetRevision;
	}

}
