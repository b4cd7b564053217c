/*
 * Callback that receives a result object and an integer state.
 */
package ads;

public interface Idelegate {
    public void callBack(Object result, int state);
}
