/*
 * Patient-side chat service: passes ".patient" to the base constructor and answers false to
 * careForDistributeExtension.
 */
package com.syrarel.chankepatient.service;

import com.syrarel.chankelibrary.xmpp.ChatService;

public class PatientChatService extends ChatService {

	public PatientChatService() {
		super(".patient");
	}

	@Override
	protected boolean careForDistributeExtension() {
		return false;
	}

}
