/*
 * Robolectric tests of the question and answer features. They cover listing and filtering
 * questions on the main screen, following, deleting and reporting questions and answers, and the
 * answer and comment screens reached from a question. Setup onboards three users, and the helpers
 * act as them through InstaBAPI calls. Each call blocks in waitFor until its DataHandler callback
 * fires, and logIn switches the current user before each action. Screen helpers read list rows by
 * scrolling to a position and idling the main looper, and assertions compare what the screen shows
 * with the QuestionArea records on the in-process server. SlowRoute holds one route's replies so a
 * test can order a pull-to-refresh against a page load.
 */
package com.vallerel.instab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.vallerel.instab.ibhttp.IBHttpCallback;
import com.vallerel.instab.ibhttp.IBHttpClient;
import com.vallerel.instab.ibhttp.IBHttpDefaultDriver;
import com.vallerel.instab.ibhttp.IBHttpDriver;
import com.vallerel.instab.ibhttp.IBHttpRequest;
import com.vallerel.instab.model.CommentDTO;
import com.vallerel.instab.model.QuestionDTO;
import com.vallerel.instab.model.StatusDTO;
import com.vallerel.instab.model.UserDTO;
import com.vallerel.instab.utils.DataHandler;
import com.vallerel.instab.utils.InstaBAPI;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import backend.InstaBServer;
import backend.QuestionArea;

public class QuestionJobsTest extends InstaBTestCase {

	/**
	 * The three onboarded users; amy is the one whose screens questions() opens, and the others
	 * ask and answer.
	 */
	private InstaBServer.User amy, bob, carl;
	/**
	 * Server-side store of questions, answers and reports, read and sometimes changed directly to
	 * set up or check what the app's calls did.
	 */
	private QuestionArea area;

	@Before
	public void people() {
		amy = onboard(addUser("Amy", "amy@mail.example", "pw"), "2014-01-05,00:00:00", "F");
		bob = onboard(addUser("Bob", "bob@mail.example", "pw"), "2014-02-05,00:00:00", "M");
		carl = onboard(addUser("Carl", "carl@mail.example", "pw"), "2014-03-05,00:00:00", "M");
		area = server.area(QuestionArea.class);
	}

	//--What the test's users do through the public calls

	/** The user asks a question through InstaBAPI.createQuestion (no screen asks one). */
	private static long ask(InstaBServer.User asker, String story) {
		// The asker stays logged in after the call, so tests log in the next user themselves
		// before opening a screen.
		logIn(asker);
		// A one-element array lets the anonymous handler hand back the new id, since a captured
		// local must be effectively final; 0 means no reply yet.
		long[] id = new long[1];
		InstaBAPI.createQuestion(0, story, 0, "", new DataHandler<StatusDTO>(StatusDTO.class) {
			@Override
			public void onSuccess(StatusDTO data) {
				id[0] = data.id;
			}

			@Override
			public void onFailure(StatusDTO data) {
				fail("question refused: " + data.code);
			}
		});
		waitFor("the question", () -> id[0] != 0);
		return id[0];
	}

	/**
	 * Works as ask does but posts an answer to the given question id, and also leaves the user
	 * logged in.
	 */
	private static long answer(InstaBServer.User user, long question, String story) {
		logIn(user);
		long[] id = new long[1];
		InstaBAPI.createAnswer(question, story, new DataHandler<StatusDTO>(StatusDTO.class) {
			@Override
			public void onSuccess(StatusDTO data) {
				id[0] = data.id;
			}

			@Override
			public void onFailure(StatusDTO data) {
				fail("answer refused: " + data.code);
			}
		});
		waitFor("the answer", () -> id[0] != 0);
		return id[0];
	}

	/** Names of the users a list call (followers, voters) gives. */
	private static List<String> names(java.util.function.Consumer<DataHandler<UserDTO>> call) {
		List<String> names = new ArrayList<String>();
		// The wait ends only when a list arrives through onSuccessArray; onSuccess does nothing,
		// so a single-object reply would not end it.
		boolean[] done = new boolean[1];
		call.accept(new DataHandler<UserDTO>(UserDTO.class) {
			@Override
			public void onSuccessArray(ArrayList<UserDTO> array) {
				for (UserDTO user : array) {
					names.add(user.name);
				}
				done[0] = true;
			}

			@Override
			public void onSuccess(UserDTO data) {
			}

			@Override
			public void onFailure(UserDTO data) {
				fail("list refused: " + data.code);
			}
		});
		waitFor("the list", () -> done[0]);
		return names;
	}

	//--Screens

	/** Amy's Questions section of the main screen, with its first page shown. */
	private MainActivity questions(int rows) {
		// Logs in amy every time; rows is the exact count the first page must reach before the
		// wait ends.
		logIn(amy);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Opens the Questions section through its menu item, as a user tapping it would.
		shadowOf(main).clickMenuItem(R.id.action_questions);
		waitFor(rows + " questions", () -> list(main, R.id.question_list).getCount() == rows);
		return main;
	}

	/** The answer screen of a question, opened by id as the feed card and notifications do. */
	private AnswerFragment answers(long question, int rows) {
		// Does not log in: the screen loads the question for whoever is logged in at the call.
		AnswerFragment screen = Robolectric.buildActivity(AnswerFragment.class, new Intent().putExtra("answerID", question)).setup().get();
		// rows counts the question's header row plus the answers on the first page, so a question
		// with no answers gives 1.
		waitFor(rows + " rows", () -> list(screen, R.id.answer_list).getCount() == rows);
		return screen;
	}

	private static ListView list(Activity screen, int id) {
		return (ListView) screen.findViewById(id);
	}

	/** The row on screen at a list position. */
	private static View row(ListView list, int position) {
		// Idling before setSelection lets pending adapter changes land, and idling after lets the
		// list lay out the selected row so getChildAt finds a view.
		shadowOf(Looper.getMainLooper()).idle();
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		// Child views cover only the visible window, so the child index is the position minus the
		// first visible one: position 11 with 3 first visible is child 8.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static List<String> texts(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			// Scrolls to each row in turn, so reading all texts also moves the list to its end and
			// can set off the next page load.
			texts.add(text(row(list, i), id));
		}
		return texts;
	}

	private static void click(View row, int id) {
		row.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks an item of the list dialog that is showing. */
	private static void pick(String title, int item) {
		AlertDialog dialog = waitForAlert(title);
		shadowOf(dialog).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The filter spinner of the action bar, as the user picks an entry (Robolectric's spinner tells the pick twice). */
	private static void filter(MainActivity main, int position) {
		// Position 0 shows all questions, 1 friends' only and 2 followed ones, as the filter test
		// uses them.
		spinner(main.getWindow().getDecorView()).setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Searches the view tree depth first and returns the first Spinner met, or null when there is
	 * none.
	 */
	private static android.widget.Spinner spinner(View view) {
		if (view instanceof android.widget.Spinner) {
			return (android.widget.Spinner) view;
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				android.widget.Spinner found = spinner(((android.view.ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Pulls the list down from its top, as far as a refresh needs; its answer comes on the next idle. */
	private static void pull(View layout) {
		// All events share one down time t and advance 50 ms apart, so they read as a single drag
		// at the centre of the layout.
		long t = SystemClock.uptimeMillis();
		float x = layout.getWidth() / 2f;
		// The finger goes down 10 px from the top, moves to 60 and then 400, and lifts at 400
		// after 200 ms.
		float[] ys = { 10, 60, 400 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE };
		for (int i = 0; i < ys.length; i++) {
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], x, ys[i], 0));
		}
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, 400, 0));
	}

	/** Holds the app's requests to one route, as a slow network does, until release() sends them. */
	private static class SlowRoute implements IBHttpDriver {
		/**
		 * The ordinary driver, which every request to other routes uses and the held ones go
		 * through on release().
		 */
		private final IBHttpDriver network = new IBHttpDefaultDriver();
		/**
		 * Each held entry replays one fetch with its own callback, in the order the requests were
		 * made.
		 */
		private final List<Runnable> held = new ArrayList<Runnable>();
		private final String path;

		SlowRoute(String path) {
			this.path = path;
			// Installing itself in the constructor means every request goes through this driver
			// from creation until release().
			IBHttpClient.get().setDriver(this);
		}

		@Override
		public void fetch(IBHttpRequest request, IBHttpCallback callback) {
			// Only URLs ending in the route are held; all others pass straight to the network.
			if (request.getUrl().endsWith(path)) {
				held.add(() -> network.fetch(request, callback));
			} else {
				network.fetch(request, callback);
			}
		}

		void release() {
			// The ordinary driver goes back first, so any request made from inside a held reply's
			// callback is not held again.
			IBHttpClient.get().setDriver(network);
			held.forEach(Runnable::run);
		}
	}

	//--Jobs

	@Test
	public void questionsAreFilteredByAllFriendsOnlyAndFollowing() {
		// Friendship is written as two directed id pairs, one each way, making Bob Amy's friend;
		// Carl is only followed.
		server.friendships.add(amy.id + ":" + bob.id);
		server.friendships.add(bob.id + ":" + amy.id);
		ask(bob, "When do teeth come?");
		long carls = ask(carl, "Best stroller?");
		// Amy follows Carl's question by writing her id straight into the server store, without a
		// screen.
		area.questions.get(carls).followers.add(amy.id);
		MainActivity main = questions(2);
		ListView list = list(main, R.id.question_list);
		// Newest first: Carl's question was asked after Bob's.
		assertEquals(List.of("Best stroller?", "When do teeth come?"), texts(list, R.id.questionCaption));

		filter(main, 1);
		waitFor("friends' questions", () -> list.getCount() == 1 && list.getVisibility() == View.VISIBLE);
		assertEquals("Bob", text(row(list, 0), R.id.questionUsernameLabel));
		filter(main, 2);
		// The hidden loading view marks the followed list as fully loaded, not just counted.
		waitFor("followed questions", () -> list.getCount() == 1 && text(row(list, 0), R.id.questionUsernameLabel).equals("Carl")
				&& main.findViewById(R.id.questionLoadingView).getVisibility() == View.INVISIBLE);
	}

	@Test
	public void aQuestionIsFollowedAndUnfollowed() {
		long question = ask(bob, "When do teeth come?");
		ListView list = list(questions(1), R.id.question_list);
		click(row(list, 0), R.id.followButton);
		// The count changes on screen at once, before the server replies, so it is checked before
		// waiting for the server.
		assertEquals("1", text(row(list, 0), R.id.followCountLabel));
		waitFor("the follow", () -> area.questions.get(question).followers.contains(amy.id));
		assertEquals(List.of("Amy"), names(handler -> InstaBAPI.fetchQuestionFollower(question, 1, 10, handler)));

		click(row(list, 0), R.id.followButton);
		assertEquals("0", text(row(list, 0), R.id.followCountLabel));
		waitFor("the unfollow", () -> area.questions.get(question).followers.isEmpty());
	}

	@Test
	public void ownQuestionIsDeletedAnotherIsReportedWithTheReasonShown() {
		long mine = ask(amy, "Is crawling late at 10 months?");
		long bobs = ask(bob, "When do teeth come?");
		MainActivity main = questions(2);
		ListView list = list(main, R.id.question_list);
		// Amy's own question is row 1 because Bob's, asked later, comes first; item 0 of the
		// Option dialog deletes it.
		click(row(list, 1), R.id.questionMoreIconImageView);
		pick("Option", 0);
		waitFor("the row to go", () -> list.getCount() == 1);
		assertFalse(area.questions.containsKey(mine));

		click(row(list, 0), R.id.questionMoreIconImageView);
		// On another user's question the menu leads to the report list, where item 1 is chosen.
		pick("Report Inappropriate", 1);
		assertEquals("Question reported. Thanks.", message(waitForAlert("Done")));
		InstaBServer.Report report = area.reports.get(0);
		assertEquals(bobs, report.id);
		assertEquals("question", report.kind);
		// The stored reason must be the same entry of question_report_option that was picked.
		assertEquals(main.getResources().getStringArray(R.array.question_report_option)[1], report.reason);
	}

	@Test
	public void aQuestionOpensWithItsAnswersNewestFirst() {
		long question = ask(bob, "When do teeth come?");
		answer(carl, question, "Around six months");
		answer(bob, question, "Thanks!");
		MainActivity main = questions(1);
		click(row(list(main, R.id.question_list), 0), R.id.answerButton);
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(AnswerFragment.class.getName(), opened.getComponent().getClassName());

		// The answer screen is built from the intent the main screen started, so the extras it
		// passed are what load the question.
		AnswerFragment screen = Robolectric.buildActivity(AnswerFragment.class, opened).setup().get();
		ListView list = list(screen, R.id.answer_list);
		// Three rows: the question header, then Bob's later answer, then Carl's.
		waitFor("the question and its answers", () -> list.getCount() == 3);
		View header = row(list, 0);
		assertEquals("When do teeth come?", text(header, R.id.answerHeaderCaption));
		assertEquals("2 answers", text(header, R.id.answerHeaderCountLabel));
		assertEquals("Thanks!", text(row(list, 1), R.id.answerCaption));
		assertEquals("Carl", text(row(list, 2), R.id.answerUsernameLabel));
	}

	@Test
	public void anAnswerIsPostedFromTheAnswerMenu() {
		long question = ask(bob, "When do teeth come?");
		logIn(amy);
		AnswerFragment screen = answers(question, 1);
		shadowOf(screen).clickMenuItem(R.id.action_answer);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.answerPostWrapper).getVisibility());
		((EditText) screen.findViewById(R.id.answerPostInput)).setText("Around six months");
		screen.findViewById(R.id.answerPostButton).performClick();

		ListView list = list(screen, R.id.answer_list);
		waitFor("the answer in the list", () -> list.getCount() == 2);
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.answerPostWrapper).getVisibility());
		assertEquals("Around six months", text(row(list, 1), R.id.answerCaption));
		// Amy's is the only answer to this question, hence index 0 on the server.
		assertEquals("Amy", area.questions.get(question).answers.get(0).user.name);
	}

	@Test
	public void anAnswerIsVotedForAndTheVoteTakenBack() {
		long question = ask(bob, "When do teeth come?");
		long carls = answer(carl, question, "Around six months");
		logIn(amy);
		ListView list = list(answers(question, 2), R.id.answer_list);
		click(row(list, 1), R.id.answerLikeIconImageView);
		// The label is the count followed by a fixed "like", as in "1 like" and "0 like".
		assertEquals("1 like", text(row(list, 1), R.id.answerLikeCountLabel));
		waitFor("the vote", () -> area.answers.get(carls).votes.contains(amy.id));
		assertEquals(List.of("Amy"), names(handler -> InstaBAPI.fetchAnswerLikes(carls, 1, 10, handler)));

		click(row(list, 1), R.id.answerLikeIconImageView);
		assertEquals("0 like", text(row(list, 1), R.id.answerLikeCountLabel));
		waitFor("the vote taken back", () -> area.answers.get(carls).votes.isEmpty());
	}

	@Test
	public void anAnswersCommentsAreListedAndANewOneShows() {
		long question = ask(bob, "When do teeth come?");
		long carls = answer(carl, question, "Around six months");
		logIn(bob);
		boolean[] commented = new boolean[1];
		// Bob comments on Carl's answer through the API before Amy opens any screen, so the
		// comment list starts with one entry.
		InstaBAPI.createCommentForAnswer("Really?", carls, new DataHandler<CommentDTO>(CommentDTO.class) {
			@Override
			public void onSuccess(CommentDTO data) {
				commented[0] = true;
			}

			@Override
			public void onFailure(CommentDTO data) {
				fail("comment refused");
			}
		});
		waitFor("the comment", () -> commented[0]);
		logIn(amy);
		// The controller is kept so the answer screen's lifecycle can be cycled after the comment
		// screen is used.
		org.robolectric.android.controller.ActivityController<AnswerFragment> answerScreen = Robolectric.buildActivity(AnswerFragment.class,
				new Intent().putExtra("answerID", question)).setup();
		AnswerFragment screen = answerScreen.get();
		ListView answers = list(screen, R.id.answer_list);
		waitFor("the answer", () -> answers.getCount() == 2);
		click(row(answers, 1), R.id.answerCommentIconImageView);
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(CommentFragment.class.getName(), opened.getComponent().getClassName());

		CommentFragment comments = Robolectric.buildActivity(CommentFragment.class, opened).setup().get();
		ListView list = list(comments, R.id.comment_list);
		waitFor("the comment list", () -> list.getCount() == 1);
		assertEquals("Bob", text(row(list, 0), R.id.comment_usernameLabel));
		comments.commentInput.setText("Same here");
		comments.sendCommentButton.performClick();
		waitFor("the new comment", () -> list.getCount() == 2);
		assertEquals("Same here", text(row(list, 1), R.id.comment_commentLabel));
		assertEquals(2, area.answers.get(carls).comments.size());
		// Takes the answer screen through pause, stop, restart and resume, as returning from the
		// comment screen does; the row must then show the new total of 2.
		answerScreen.pause().stop().restart().start().resume();
		assertEquals("2 comments", text(row(answers, 1), R.id.answerCommentCountLabel));
	}

	@Test
	public void ownAnswerIsDeletedAnotherIsReportedAsAnAnswer() {
		long question = ask(bob, "When do teeth come?");
		long mine = answer(amy, question, "Mine teethed at 8 months");
		long carls = answer(carl, question, "Around six months");
		logIn(amy);
		AnswerFragment screen = answers(question, 3);
		ListView list = list(screen, R.id.answer_list);
		// Row 2 is Amy's answer: the rows are the header, Carl's newer answer, then Amy's.
		click(row(list, 2), R.id.answerMoreIconImageView);
		pick("Option", 0);
		waitFor("the row to go", () -> list.getCount() == 2);
		assertFalse(area.answers.containsKey(mine));

		click(row(list, 1), R.id.answerMoreIconImageView);
		pick("Report Inappropriate", 1);
		assertEquals("Answer reported. Thanks.", message(waitForAlert("Done")));
		InstaBServer.Report report = area.reports.get(0);
		assertEquals("answer", report.kind);
		assertEquals(carls, report.id);
		// Item 1 of the report list is expected to read Offensive Content.
		assertEquals("Offensive Content", report.reason);
	}

	//--Rules and error paths

	@Test
	public void questionsPageByTenAndAPullReloadsTheFirstPage() {
		// Twelve questions are two pages at ten per page: 10 on the first page and 2 on the
		// second.
		for (int i = 1; i <= 12; i++) {
			ask(bob, "Question " + i);
		}
		MainActivity main = questions(10);
		ListView list = list(main, R.id.question_list);
		// Scrolling to row 9, the last of the first page, asks for the next page.
		row(list, 9);
		waitFor("the next page", () -> list.getCount() == 12);
		// Question 1, the oldest, ends the list.
		assertEquals("Question 1", text(row(list, 11), R.id.questionCaption));
		row(list, 11);
		// With every question loaded, the bottom progress bar stays hidden at the end of the list.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.bottomProgressBar).getVisibility());

		// ask logs in Carl, so Amy is logged in again before the pull.
		ask(carl, "Question 13");
		logIn(amy);
		// The pull only starts from the top of the list.
		row(list, 0);
		pull(main.findViewById(R.id.question_ptr_layout));
		// A pull reloads only the first page: 10 rows with Question 13 first, dropping the two
		// older rows loaded before.
		waitFor("the fresh first page", () -> list.getCount() == 10 && text(row(list, 0), R.id.questionCaption).equals("Question 13"));
	}

	@Test
	public void aPageAskedForWhileAPullLoadsStaysOutOfTheFreshList() {
		for (int i = 1; i <= 12; i++) {
			ask(bob, "Question " + i);
		}
		MainActivity main = questions(10);
		ListView list = list(main, R.id.question_list);
		ask(carl, "Question 13");
		logIn(amy);
		row(list, 0);
		pull(main.findViewById(R.id.question_ptr_layout));
		// Scrolls while the pull's reload is still in flight until the tenth row is visible, so a
		// next-page request overlaps the refresh.
		while (list.getLastVisiblePosition() < 9) {
			list.scrollListBy(list.getHeight() / 2);
		}
		waitFor("the fresh first page", () -> ((QuestionDTO) list.getItemAtPosition(0)).story.equals("Question 13"));
		row(list, 9);
		waitFor("the older questions", () -> list.getCount() > 10
				&& main.findViewById(R.id.bottomProgressBar).getVisibility() != View.VISIBLE);
		List<String> all = new ArrayList<String>();
		// Expected list is Question 13 down to Question 1, each once, with no page repeated or
		// lost across the refresh.
		for (int i = 13; i >= 1; i--) {
			all.add("Question " + i);
		}
		assertEquals(all, texts(list, R.id.questionCaption));
	}

	@Test
	public void withNothingToShowTheListIsEmptyAndTheLoaderGone() {
		ask(bob, "When do teeth come?");
		MainActivity main = questions(1);
		// Amy follows no question, so the followed filter has nothing to show.
		filter(main, 2);
		waitFor("an empty list", () -> list(main, R.id.question_list).getCount() == 0
				&& list(main, R.id.question_list).getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, main.findViewById(R.id.questionLoadingView).getVisibility());
	}

	@Test
	public void answersPageByTenAndAPullReloadsThem() {
		long question = ask(bob, "When do teeth come?");
		for (int i = 1; i <= 12; i++) {
			answer(carl, question, "Answer " + i);
		}
		logIn(amy);
		// 11 rows: the header plus the first 10 of the 12 answers.
		AnswerFragment screen = answers(question, 11);
		ListView list = list(screen, R.id.answer_list);
		row(list, 10);
		// 13 rows is the header plus all 12 answers.
		waitFor("the next page", () -> list.getCount() == 13);
		assertEquals("Answer 1", text(row(list, 12), R.id.answerCaption));

		row(list, 0);
		// From here the answer list route is held, so the pull's answer reload waits for
		// release().
		SlowRoute answerList = new SlowRoute("/api/answer/list");
		pull(screen.findViewById(R.id.ptr_layoutAnswer));
		// While the answers are held, the adapter shows only the header, so the pull has already
		// cleared the old answers.
		waitFor("the question read again", () -> list.getAdapter().getCount() == 1);
		// The short list is scrolled before the held answers arrive; the counts after release show
		// the reload still ends at 11 rows and paging works from there.
		list.scrollListBy(list.getHeight());
		answerList.release();
		waitFor("the reload", () -> list.getCount() == 11);
		row(list, 10);
		waitFor("the next page after the reload", () -> list.getCount() == 13);
	}

	@Test
	public void answerAvatarsOpenTheProfileOrASpecialistsPage() {
		long question = ask(bob, "When do teeth come?");
		// Carl becomes a specialist with a page URL before he answers.
		carl.role = "Specialist";
		carl.url = "http://127.0.0.1/carl";
		answer(carl, question, "Around six months");
		answer(amy, question, "Mine teethed at 8 months");
		AnswerFragment screen = answers(question, 3);
		ListView list = list(screen, R.id.answer_list);
		// Row 1 is Amy's answer, the newest; her avatar opens the profile screen by her user id.
		click(row(list, 1), R.id.answerProfileImageView);
		Intent profile = shadowOf(screen).getNextStartedActivity();
		assertEquals(ExtraProfileActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(amy.id, profile.getLongExtra("profileUserID", 0));

		// Carl's avatar, as a specialist's, opens the browser on his page URL.
		click(row(list, 2), R.id.answerProfileImageView);
		Intent page = shadowOf(screen).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://127.0.0.1/carl", page.getStringExtra("url"));
	}

	@Test
	public void anEmptyAnswerIsNotSentAndCancelClosesTheForm() {
		long question = ask(bob, "When do teeth come?");
		logIn(amy);
		AnswerFragment screen = answers(question, 1);
		shadowOf(screen).clickMenuItem(R.id.action_answer);
		// Posting with the input empty shows no alert and leaves the form open.
		screen.findViewById(R.id.answerPostButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.answerPostWrapper).getVisibility());

		((EditText) screen.findViewById(R.id.answerPostInput)).setText("Never mind");
		// Cancel hides the form and clears what was typed, and nothing reaches the server.
		screen.findViewById(R.id.answerCancelButton).performClick();
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.answerPostWrapper).getVisibility());
		assertEquals("", ((EditText) screen.findViewById(R.id.answerPostInput)).getText().toString());
		assertTrue(area.questions.get(question).answers.isEmpty());
	}

	@Test
	public void answeringOrReportingAQuestionDeletedMeanwhileSaysSo() {
		long question = ask(bob, "When do teeth come?");
		MainActivity main = questions(1);
		// Both screens load the question before it is removed from the server store, so they still
		// show it.
		AnswerFragment screen = answers(question, 1);
		area.questions.remove(question);

		shadowOf(screen).clickMenuItem(R.id.action_answer);
		((EditText) screen.findViewById(R.id.answerPostInput)).setText("Around six months");
		screen.findViewById(R.id.answerPostButton).performClick();
		// A failed post keeps the form open with the text still in it.
		assertEquals("Something is wrong. Please kindly try again. Thanks", message(waitForAlert("Ops")));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.answerPostWrapper).getVisibility());

		click(row(list(main, R.id.question_list), 0), R.id.questionMoreIconImageView);
		// Reporting from the main screen's row fails the same way and stores no report.
		pick("Report Inappropriate", 0);
		waitFor("the refusal", () -> message(ShadowAlertDialog.getLatestAlertDialog()).equals("Something is not right. Please try again later."));
		assertTrue(area.reports.isEmpty());
	}

	@Test
	public void theAnswerScreensHeaderFollowsTheQuestion() {
		long question = ask(bob, "When do teeth come?");
		logIn(amy);
		ListView list = list(answers(question, 1), R.id.answer_list);
		// The header row of the answer screen has its own follow button and count, which change
		// the same server follower set as the question list.
		click(row(list, 0), R.id.answerHeaderFollowButton);
		assertEquals("1", text(row(list, 0), R.id.answerHeaderFollowCountLabel));
		waitFor("the follow", () -> area.questions.get(question).followers.contains(amy.id));
		click(row(list, 0), R.id.answerHeaderFollowButton);
		waitFor("the unfollow", () -> area.questions.get(question).followers.isEmpty());
	}
}
