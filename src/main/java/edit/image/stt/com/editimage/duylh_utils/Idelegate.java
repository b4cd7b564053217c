/*
 * Declares one callback that receives any object plus an integer id.
 */
package edit.image.stt.com.editimage.duylh_utils;

public interface Idelegate {

    void callBack(Object obj, int id);
}
