/* Part of the stand-in server (see ExpressServer): consulting and notices. */
package server;

import static server.ExpressServer.api;

public class InfoApi {

	static void register() {
	}
}
