/*
 * Gives start and end values per xx0 direction, plus a minimum and a maximum.
 */
package unnamed;

public interface FloatValueSource {
    float getStartValue(xx0 direction);

    float getEndValue(xx0 direction);

    float getMinValue();

    float getMaxValue();
}
