/*
 * Stand-in for Umeng Push's PushAgent: there is no push server here. The agent registers the
 * device locally, keeps the aliases and the app's push service, and hands the service whatever
 * message deliver() is given (the way the push channel would).
 */
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushAgent {

	private static PushAgent instance;

	private final Context context;
	private String registrationId;
	private Class<? extends UmengBaseIntentService> serviceClass;
	/** alias type → alias */
	private final Map<String, String> aliases = new HashMap<String, String>();

	private PushAgent(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent(context);
		}
		return instance;
	}

	public void onAppStart() {
	}

	/** Registers the device (once) and tells the callback its token. */
	public void enable(IUmengRegisterCallback callback) {
		if (registrationId == null) {
			// In this stub the token is a local random one, given at once; Umeng's comes later
			// from its push server.
			registrationId = UUID.randomUUID().toString();
		}
		if (callback != null) {
			callback.onRegistered(registrationId);
		}
	}

	public boolean isRegistered() {
		return registrationId != null;
	}

	public void setPushIntentServiceClass(Class<? extends UmengBaseIntentService> serviceClass) {
		this.serviceClass = serviceClass;
	}

	public synchronized boolean addAlias(String alias, String aliasType) {
		aliases.put(aliasType, alias);
		// Always true in this stub; Umeng's addAlias is a network call that can fail.
		return true;
	}

	public synchronized boolean removeAlias(String alias, String aliasType) {
		if (alias.equals(aliases.get(aliasType))) {
			aliases.remove(aliasType);
		}
		return true;
	}

	/** Test hook: the alias of that type now bound, or null. */
	public synchronized String getAlias(String aliasType) {
		return aliases.get(aliasType);
	}

	/** Test hook: a message arrives; it goes to the app's push service, if one is set. */
	public void deliver(UMessage message) {
		if (serviceClass != null) {
			context.startService(new Intent(context, serviceClass)
					.putExtra(UmengBaseIntentService.MESSAGE_BODY, message.getRaw().toString()));
		}
	}
}
