/*
 * Common accessor that lets friends and friend requests be handled through their user.
 */
package uz.muloqot.app.data.model;

public interface HasUser {
    User getUser();
}
