/* Part of the stand-in server (see ExpressServer): order history. */
package server;

import static server.ExpressServer.api;

public class HistoryApi {

	static void register() {
	}
}
