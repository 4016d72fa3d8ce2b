/*
 * With version 1.0 and Rar.exe present, the updater against stubs/site reports completion,
 * rewrites version.ini to 2.0, replaces SAT.exe, and removes SATUpOnline.rar and newVersion.ini
 * afterwards.
 */
package org.tn.qa.automation.tools.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class UpdaterInstallTest {

	@Test
	public void installsTheNewerVersion() throws Exception {
		UpdaterRun updater = new UpdaterRun("1.0", true);
		updater.run("stubs/site");
		assertEquals("[SAT UPDATE: 更新完成！！！]", updater.shown.toString());
		assertEquals("[SAT]\nversion=2.0\n", updater.read("SAT\\update\\version.ini"));
		assertEquals("SAT 2.0\n", updater.read("SAT\\SAT.exe"));
		assertFalse(updater.file("SAT\\update\\SATUpOnline.rar").exists());
		assertFalse(updater.file("SAT\\update\\newVersion.ini").exists());
	}
}
