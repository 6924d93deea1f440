// Stand-in for Umeng push's IUmengRegisterCallback: told the registration id once PushAgent.enable registers.
package com.umeng.message;

public interface IUmengRegisterCallback {

	void onRegistered(String registrationId);
}
