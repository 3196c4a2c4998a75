package unnamed;

/**
 * A Bundle value boxed with its type, so any kotlinx format can carry it and give back the same
 * type: the base of the saved-state wrapper values (IntValue, StringListValue, BundleValue,
 * NullValue...). ValueMapSerializer writes each box with its serial name.
 */
public interface Box {
}
