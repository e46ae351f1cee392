/*
 * Empty class with no fields or methods, usable only as a type marker.
 */
package uz.muloqot.app.event;

public class UpdateNotificationsEvent {
}
