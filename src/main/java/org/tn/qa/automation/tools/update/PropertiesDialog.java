/*
 * Shows a small dialog reporting that installation failed, with an instruction label and a
 * clickable download address that is handed to explorer.exe when selected.
 */
package org.tn.qa.automation.tools.update;

import java.io.IOException;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;

class PropertiesDialog extends Dialog {

	private String msTitle = "";//$NON-NLS-1$


	protected PropertiesDialog(Shell parentShell) {
		super(parentShell);

		// The title must be set here because the base Dialog calls configureShell later, while
		// creating the shell, and that method reads msTitle.
		msTitle = "SAT安装失败";

	}

	protected void configureShell(Shell poShell) {
		super.configureShell(poShell);

		if (msTitle!=null) {
			poShell.setText(msTitle);
			poShell.setSize(300, 130);
		}
	}


	protected Control createDialogArea(Composite parent) {
		Composite cmpRoot = new Composite(parent, SWT.NONE);
		GridLayout oRootLayout = new GridLayout(2, false);
		cmpRoot.setLayout(oRootLayout);
		

		Label lblPathName = new Label(cmpRoot, SWT.TOP);
		lblPathName.setText("请访问下面地址获取SAT工具最新安装包:\t");
		
		// The empty label fills the second grid column, so the link starts on the next row instead
		// of beside the instruction text.
		Label lblPathName1 = new Label(cmpRoot, SWT.TOP);
		lblPathName1.setText("");

		final Link txtLocationValue = new Link(cmpRoot, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP);
		txtLocationValue.setText("<A>http://sat-downloads.example/software/SAT</A>");

		txtLocationValue.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				openLocalLink("http://sat-downloads.example/software/SAT");			
			}
			private void openLocalLink(String psFilePath){
				try {
					// The address is passed to explorer.exe as a command-line argument; a launch
					// failure is only printed and the dialog stays open.
					Runtime.getRuntime().exec("explorer.exe /n, "+psFilePath);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});

		return cmpRoot;
	}




}
