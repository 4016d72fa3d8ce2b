/*
 * Opens ConvertFrame, finds its text fields and the button labelled SAP转JAVA by walking the
 * shell's widget tree, pastes three script lines into the first field, fires the button's
 * selection, and checks the converted Java in the second field.
 */
package org.tn.qa.automation.tools.sap;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

public class ConvertFrameTest {

	@Test
	public void convertsThePastedScript() {
		ConvertFrame frame = new ConvertFrame();
		// Without this, open would run the event loop and never return to the test.
		frame.setBlockOnOpen(false);
		frame.open();
		List<Control> controls = new ArrayList<Control>();
		// Collection is depth-first, children before siblings' children, so index 0 and 1 are the
		// first two Text widgets in tree order.
		collect(frame.getShell(), controls);
		List<Text> texts = new ArrayList<Text>();
		Button button = null;
		for (Control c : controls) {
			if (c instanceof Text)
				texts.add((Text) c);
			if (c instanceof Button && "SAP转JAVA".equals(((Button) c).getText()))
				button = (Button) c;
		}

		// Each line carries stray leading and trailing spaces or tabs, which the expected output
		// shows trimmed.
		texts.get(0).setText("  session.findById(\"wnd[0]\").maximize  \n"
				+ "\tsession.findById(\"wnd[0]/usr/txtRSYST-BNAME\").text = \"user\" \n"
				+ " session.findById(\"wnd[0]\").sendVKey 0\t\n");
		button.notifyListeners(SWT.Selection, new Event());

		// The output starts with a session declaration line, then one Java line per script line.
		assertEquals("SAPLib session = getSAPByAlias(sAlias);//获取SAPLib\n"
				+ "session.findById(\"wnd[0]\").maximize();\n"
				+ "session.findById(\"wnd[0]/usr/txtRSYST-BNAME\").setText(\"user\");\n"
				+ "session.findById(\"wnd[0]\").sendVKey(0);\n", texts.get(1).getText());
		frame.close();
	}

	private static void collect(Composite parent, List<Control> controls) {
		for (Control c : parent.getChildren()) {
			controls.add(c);
			if (c instanceof Composite)
				collect((Composite) c, controls);
		}
	}
}
