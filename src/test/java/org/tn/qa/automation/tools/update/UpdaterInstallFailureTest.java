/*
 * Runs against stubs/site with version 1.0 but no Rar.exe copied, expecting only the
 * install-failure dialog, whose labels end in a tab.
 */
package org.tn.qa.automation.tools.update;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UpdaterInstallFailureTest {

	@Test
	public void noRarShowsTheInstallFailureDialog() throws Exception {
		UpdaterRun updater = new UpdaterRun("1.0", false);
		updater.run("stubs/site");
		assertEquals("[SAT安装失败: 请访问下面地址获取SAT工具最新安装包:\t]", updater.shown.toString());
	}
}
