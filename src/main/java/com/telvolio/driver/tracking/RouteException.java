package com.telvolio.driver.tracking;

/**
 * Why a route request failed, as handed to RouteCallback.onRouteError.
 */
public class RouteException extends Exception {

    public RouteException(String message) {
        super(message);
    }
}
