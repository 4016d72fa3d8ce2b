package org.tn.qa.automation.tools.update;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ProcessBuilder.Redirect;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Runs SATVersionInfo once in this JVM (one JVM a test class, see the pom) from a sample installation whose
 * update folder is named "SAT\\update" (a Java string), against stubs/UpdateServer.java serving a site folder. Presses
 * 检查更新 through the display and closes each dialog as it appears, keeping its title and texts in shown.
 */
class UpdaterRun {
	final File root = Files.createTempDirectory("sat").toFile();

	final List<String> shown = new ArrayList<String>();

	UpdaterRun(String version, boolean rar) throws IOException {
		file("SAT\\update").mkdir();
		Files.write(file("SAT\\update\\version.ini").toPath(), ("[SAT]\nversion=" + version + "\n").getBytes());
		Files.write(file("SAT\\SAT.exe").toPath(), "SAT 1.0\n".getBytes());
		if (rar)
			Files.copy(Paths.get("stubs/Rar.exe"), file("SAT\\update\\Rar.exe").toPath(), StandardCopyOption.COPY_ATTRIBUTES);
		// Points user.dir at the update folder, which holds version.ini and, when rar is true,
		// Rar.exe.
		System.setProperty("user.dir", file("SAT\\update").getPath());
	}

	File file(String name) {
		return new File(root, name);
	}

	String read(String name) throws IOException {
		return new String(Files.readAllBytes(file(name).toPath()));
	}

	/** site: the folder that the stand-in server serves; null: no server listens */
	void run(String site) throws Exception {
		Process server = null;
		int port;
		if (site == null) {
			// Binding port 0 picks a free port; closing it again leaves nothing listening, so
			// connections to it are refused.
			ServerSocket free = new ServerSocket(0);
			port = free.getLocalPort();
			free.close();
		} else {
			server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/UpdateServer.java", site, "0")
					.redirectError(Redirect.INHERIT).start();
			// The server prints its port as its first line; waiting for that line also means it
			// listens before the updater connects.
			port = Integer.parseInt(new BufferedReader(new InputStreamReader(server.getInputStream())).readLine());
		}
		// Every http request of this JVM goes to this port, whatever host it names.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(port));
		final Display display = SATVersionInfo.display;
		// main below runs the event loop, so dialogs are handled by this timer, which runs every
		// 100 ms.
		display.timerExec(100, new Runnable() {
			boolean pressed;

			public void run() {
				for (Shell s : display.getShells()) {
					if (s != SATVersionInfo.shell && s.isVisible()) {
						shown.add(s.getText() + ": " + labels(s));
						s.close();
					} else if (s.isVisible() && !pressed) {
						pressed = true;
						// Child 2 of the main shell is taken as the 检查更新 button; it is pressed
						// only once.
						s.getChildren()[2].notifyListeners(SWT.Selection, new Event());
					}
				}
				display.timerExec(100, this);
			}
		});
		try {
			SATVersionInfo.main(new String[0]);
		} finally {
			// The server loops forever, so it is stopped here even when main throws.
			if (server != null)
				server.destroy();
		}
	}

	private static String labels(Composite parent) {
		String texts = "";
		for (Control c : parent.getChildren()) {
			if (c instanceof Label && !((Label) c).getText().isEmpty())
				texts += ((Label) c).getText();
			if (c instanceof Composite)
				texts += labels((Composite) c);
		}
		return texts;
	}
}
