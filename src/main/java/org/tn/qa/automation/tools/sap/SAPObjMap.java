/*
 * Holds a fixed lookup table from member names used in the source scripts to the Java method names
 * that replace them, filled once when an instance is built. ScriptConvert reaches it through
 * instance(), which creates one shared object on the first call and returns that same object
 * afterwards.
 */
package org.tn.qa.automation.tools.sap;

import java.util.HashMap;

/**
 * 定义SAP脚本方法名与JAVA方法名之间的映射关系
 */
public class SAPObjMap {
	/**
	 * Most entries map a name to itself; only text, key, position and topNode are renamed, to
	 * setText, setComboKey, setPosition and setTopNode.
	 */
	private HashMap<String, String> moSapObjMap = new HashMap<String, String>();

	private static SAPObjMap sapMap = null;

	/**
	 * The constructor is public, so other code can still build separate tables; instance() gives
	 * reuse only to callers that go through it.
	 */
	public static SAPObjMap instance() {
		if (sapMap == null)
			sapMap = new SAPObjMap();
		return sapMap;
	}

	public SAPObjMap() {
		init();
	}

	/**
	 * 初始化方法映射
	 */
	private void init() {
		moSapObjMap.put("text", "setText");
		moSapObjMap.put("maximize", "maximize");
		moSapObjMap.put("restore", "restore");
		moSapObjMap.put("close", "close");
		moSapObjMap.put("setFocus", "setFocus");
		moSapObjMap.put("select", "select");
		moSapObjMap.put("selected", "selected");
		
		moSapObjMap.put("key", "setComboKey");
		moSapObjMap.put("press", "press");
		moSapObjMap.put("doubleClick", "doubleClick");
		moSapObjMap.put("caretPosition", "caretPosition");
		moSapObjMap.put("position", "setPosition");
		
		moSapObjMap.put("selectItem", "selectItem");
		moSapObjMap.put("sendVKey", "sendVKey");
		
		moSapObjMap.put("rowCount", "rowCount");
		moSapObjMap.put("doubleClickCurrentCell", "doubleClickCurrentCell");
		moSapObjMap.put("currentCellColumn", "currentCellColumn");
		moSapObjMap.put("currentCellRow", "currentCellRow");
		moSapObjMap.put("setCurrentCell", "setCurrentCell");
		moSapObjMap.put("selectedRows", "selectedRows");
		moSapObjMap.put("selectAll", "selectAll");
		moSapObjMap.put("getCellValue", "getCellValue");
		moSapObjMap.put("modifyCell", "modifyCell");
		moSapObjMap.put("modifyCheckbox", "modifyCheckbox");
		
		moSapObjMap.put("expandNode", "expandNode");
		moSapObjMap.put("topNode", "setTopNode");
		moSapObjMap.put("selectedNode", "selectedNode");
		moSapObjMap.put("doubleClickNode", "doubleClickNode");
		
		moSapObjMap.put("pressToolbarButton", "pressToolbarButton");
		moSapObjMap.put("pressContextButton", "pressContextButton");
		moSapObjMap.put("pressEnter", "pressEnter");
		
		moSapObjMap.put("selectContextMenuItem", "selectContextMenuItem");
		moSapObjMap.put("selectContextMenuItemByPosition", "selectContextMenuItemByPosition");
		moSapObjMap.put("selectContextMenuItemByText", "selectContextMenuItemByText");
	}

	/**
	 * 根据SAP方法名获取对应的JAVA方法名
	 * 
	 * @param sapMethod
	 * @return 对应的JAVA方法名，没有映射时返回null
	 */
	public String getJavaMethod(String sapMethod) {
		// The lookup is exact and case-sensitive, so Text or a name with surrounding spaces gets
		// null, and the caller then keeps the name unchanged.
		return moSapObjMap.get(sapMethod);
	}
}
