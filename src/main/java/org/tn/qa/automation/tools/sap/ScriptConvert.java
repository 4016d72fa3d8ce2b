/*
 * Turns script lines into Java source text, one statement per non-blank line, after a fixed first
 * line that declares a session variable. convert decides how each line splits into a member path
 * and an argument, and dealSapMethod rewrites the path through the SAPObjMap table.
 */
package org.tn.qa.automation.tools.sap;

public class ScriptConvert {

	/**
	 * 把SAP脚本逐行转换成JAVA脚本
	 * 
	 * @param sapSrc
	 * @return
	 */
	public static String convert(String[] sapSrc) {
		StringBuffer javaSrc = new StringBuffer();
		javaSrc.append("SAPLib session = getSAPByAlias(sAlias);//获取SAPLib").append(
				"\n");
		for (int i = 0; i < sapSrc.length; i++) {
			if (sapSrc[i].trim().length() == 0) {// 空行：跳过
				continue;
			}
			// Example: a.b.text = "x" splits at the first equals sign only, so any later equals
			// signs stay in the argument, giving a.b.setText("x");.
			if (sapSrc[i].contains("=")) {// 有等号：等号后的部分作为参数
				String[] sapArray = sapSrc[i].split("=", 2);
				javaSrc.append(dealSapMethod(sapArray[0].trim()));
				javaSrc.append("(").append(sapArray[1].trim()).append(");\n");

			} else if (!sapSrc[i].contains(" ")) {// 没空格：无参方法调用
				javaSrc.append(dealSapMethod(sapSrc[i].trim()));
				javaSrc.append("();").append("\n");

			} else {// 有空格：空格后的部分作为参数
				// Example: a.sendVKey 0 splits at the first run of whitespace, giving
				// a.sendVKey(0);.
				String[] sapArray = sapSrc[i].split("\\s+", 2);
				javaSrc.append(dealSapMethod(sapArray[0].trim()));
				javaSrc.append("(").append(sapArray[1].trim()).append(");\n");

			}
		}
		return javaSrc.toString();
	}

	private static String dealSapMethod(String sapMethod) {
		SAPObjMap sapObjMap = SAPObjMap.instance();
		StringBuffer javaMethod = new StringBuffer();
		// notepad.notepad4.text 处理
		String[] sapArray2 = sapMethod.split("\\.");
		// 获取对应的JAVA方法名
		String toMethod = sapObjMap.getJavaMethod(sapArray2[sapArray2.length - 1]);
		// Only the last dotted segment is mapped; earlier segments are rejoined unchanged, and a
		// name without dots is a single segment that is mapped directly.
		if (toMethod != null) {// 没有映射时保留SAP方法名
			sapArray2[sapArray2.length - 1] = toMethod;
		}
		// 拼接路径，例如 notepad.notepad4.setText
		for (int i = 0; i < sapArray2.length - 1; i++) {
			javaMethod.append(sapArray2[i]).append(".");
		}
		javaMethod.append(sapArray2[sapArray2.length - 1]);
		return javaMethod.toString();
	}
}
