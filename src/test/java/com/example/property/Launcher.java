/*
 * Manual run target: starts the stub backend and opens MainActivity under Robolectric. It then
 * lets the main looper run for three seconds so background loads can post back, and prints every
 * visible non-empty text in the window, depth first.
 */
package com.example.property;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.property.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 启动：mvn -B test -Dtest=Launcher。起后台替身，在 Robolectric 里打开 MainActivity，
 * 等加载完，打印首页与底部标签上的文字。
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		Backend.start();
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		long end = System.currentTimeMillis() + 3000;
		// The condition only turns true after the deadline, so await simply pumps the main looper
		// for about three seconds.
		Backend.await(() -> System.currentTimeMillis() > end);
		System.out.println("==== MainActivity ====");
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		// Skips GONE and INVISIBLE views together with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}

}
