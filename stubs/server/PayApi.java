/* Part of the stand-in server (see ExpressServer): payments. */
package server;

import static server.ExpressServer.api;

public class PayApi {

	static void register() {
	}
}
