/*
 * Holds a profile's photo count and friend count as plain int fields.
 */
package uz.muloqot.app.data.model;

public class Statistics {

    public int photosCount;
    public int friendsCount;
}
