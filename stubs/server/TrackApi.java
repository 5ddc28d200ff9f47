/* Part of the stand-in server (see ExpressServer): companies and the waybill tracking API (api.ickd.cn). */
package server;

import static server.ExpressServer.api;

public class TrackApi {

	static void register() {
	}
}
