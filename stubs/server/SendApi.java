/* Part of the stand-in server (see ExpressServer): sending a parcel, orders, saved addresses, and the courier taking an order. */
package server;

import static server.ExpressServer.api;

public class SendApi {

	static void register() {
	}
}
