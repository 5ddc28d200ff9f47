/* Part of the stand-in server (see ExpressServer): consulting and notices. */
package server;

import static server.ExpressServer.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InfoApi {

	/** Each user's questions with their answers ("" while unanswered), newest first, by user id. */
	static final Map<String, List<Map<String, Object>>> questions = new HashMap<>();

	static void register() {
		api("getConsultRecord", p -> {
			Store.user(p.get("userId"));
			synchronized (questions) {
				return Json.ok(Json.map("qAndA", new ArrayList<>(questions.getOrDefault(p.get("userId"), List.of()))));
			}
		});
		// faq.tsv: common question, its answer; a question that holds a common one gets its answer
		api("sendConsultQuestion", p -> {
			Store.User user = Store.user(p.get("userId"));
			String question = p.getOrDefault("consultQuestion", "");
			String answer = "";
			for (String[] row : Store.data("faq.tsv")) {
				if (plain(question).contains(plain(row[0]))) {
					answer = row[1];
					break;
				}
			}
			synchronized (questions) {
				questions.computeIfAbsent(user.id, k -> new ArrayList<>()).add(0, Json.map("qustion", question, "answer", answer));
				user.points += 1;
			}
			return Json.map("status", 1, "message", "提问成功");
		});
		// notices.tsv: id, title, the page's text; each page is served at its infoURL
		api("getPublicNotice", p -> {
			List<Object> notices = new ArrayList<>();
			for (String[] row : Store.data("notices.tsv")) {
				notices.add(Json.map("infoTitle", row[1], "infoURL", ExpressServer.base() + "/notice?id=" + row[0]));
			}
			return Json.ok(Json.map("notices", notices));
		});
		ExpressServer.apis.put("/notice", p -> {
			for (String[] row : Store.data("notices.tsv")) {
				if (row[0].equals(p.get("id"))) {
					return "<html><head><meta charset=\"utf-8\"><title>" + row[1] + "</title></head><body><h3>" + row[1] + "</h3><p>" + row[2]
							+ "</p></body></html>";
				}
			}
			throw new ExpressServer.Refusal(0, "公告不存在");
		});
	}

	/** The text without spaces and punctuation, for matching questions. */
	private static String plain(String text) {
		return text.replaceAll("[\\s\\p{P}]", "");
	}
}
