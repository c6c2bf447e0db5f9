/*
 * Holds a rating value, its message and an _id, all strings, each with a plain getter and setter.
 */
package com.telvolio.driver.models.data;

public class Predefine_rating {
    /**
     * rate is kept as a string, so callers parse it before any numeric comparison.
     */
    private String rate;

    private String message;

    private String _id;

    public String getMessage (){
        return message;
    }

    public void setMessage (String message){
        this.message = message;
    }

    public String getRate (){
        return rate;
    }

    public void setRate (String rate){
        this.rate = rate;
    }

    public String get_id (){
        return _id;
    }

    public void set_id (String _id){
        this._id = _id;
    }
}
