/*
 * Leaves provide() abstract for subclasses to supply the ProvidedValue.
 */
package unnamed;

public abstract class ProviderBase implements ValueProvider
{
  public abstract ProvidedValue provide();
}
