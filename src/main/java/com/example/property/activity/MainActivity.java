/*
 * Hosts the tabbed main screen: a radio group switches among fragments stacked in container F1,
 * creating each on its first selection and later only showing it again. onCreate enables push,
 * stores the registration id in the static token, adds the community fragment as the first tab,
 * then starts getData and setUserInfoProvider on background threads and connects to RongIM.
 * getData fetches stores for fifteen suffixes and publishes them to data in one assignment. The
 * user info provider answers lookups by id from data and from the user's own saved tel, name and
 * image. Back exits only when a second press follows within two seconds.
 */
package com.example.property.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.example.property.R;
import com.example.property.fragment.CommunityFragment;
import com.example.property.fragment.LinjuFragment;
import com.example.property.fragment.PersonFragment;
import com.example.property.fragment.ShequFragment;
import com.example.property.fragment.TradeAreaFragment;
import com.example.property.fragment.TradeAreaLoginFragment;
import com.example.property.text.ConvenientStore;
import com.example.property.text.Port;
import com.example.property.view.BitmapHelper;
import com.example.property.view.HttpUtil;
import com.example.property.view.Json;
import com.example.property.view.Tools;
import com.property.rongyun.ConversationListStaticFragment;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;
import io.rong.notification.PushNotificationMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

public class MainActivity extends FragmentActivity {

	/**
	 * Points to the last instance whose onCreate ran.
	 */
	public static MainActivity instance = null;
	private CommunityFragment communityFragment;
	private TradeAreaFragment tradeAreaFragment;
	private PersonFragment personFragment;
	private TradeAreaLoginFragment tradeAreaLoginFragment;
	private ShequFragment shequFragment;
	private LinjuFragment linjuFragment;
	private ConversationListStaticFragment listStaticFragment;

	private RadioGroup radioGroup1;
	/**
	 * Time of the last Back press that showed the exit toast; it starts at 0, so the first press
	 * always shows the toast.
	 */
	private long exitTime;
	private String token_rongyun = "YOUR_RONGCLOUD_TOKEN";
	private String propertyid;
	private String cname_me;
	private String img_me;
	private String tel_me;

	/**
	 * Push registration id, read once in onCreate and overwritten by the registration callback
	 * when it fires.
	 */
	public static String token;
	/**
	 * Volatile so the single assignment made on getData's thread is seen by the user info provider
	 * when it runs on another thread.
	 */
	private volatile List<ConvenientStore> data = new ArrayList<ConvenientStore>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The tabs are built anew below, so fragments saved by an earlier instance (after a
		// rotation) are not restored beside them.
		super.onCreate(null);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		final PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable(new IUmengRegisterCallback() {

			@Override
			public void onRegistered(String registrationId) {
				token = registrationId;
			}
		});
		// Read now because the callback may come later; until then token holds whatever the
		// registrar already has.
		token = UmengRegistrar.getRegistrationId(MainActivity.this);
		Log.i("TAG", UmengRegistrar.getRegistrationId(MainActivity.this));

		PushAgent.getInstance(MainActivity.this).onAppStart();
		instance = this;

		BitmapHelper.initBitmapUtils(getApplicationContext());
		communityFragment = new CommunityFragment();
		// Added as the opening tab; the radio0 branch later finds communityFragment non-null and
		// only shows it.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.F1, communityFragment).commit();

		setView();
		getData();
		// Runs before connect and again from connect's onSuccess, so the provider is registered
		// once more after a successful connection.
		setUserInfoProvider();
		connect();
	}

	private void connect() {

		// These fields must be set before the provider can answer for the user's own id, which it
		// matches against tel_me.
		cname_me = Tools.getsharedpreferences(this, "cname");
		img_me = Tools.getsharedpreferences(this, "head");
		tel_me = Tools.getsharedpreferences(this, "tel");
		RongIM.connect(token_rongyun, new RongIMClient.ConnectCallback() {

			@Override
			public void onSuccess(String userid) {

				setUserInfoProvider();

			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {

				Log.d("LoginActivity", "========onError" + errorCode);
				Toast.makeText(MainActivity.this, "连接失败", Toast.LENGTH_SHORT)
						.show();

			}

			@Override
			public void onTokenIncorrect() {

			}
		});

	}

	private void setView() {

		radioGroup1 = (RadioGroup) findViewById(R.id.radioGroup1);

		radioGroup1
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {

						switch (checkedId) {

						case R.id.radio0:

							// Each branch hides every existing fragment first, then adds the
							// chosen one on first use or shows it again, so the fragment instance
							// is kept across switches.
							hideFragments();
							if (communityFragment == null) {

								communityFragment = new CommunityFragment();
								getSupportFragmentManager().beginTransaction()
										.add(R.id.F1, communityFragment)
										.commit();

							} else {

								getSupportFragmentManager().beginTransaction()
										.show(communityFragment).commit();

							}

							break;
						case R.id.radio1:
							hideFragments();
							if (linjuFragment == null) {

								linjuFragment = new LinjuFragment();
								getSupportFragmentManager().beginTransaction()
										.add(R.id.F1, linjuFragment).commit();

							} else {

								getSupportFragmentManager().beginTransaction()
										.show(linjuFragment).commit();

							}

							break;
						case R.id.radio2:
							hideFragments();
							if (personFragment == null) {

								personFragment = new PersonFragment();
								getSupportFragmentManager().beginTransaction()
										.add(R.id.F1, personFragment).commit();

							} else {

								getSupportFragmentManager().beginTransaction()
										.show(personFragment).commit();

							}

							break;

						case R.id.radio3:
							hideFragments();
							if (shequFragment == null) {

								shequFragment = new ShequFragment();
								getSupportFragmentManager().beginTransaction()
										.add(R.id.F1, shequFragment).commit();

							} else {

								getSupportFragmentManager().beginTransaction()
										.show(shequFragment).commit();

							}

							break;
						case R.id.radio4:
							hideFragments();
							if (listStaticFragment == null) {

								listStaticFragment = new ConversationListStaticFragment();
								getSupportFragmentManager().beginTransaction()
										.add(R.id.F1, listStaticFragment)
										.commit();

							} else {

								getSupportFragmentManager().beginTransaction()
										.show(listStaticFragment).commit();

							}

							break;

						}

					}
				});

	}

	private void setUserInfoProvider() {

		new Thread(new Runnable() {

			@Override
			public void run() {

				RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {

					@Override
					public UserInfo getUserInfo(String userId) {
						UserInfo info = null;
						// Matches the requested id against store phones. Until getData publishes
						// its list, data is empty and no store is known.
						for (int i = 0; i < data.size(); i++) {

							// A store's tel serves as its user id here, and the first matching
							// store wins; for example, if userId equals the second store's tel,
							// that store's tel, name and image URI are returned.
							if (userId.equals(data.get(i).getStoreTel())) {
								info = new UserInfo(data.get(i).getStoreTel(),
										data.get(i).getStoreName(), Uri
												.parse(data.get(i).getImg()));

								return info;

							}

						}

						// Only the user's own id gets the user's tel, name and image; any other
						// id is unknown here.
						if (userId.equals(tel_me)) {
							info = new UserInfo(tel_me, cname_me, Uri
									.parse(img_me));
						}

						return info;
					}

				}, true);

			}
		}).start();

	}

	/**
	 * One transaction per fragment, and fields still null are skipped, so tabs never opened are
	 * left alone.
	 */
	protected void hideFragments() {

		if (communityFragment != null) {
			getSupportFragmentManager().beginTransaction()
					.hide(communityFragment).commit();

		}
		if (tradeAreaFragment != null) {
			getSupportFragmentManager().beginTransaction()
					.hide(tradeAreaFragment).commit();

		}
		if (personFragment != null) {
			getSupportFragmentManager().beginTransaction()
					.hide(personFragment).commit();

		}
		if (tradeAreaLoginFragment != null) {
			getSupportFragmentManager().beginTransaction()
					.hide(tradeAreaLoginFragment).commit();

		}
		if (shequFragment != null) {
			getSupportFragmentManager().beginTransaction().hide(shequFragment)
					.commit();

		}
		if (linjuFragment != null) {
			getSupportFragmentManager().beginTransaction().hide(linjuFragment)
					.commit();

		}

		if (listStaticFragment != null) {
			getSupportFragmentManager().beginTransaction()
					.hide(listStaticFragment).commit();

		}

	}

	public void exit() {

		// Example: with exitTime 0, a press at 10000 ms gives 10000 > 2000, so the toast shows and
		// exitTime becomes 10000; a press at 11500 gives 1500 and finishes the activity; one at
		// 12500 would toast again.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(getApplicationContext(), "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			finish();

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			// Back goes to exit() and super is skipped, so the default Back handling does not
			// close the screen on the first press.
			return false;
		} else {

			return super.onKeyDown(keyCode, event);
		}
	}

	private void getData() {
		propertyid = Tools.getsharedpreferences(this, "propertyid");

		new Thread(new Runnable() {

			@Override
			public void run() {

				// collect the stores of every category before publishing them
				List<ConvenientStore> all = new ArrayList<ConvenientStore>();
				// i runs 1 through 15, so fifteen requests go out one after another, their URLs
				// ending "-1" to "-15"; each exception is caught inside the loop, so a failed
				// request is skipped and the rest still load.
				for (int i = 1; i < 16; i++) {

					try {

						HttpEntity entity = HttpUtil.getEntity(0,
								Port.urlPropertyGet + propertyid + "-" + i, null);
						String result = EntityUtils.toString(entity);
						all.addAll(Json.getJsonStore(result, MainActivity.this));

					} catch (Exception e) {

						e.printStackTrace();

					}

				}
				// Until this line data is still the earlier empty list, so lookups made during the
				// fetch find no store.
				data = all;

			}
		}).start();

	}

	/**
	 * Returns false for every push notification message without acting on it.
	 */
	private class MyReceivePushMessageListener implements
			RongIMClient.OnReceivePushMessageListener {
		@Override
		public boolean onReceivePushMessage(PushNotificationMessage message) {
			return false;
		}
	}

}
