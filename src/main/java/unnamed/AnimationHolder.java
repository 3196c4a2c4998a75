/*
 * Plain holder pairing a derived spring value with a compose state.
 */
package unnamed;

public final class AnimationHolder {
   public DerivedValue spring;
   public ComposeState animatable;
}
