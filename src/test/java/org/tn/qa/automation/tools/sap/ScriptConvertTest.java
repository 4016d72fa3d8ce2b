/*
 * Checks ScriptConvert.convert one script line at a time through a helper that strips the leading
 * header line.
 */
package org.tn.qa.automation.tools.sap;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ScriptConvertTest {

	private static String convert(String line) {
		String java = ScriptConvert.convert(new String[] { line });
		// Keeps everything after the first newline, that is, the header line is dropped.
		return java.substring(java.indexOf('\n') + 1);
	}

	@Test
	public void rules() {
		// 有等号：最后一个"."后的方法名经SAPObjMap映射，等号右边（只在第一个等号处分开）作为参数
		assertEquals("notepad.notepad4.setText(\"a=b\");\n", convert("notepad.notepad4.text = \"a=b\""));
		// 没空格：无参调用
		assertEquals("wnd.maximize();\n", convert("wnd.maximize"));
		// 有空格：空格后的全部作为参数
		assertEquals("wnd.sendVKey(0);\n", convert("wnd.sendVKey 0"));
	}

	@Test
	public void unmappedMethodAndBlankLine() {
		// 没有映射的方法名原样保留，空行不生成代码
		assertEquals("wnd.resizeWorkingPane(133,false);\n", convert("wnd.resizeWorkingPane 133,false"));
		// A blank line yields only the header, so the helper returns an empty string.
		assertEquals("", convert(""));
	}
}
