/* Part of the stand-in server (see ExpressServer): couriers. */
package server;

import static server.ExpressServer.api;

public class CourierApi {

	static void register() {
	}
}
