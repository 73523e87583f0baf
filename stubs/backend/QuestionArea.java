// Stand-in for the app's backend server, part of backend.InstaBServer: questions and their
// followers, answers and their votes, answer comments and reports. The client calls a follow a
// "like" (isLiked, likeCount) and passes question ids as "answerID", so every question and answer
// notification carries the question id.
package backend;

import backend.InstaBServer.Comment;
import backend.InstaBServer.Refused;
import backend.InstaBServer.Report;
import backend.InstaBServer.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class QuestionArea implements InstaBServer.Area {

	public static class Question {
		public long id, imageId, createdAt;
		public User user;
		public String story, fbToken;
		public int visibility;
		public final Set<Long> followers = new LinkedHashSet<Long>();
		public final List<Answer> answers = new ArrayList<Answer>();
	}

	public static class Answer {
		public long id, createdAt;
		public Question question;
		public User user;
		public String story;
		public final Set<Long> votes = new LinkedHashSet<Long>();
		public final List<Comment> comments = new ArrayList<Comment>();
	}

	private final InstaBServer server;
	public final Map<Long, Question> questions = new LinkedHashMap<Long, Question>();
	public final Map<Long, Answer> answers = new LinkedHashMap<Long, Answer>();
	/** reports of questions and of answers */
	public final List<Report> reports = new ArrayList<Report>();

	public QuestionArea(InstaBServer server) {
		this.server = server;
		server.route("/api/question/list", true, call -> {
			boolean friendsOnly = call.intParam("privateOnly", 0) == 1;
			boolean followingOnly = call.intParam("followingOnly", 0) == 1;
			long who = call.param("who") == null ? 0 : call.longParam("who");
			String tag = call.param("tag") == null ? null : call.param("tag").replaceAll("^#+", "").toLowerCase();
			List<Question> found = new ArrayList<Question>();
			for (Question q : questions.values()) {
				if ((!friendsOnly || q.user == call.user || server.areFriends(call.user.id, q.user.id))
						&& (!followingOnly || q.followers.contains(call.user.id)) && (who == 0 || q.user.id == who)
						&& (tag == null || FeedArea.tags(q.story).contains(tag))) {
					found.add(q);
				}
			}
			List<Object> list = new ArrayList<Object>();
			for (Question q : InstaBServer.older(found, q -> q.createdAt, call.param("date"), call.intParam("length", 10))) {
				list.add(questionJson(q.id, call.user));
			}
			return list;
		});
		server.route("/api/question/read", true, call -> questionJson(question(call.longParam("id")).id, call.user));
		server.route("/api/question/create", true, call -> {
			Question q = new Question();
			q.story = call.need("story");
			q.visibility = call.intParam("visibility", 0);
			q.imageId = call.param("imgId") == null ? 0 : call.longParam("imgId");
			if (q.imageId != 0 && !server.media.containsKey(q.imageId)) {
				throw new Refused("API_MEDIA_NOT_FOUND", "No such media");
			}
			q.fbToken = call.param("fbToken");
			q.user = call.user;
			q.id = server.newId();
			q.createdAt = server.stamp();
			questions.put(q.id, q);
			for (User friend : server.users.values()) {
				if (server.areFriends(q.user.id, friend.id)) {
					server.notifyUser(friend.id, 402, q.id, q.user, q.imageId, q.story);
				}
			}
			return InstaBServer.status(q.id);
		});
		server.route("/api/question/like", true, call -> {
			Question q = question(call.longParam("id"));
			q.followers.add(call.user.id);
			return InstaBServer.status(q.id);
		});
		server.route("/api/question/dislike", true, call -> {
			Question q = question(call.longParam("id"));
			q.followers.remove(call.user.id);
			return InstaBServer.status(q.id);
		});
		server.route("/api/question/delete", true, call -> {
			Question q = question(call.longParam("id"));
			if (q.user != call.user) {
				throw new Refused("API_QUESTION_DELETE_NOT_OWNER", "Not your question");
			}
			questions.remove(q.id);
			for (Answer a : q.answers) {
				answers.remove(a.id);
			}
			return InstaBServer.status(q.id);
		});
		server.route("/api/question/report", true, call -> {
			Question q = question(call.longParam("id"));
			reports.add(server.report("question", q.id, call));
			return InstaBServer.status(q.id);
		});
		server.route("/api/question/likes", true, call -> server.users(question(call.longParam("question")).followers, call));
		server.route("/api/answer/list", true, call -> {
			Question q = question(call.longParam("question"));
			if (call.param("order") != null && !call.param("order").equals("LATEST")) {
				throw new Refused("API_PARAM_INVALID", "Invalid order");
			}
			List<Object> list = new ArrayList<Object>();
			for (Answer a : InstaBServer.older(q.answers, a -> a.createdAt, call.param("date"), call.intParam("length", 10))) {
				list.add(answerJson(a, call.user));
			}
			return list;
		});
		server.route("/api/answer/create", true, call -> {
			Question q = question(call.longParam("question"));
			Answer a = new Answer();
			a.story = call.need("story").trim();
			if (a.story.length() == 0) {
				throw new Refused("API_ANSWER_EMPTY", "Empty answer");
			}
			a.question = q;
			a.user = call.user;
			a.id = server.newId();
			a.createdAt = server.stamp();
			q.answers.add(a);
			answers.put(a.id, a);
			server.notifyUser(q.user.id, 401, q.id, a.user, q.imageId, a.story);
			for (Long follower : q.followers) {
				if (follower != q.user.id) {
					server.notifyUser(follower, 405, q.id, a.user, q.imageId, a.story);
				}
			}
			return InstaBServer.status(a.id);
		});
		server.route("/api/answer/delete", true, call -> {
			Answer a = answer(call.longParam("id"));
			if (a.user != call.user) {
				throw new Refused("API_ANSWER_DELETE_NOT_OWNER", "Not your answer");
			}
			answers.remove(a.id);
			a.question.answers.remove(a);
			return InstaBServer.status(a.id);
		});
		server.route("/api/answer/report", true, call -> {
			Answer a = answer(call.longParam("id"));
			reports.add(server.report("answer", a.id, call));
			return InstaBServer.status(a.id);
		});
		server.route("/api/answer/vote/up", true, call -> {
			Answer a = answer(call.longParam("id"));
			if (a.votes.add(call.user.id)) {
				server.notifyUser(a.user.id, 403, a.question.id, call.user, a.question.imageId, a.story);
			}
			return InstaBServer.status(a.id);
		});
		server.route("/api/answer/vote/unUp", true, call -> {
			Answer a = answer(call.longParam("id"));
			a.votes.remove(call.user.id);
			return InstaBServer.status(a.id);
		});
		server.route("/api/answer/vote/up/list", true, call -> server.users(answer(call.longParam("answer")).votes, call));
		server.route("/api/comment/answer/list", true, call -> InstaBServer.comments(answer(call.longParam("id")).comments, call));
		server.route("/api/comment/answer/create", true, call -> {
			Answer a = answer(call.longParam("id"));
			Comment comment = server.addComment(a.comments, call);
			server.notifyUser(a.user.id, 404, a.question.id, call.user, a.question.imageId, comment.story);
			return InstaBServer.comment(comment);
		});
	}

	public void reset() {
		questions.clear();
		answers.clear();
		reports.clear();
	}

	/** A question as QuestionDTO reads it, or null when there is none; commentCount is the answer count too. */
	Map<String, Object> questionJson(long id, User viewer) {
		Question q = questions.get(id);
		if (q == null) {
			return null;
		}
		Map<String, Object> json = new LinkedHashMap<String, Object>();
		json.put("id", q.id);
		json.put("story", q.story);
		json.put("log", InstaBServer.log(q.createdAt, q.user));
		json.put("isLiked", q.followers.contains(viewer.id));
		json.put("likeCount", q.followers.size());
		json.put("answerCount", q.answers.size());
		json.put("commentCount", q.answers.size());
		json.put("image", server.image(q.imageId));
		return json;
	}

	private Map<String, Object> answerJson(Answer a, User viewer) {
		Map<String, Object> json = new LinkedHashMap<String, Object>();
		json.put("id", a.id);
		json.put("story", a.story);
		json.put("log", InstaBServer.log(a.createdAt, a.user));
		json.put("voteCount", a.votes.size());
		json.put("isVoted", a.votes.contains(viewer.id));
		json.put("commentCount", a.comments.size());
		return json;
	}

	private Question question(long id) throws Refused {
		Question q = questions.get(id);
		if (q == null) {
			throw new Refused(404, "API_QUESTION_NOT_FOUND", "No such question");
		}
		return q;
	}

	private Answer answer(long id) throws Refused {
		Answer a = answers.get(id);
		if (a == null) {
			throw new Refused(404, "API_ANSWER_NOT_FOUND", "No such answer");
		}
		return a;
	}
}
