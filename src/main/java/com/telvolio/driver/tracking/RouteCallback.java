/*
 * Listener for a route request: it is told when the request starts, when routes or an error arrive
 * for a route type, and when it stops.
 */
package com.telvolio.driver.tracking;

import java.util.List;

public interface RouteCallback {

    void onStarted();

    void onRoutesReceived(int routeType, List<Route> routes, int currentRoute);

    void onRouteError(int routeType, RouteException routeException);

    void onStopped();

}
