/*
 * Registers a user through the Backend's bind and SMS-code endpoints and stores gender "1". It
 * then opens PersonalinformationActivity and checks the phone and gender labels. Finally it
 * changes the gender through SexActivity and verifies both the label and the value the Backend
 * returns. The LOG length is taken before binding so smsCode looks only at log output written
 * after that point.
 */
package com.example.property.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.TextView;

import com.example.property.Backend;
import com.example.property.R;
import com.example.property.view.BitmapHelper;
import com.example.property.view.Tools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersonalinformationActivityTest {

	private static final String WGYT = "http://server.example:8080/wgyt/";

	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	// 个人信息显示手机号；改性别为女后保存到后台，个人信息刷新显示“女”
	@Test
	public void profileShowsPhoneAndSavesGender() throws Exception {
		String tel = "13911110061";
		long from = Backend.LOG.length();
		Backend.call(WGYT + "bandin.php", "tel", tel, "propertyid", "5106");
		Backend.call(WGYT + "authcode.php", "tel", tel, "propertyid", "5106", "authcode", Backend.smsCode(tel, "5106", from));
		// Stored gender "1" is expected to display as the male label, and choosing the female
		// radio is expected to store "2".
		Backend.call(WGYT + "api-set-user-gender.php?tel=" + tel, "gender", "1");
		Context ctx = RuntimeEnvironment.getApplication();
		Tools.setsharedpreferences(ctx, "tel", tel);
		Tools.setsharedpreferences(ctx, "propertyid", "5106");
		BitmapHelper.initBitmapUtils(ctx);
		PersonalinformationActivity info = Robolectric.buildActivity(PersonalinformationActivity.class).setup().get();
		TextView phone = info.findViewById(R.id.text_tel);
		TextView sex = info.findViewById(R.id.text_sex);
		// Phone and gender must both be filled before continuing, since the profile loads
		// asynchronously.
		assertTrue(Backend.await(() -> tel.equals(phone.getText().toString()) && "男".equals(sex.getText().toString())));
		info.findViewById(R.id.text_xb).performClick();
		SexActivity sexScreen = Robolectric.buildActivity(SexActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
		sexScreen.findViewById(R.id.radio_nv).performClick();
		sexScreen.findViewById(R.id.text_baocun1).performClick();
		// Waits both for the label to refresh on the still-open profile screen and for SexActivity
		// to finish.
		assertTrue(Backend.await(() -> "女".equals(sex.getText().toString()) && sexScreen.isFinishing()));
		// Matches raw response text, so it depends on the exact spacing of the Backend's JSON
		// output.
		assertTrue(Backend.call(WGYT + "api-user.php?tel=" + tel).contains("\"gender\": \"2\""));
	}

}
