/*
 * Robolectric tests of owner sign-up and staff login. setUp builds a fresh MainActivity and starts
 * the local Backend before every test. register() reaches RegisterActivity the way a user does: it
 * switches to the "mine" tab, taps the sign-up entry and builds the activity from the intent
 * MainActivity started. fill enters the phone, the property id and the code or password, and each
 * test checks toasts, whether the activity finished, and what was stored in shared preferences.
 */
package com.example.property.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.example.property.Backend;
import com.example.property.R;
import com.example.property.activity.MainActivity;
import com.example.property.activity.RegisterActivity;
import com.example.property.view.Tools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	/**
	 * The same failure toast is expected for a wrong SMS code and for a wrong staff password.
	 */
	private static final String FAILED = "注册失败！请查看是否填写错误。";
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		Backend.start();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	// 从“我的”的注册入口打开注册页
	private RegisterActivity register() {
		// Switches tabs, then idles the looper so the tab's content is in place before the entry
		// row is clicked.
		main.findViewById(R.id.radio2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.rlayout1).performClick();
		// The activity is built from the intent MainActivity actually started, so any extras the
		// entry puts on it are kept.
		return Robolectric.buildActivity(RegisterActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/**
	 * The third field takes the SMS code, or the password once staff login is selected.
	 */
	private static void fill(Activity a, String tel, String pid, String code) {
		((EditText) a.findViewById(R.id.et_tel)).setText(tel);
		((EditText) a.findViewById(R.id.et_quhao)).setText(pid);
		((EditText) a.findViewById(R.id.et_yz)).setText(code);
	}

	// 业主注册：短信验证码，存下 tel/propertyid，我的和首页刷新，推送 token 上传
	@Test
	public void ownerSignsUpWithSmsCode() throws Exception {
		String tel = "13911110021";
		RegisterActivity reg = register();
		fill(reg, tel, "1", "");
		// The log length is taken before the request and passed to smsCode, so the code lookup
		// only considers log entries written after the send.
		long from = Backend.LOG.length();
		reg.findViewById(R.id.textView_yz).performClick();
		// A one-element array lets the lambda store the code it finds for use after the wait.
		String[] code = new String[1];
		assertTrue(Backend.await(() -> (code[0] = Backend.smsCode(tel, "1", from)) != null));
		((EditText) reg.findViewById(R.id.et_yz)).setText(code[0]);
		reg.findViewById(R.id.button_dl).performClick();
		// A successful sign-up finishes the activity.
		assertTrue(Backend.await(reg::isFinishing));
		assertEquals(tel, Tools.getsharedpreferences(main, "tel"));
		assertEquals("1", Tools.getsharedpreferences(main, "propertyid"));
		TextView phone = main.findViewById(R.id.text6);
		TextView title = main.findViewById(R.id.textView_title);
		// MainActivity refreshes later, so the test waits until the phone, the property title and
		// usertype "0" all show up.
		assertTrue(Backend.await(() -> tel.equals(phone.getText().toString())
				&& "阳光花园物业服务中心".equals(title.getText().toString())
				&& "0".equals(Tools.getsharedpreferences(main, "usertype"))));
		// The push token is read back from the app-tocken-<tel> key. It must be non-empty and must
		// match the value MainActivity holds.
		String tokens = Backend.call(Backend.CGI + "owifi-get.php?token=t&key=app-tocken-" + tel);
		assertFalse(MainActivity.token.isEmpty());
		assertTrue(tokens.contains("\"token\": \"" + MainActivity.token + "\""));
	}

	// 业主注册出错：手机格式不对，验证码不对
	@Test
	public void signUpRejectsBadPhoneAndWrongCode() throws Exception {
		RegisterActivity reg = register();
		// Ten digits fail the phone check. The toast is asserted straight away without a wait,
		// because this rejection happens during the click.
		fill(reg, "1391111003", "1", "");
		reg.findViewById(R.id.textView_yz).performClick();
		assertEquals("手机格式不正确！", ShadowToast.getTextOfLatestToast());
		// A well-formed phone with code 000000 makes sign-up fail.
		fill(reg, "13911110031", "1", "000000");
		reg.findViewById(R.id.button_dl).performClick();
		assertTrue(Backend.await(() -> FAILED.equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(reg.isFinishing());
		// Nothing is stored after a failed sign-up, so the saved phone is still empty.
		assertEquals("", Tools.getsharedpreferences(main, "tel"));
	}

	// 物业登录：密码以 Md5 发送，错了提示，对了关闭
	@Test
	public void staffLogsInWithPassword() throws Exception {
		RegisterActivity reg = register();
		// radio0 switches the form to staff login. Idling lets the switch take effect before the
		// fields are filled.
		reg.findViewById(R.id.radio0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// First a wrong password, which must keep the activity open, then the right one, which
		// must close it and store the phone.
		fill(reg, "13800000001", "1", "654321");
		reg.findViewById(R.id.button_dl).performClick();
		assertTrue(Backend.await(() -> FAILED.equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(reg.isFinishing());
		fill(reg, "13800000001", "1", "123456");
		reg.findViewById(R.id.button_dl).performClick();
		assertTrue(Backend.await(reg::isFinishing));
		assertEquals("13800000001", Tools.getsharedpreferences(main, "tel"));
	}

}
