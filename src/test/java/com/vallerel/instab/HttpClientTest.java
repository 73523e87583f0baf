/*
 * Tests the app's HTTP layer below the screens. It covers recovery when the server forgets the
 * session, the failure when there is no saved account to log in with, and IBHttpDefaultDriver2
 * carrying a GET, a POST and a request it cannot build. Answers records every callback, so a test
 * can prove a call answered exactly once rather than just at least once.
 */
package com.vallerel.instab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.vallerel.instab.ibhttp.IBHttpCallback;
import com.vallerel.instab.ibhttp.IBHttpClient;
import com.vallerel.instab.ibhttp.IBHttpDefaultDriver2;
import com.vallerel.instab.ibhttp.IBHttpRequest;
import com.vallerel.instab.ibhttp.IBHttpResponse;
import com.vallerel.instab.model.CountryWrapperDTO;
import com.vallerel.instab.model.StatusDTO;
import com.vallerel.instab.utils.DataHandler;
import com.vallerel.instab.utils.IBCache;
import com.vallerel.instab.utils.InstaBAPI;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import backend.InstaBServer;

public class HttpClientTest extends InstaBTestCase {

	/** Records every answer a call gets. */
	private static class Answers<T> extends DataHandler<T> {
		final List<T> successes = new ArrayList<T>();
		final List<T> failures = new ArrayList<T>();

		Answers(Class<T> type) {
			super(type);
		}

		@Override
		public void onSuccess(T data) {
			successes.add(data);
		}

		@Override
		public void onFailure(T data) {
			failures.add(data);
		}

		int count() {
			return successes.size() + failures.size();
		}
	}

	@Test
	public void aForgottenSessionLogsInAgainAndAnswersOnce() throws Exception {
		InstaBServer.User user = addUser("Amy", "amy@mail.example", "pw");
		logIn(user);
		// The app's cookie now names no session, so the update is first refused and has to recover
		// through the saved account.
		server.sessions.clear();

		Answers<StatusDTO> answers = new Answers<StatusDTO>(StatusDTO.class);
		InstaBAPI.updateUser("Amy Lee", 0, "", answers);
		waitFor("the answer", () -> answers.count() > 0);
		// After the first answer, sleeping and then idling once more flushes any duplicate
		// callback before counting.
		Thread.sleep(300);
		waitFor("late answers", () -> true);

		assertEquals(1, answers.successes.size());
		assertEquals(0, answers.failures.size());
		assertEquals("Amy Lee", user.name);
		// Exactly one new session shows the client logged in again once, not once per retry.
		assertEquals(1, server.sessions.size());
		// The silent re-login must never put the password into a request line, for example in a
		// URL query.
		assertFalse(sentLines.toString(), sentLines.toString().contains("password"));
	}

	@Test
	public void withoutASavedAccountA401IsOneFailure() throws Exception {
		addUser("Amy", "amy@mail.example", "pw");
		// With no saved account the client cannot log in again, so the refusal reaches the handler
		// as a single failure with API_AUTH_REQUIRED.
		IBCache.logout();
		Answers<StatusDTO> answers = new Answers<StatusDTO>(StatusDTO.class);
		InstaBAPI.updateUser("Amy Lee", 0, "", answers);
		waitFor("the answer", () -> answers.count() > 0);
		Thread.sleep(300);
		waitFor("late answers", () -> true);

		assertEquals(1, answers.failures.size());
		assertEquals("API_AUTH_REQUIRED", answers.failures.get(0).code);
		assertEquals(0, server.sessions.size());
	}

	@Test
	public void theLoopjDriverCarriesAGetAndAPost() {
		addUser("Amy", "amy@mail.example", "pw");
		// The driver swap lasts until resetApp puts back the default driver before the next test.
		IBHttpClient.get().setDriver(new IBHttpDefaultDriver2());

		Answers<CountryWrapperDTO> countries = new Answers<CountryWrapperDTO>(CountryWrapperDTO.class);
		InstaBAPI.fetchCountries(countries);
		waitFor("the country list", () -> countries.count() > 0);
		assertEquals(server.countries.size(), countries.successes.get(0).countries.size());

		Answers<StatusDTO> forgot = new Answers<StatusDTO>(StatusDTO.class);
		InstaBAPI.forgotPassword("amy@mail.example", forgot);
		waitFor("the reset answer", () -> forgot.count() > 0);
		assertEquals("OK", forgot.successes.get(0).status);
	}

	@Test
	public void theLoopjDriverAnswersARequestItCannotBuild() {
		IBHttpClient.get().setDriver(new IBHttpDefaultDriver2());
		IBHttpRequest request = new IBHttpRequest(server.url() + "/api/photo/create");
		// A null parameter value, which this driver cannot turn into a request body.
		request.addParam("story", null);
		request.setMethodType(IBHttpRequest.POST);
		List<IBHttpResponse> failures = new ArrayList<IBHttpResponse>();
		request.execute(new IBHttpCallback() {
			@Override
			public void onSuccess(IBHttpResponse response) {
			}

			@Override
			public void onFailure(IBHttpResponse response) {
				failures.add(response);
			}
		});
		// Checked straight after execute without waiting, so the failure is delivered during the
		// execute call itself.
		assertEquals(1, failures.size());
	}
}
