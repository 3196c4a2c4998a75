/*
 * A callback that receives a value, an alignment, a composer and changed flags.
 */
package unnamed;

public interface ParamHandler {

    void handle(Object value, Alignment alignment, Composer2 composer, int changed);
}
