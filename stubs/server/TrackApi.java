/* Part of the stand-in server (see ExpressServer): companies and the waybill tracking API (api.ickd.cn). */
package server;

import static server.ExpressServer.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class TrackApi {

	static void register() {
		// 快递公司列表: companies.tsv (name, code)
		api("getCompanyList", params -> {
			List<Object> companies = new ArrayList<>();
			for (String[] row : Store.data("companies.tsv")) {
				companies.add(Json.map("companyName", row[0], "companyCode", row[1]));
			}
			return Json.ok(Json.map("companyList", companies));
		});
		// api.ickd.cn/?id=..&type=json&encode=utf8&ord=asc|desc&nu=NUMBER&com=CODE
		ExpressServer.apis.put("/", TrackApi::trace);
	}

	/** The waybill's trace from traces.tsv (number, company, status, time, context), as ickd answers it. */
	static Object trace(Map<String, String> params) throws Exception {
		// Unlike api.ickd.cn, which looks up live carrier data, this answers only from the rows of
		// traces.tsv, and it never reads the id parameter.
		String nu = params.getOrDefault("nu", ""), com = params.getOrDefault("com", "");
		String status = null;
		List<Map<String, Object>> data = new ArrayList<>();
		for (String[] row : Store.data("traces.tsv")) {
			if (row[0].equals(nu) && row[1].equals(com)) {
				status = row[2];
				data.add(Json.map("time", row[3], "context", row[4]));
			}
		}
		if (status == null) {
			return Json.map("status", "0", "message", "没有找到单号为" + nu + "的物流信息", "mailNo", nu, "data", data);
		}
		data.sort(Comparator.comparing(entry -> (String) entry.get("time")));
		String update = (String) data.get(data.size() - 1).get("time");
		if ("desc".equals(params.get("ord"))) {
			Collections.reverse(data);
		}
		String name = com;
		for (String[] row : Store.data("companies.tsv")) {
			if (row[1].equals(com)) {
				name = row[0];
			}
		}
		return Json.map("status", status, "message", "", "mailNo", nu, "expTextName", name, "expSpellName", com,
				"update", update, "ord", params.getOrDefault("ord", "asc"), "data", data);
	}
}
