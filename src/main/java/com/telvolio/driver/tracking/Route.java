package com.telvolio.driver.tracking;

/**
 * One route of a route request, as handed to RouteCallback.onRoutesReceived.
 */
public class Route {
}
