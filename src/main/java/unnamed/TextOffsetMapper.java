/*
 * Interface that maps offsets between original and transformed text, clamps offsets and finds the
 * next boundary.
 */
package unnamed;

public interface TextOffsetMapper {
    int originalToTransformed(int i);

    int transformedToOriginal(int i);

    int clampOffset(int i);

    int nextBoundary(int i);
}
