/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package edit.image.stt.com.editimage;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "edit.image.stt.com.editimage.permission.C2D_MESSAGE";
    }
}
