/*
 * Holds an image path and name, both left null, with no accessors.
 */
package edit.image.stt.com.editimage.models;

public class ImageObject {
    private String imgPath;
    private String imgName;

    public ImageObject() {
    }
}
