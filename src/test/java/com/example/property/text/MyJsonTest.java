/*
 * Checks how MyJson reads the error and affected_rows fields of a server reply: missing error
 * throws, and missing affected_rows gives null.
 */
package com.example.property.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyJsonTest {

	// 登录/注册/删除的结果：error 缺失时抛出，affected_rows 缺失时为 null
	@Test
	public void parseerrorAndAffected() throws Exception {
		// The numeric 0 in the reply comes back as the string "0".
		assertEquals("0", MyJson.parseerror("{\"error\":0}"));
		assertThrows(Exception.class, () -> MyJson.parseerror("{\"affected_rows\":1}"));
		assertEquals("1", MyJson.parseaffected("{\"error\":0,\"affected_rows\":1}"));
		assertNull(MyJson.parseaffected("{\"error\":1}"));
	}

}
