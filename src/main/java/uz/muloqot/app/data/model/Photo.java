/*
 * Pairs an int photo id with a url string as plain public fields.
 */
package uz.muloqot.app.data.model;

public class Photo {
    public int id;
    public String url;
}
