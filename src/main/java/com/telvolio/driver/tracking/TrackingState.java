/*
 * Mutable holder for one vehicle's tracking snapshot: position, id, heading, speed and label.
 * Callers fill it through the setters and use copy to keep a fixed state while the original keeps
 * changing.
 */
package com.telvolio.driver.tracking;

import com.google.android.gms.maps.model.LatLng;

public class TrackingState {

    private LatLng position;
    private String vehicleId;
    private int heading;
    private double speed;
    private String label;

    /**
     * Copies field by field. The LatLng and Strings are shared, not cloned, but both are
     * immutable, so later setter calls on either object never affect the other.
     */
    public TrackingState copy() {
        TrackingState copyState = new TrackingState();
        copyState.position=position;
        copyState.vehicleId=vehicleId;
        copyState.heading=heading;
        copyState.speed=speed;
        copyState.label=label;
        return copyState;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setSpeed(double  speed) {
        this.speed = speed;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setHeading(int heading) {
        this.heading = heading;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
