/*
 * Builds a desktop window that turns pasted script lines into Java calls. createContents hands the
 * client area to editFrame, which lays out a top strip holding one button above two side-by-side
 * text panes, with input on the left and output on the right. Pressing the button trims each input
 * line, passes the lines to ScriptConvert.convert and writes the returned text into the output
 * pane.
 */
package org.tn.qa.automation.tools.sap;

import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ConvertFrame extends ApplicationWindow {
	private Display display = Display.getDefault();

	private Shell shell;

	private Text textSAP;

	private Text textJAVA;

	public ConvertFrame(Shell poParent) {
		super(poParent);
	}

	public ConvertFrame() {
		super(null);
	}

	protected Control createContents(Composite parent) {
		return editFrame(parent);
	}

	public boolean close() {
		return super.close();
	}

	protected Point getInitialSize() {
		return new Point(800, 600);
	}

	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("SAP 2 JAVA");
	}

	private Composite editFrame(Composite parent) {

		Composite mainComposite = new Composite(parent, SWT.NULL);
		Group[] group = new Group[2];
		// 上半部分的composite，放置转换按钮
		Composite compositeUp = new Composite(mainComposite, SWT.BORDER);
		
		// The groups are created after compositeUp, and GridLayout places children in creation
		// order, so the strip takes the first row and the two groups share the second row as left
		// and right columns.
		for (int i = 0; i < 2; i++) {
			group[i] = new Group(mainComposite, SWT.BORDER);
			group[i].setLayoutData(new GridData(GridData.FILL_BOTH));
			group[i].setForeground(Display.getCurrent().getSystemColor(
					SWT.COLOR_BLUE));
		}

		GridLayout layout = new GridLayout(2, true);
		mainComposite.setLayout(layout);

		GridData girdData = new GridData(GridData.FILL_HORIZONTAL);
		girdData.heightHint = 40;
		// Spanning both columns keeps the strip alone on its row; with a span of 1 the first group
		// would sit beside it.
		girdData.horizontalSpan = 2;
		compositeUp.setLayoutData(girdData);
		compositeUp.setLayout(new GridLayout(1, true));

		Button button = new Button(compositeUp, SWT.NONE);
		button.setText("SAP转JAVA");
		girdData = new GridData(GridData.HORIZONTAL_ALIGN_CENTER | GridData.FILL_VERTICAL);
		girdData.grabExcessHorizontalSpace = true;
		girdData.widthHint = 100;
		button.setLayoutData(girdData);

		group[0].setText("此处请输入SAP脚本");
		group[0].setLayout(new FillLayout());
		textSAP = new Text(group[0], SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);

		group[1].setText("此处展示转换后的JAVA脚本");
		group[1].setLayout(new FillLayout());
		textJAVA = new Text(group[1], SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);

		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Splitting on newline alone leaves a trailing carriage return on Windows-style
				// input, but trim removes it along with indentation, so each element is a bare
				// statement or an empty string that convert skips.
				String[] tmp = textSAP.getText().split("\n");
				for(int i=0;i<tmp.length;i++){
					tmp[i] = tmp[i].trim();
				}
				textJAVA.setText(ScriptConvert.convert(tmp));
			}
		});

		return mainComposite;
	}

	public static void main(String[] args) {
		ConvertFrame oMain = new ConvertFrame();
		// Blocking on open makes open run the event loop until the window closes, so main returns
		// only then.
		oMain.setBlockOnOpen(true);
		oMain.open();
	}

}
