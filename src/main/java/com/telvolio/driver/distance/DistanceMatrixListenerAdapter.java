/*
 * Gives empty onError and onMessage, so subclasses need only implement onDistanceMatrix.
 */
package com.telvolio.driver.distance;

public abstract class DistanceMatrixListenerAdapter implements DistanceMatrixListener {

    @Override
    public void onError(String message) {

    }

    @Override
    public void onMessage(String message) {

    }

}
