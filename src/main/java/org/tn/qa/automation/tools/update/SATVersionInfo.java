/*
 * Shows an SWT window that compares a local version number with a downloaded version file and,
 * when the remote number is higher, downloads an archive and replaces the installation. main first
 * opens a stream to the update server and builds the window only if that succeeds; the constructor
 * then runs the event loop until the shell is disposed. Clicking the button starts a worker thread
 * that downloads the version file, compares versions with checkVersion, kills named processes,
 * downloads the archive and runs cmdList in order. The worker touches widgets only through
 * display.syncExec or asyncExec, while the static display, shell, progress bars, headList and
 * newVersion are shared by the thread, the UI and the static helpers.
 */
package org.tn.qa.automation.tools.update;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

public class SATVersionInfo {
	static Display display = Display.getDefault();
	static Shell shell = new Shell(display, SWT.CLOSE);
	Button button;
	static ProgressBar progressBar;
	static ProgressBar replaceProgressBar;
	boolean versionCheck;
	static String getOldVerRootAddress = System.getProperty("user.dir");
	static String oldVerRootAddress1 = getOldVerRootAddress.substring(0, getOldVerRootAddress.lastIndexOf("\\"));
	/**
	 * The working directory itself; the downloaded archive and the version files live here, while
	 * the archive is extracted into the parent held in oldVerRootAddress1.
	 */
	static String oldVerRootAddress = getOldVerRootAddress;
	String localAddress = oldVerRootAddress + "\\SATUpOnline.rar"; // 压缩包本地存放位置绝对路径
	String checkUrl = oldVerRootAddress + "\\newVersion.ini"; // txt本地存放位置绝对路径
	String downUrlResource = "http://sat-update.example/software/SAT/UpdateOnline/SATUpOnline.rar";// 下载压缩包路径
	/**
	 * Read once, when the instance is created, from the second line of the local version.ini; see
	 * getOldVerionNum.
	 */
	double oldVersion =getOldVerionNum(oldVerRootAddress + "\\version.ini");
	/**
	 * Set by checkVersion and used by the failure dialog to build the manual download address; it
	 * stays 0.0 if the check never parsed a number.
	 */
	static double newVersion;
	String satNewVerionURL;
	String downUrlTxt = "http://sat-update.example/software/SAT/UpdateOnline/version.ini";// txt路径
	File fileResource = new File(localAddress);
	File fileTxt = new File(checkUrl);
	/**
	 * Holds the Content-Length header values of the latest download; it is written on the worker
	 * thread and read inside syncExec.
	 */
	static List<String> headList = new ArrayList<String>();
	static String RARAdress = oldVerRootAddress + "\\Rar.exe";
	/**
	 * Run in this order: remove the old folders in the parent, delete SAT.exe, extract the archive
	 * into the parent with Rar.exe, delete the archive and the old version.ini, then rename
	 * newVersion.ini to version.ini. Extraction must come before the archive is deleted, and the
	 * old version.ini must be gone before the rename.
	 */
	String[] cmdList = { "cmd /c rmdir /s/q \"" + oldVerRootAddress1 + "\\autodependency" + "\" \"" + oldVerRootAddress1 + "\\help\"" + " \"" + oldVerRootAddress1 + "\\plugins\"", "cmd /c del \"" + oldVerRootAddress1 + "\\SAT.exe\"" + " /f /s /q /a",
			RARAdress + " x \"" + oldVerRootAddress + "\\SATUpOnline.rar\"" + " \"" + oldVerRootAddress1 + "\"", "cmd /c del \"" + oldVerRootAddress + "\\SATUpOnline.rar\"" + " \"" + oldVerRootAddress + "\\version.ini\"" + " /f /s /q /a",
			"cmd /c ren \"" + oldVerRootAddress + "\\newVersion.ini\"" + " \"version.ini\"" };
	/**
	 * Image names passed to TASKKILL /F /IM before the archive download, so that files these
	 * programs hold can be replaced.
	 */
	String[] cmdKillProcess = { "SAT.exe", "chromedriver.exe", "IEDriverServer.exe" ,"adb.exe", "node.exe"};

	/**
	 * Builds the widgets at fixed pixel positions, prepares the worker thread and then blocks in
	 * the event loop, so the constructor returns only after the shell and the display are
	 * disposed.
	 */
	public SATVersionInfo() {
		shell.setText("SAT更新");
		Image shellImage = new Image(display, getClass().getResourceAsStream("/images/satUpdate.png"));
		shell.setImage(shellImage);

		int width = 350;
		int height = 250;
		// Position the shell centred over the current screen
		shell.setBounds(display.getClientArea().width / 2 - width / 2, display.getClientArea().height / 2 - height / 2, width, height);

		Label logoLabel = new Label(shell, SWT.NONE);
		logoLabel.setBounds(shell.getBounds().width - 37, 10, 32, 32);
		logoLabel.setBackground(shell.getBackground());

		Label updateLabel = new Label(shell, SWT.NONE);
		updateLabel.setBounds(15, 20, 130, 130);
		Image img1 = new Image(display, getClass().getResourceAsStream("/images/logo128.png"));
		updateLabel.setImage(img1);
		updateLabel.setBackground(shell.getBackground());

		Font songFont = new Font(display, "微软雅黑", 9, SWT.NORMAL);

		button = new Button(shell, SWT.NONE);
		button.setBounds(160, 115, 120, 25);
		button.setFont(songFont);
		button.setForeground(display.getSystemColor(SWT.COLOR_BLACK));
		button.setText("检查更新");
		button.setForeground(shell.getBackground());

		Label lblProduct = new Label(shell, SWT.NONE);
		lblProduct.setBounds(160, 35, 60, 20);
		lblProduct.setFont(songFont);
		lblProduct.setForeground(display.getSystemColor(SWT.COLOR_BLUE));
		lblProduct.setText("产品名称：");
		lblProduct.setForeground(display.getSystemColor(SWT.COLOR_BLACK));
		lblProduct.setBackground(shell.getBackground());

		Label lblProductName = new Label(shell, SWT.CENTER);
		lblProductName.setBounds(200, 35, 130, 20);
		lblProductName.setFont(songFont);
		lblProductName.setForeground(display.getSystemColor(SWT.COLOR_BLUE));
		lblProductName.setText("自动化测试工具");
		lblProductName.setForeground(display.getSystemColor(SWT.COLOR_BLACK));
		lblProductName.setBackground(shell.getBackground());

		Label lblProductContext = new Label(shell, SWT.NONE);
		lblProductContext.setBounds(160, 75, 80, 20);
		lblProductContext.setFont(songFont);
		lblProductContext.setForeground(display.getSystemColor(SWT.COLOR_BLUE));
		lblProductContext.setText("产品版本：");
		lblProductContext.setForeground(display.getSystemColor(SWT.COLOR_BLACK));
		lblProductContext.setBackground(shell.getBackground());

		Label lblProductContextT = new Label(shell, SWT.CENTER);
		lblProductContextT.setBounds(200, 75, 120, 40);
		lblProductContextT.setFont(songFont);
		lblProductContextT.setForeground(display.getSystemColor(SWT.COLOR_BLACK));
		// Double.toString shows a whole version such as 3 as "3.0".
		lblProductContextT.setText(Double.toString(oldVersion));
		lblProductContextT.setBackground(shell.getBackground());

		Label noticeLabel = new Label(shell, SWT.NONE);
		noticeLabel.setBounds(20, 180, shell.getBounds().width - 40, 40);
		noticeLabel.setForeground(display.getSystemColor(SWT.COLOR_BLUE));
		noticeLabel.setText("注意：升级过程需要持续一段时间，请不要关闭程序和\n您的计算机，以保证程序安装完成！");
		noticeLabel.setForeground(display.getSystemColor(SWT.COLOR_BLACK));
		noticeLabel.setFont(songFont);
		noticeLabel.setBackground(shell.getBackground());

		// Hidden at first and shown only once an update is found, although the version-file
		// download also updates it.
		progressBar = new ProgressBar(shell, SWT.SMOOTH);
		progressBar.setBounds(0, 150, shell.getBounds().width, 21);
		progressBar.setVisible(false);

		Label seperateLabel = new Label(shell, SWT.SEPARATOR_FILL);
		seperateLabel.setBounds(0, 170, shell.getBounds().width, 1);
		//启动线程
		final Thread updateThread = new Thread() {
			public void run() {
				try {
					// 连接,下载并与新版本匹配
					downLoadResource(downUrlTxt, fileTxt);
					// True only when the remote number is strictly greater, so an equal version
					// takes the else branch.
					versionCheck = checkVersion(oldVersion, checkUrl);
					 if (versionCheck) {
						 for (int i = 0; i < cmdKillProcess.length; i++) {
							 // exec does not wait, so the killed processes may still be ending
							 // when the download starts.
							 Runtime.getRuntime().exec("cmd.exe /c TASKKILL /F /IM " + cmdKillProcess[i]);
						 }
						display.syncExec(new Runnable() {
							public void run() {
								button.setBounds(160, 120, 160, 20);
								button.setText("正在下载，请稍等");
								progressBar.setVisible(true);
							}
						});
						downLoadResource(downUrlResource, fileResource);
						display.syncExec(new Runnable() {
							public void run() {

								// The determinate bar is replaced by an indeterminate one because
								// the install commands report no progress.
								progressBar.dispose();
								replaceProgressBar = new ProgressBar(shell, SWT.INDETERMINATE);
								replaceProgressBar.setBounds(0, 150, shell.getBounds().width, 21);
								button.setBounds(160, 120, 160, 20);
								button.setText("正在安装，请稍等");
							}

						});
						try {
							// excuteCommand catches IOException itself; if exec fails, p stays
							// null and p.destroy throws NullPointerException, which reaches the
							// catch below and opens PropertiesDialog.
							for (int i = 0; i < cmdList.length; i++) {
								excuteCommand(cmdList[i]);
							}

							display.syncExec(new Runnable() {
								public void run() {
									MessageDialog.openInformation(shell, "SAT UPDATE", "更新完成！！！");
									shell.dispose();
								}
							});
						} catch (Exception  e) {
							display.syncExec(new Runnable() {
								public void run() {
									new PropertiesDialog(shell).open();
									shell.dispose();
								}
							});
						}

						return;
					}
					else {
						display.syncExec(new Runnable() {
							public void run() {
								MessageDialog.openInformation(shell, "SAT UPDATE", "本版本为最新版本！");
								// When no update is found, the downloaded newVersion.ini is
								// deleted on the UI thread before the window closes.
								excuteCommand("cmd /c del " + oldVerRootAddress + "\\newVersion.ini /f /s /q /a");
								shell.dispose();

							}
						});
					}
				} catch (RuntimeException  e) {
					final String sNewVersion = Double.toString(newVersion);
					display.syncExec(new Runnable() {
						public void run() {
							MessageDialog.openError(shell, "ERROR", "下载更新文件出错!!!");
							InputDialog input = new InputDialog(shell, "SAT安装失败", "请访问下面地址获取SAT工具最新安装包:", "http://sat-update.example/software/SAT/V" + sNewVersion + "/SAT" + sNewVersion + ".rar", null);
							input.open();
							shell.dispose();
						}
					});
				} catch (IOException e1) {
					System.out.println("3");
					MessageDialog.openError(shell, "ERROR", "1下载更新文件出错!!!");
					shell.dispose();
				}
			}
		};
		button.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// Disabling the button keeps a second click from calling start again on the same
				// Thread, which would throw IllegalThreadStateException.
				button.setEnabled(false);
				updateThread.start();//启动线程
			}

		});

		progressBar.addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				DecimalFormat df = new DecimalFormat(".##");
				// For example, a selection of 2048 with a range of 0 to 8192 gives 25.0, which the
				// ".##" pattern formats as "25", so the bar shows "25%".
				double percent = (progressBar.getSelection() * 1.0D / (progressBar.getMaximum() - progressBar.getMinimum())) * 100.0D;
				String string = df.format(percent) + "%";
				Point point = progressBar.getSize();
				Font font = new Font(shell.getDisplay(), "Courier", 10, SWT.BOLD);
				e.gc.setFont(font);
				e.gc.setForeground(shell.getDisplay().getSystemColor(SWT.COLOR_WHITE));
				FontMetrics fontMetrics = e.gc.getFontMetrics();
				// The width is estimated as the average character width times the length and is
				// used only to centre the text.
				int stringWidth = fontMetrics.getAverageCharWidth() * string.length();
				int stringHeight = fontMetrics.getHeight();
				e.gc.drawString(string, (point.x - stringWidth) / 2, (point.y - stringHeight) / 2, true);
				// The font is created on every paint and disposed here so that each repaint
				// releases its handle.
				font.dispose();
			}
		});
		shell.open();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		display.dispose();
	}
	
	/**
	 * Takes the second line of the file (index 1) and parses the text after its first '=', so
	 * "version=2.5" gives 2.5. Read errors are only printed, and version then stays null, so
	 * Double.parseDouble throws and creating the instance fails.
	 */
	private double  getOldVerionNum(String localAddress){
		// 本地txt
		String version = null;
		int readLine = 0;
		FileReader fileReader = null;
		String[] versionLine = new String[50];
		BufferedReader bufferedReader = null;

		try {
			fileReader = new FileReader(localAddress);
			bufferedReader = new BufferedReader(fileReader);
			String read = null;
			try{
				while ((read = bufferedReader.readLine()) != null) {
					if (readLine == 1) {
						version = read;
					}
					readLine++;
				}
				versionLine = version.split("=");
				version = versionLine[1];

			}catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fileReader != null) {
				try {
					fileReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		return Double.parseDouble(version);
	}
	

	/**
	 * Every line overwrites version, so the value comes from the last line's text after '='; a
	 * file ending "version=3.1" gives 3.1. The parsed number is stored in the static newVersion
	 * before the comparison.
	 */
	public static boolean checkVersion(double OldVersion, String Url) throws IOException {
		String version = null;
		int readLine = 0;
		FileReader fileReader = null;
		BufferedReader bufferedReader = null;
		try {
			fileReader = new FileReader(Url);
			bufferedReader = new BufferedReader(fileReader);
			String read = null;
			try {
				while ((read = bufferedReader.readLine()) != null) {
					version = read;
					if (readLine == 1) {
						version = read;
					}
					readLine++;
				}
				String[] versionLine = version.split("=");
				version = versionLine[1];

			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bufferedReader != null) {
				bufferedReader.close();
			}

			if (fileReader != null) {
				fileReader.close();
			}
		}

		newVersion = Double.parseDouble(version);
		return OldVersion < newVersion;
	}

	/**
	 * Reads and discards the command's standard output until it ends, which blocks until the
	 * process closes that stream, so the commands in cmdList run one after another. Standard error
	 * is not read.
	 */
	public static void excuteCommand(String command) {
		Runtime r = Runtime.getRuntime();
		Process p = null;
		try {
			// windows环境
			p = r.exec(command);

			BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String inline;
			while ((inline = br.readLine()) != null) {
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		p.destroy();

	}

	/**
	 * Opens the HTTP connection, sets the progress bar's maximum to Content-Length on the UI
	 * thread, then copies the body in 4096-byte chunks and posts each chunk's size to the bar with
	 * asyncExec. Any failure, including a missing Content-Length header that leaves headList null,
	 * is rethrown as RuntimeException.
	 */
	public static void downLoadResource(String Url, File fileName) {
		DataOutputStream out = null;
		DataInputStream in = null;
		Map<String, List<String>> contextMap = new HashMap<String, List<String>>();
		try {

			URL url = new URL(Url);

			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			in = new DataInputStream(connection.getInputStream());
			contextMap = connection.getHeaderFields();
			headList = contextMap.get("Content-Length");
			// Parsing here, on the worker thread, makes a non-numeric header fail inside this try
			// before any syncExec runs.
			Integer.parseInt(headList.get(0));
			display.syncExec(new Runnable() {
				public void run() {
					progressBar.setSelection(0);
					progressBar.setMinimum(0);
					progressBar.setMaximum(Integer.parseInt(headList.get(0)));// 下载文件大小

				}
			});
			out = new DataOutputStream(new FileOutputStream(fileName));
			byte[] buffer = new byte[4096];
			int count = 0;
			while ((count = in.read(buffer)) > 0) {
				final int temp = count;
				out.write(buffer, 0, count);
				display.asyncExec(new Runnable() {
					public void run() {
						// The worker disposes this bar after the download, and updates still
						// queued by asyncExec can run after that, so they must skip it.
						if (progressBar.isDisposed())
							return;
						progressBar.setSelection(progressBar.getSelection() + temp);
					}
				});
			}

		} catch (Exception e) {
			throw new RuntimeException("下载异常,检查网络正常!", e);
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Probes the server first; if the stream cannot be opened, only an error dialog parented to
	 * the static shell is shown, and no window is built.
	 */
	public static void main(String[] args) {
		boolean connectTest = false;
		URL url = null;
		try {
			url = new URL("http://sat-update.example/software");
			InputStream in = url.openStream();
			connectTest = true;
			in.close();
		} catch (Exception e) {
			MessageDialog.openError(shell, "ERROR", "网络异常，请检查您的本地连接是否正常.");
		}

		if (connectTest)
			new SATVersionInfo();
	}
}
