/*
 * Checks how MaintenanceOrderAdapter.getOrderJson turns a rows payload into Maintenance objects.
 * It keeps only rows that have a type and whose tel matches the phone stored in shared
 * preferences, and it throws when a row lacks imgnum.
 */
package com.example.property.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import com.example.property.text.Maintenance;
import com.example.property.view.Tools;

import java.util.List;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MaintenanceOrderAdapterTest {

	// 维修订单：只留有 type 且 tel 是自己的行，没有 tel 的行不留，可选字段不沿用上一条，缺 imgnum 抛出
	@Test
	public void getOrderJson() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The stored phone is the one rows are matched against. Rows with a different tel, or with
		// no tel at all, are dropped.
		Tools.setsharedpreferences(context, "tel", "13944440011");
		// Trace of the rows: the first has no type and is dropped, the second is kept, the third
		// has no tel, the fourth belongs to another phone, and the last is kept with only its
		// type.
		List<Maintenance> list = MaintenanceOrderAdapter.getOrderJson("{'rows':["
				+ "{'tel':'13944440011','time':'无类型','imgnum':'0'},"
				+ "{'type':'报修','tel':'13944440011','_ctime':'c1','time':'上午','content':'漏水','state':'0','imgnum':'1','img0':'a.png'},"
				+ "{'type':'电视','imgnum':'0'},"
				+ "{'type':'宽带','tel':'13944440012','_ctime':'c2','time':'下午','content':'别人','state':'1','imgnum':'0'},"
				+ "{'type':'有线','tel':'13944440011','imgnum':'0'}]}", context);
		String kept = "";
		for (Maintenance m : list) {
			kept += m.getType() + "|" + m.get_ctime() + "|" + m.getTimes() + "|" + m.getContent() + " ";
		}
		// The last row shows up as "有线|||". Its missing _ctime, time and content come back as
		// empty strings: they are not "null", and they are not the values from the earlier 报修 row.
		assertEquals("报修|c1|上午|漏水 有线||| ", kept);
		// A missing imgnum does not skip the row: the JSONException reaches the caller.
		assertThrows(JSONException.class, () -> MaintenanceOrderAdapter.getOrderJson(
				"{'rows':[{'type':'报修','tel':'13944440011'}]}", context));
	}

}
