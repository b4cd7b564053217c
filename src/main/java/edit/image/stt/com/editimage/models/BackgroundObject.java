/*
 * Mutable holder for one background picture: an integer id, a string location in url_pic, and the
 * integer id of its category. The constructor sets all three, and each can be changed through its
 * matching getter and setter.
 */
package edit.image.stt.com.editimage.models;

public class BackgroundObject {
    private int id_pic;
    private String url_pic;
    private int id_cat;

    public int getId_cat() {
        return id_cat;
    }

    public void setId_cat(int id_cat) {
        this.id_cat = id_cat;
    }

    public BackgroundObject(int id_pic, String url_pic, int id_cat) {
        this.id_pic = id_pic;
        this.url_pic = url_pic;
        this.id_cat = id_cat;
    }

    public int getId_pic() {
        return id_pic;
    }

    public void setId_pic(int id_pic) {
        this.id_pic = id_pic;
    }

    public String getUrl_pic() {
        return url_pic;
    }

    public void setUrl_pic(String url_pic) {
        this.url_pic = url_pic;
    }

}
