/*
 * Serves a site folder holding only an empty software folder, so the version file is missing;
 * expects the download error, then the install-failure dialog.
 */
package org.tn.qa.automation.tools.update;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UpdaterDownloadErrorTest {

	@Test
	public void noVersionFileOnTheServer() throws Exception {
		UpdaterRun updater = new UpdaterRun("1.0", true);
		updater.file("site/software").mkdirs();
		updater.run(updater.file("site").getPath());
		assertEquals("[ERROR: 下载更新文件出错!!!, SAT安装失败: 请访问下面地址获取SAT工具最新安装包:]", updater.shown.toString());
	}
}
