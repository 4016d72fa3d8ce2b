/*
 * A null site points the HTTP proxy at a freed port nobody listens on, so only the network error
 * shows.
 */
package org.tn.qa.automation.tools.update;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UpdaterNoNetworkTest {

	@Test
	public void noServerListening() throws Exception {
		UpdaterRun updater = new UpdaterRun("1.0", true);
		updater.run(null);
		assertEquals("[ERROR: 网络异常，请检查您的本地连接是否正常.]", updater.shown.toString());
	}
}
