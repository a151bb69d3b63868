/*
 * Stand-in for Dropbox's Android sign-in session, which no registry serves. It has no real
 * sign-in; it only holds the app's key pair and access type for the served Dropbox client.
 */
package com.dropbox.client2.android;

import com.dropbox.client2.session.AbstractSession;
import com.dropbox.client2.session.AppKeyPair;

public class AndroidAuthSession extends AbstractSession {

	public AndroidAuthSession(AppKeyPair appKeyPair, AccessType type) {
		super(appKeyPair, type);
	}
}
