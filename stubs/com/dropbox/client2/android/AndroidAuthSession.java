/*
 * Stand-in for Dropbox's Android sign-in session, which no registry serves. It has no real
 * sign-in: startAuthentication only marks the sign-in as asked, and finishAuthentication hands the
 * session a new access token pair. With the system property dropbox.server (host:port) set, every
 * request goes over plain HTTP to that address; without it, to Dropbox's own servers.
 */
package com.dropbox.client2.android;

import android.content.Context;

import com.dropbox.client2.session.AbstractSession;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.impl.client.DefaultHttpClient;

import java.util.UUID;

public class AndroidAuthSession extends AbstractSession {
	private boolean asked;

	public AndroidAuthSession(AppKeyPair appKeyPair, AccessType type) {
		super(appKeyPair, type);
	}

	public void startAuthentication(Context context) {
		asked = true;
	}

	public boolean authenticationSuccessful() {
		return asked;
	}

	public String finishAuthentication() {
		asked = false;
		setAccessTokenPair(new AccessTokenPair(UUID.randomUUID().toString(), UUID.randomUUID().toString()));
		return getAccessTokenPair().key;
	}

	@Override
	public synchronized HttpClient getHttpClient() {
		HttpClient client = super.getHttpClient();
		String server = System.getProperty("dropbox.server");
		if (server != null) {
			String[] hostPort = server.split(":");
			final HttpRoute route = new HttpRoute(new HttpHost(hostPort[0], Integer.parseInt(hostPort[1]), "http"));
			((DefaultHttpClient) client).setRoutePlanner((target, request, context) -> route);
		}
		return client;
	}
}
