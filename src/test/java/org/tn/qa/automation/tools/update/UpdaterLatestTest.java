/*
 * When the installed version already matches the served 2.0, the updater reports it is the latest,
 * leaves no newVersion.ini and keeps SAT.exe unchanged.
 */
package org.tn.qa.automation.tools.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class UpdaterLatestTest {

	@Test
	public void sameVersionIsTheLatest() throws Exception {
		UpdaterRun updater = new UpdaterRun("2.0", true);
		updater.run("stubs/site");
		assertEquals("[SAT UPDATE: 本版本为最新版本！]", updater.shown.toString());
		assertFalse(updater.file("SAT\\update\\newVersion.ini").exists());
		assertEquals("SAT 1.0\n", updater.read("SAT\\SAT.exe"));
	}
}
