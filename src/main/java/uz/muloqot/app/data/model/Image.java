/*
 * Image record with id, pixel size, URL and like and comment counts.
 */
package uz.muloqot.app.data.model;

public class Image {

    public int id;
    public int width;
    public int height;
    public String url;

    public int likeCount;
    public int commentCount;

}
